package app.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.List;

import org.solrirel.searchprotocol.lib.HWInfo;
import org.solrirel.searchprotocol.lib.SEInfo;
import org.solrirel.searchprotocol.lib.SearchProtocolInfo;
import org.solrirel.searchprotocol.lib.TopSiteInfo;
import org.solrirel.searchprotocol.lib.model.TopRankCategory;

/**
 * Singleton that runs protocol updates on its own HandlerThread and answers lookups from
 * ProtocolDatabase first, then from SearchCache when the database has nothing.
 */
public class SearchManager implements InfoListener
{
    private static SearchManager instance;
    private Context appContext;
    private WorkHandler workHandler;
    private SearchCache fileCache;
    private ProtocolDatabase database;
    private HotwordUpdater updater;
    private HandlerThread workThread;
    private RemoteStore remoteStore;
    
    private SearchManager(final Context context) {
        this.appContext = null;
        this.workHandler = null;
        this.fileCache = null;
        this.database = null;
        this.updater = null;
        this.workThread = null;
        // Only the application context is kept, so the long-lived singleton holds no Activity.
        this.appContext = context.getApplicationContext();
        if (this.workThread == null) {
            this.workThread = new HandlerThread("search manager");
            this.workThread.start();
            // The handler is bound to the worker looper, so every message below runs off the main
            // thread, one at a time and in order.
            this.workHandler = new WorkHandler(this.workThread.getLooper());
        }
        // Collaborators are created after the handler exists. onInfoReceived drops info while
        // workHandler is null.
        this.init();
    }
    
    public static synchronized SearchManager getInstance(final Context context) {
        if (SearchManager.instance == null) {
            SearchManager.instance = new SearchManager(context);
        }
        return SearchManager.instance;
    }
    
    public long getTopRankCacheTime(final Context context, final String s) {
        // The second argument is ignored. With no stored save time the current time is returned,
        // which isCacheStale treats as fresh.
        return SearchPrefs.getLong(context, "sp_key_top_rank_cache_save_time", System.currentTimeMillis());
    }
    
    /**
     * s is the broadcast type, b marks an init broadcast, s2 is the position and b2 is
     * request-and-parse success. "has_received_success" reads the top-site key whatever the type
     * is, and is true when RemoteStore is null because n stays 1.
     */
    private void sendLocalBroadcast(final Context context, final String s, final boolean b, final String s2, final boolean b2) {
        final Intent intent = new Intent("search_local_broadcast");
        intent.putExtra("search_local_broadcast", s);
        intent.putExtra("search_broadcast_init", b);
        TextUtils.isEmpty((CharSequence)Config.packageName);
        if (!TextUtils.isEmpty((CharSequence)s2)) {
            intent.putExtra("search_broadcast_pos", s2);
        }
        final RemoteStore remoteStore = this.remoteStore;
        long n = 1L;
        if (remoteStore != null) {
            n = SearchPrefs.getLong(this.appContext, remoteStore.getTopSiteKey(s2), -1L);
        }
        intent.putExtra("search_broadcast_has_received_success", n != -1L);
        intent.putExtra("search_broadcast_request_and_parse_success", b2);
        context.sendBroadcast(intent);
        // Only a successful non-init result stamps the cache time. The init broadcasts sent after
        // a reload never count as fresh data.
        if (!b && b2) {
            this.updateCacheTime(s, s2);
        }
    }
    
    /**
     * Stores the current time under the RemoteStore key for the type and position. Unknown types,
     * or a null RemoteStore, write nothing.
     */
    private void updateCacheTime(final String s, final String s2) {
        if (this.remoteStore != null) {
            final long currentTimeMillis = System.currentTimeMillis();
            if (TextUtils.equals((CharSequence)s, (CharSequence)"search_broadcast_type_se")) {
                SearchPrefs.putLong(this.appContext, this.remoteStore.getSeKey(s2), currentTimeMillis);
            }
            else if (TextUtils.equals((CharSequence)s, (CharSequence)"search_broadcast_action_hw")) {
                SearchPrefs.putLong(this.appContext, this.remoteStore.getHwKey(s2), currentTimeMillis);
            }
            else if (TextUtils.equals((CharSequence)s, (CharSequence)"search_broadcast_type_topsite")) {
                SearchPrefs.putLong(this.appContext, this.remoteStore.getTopSiteKey(s2), currentTimeMillis);
            }
            else if (TextUtils.equals((CharSequence)s, (CharSequence)"search_broadcast_type_top_rank")) {
                SearchPrefs.putLong(this.appContext, this.remoteStore.getTopRankKey(s2), currentTimeMillis);
            }
        }
    }
    
    private void sendTypeBroadcast(final String s, final boolean b, final String s2, final boolean b2) {
        this.sendLocalBroadcast(this.appContext, s, b, s2, b2);
    }
    
    /**
     * Sends one broadcast for each module enabled in StatsInfo, all for its first position.
     */
    private final void broadcastAll(final boolean b) {
        final StatsInfo instance = StatsInfo.getInstance(this.appContext);
        final String firstPos = StatsInfo.getInstance(this.appContext).getFirstPos();
        if (instance.isEngineEnabled()) {
            this.sendTypeBroadcast("search_broadcast_type_se", false, firstPos, b);
        }
        if (instance.isHotwordEnabled()) {
            this.sendTypeBroadcast("search_broadcast_action_hw", false, firstPos, b);
        }
        if (instance.isTopsiteEnabled()) {
            this.sendTypeBroadcast("search_broadcast_type_topsite", false, firstPos, b);
        }
        if (instance.isToprankEnabled()) {
            this.sendTypeBroadcast("search_broadcast_type_top_rank", false, firstPos, b);
        }
    }
    
    /**
     * Returns 0 only when the fetch is non-empty, parse returns 0 and the file cache saves the
     * data. Every other path returns -1.
     */
    private final int prepareHotwordData(final Context context) {
        final String response = this.database.fetch(context);
        if (TextUtils.isEmpty((CharSequence)response)) {
            return -1;
        }
        if (this.database.parse(response) == 0) {
            final SearchCache fileCache = this.fileCache;
            if (fileCache == null) {
                return -1;
            }
            if (fileCache.updateHotwordDb(context, response) == 0) {
                return 0;
            }
        }
        return -1;
    }
    
    /**
     * Only codes 0, -1 and -2 broadcast. 0 reports success, -1 and -2 report failure, and any
     * other code sends nothing.
     */
    private final void handleUpdateResult(final int n) {
        boolean b = false;
        switch (n) {
            default: {
                return;
            }
            case -2:
            case -1: {
                break;
            }
            case 0: {
                b = true;
                break;
            }
        }
        this.broadcastAll(b);
    }
    
    /**
     * Falls back to the file cache when the database has no value. An empty result is returned
     * unchanged.
     */
    public String getSeValue(final String s) {
        String s2 = this.database.getSeValue(s);
        if (TextUtils.isEmpty((CharSequence)s2)) {
            s2 = this.fileCache.getSeCacheValue(s);
        }
        TextUtils.isEmpty((CharSequence)s2);
        return s2;
    }
    
    public String getHwValue(final String s) {
        String s2 = this.database.getHwValue(s);
        if (TextUtils.isEmpty((CharSequence)s2)) {
            s2 = this.fileCache.getHwCacheValue(s);
        }
        TextUtils.isEmpty((CharSequence)s2);
        return s2;
    }
    
    /**
     * A null or empty database position list counts as no data, so the file cache decides.
     */
    public boolean isSeValid(final String s) {
        List<String> positions;
        if ((positions = this.database.getPositions()) == null || positions.size() <= 0) {
            positions = null;
        }
        if (positions != null) {
            return this.database.hasPosition(s);
        }
        return this.fileCache.hasPosition(s);
    }
    
    public void init() {
        this.remoteStore = new RemoteStore(this.appContext);
        this.remoteStore.setListener(this);
        this.database = new ProtocolDatabase(this.appContext);
        this.updater = new HotwordUpdater(this.appContext);
        this.fileCache = new SearchCache(this.appContext);
    }
    
    /**
     * A non-empty database list wins. A null or empty one falls back to the file cache, which may
     * itself return null.
     */
    public List<SEInfo> getSeInfos(final String s) {
        List<SEInfo> list;
        if ((list = this.database.getSeInfos(s)) == null || list.size() == 0) {
            list = this.fileCache.getSeInfos(s);
        }
        return list;
    }
    
    public List<HWInfo> getHwInfos() {
        List<HWInfo> list;
        if ((list = this.database.getHwInfos()) == null || list.size() == 0) {
            list = this.fileCache.getHwInfos();
        }
        return list;
    }
    
    public List<HWInfo> getHwInfosByPos(final String s) {
        List<HWInfo> list;
        if ((list = this.database.getHwInfosByPos(s)) == null || list.size() == 0) {
            list = this.fileCache.getHwInfosByPos(s);
        }
        return list;
    }
    
    /**
     * Queued as message 2. The fetch runs on the worker thread and is skipped when there is no
     * network.
     */
    public void requestHotwordUpdate(final int arg1) {
        final Message obtain = Message.obtain();
        obtain.what = 2;
        obtain.arg1 = arg1;
        this.workHandler.sendMessage(obtain);
    }
    
    public List<TopSiteInfo> getTopSiteInfos(final String s) {
        List<TopSiteInfo> list;
        if ((list = this.database.getTopSites(s)) == null || list.size() == 0) {
            list = this.fileCache.getTopSites(s);
        }
        return list;
    }
    
    public boolean isSearchEnabled() {
        return SearchSwitch.getInstance(this.appContext).isEnabled();
    }
    
    @Override
    public void onInfoReceived(final SearchProtocolInfo searchProtocolInfo) {
        // Null info is dropped. Otherwise parsing is handed to the worker as message 0.
        if (this.workHandler != null && searchProtocolInfo != null) {
            this.workHandler.sendMessage(this.workHandler.obtainMessage(0, (Object)searchProtocolInfo));
        }
    }
    
    public List<TopRankCategory> getTopRankCategories(final String s) {
        List<TopRankCategory> list;
        if ((list = this.database.getTopRanks(s)) == null || list.size() == 0) {
            list = this.fileCache.getTopRanks(s);
        }
        return list;
    }
    
    public void notifyRequest(final SearchProtocolInfo searchProtocolInfo) {
        if (this.workHandler != null) {
            // A null info posts an empty position. The reload-and-broadcast message is queued
            // before the remote request starts.
            this.workHandler.sendMessage(this.workHandler.obtainMessage(1, (Object)((searchProtocolInfo == null) ? "" : searchProtocolInfo.pos)));
        }
        if (this.remoteStore != null) {
            this.remoteStore.request(searchProtocolInfo);
        }
    }
    
    // Stale after 36 hours, or when the saved time lies in the future.
    public boolean isCacheStale(final String s) {
        final long topRankCacheTime = this.getTopRankCacheTime(this.appContext, "");
        final long currentTimeMillis = System.currentTimeMillis();
        // 129,600,000 ms = 36 × 60 × 60 × 1000.
        return currentTimeMillis - topRankCacheTime >= 129600000L || topRankCacheTime > currentTimeMillis;
    }
    
    public void removeInfo(final SearchProtocolInfo searchProtocolInfo) {
        if (this.remoteStore != null) {
            this.remoteStore.remove(searchProtocolInfo);
        }
    }
    
    @SuppressLint("HandlerLeak")
    class WorkHandler extends Handler
    {
        public WorkHandler(final Looper looper) {
            super(looper);
        }
        
        @Override
        public void handleMessage(final Message message) {
            // Message codes: 0 handles received protocol info, 1 reloads the file cache and
            // announces it, 2 runs a hotword update.
            switch (message.what) {
                case 2: {
                    if (!NetworkUtils.isNetworkAvailable(SearchManager.this.appContext)) {
                        break;
                    }
                    SearchManager.this.updater.setType(message.arg1);
                    SearchManager.this.updater.prepare();
                    final String response = SearchManager.this.updater.fetch(SearchManager.this.appContext);
                    if (TextUtils.isEmpty((CharSequence)response)) {
                        break;
                    }
                    SearchManager.this.updater.handleResponse(response);
                    break;
                }
                case 1: {
                    if (SearchManager.this.fileCache != null) {
                        SearchManager.this.fileCache.reload();
                    }
                    final String s = (String)message.obj;
                    // Init broadcasts carry success = true but b = true, so updateCacheTime is
                    // never reached for them.
                    SearchManager.this.sendTypeBroadcast("search_broadcast_type_se", true, s, true);
                    SearchManager.this.sendTypeBroadcast("search_broadcast_action_hw", true, s, true);
                    SearchManager.this.sendTypeBroadcast("search_broadcast_type_topsite", true, s, true);
                    SearchManager.this.sendTypeBroadcast("search_broadcast_type_top_rank", true, s, true);
                    break;
                }
                case 0: {
                    if (!NetworkUtils.isNetworkAvailable(SearchManager.this.appContext)) {
                        // Without network the received info is not applied, and failure is
                        // broadcast for every enabled module.
                        SearchManager.this.handleUpdateResult(-1);
                        break;
                    }
                    final SearchProtocolInfo searchProtocolInfo = (SearchProtocolInfo)message.obj;
                    // Modules and positions are updated before prepareHotwordData, so broadcastAll
                    // reads the new state.
                    StatsInfo.getInstance(SearchManager.this.appContext).setModules(searchProtocolInfo.dataModelArray);
                    if (!TextUtils.isEmpty((CharSequence)searchProtocolInfo.pos)) {
                        StatsInfo.getInstance(SearchManager.this.appContext).addPos(searchProtocolInfo.pos);
                    }
                    else {
                        StatsInfo.getInstance(SearchManager.this.appContext).clearPos();
                    }
                    SearchManager.this.handleUpdateResult(SearchManager.this.prepareHotwordData(SearchManager.this.appContext));
                    break;
                }
            }
        }
    }
}
