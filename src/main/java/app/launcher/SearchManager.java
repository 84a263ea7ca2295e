/*
 * Coordinates the launcher's search data through a single instance. That instance owns a
 * background HandlerThread, a RemoteStore that delivers protocol info, a ProtocolDatabase for
 * freshly fetched data, a HotwordUpdater and a file-backed SearchCache. Incoming info
 * (onInfoReceived), cache reloads (notifyRequest) and hotword updates (requestHotwordUpdate) are
 * posted as messages 0, 1 and 2. They are handled one at a time on that thread, which fetches,
 * parses, saves and then sends a local broadcast per data type. The public getters run on the
 * caller's thread, preferring the database and falling back to the file cache when the database
 * has nothing.
 */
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
    
    /**
     * The worker thread is started and its handler bound to its looper before init creates the
     * collaborators. init registers this object as RemoteStore's listener, so info can be queued
     * from then on.
     */
    private SearchManager(final Context context) {
        this.appContext = null;
        this.workHandler = null;
        this.fileCache = null;
        this.database = null;
        this.updater = null;
        this.workThread = null;
        this.appContext = context.getApplicationContext();
        if (this.workThread == null) {
            this.workThread = new HandlerThread("search manager");
            this.workThread.start();
            this.workHandler = new WorkHandler(this.workThread.getLooper());
        }
        this.init();
    }
    
    /**
     * Synchronized lazy singleton; only the first caller's application context is used.
     */
    public static synchronized SearchManager getInstance(final Context context) {
        if (SearchManager.instance == null) {
            SearchManager.instance = new SearchManager(context);
        }
        return SearchManager.instance;
    }
    
    /**
     * When no top-rank save time is stored, the current time is returned, so a cache that was
     * never saved counts as fresh in isCacheStale.
     */
    public long getTopRankCacheTime(final Context context, final String s) {
        return SearchPrefs.getLong(context, "sp_key_top_rank_cache_save_time", System.currentTimeMillis());
    }
    
    /**
     * "has_received_success" reads the top-site key whatever the type is, and is true when
     * RemoteStore is null because savedTime stays 1.
     */
    private void sendLocalBroadcast(final Context context, final String type, final boolean isInit, final String pos, final boolean success) {
        // The same string serves as the broadcast action and as the key of the extra that carries
        // the type.
        final Intent intent = new Intent("search_local_broadcast");
        intent.putExtra("search_local_broadcast", type);
        intent.putExtra("search_broadcast_init", isInit);
        TextUtils.isEmpty(Config.packageName);
        // A null or empty pos adds no pos extra.
        if (!TextUtils.isEmpty(pos)) {
            intent.putExtra("search_broadcast_pos", pos);
        }
        long savedTime = 1L;
        if (this.remoteStore != null) {
            savedTime = SearchPrefs.getLong(this.appContext, this.remoteStore.getTopSiteKey(pos), -1L);
        }
        intent.putExtra("search_broadcast_has_received_success", savedTime != -1L);
        intent.putExtra("search_broadcast_request_and_parse_success", success);
        context.sendBroadcast(intent);
        // Only non-init broadcasts that report success refresh the stored time for their type.
        if (!isInit && success) {
            this.updateCacheTime(type, pos);
        }
    }
    
    /**
     * Each of the four broadcast types maps to its own RemoteStore key for pos. Any other type, or
     * a null remoteStore, stores nothing.
     */
    private void updateCacheTime(final String type, final String pos) {
        if (this.remoteStore != null) {
            final long currentTimeMillis = System.currentTimeMillis();
            if (TextUtils.equals(type, "search_broadcast_type_se")) {
                SearchPrefs.putLong(this.appContext, this.remoteStore.getSeKey(pos), currentTimeMillis);
            }
            else if (TextUtils.equals(type, "search_broadcast_action_hw")) {
                SearchPrefs.putLong(this.appContext, this.remoteStore.getHwKey(pos), currentTimeMillis);
            }
            else if (TextUtils.equals(type, "search_broadcast_type_topsite")) {
                SearchPrefs.putLong(this.appContext, this.remoteStore.getTopSiteKey(pos), currentTimeMillis);
            }
            else if (TextUtils.equals(type, "search_broadcast_type_top_rank")) {
                SearchPrefs.putLong(this.appContext, this.remoteStore.getTopRankKey(pos), currentTimeMillis);
            }
        }
    }
    
    private void sendTypeBroadcast(final String type, final boolean isInit, final String pos, final boolean success) {
        this.sendLocalBroadcast(this.appContext, type, isInit, pos, success);
    }
    
    /**
     * Sends one broadcast for each module that StatsInfo reports as enabled, all for the first
     * recorded position. With success true, each also refreshes that type's saved time via
     * updateCacheTime.
     */
    private final void broadcastAll(final boolean success) {
        final StatsInfo statsInfo = StatsInfo.getInstance(this.appContext);
        final String firstPos = StatsInfo.getInstance(this.appContext).getFirstPos();
        if (statsInfo.isEngineEnabled()) {
            this.sendTypeBroadcast("search_broadcast_type_se", false, firstPos, success);
        }
        if (statsInfo.isHotwordEnabled()) {
            this.sendTypeBroadcast("search_broadcast_action_hw", false, firstPos, success);
        }
        if (statsInfo.isTopsiteEnabled()) {
            this.sendTypeBroadcast("search_broadcast_type_topsite", false, firstPos, success);
        }
        if (statsInfo.isToprankEnabled()) {
            this.sendTypeBroadcast("search_broadcast_type_top_rank", false, firstPos, success);
        }
    }
    
    /**
     * Returns 0 only when the fetched response is non-empty, parses with result 0 and is saved by
     * the file cache; every other path returns -1. Parsing comes before saving, so a response the
     * database rejects is never written to "se_hw.db".
     */
    private final int prepareHotwordData(final Context context) {
        final String response = this.database.fetch(context);
        if (TextUtils.isEmpty(response)) {
            return -1;
        }
        if (this.database.parse(response) == 0) {
            if (this.fileCache == null) {
                return -1;
            }
            if (this.fileCache.updateHotwordDb(context, response) == 0) {
                return 0;
            }
        }
        return -1;
    }
    
    /**
     * -1 and -2 broadcast failure and 0 broadcasts success. Any other code returns without
     * broadcasting.
     */
    private final void handleUpdateResult(final int resultCode) {
        boolean success = false;
        switch (resultCode) {
            default: {
                return;
            }
            case -2:
            case -1: {
                break;
            }
            case 0: {
                success = true;
                break;
            }
        }
        this.broadcastAll(success);
    }
    
    /**
     * Tries the database value first. A null or empty value falls back to the file cache, whose
     * result is returned even if it is empty too.
     */
    public String getSeValue(final String pos) {
        String value = this.database.getSeValue(pos);
        if (TextUtils.isEmpty(value)) {
            value = this.fileCache.getSeCacheValue(pos);
        }
        TextUtils.isEmpty(value);
        return value;
    }
    
    /**
     * Same order as getSeValue, for hotword values.
     */
    public String getHwValue(final String pos) {
        String value = this.database.getHwValue(pos);
        if (TextUtils.isEmpty(value)) {
            value = this.fileCache.getHwCacheValue(pos);
        }
        TextUtils.isEmpty(value);
        return value;
    }
    
    /**
     * Once the database has any positions, it decides alone. With database positions ["a"],
     * isSeValid("b") is false even if the file cache lists "b". Only a null or empty list defers
     * to the file cache.
     */
    public boolean isSeValid(final String pos) {
        List<String> positions;
        if ((positions = this.database.getPositions()) == null || positions.size() <= 0) {
            positions = null;
        }
        if (positions != null) {
            return this.database.hasPosition(pos);
        }
        return this.fileCache.hasPosition(pos);
    }
    
    /**
     * Each call creates new collaborators, so calling it again discards data already loaded into
     * the previous ones.
     */
    public void init() {
        this.remoteStore = new RemoteStore(this.appContext);
        this.remoteStore.setListener(this);
        this.database = new ProtocolDatabase(this.appContext);
        this.updater = new HotwordUpdater(this.appContext);
        this.fileCache = new SearchCache(this.appContext);
    }
    
    /**
     * As in the other list getters, an empty database list is treated like null and the file cache
     * answers instead, and its result may itself be null.
     */
    public List<SEInfo> getSeInfos(final String pos) {
        List<SEInfo> list;
        if ((list = this.database.getSeInfos(pos)) == null || list.size() == 0) {
            list = this.fileCache.getSeInfos(pos);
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
    
    public List<HWInfo> getHwInfosByPos(final String pos) {
        List<HWInfo> list;
        if ((list = this.database.getHwInfosByPos(pos)) == null || list.size() == 0) {
            list = this.fileCache.getHwInfosByPos(pos);
        }
        return list;
    }
    
    /**
     * Queues message 2. The type is applied to the updater on the worker thread. Without a network
     * the update is dropped and nothing is broadcast.
     */
    public void requestHotwordUpdate(final int type) {
        final Message obtain = Message.obtain();
        obtain.what = 2;
        obtain.arg1 = type;
        this.workHandler.sendMessage(obtain);
    }
    
    public List<TopSiteInfo> getTopSiteInfos(final String pos) {
        List<TopSiteInfo> list;
        if ((list = this.database.getTopSites(pos)) == null || list.size() == 0) {
            list = this.fileCache.getTopSites(pos);
        }
        return list;
    }
    
    public boolean isSearchEnabled() {
        return SearchSwitch.getInstance(this.appContext).isEnabled();
    }
    
    /**
     * RemoteStore calls this as registered in init. Null info is ignored; other info is handed to
     * the worker as message 0 instead of being processed on the calling thread.
     */
    @Override
    public void onInfoReceived(final SearchProtocolInfo searchProtocolInfo) {
        if (this.workHandler != null && searchProtocolInfo != null) {
            this.workHandler.sendMessage(this.workHandler.obtainMessage(0, searchProtocolInfo));
        }
    }
    
    public List<TopRankCategory> getTopRankCategories(final String pos) {
        List<TopRankCategory> list;
        if ((list = this.database.getTopRanks(pos)) == null || list.size() == 0) {
            list = this.fileCache.getTopRanks(pos);
        }
        return list;
    }
    
    /**
     * Message 1 (reload and init broadcasts) is queued before RemoteStore.request is called. Null
     * info still queues a reload with pos "", and null is what request receives.
     */
    public void notifyRequest(final SearchProtocolInfo searchProtocolInfo) {
        if (this.workHandler != null) {
            this.workHandler.sendMessage(this.workHandler.obtainMessage(1, (searchProtocolInfo == null) ? "" : searchProtocolInfo.pos));
        }
        if (this.remoteStore != null) {
            this.remoteStore.request(searchProtocolInfo);
        }
    }
    
    // Stale after 36 hours, or when the saved time lies in the future.
    public boolean isCacheStale(final String s) {
        final long topRankCacheTime = this.getTopRankCacheTime(this.appContext, "");
        final long currentTimeMillis = System.currentTimeMillis();
        // Saved 40 hours ago gives 144,000,000 ≥ 129,600,000, so stale. Saved 10 hours ago, and
        // not in the future, gives fresh.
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
        
        /**
         * Messages run one at a time on the worker looper, so a reload (1) never overlaps a
         * fetch-and-save (0) or a hotword update (2).
         */
        @Override
        public void handleMessage(final Message message) {
            switch (message.what) {
                case 2: {
                    if (!NetworkUtils.isNetworkAvailable(SearchManager.this.appContext)) {
                        break;
                    }
                    // setType and prepare run before fetch, all on this thread. An empty response
                    // ends the update without calling handleResponse.
                    SearchManager.this.updater.setType(message.arg1);
                    SearchManager.this.updater.prepare();
                    final String response = SearchManager.this.updater.fetch(SearchManager.this.appContext);
                    if (TextUtils.isEmpty(response)) {
                        break;
                    }
                    SearchManager.this.updater.handleResponse(response);
                    break;
                }
                case 1: {
                    // The file cache is reloaded before the init broadcasts, so receivers that
                    // query the getters see the data just read from the file or the asset.
                    if (SearchManager.this.fileCache != null) {
                        SearchManager.this.fileCache.reload();
                    }
                    // pos is "" when notifyRequest got null info, and sendLocalBroadcast then adds
                    // no pos extra.
                    final String pos = (String)message.obj;
                    // Init broadcasts carry success = true but isInit = true, so updateCacheTime is
                    // never reached for them.
                    SearchManager.this.sendTypeBroadcast("search_broadcast_type_se", true, pos, true);
                    SearchManager.this.sendTypeBroadcast("search_broadcast_action_hw", true, pos, true);
                    SearchManager.this.sendTypeBroadcast("search_broadcast_type_topsite", true, pos, true);
                    SearchManager.this.sendTypeBroadcast("search_broadcast_type_top_rank", true, pos, true);
                    break;
                }
                case 0: {
                    if (!NetworkUtils.isNetworkAvailable(SearchManager.this.appContext)) {
                        // Offline, failure is broadcast for every enabled module and StatsInfo is
                        // left unchanged.
                        SearchManager.this.handleUpdateResult(-1);
                        break;
                    }
                    final SearchProtocolInfo searchProtocolInfo = (SearchProtocolInfo)message.obj;
                    // StatsInfo is updated first because prepareHotwordData (through
                    // updateHotwordDb) and broadcastAll read its first position afterwards. An
                    // empty pos clears the stored positions.
                    StatsInfo.getInstance(SearchManager.this.appContext).setModules(searchProtocolInfo.dataModelArray);
                    if (!TextUtils.isEmpty(searchProtocolInfo.pos)) {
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
