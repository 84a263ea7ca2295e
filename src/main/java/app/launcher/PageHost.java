package app.launcher;

import android.content.ComponentName;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The drawer's list of apps, as the rows of its grid: the set-as-default hint, the apps most
 * launched this week, then every app by name under its initial. While a search runs it holds
 * the matching apps instead, followed by the offer to search the store.
 */
public class PageHost {
    public static final int TYPE_SECTION = 0;
    public static final int TYPE_APP = 1;
    public static final int TYPE_MARKET_SEARCH = 3;
    public static final int TYPE_SEARCH_RESULT = 4;
    public static final int TYPE_SPACER = 8;
    public static final int TYPE_HINT = 9;
    public static final int TYPE_TOP_APPS = 10;

    /** The top row holds at most this many rows of apps. */
    private static final int TOP_ROWS = 2;

    /** One row item of the drawer's grid. */
    public static class PageItem {
        public final int viewType;
        /** The initial a section header shows. */
        public String title;
        /** The app of an app or search-result cell. */
        public AllAppsEntry appEntry;
        /** The apps of the top row. */
        public ArrayList<AllAppsEntry> appEntries;

        PageItem(int viewType) {
            this.viewType = viewType;
        }
    }

    private final Context context;
    private final HashMap<ComponentUserKey, AllAppsEntry> apps = new HashMap<>();
    private final List<PageItem> pages = new ArrayList<>();
    private final LabelResolver labels;
    private final Collator collator = Collator.getInstance();
    private ArrayList<ComponentUserKey> searchResults;
    private RecyclerView.Adapter<?> adapter;
    private int columns = 4;
    private int appCount;

    public PageHost(Context context) {
        this.context = context;
        this.labels = new LabelResolver(context);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    public void setApps(List<AllAppsEntry> list) {
        apps.clear();
        addApps(list);
    }

    public void addApps(List<AllAppsEntry> list) {
        updateApps(list);
    }

    public void updateApps(List<AllAppsEntry> list) {
        for (AllAppsEntry app : list) {
            apps.put(keyOf(app), app);
        }
        rebuild();
    }

    public void removeApps(List<AllAppsEntry> list) {
        for (AllAppsEntry app : list) {
            apps.remove(keyOf(app));
        }
        rebuild();
    }

    /** The grid has columns cells a row; the top row uses the same width. */
    public void setGridSize(int columns, int rows, GridOptions options) {
        if (columns > 0) {
            this.columns = columns;
        }
        rebuild();
    }

    /** Shows only the given apps, in that order; null ends the search. */
    public void setSearchResults(ArrayList<ComponentUserKey> results) {
        searchResults = results;
        rebuild();
    }

    public void clearSearchResults() {
        setSearchResults(null);
    }

    public List<PageItem> getPages() {
        return pages;
    }

    /** True while a search found nothing: the store offer then stands alone in the middle. */
    public boolean isCentered() {
        return searchResults != null && appCount == 0;
    }

    /** What the list reads as to accessibility services: how many apps it shows. */
    public CharSequence getAccessibilityTitle() {
        return context.getResources().getQuantityString(R.plurals.all_apps_count, appCount, appCount);
    }

    /** Every app of the list, by name. */
    public List<AllAppsEntry> getApps() {
        ArrayList<AllAppsEntry> sorted = new ArrayList<>(apps.values());
        Collections.sort(sorted, new Comparator<AllAppsEntry>() {
            @Override
            public int compare(AllAppsEntry a, AllAppsEntry b) {
                return collator.compare(titleOf(a), titleOf(b));
            }
        });
        return sorted;
    }

    /** The key an app is found under in the list and in search results. */
    public static ComponentUserKey keyOf(AllAppsEntry app) {
        ComponentName component = app.componentName != null ? app.componentName
                : app.intent == null ? null : app.intent.getComponent();
        return new ComponentUserKey(component, ChangeSource.getDefault());
    }

    private void rebuild() {
        pages.clear();
        appCount = 0;
        if (searchResults != null) {
            for (ComponentUserKey key : searchResults) {
                AllAppsEntry app = apps.get(key);
                if (app != null) {
                    PageItem item = new PageItem(TYPE_SEARCH_RESULT);
                    item.appEntry = app;
                    pages.add(item);
                    appCount++;
                }
            }
            pages.add(new PageItem(TYPE_MARKET_SEARCH));
        } else {
            if (AllAppsHintHelper.isHintShown(context)) {
                pages.add(new PageItem(TYPE_HINT));
            }
            ArrayList<AllAppsEntry> top = topApps();
            if (!top.isEmpty()) {
                PageItem item = new PageItem(TYPE_TOP_APPS);
                item.appEntries = top;
                pages.add(item);
            }
            addSections();
        }
        pages.add(new PageItem(TYPE_SPACER));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void addSections() {
        ArrayList<AllAppsEntry> sorted = new ArrayList<>(apps.values());
        final HashMap<AllAppsEntry, String> sections = new HashMap<>();
        for (AllAppsEntry app : sorted) {
            sections.put(app, labels.resolve(app.getTitle()));
        }
        Collections.sort(sorted, new Comparator<AllAppsEntry>() {
            @Override
            public int compare(AllAppsEntry a, AllAppsEntry b) {
                int order = collator.compare(sections.get(a), sections.get(b));
                return order != 0 ? order : collator.compare(titleOf(a), titleOf(b));
            }
        });
        String lastSection = null;
        for (AllAppsEntry app : sorted) {
            String section = sections.get(app);
            if (!section.equals(lastSection)) {
                PageItem header = new PageItem(TYPE_SECTION);
                header.title = section;
                pages.add(header);
                lastSection = section;
            }
            PageItem item = new PageItem(TYPE_APP);
            item.appEntry = app;
            pages.add(item);
            appCount++;
        }
    }

    private static String titleOf(AllAppsEntry app) {
        return app.getTitle() == null ? "" : app.getTitle().toString();
    }

    /** The apps launched this week, most launched first, at most two rows of them. */
    private ArrayList<AllAppsEntry> topApps() {
        final HashMap<AllAppsEntry, Long> counts = new HashMap<>();
        AppCacheManager cache = AppCacheManager.getInstance();
        for (AllAppsEntry app : apps.values()) {
            ComponentName component = keyOf(app).component;
            AppCachedInfo info = component == null ? null : cache.getAppInfoForComponent(component);
            if (info != null && info.usageInfo.launcherCountWeekly > 0) {
                counts.put(app, info.usageInfo.launcherCountWeekly);
            }
        }
        ArrayList<AllAppsEntry> top = new ArrayList<>(counts.keySet());
        Collections.sort(top, new Comparator<AllAppsEntry>() {
            @Override
            public int compare(AllAppsEntry a, AllAppsEntry b) {
                return Long.compare(counts.get(b), counts.get(a));
            }
        });
        int max = columns * TOP_ROWS;
        return top.size() > max ? new ArrayList<>(top.subList(0, max)) : top;
    }
}
