package app.launcher;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Calls an ad's impression or click tracking addresses, one GET each, off the main thread.
 * Failures are dropped: a tracker is only told, never waited for.
 */
public enum TrackerPinger {
    INSTANCE;

    public int impressionType() {
        return 1;
    }

    public int clickType() {
        return 2;
    }

    public void send(List<String> urls, Context context, Object extra, int type) {
        final List<String> targets = new ArrayList<>(urls);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (String target : targets) {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
                        connection.setConnectTimeout(10000);
                        connection.setReadTimeout(10000);
                        connection.getResponseCode();
                        connection.disconnect();
                    } catch (Exception e) {
                        // the tracker is not reached this time
                    }
                }
            }
        });
    }
}
