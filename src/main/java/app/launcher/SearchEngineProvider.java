/*
 * Singleton ChannelProvider that reports the current search engine's name as the channel for a key
 * and exposes a stopped flag as a Callable. initialize sets the flag, and the Callable from
 * asCallable returns the flag's value each time it is called.
 */
package app.launcher;

import android.content.Context;

import java.util.concurrent.Callable;

import org.solrirel.searchprotocol.lib.SEInfo;

public class SearchEngineProvider implements ChannelProvider {
    private static final SearchEngineProvider INSTANCE = new SearchEngineProvider();
    /**
     * volatile, so a Callable running on another thread sees the value initialize writes.
     */
    private volatile boolean stopped = false;

    private SearchEngineProvider() {
    }

    public static SearchEngineProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public String getChannel(Context context, String key) {
        SEInfo info = SearchEngineUtils.getCurrentEngine(context, key);
        // Returns an empty string when no engine is available.
        return info != null ? info.name : "";
    }

    private Boolean isStopped() throws Exception {
        return this.stopped;
    }

    public Callable<Boolean> asCallable() {
        return () -> isStopped();
    }

    @Override
    public void initialize() {
        this.stopped = true;
    }
}
