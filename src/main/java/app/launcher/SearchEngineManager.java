/*
 * Keeps the current list of search engines and the channel list of the chosen engine, and tells a
 * single SearchInfoListener which engine is in use. setEngines replaces the engine list and runs
 * applyEngines. applyEngines matches the engine key saved by SearchUtils against the list, saves
 * or clears that key, then rebuilds channelList from the saved key. The channel getters answer by
 * position from that channelList, and handleQuery reports when a URL matches any channel's search
 * template.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.solrirel.searchprotocol.lib.SEChannelInfo;
import org.solrirel.searchprotocol.lib.SEInfo;

public class SearchEngineManager {

    protected Context context;
    private List<SEInfo> engineList = new ArrayList<SEInfo>();
    private List<SEChannelInfo> channelList = new ArrayList<SEChannelInfo>();
    /**
     * Only one listener is kept; a later setListener replaces the earlier one.
     */
    private SearchInfoListener listener;

    private static SearchEngineManager instance = null;


    /**
     * The first caller's context is stored, and contexts passed on later calls are ignored.
     */
    public static synchronized SearchEngineManager getInstance(Context context) {
        if (instance == null) {
            instance = new SearchEngineManager(context);
        }
        return instance;
    }

    private SearchEngineManager(Context context) {
        this.context = context;
    }

    public final void setListener(SearchInfoListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the list into engineList under its lock and then applies it. Any exception is
     * swallowed, including one thrown from a listener callback. A null list leaves engineList
     * cleared and skips applyEngines.
     */
    public final void setEngines(List<SEInfo> list) {
        try {
            synchronized (engineList) {
                engineList.clear();
                engineList.addAll(list);
            }
            applyEngines(engineList);
        } catch (Exception e) {
        }
    }

    public SEInfo getFirstEngine(List<SEInfo> list) {
        return (list != null && list.size() >= 1) ? list.get(0) : null;
    }

    /**
     * With no saved key and a non-empty list, the first engine is announced without saving its
     * key. Otherwise the saved key is compared with each engine key, ignoring case. A match is
     * announced and saved; no match clears the saved key and announces the first engine. Example:
     * saved "abc" with engines "ABC" then "xyz" selects "ABC".
     */
    public final void applyEngines(List<SEInfo> list) {
        if (TextUtils.equals(SearchUtils.getEngineKey(context), "") && engineList != null && engineList.size() != 0) {
            notifyDefaultEngine();
        } else {
            String master = SearchUtils.getEngineKey(context);
            boolean def = false;

            // An empty engineList is refilled from the argument, which lets callers pass engines
            // here without going through setEngines.
            if (engineList != null && engineList.size() < 1) {
                try {
                    if (list != null) {
                        synchronized (engineList) {
                            engineList.clear();
                            engineList.addAll(list);
                        }
                    }
                } catch (Exception e) {
                }
            }

            for (SEInfo se : engineList) {
                if (SearchUtils.isSameEngineKey(master, se.key)) {
                    selectEngine(se);
                    def = true;
                    break;
                }
            }

            // Also reached when the list is empty, in which case the key is cleared and no engine
            // is announced.
            if (!def) {
                SearchUtils.clearEngineKey(context);
                notifyDefaultEngine();
            }
        }

        // Rebuilt after the saved key may have changed above, so it follows the engine just
        // selected, or the first engine when no key is saved.
        channelList = SearchUtils.getChannelList(context, engineList);

        if (null != listener) {
            listener.onEnginesUpdated();
        }
    }

    /**
     * Announces the first engine; nothing happens when the list is empty or no listener is set.
     */
    private final void notifyDefaultEngine() {

        if (null != engineList && engineList.size() >= 1) {

            SEInfo se = engineList.get(0);
            if (null != listener) {
                listener.onEngineSelected(se);
            }
        }
    }

    /**
     * The listener hears first, then the engine's key is saved through SearchUtils.
     */
    private final void selectEngine(SEInfo engine) {

        if (null != listener) {
            listener.onEngineSelected(engine);
        }

        SearchUtils.setEngine(context, engine);
    }

    public int getChannelCount() {
        return channelList == null ? 0 : channelList.size();
    }

    /**
     * Returns null for any position outside 0 to size-1.
     */
    public String getChannelUrl(int position) {
        if (channelList != null & position >= 0 && position < channelList.size()) {
            return channelList.get(position).channelUrl;
        } else {
            return null;
        }
    }

    public boolean isNativeChannel(int position) {
        if (channelList != null & position >= 0 && position < channelList.size()) {
            return 1 == channelList.get(position).isNative;
        } else {
            return false;
        }
    }

    /**
     * Compares channelKey with "app" after lowercasing, so "APP" also matches; a null key gives
     * false.
     */
    public boolean isAppChannel(int position) {
        if (channelList != null & position >= 0 && position < channelList.size()) {

            String cKey = channelList.get(position).channelKey;

            if (cKey != null && TextUtils.equals(cKey.toLowerCase(), "app")) {
                return true;
            }
        }
        return false;
    }

    public boolean isGameChannel(int position) {
        if (channelList != null & position >= 0 && position < channelList.size()) {

            String cKey = channelList.get(position).channelKey;

            if (cKey != null && TextUtils.equals(cKey.toLowerCase(), "game")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the other getters, a position past the end is clamped: with 3 channels, position 5
     * reads index 2. A negative position or no channels gives the web-search resource string.
     */
    public String getChannelName(int position) {
        String name = context.getString(ChannelResources.string.search_type_web_search);
        if (channelList != null && channelList.size() > 0) {

            if (position >= 0) {
                int size = channelList.size();
                int index = position >= size ? size - 1 : position;
                SEChannelInfo cInfo = channelList.get(index);
                name = cInfo.channelName;
            }
        }
        return name;
    }

    public String getChannelKey(int position) {
        String key = context.getString(ChannelResources.string.search_type_web_search);
        if (channelList != null && channelList.size() > 0) {

            if (position >= 0) {
                int size = channelList.size();
                int index = position >= size ? size - 1 : position;
                SEChannelInfo cInfo = channelList.get(index);
                key = cInfo.channelKey;
            }
        }
        return key;
    }

    /**
     * Normalizes the URL and records event 25556 once if it starts with the template prefix of any
     * channel; later matching channels are not counted again.
     */
    public void handleQuery(String url) {
        url = UrlNormalizer.normalize(url);
        if (TextUtils.isEmpty(url) || channelList == null) {
            return;
        }
        int size = channelList.size();
        for (int i = 0; i < size; i++) {
            if (matchesTemplate(url, channelList.get(i).channelUrl)) {
                EventTracker2.trackEventWithDefault(context, 25556);
                break;
            }
        }
    }

    /**
     * Only the part of the template before the first "%s" is compared, so "abc?q=%s" matches any
     * URL starting with "abc?q=". A template without "%s", or one that starts with it, never
     * matches.
     */
    private boolean matchesTemplate(String url, String template) {
        template = UrlNormalizer.normalize(template);
        if (!TextUtils.isEmpty(template)) {
            int index = template.indexOf("%s");
            if (index > 0) {
                template = template.substring(0, index);
                return url.startsWith(template);
            }
        }
        return false;
    }
}
