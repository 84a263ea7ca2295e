/*
 * Passes search-protocol requests to one listener, calling it on the caller's thread. A pending
 * list blocks the same request, by equals(), from reaching the listener again while an earlier
 * call for it is still running. The key methods only build preference key strings.
 */
package app.launcher;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

import org.solrirel.searchprotocol.lib.SearchProtocolInfo;

/**
 * Takes protocol requests and hands each one, once, to its listener; names the preference keys
 * under which each module's save time is kept.
 */
public class RemoteStore {
    private final Context context;
    /**
     * Shared between threads, so every access holds its lock.
     */
    private final List<SearchProtocolInfo> pending = new ArrayList<SearchProtocolInfo>();
    private InfoListener listener;

    public RemoteStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(InfoListener listener) {
        this.listener = listener;
    }

    public void request(SearchProtocolInfo info) {
        if (info == null) {
            return;
        }
        synchronized (pending) {
            if (pending.contains(info)) {
                return;
            }
            pending.add(info);
        }
        // The listener runs outside the lock, so a slow listener never blocks other requests.
        if (listener != null) {
            listener.onInfoReceived(info);
        }
        // Removed once the listener returns, so the same request later gets through again.
        remove(info);
    }

    public void remove(SearchProtocolInfo info) {
        synchronized (pending) {
            pending.remove(info);
        }
    }

    /**
     * For example, pos "home" gives "sp_key_se_save_time_home".
     */
    public String getSeKey(String pos) {
        return "sp_key_se_save_time_" + pos;
    }

    public String getHwKey(String pos) {
        return "sp_key_hw_save_time_" + pos;
    }

    public String getTopSiteKey(String pos) {
        return "sp_key_top_site_save_time_" + pos;
    }

    public String getTopRankKey(String pos) {
        return "sp_key_top_rank_save_time_" + pos;
    }
}
