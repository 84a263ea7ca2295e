/*
 * Reads search-protocol settings from the "s_p_global.prop" property store through one instance
 * per process, created on first use. The URL getters choose between two numbered keys, and the
 * expiry getters convert hour counts to milliseconds.
 */
package app.launcher;

import android.content.Context;

public class SearchConfig extends PropertyStore
{
    private static volatile SearchConfig instance;
    
    private SearchConfig(final Context context, final String s) {
        super(context, s);
    }
    
    /**
     * Double-checked locking on the volatile field creates a single instance, built from the first
     * caller's application context.
     */
    public static SearchConfig getInstance(final Context context) {
        if (SearchConfig.instance == null) {
            synchronized (SearchConfig.class) {
                if (SearchConfig.instance == null) {
                    SearchConfig.instance = new SearchConfig(context.getApplicationContext(), "s_p_global.prop");
                }
            }
        }
        return SearchConfig.instance;
    }
    
    // Picks one of two configured URLs ("...1" or "...2") depending on the current time.
    public String getSearchProtocolUrl() {
        return this.getString("search_protocol_url" + (System.currentTimeMillis() % 2L + 1L));
    }
    
    /**
     * Same scheme as getSearchProtocolUrl. An even millisecond reading selects
     * "search_protocol_upload_url1" and an odd one "search_protocol_upload_url2".
     */
    public String getUploadUrl() {
        return this.getString("search_protocol_upload_url" + (System.currentTimeMillis() % 2L + 1L));
    }
    
    public long getSeSucExpire() {
        // The stored value is in hours. The default 24 gives 24 × 60 × 60 × 1000 = 86,400,000 ms,
        // and a default of 1 gives 3,600,000 ms.
        return this.getLong("search_protocol.se_suc.expire", 24L) * 60L * 60L * 1000L;
    }
    
    public long getSeFailExpire() {
        return this.getLong("search_protocol.se_fail.expire", 1L) * 60L * 60L * 1000L;
    }
    
    public long getHwExpire() {
        return this.getLong("search_protocol.hw.expire", 1L) * 60L * 60L * 1000L;
    }
    
    public long getTopsiteSucExpire() {
        return this.getLong("search_protocol.topsite_suc.expire", 24L) * 60L * 60L * 1000L;
    }
    
    public long getTopsiteFailExpire() {
        return this.getLong("search_protocol.topsite_fail.expire", 1L) * 60L * 60L * 1000L;
    }
    
    public long getTopRankExpire() {
        return this.getLong("search_protocol.t.r.expire", 1L) * 60L * 60L * 1000L;
    }
}
