/*
 * Checks the update server for the newest version, using the host from the crash-report
 * configuration. The HTTP request runs on a new thread, and the result is posted back to the main
 * looper. There the version code is stored, a toast reports the outcome, and, for a newer version,
 * the package name is passed to IoUtils.openSource. hasNewVersion compares the stored code with
 * the running one.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the update server (the host of the crash-report configuration) for the newest version.
 * A newer one is remembered, so the settings home shows its badge, and its store page is opened.
 */
public final class UpdateChecker {
    private static final String PREFS = "update_checker";
    private static final String KEY_LATEST = "latest_version_code";

    private UpdateChecker() {
    }

    public static boolean hasNewVersion(Context context) {
        // A missing value reads as 0, so nothing is reported until a check has stored a code
        // higher than the current one.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_LATEST, 0)
                > AppIdentity.getVersionCode();
    }

    public static void checkForUpdate(final Context context) {
        // Created on the calling thread but bound to the main looper, so onResult, which shows
        // toasts, runs on the main thread and not on the worker.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject latest = query(context);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(context, latest);
                    }
                });
            }
        }, "update-check").start();
    }

    private static void onResult(Context context, JSONObject latest) {
        if (latest == null) {
            Toast.makeText(context, R.string.update_check_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // A reply without version_code yields 0. That value is still stored and then reported as
        // up to date.
        int code = latest.optInt("version_code", 0);
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Stored before the comparison, so an equal or older code also overwrites the last value
        // and clears the badge. For example, with a stored 43, a reply of 42 resets it.
        prefs.edit().putInt(KEY_LATEST, code).apply();
        // With a running version code of 42, a reply of 43 continues to the "available" branch,
        // while 42 or lower stops here.
        if (code <= AppIdentity.getVersionCode()) {
            Toast.makeText(context, R.string.update_up_to_date, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(context, context.getString(R.string.update_available, latest.optString("version_name")),
                Toast.LENGTH_SHORT).show();
        IoUtils.openSource(context, context.getPackageName(), false, null);
    }

    /** The server's answer, or null when it can't be had. */
    private static JSONObject query(Context context) {
        BaseConfig config = CrashReportPrefs.getConfig();
        if (config == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            // The package name and channel id are URL-encoded. The version code is an int and is
            // appended as it is.
            String url = "http://" + config.getHost() + "/update/check?pkg="
                    + URLEncoder.encode(context.getPackageName(), "UTF-8")
                    + "&vc=" + AppIdentity.getVersionCode()
                    + "&ch=" + URLEncoder.encode(String.valueOf(config.getChannelId()), "UTF-8");
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200 counts as a failure and ends in the failure toast.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            // A body that is not valid JSON throws here, and the catch below turns that into null.
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        } finally {
            // The finally block runs on every path, including the early return on a non-200
            // status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
