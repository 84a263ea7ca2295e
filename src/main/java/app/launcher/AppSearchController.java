/*
 * Filters the installed apps for a search query and hands the caller a result list capped at a
 * given size. An AppFilter pulls its source list through loadInstalledApps and reports to an
 * internal callback, which trims the list with the current maxResults and forwards it to the
 * callback stored last. Both filterApps and loadDefaultApps replace that stored callback, so a
 * result arriving after a newer call goes to the newer caller.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AppSearchController {
    private final AppFilter filter;
    private boolean initialized = false;
    private int maxResults = 8;
    private final String packageName;
    private final AppRepository appRepository;
    /**
     * Null until filterApps or loadDefaultApps runs; the internal callback dereferences it, so a
     * filter result must not arrive before one of those calls.
     */
    private AppFilter.FilterCallback resultCallback;

    public AppSearchController(Context context) {
        Context applicationContext = context.getApplicationContext();
        this.packageName = applicationContext.getPackageName();
        this.appRepository = AppRepository.getInstance(applicationContext);
        this.appRepository.setConfig(SearchEngineProvider.getInstance().asCallable());
        this.filter = new AppFilter(new Provider<List<AppInfo>>() {
            @Override
            public List<AppInfo> get() {
                return AppSearchController.this.loadInstalledApps();
            }
        }, new AppFilter.FilterCallback() {
            @Override
            public void onFilterResult(CharSequence charSequence, List<AppInfo> list) {
                AppSearchController.this.resultCallback.onFilterResult(charSequence, AppListUtils.limit(list, AppSearchController.this.maxResults));
            }
        });
    }

    /**
     * Sets each entry's icon on the shared AppInfo objects. It leaves out this app's own package.
     * Extra apps are appended afterward without that check.
     */
    private List<AppInfo> loadInstalledApps() {
        List<AppInfo> arrayList = new ArrayList();
        for (AppInfo appInfo : AppListUtils.sanitize(this.appRepository.getAllApps())) {
            appInfo.icon = AppIcons.getAppIcon(appInfo.id);
            if (!TextUtils.equals(appInfo.packageName, this.packageName)) {
                arrayList.add(appInfo);
            }
        }
        arrayList.addAll(AppIcons.getExtraAppList());
        return arrayList;
    }

    /**
     * Limit and callback are stored before filtering starts, since the internal callback reads
     * both when the result comes back.
     */
    public void filterApps(String query, AppFilter.FilterCallback filterCallback, int maxResults) {
        this.maxResults = maxResults;
        this.resultCallback = filterCallback;
        this.filter.filter(query);
    }

    public void loadDefaultApps(AppFilter.FilterCallback filterCallback) {
        this.resultCallback = filterCallback;
        // The repository is refreshed only on the first call; recommended apps are capped at a
        // fixed 8 rather than maxResults and delivered at once with an empty query.
        if (!this.initialized) {
            this.appRepository.refresh();
            this.initialized = true;
        }
        List list = AppListUtils.limit(AppIcons.getRecommendApps(), 8);
        this.resultCallback.onFilterResult("", list);
    }
}
