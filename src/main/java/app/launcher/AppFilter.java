/*
 * Matches the provider's app list against a query on an AsyncTask and hands the ordered matches to
 * the callback on the main thread. Each filter call cancels the previous task, so an older query's
 * result is not delivered after a newer one starts.
 */
package app.launcher;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Filters the installed apps by a query off the main thread: an app matches when its label, or a
 * word of it, starts with the query, or its label contains it; prefix matches come first.
 */
public class AppFilter {

    public interface FilterCallback {
        void onFilterResult(CharSequence query, List<AppInfo> list);
    }

    private final Provider<List<AppInfo>> provider;
    private final FilterCallback callback;
    private AsyncTask<Void, Void, List<AppInfo>> task;

    public AppFilter(Provider<List<AppInfo>> provider, FilterCallback callback) {
        this.provider = provider;
        this.callback = callback;
    }

    public void filter(final String query) {
        // cancel(false) lets a running match finish, but the isCancelled check below keeps its
        // result from reaching the callback.
        if (task != null) {
            task.cancel(false);
        }
        task = new AsyncTask<Void, Void, List<AppInfo>>() {
            @Override
            protected List<AppInfo> doInBackground(Void... voids) {
                return match(provider.get(), query);
            }

            @Override
            protected void onPostExecute(List<AppInfo> result) {
                if (!isCancelled()) {
                    callback.onFilterResult(query, result);
                }
            }
        };
        task.execute();
    }

    static List<AppInfo> match(List<AppInfo> apps, String query) {
        List<AppInfo> prefix = new ArrayList<AppInfo>();
        List<AppInfo> other = new ArrayList<AppInfo>();
        // A null list or a blank query yields an empty list, not every app.
        if (apps == null || TextUtils.isEmpty(query) || TextUtils.isEmpty(query.trim())) {
            return prefix;
        }
        // Example: query " Cam " becomes "cam"; "camera" and "photo cam" are prefix matches,
        // "webcam" only contains it, and a label without "cam" is dropped.
        String q = query.trim().toLowerCase(Locale.getDefault());
        for (AppInfo app : apps) {
            if (app == null || app.name == null) {
                continue;
            }
            String label = app.name.toLowerCase(Locale.getDefault());
            if (label.startsWith(q) || label.contains(" " + q)) {
                prefix.add(app);
            } else if (label.contains(q)) {
                other.add(app);
            }
        }
        // Word-prefix matches come first and containment matches after them, each group keeping
        // the provider's order.
        prefix.addAll(other);
        return prefix;
    }
}
