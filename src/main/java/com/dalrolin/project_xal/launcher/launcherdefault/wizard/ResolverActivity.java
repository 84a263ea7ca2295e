/*
 * Shows a chooser dialog built from the system resolver's own theme, strings and layouts, listing
 * the activities that match the launching intent, and then uses it to place a guide. onCreate
 * loads the system resolver's resources, picks a theme and title, and passes a filtered copy of
 * the intent to showResolver. showResolver builds ResolverAdapter, inflates a grid or list layout
 * and makes the content transparent. After the first layout pass it anchors the guide helper to an
 * item view and calls finish, which opens home settings and shows either the helper or a delayed
 * floating tip. ResolverAdapter queries, trims, sorts and groups the matches, and IconLoaderTask
 * loads their icons in the background.
 */
package com.dalrolin.project_xal.launcher.launcherdefault.wizard;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.app.AlertActivity;
import com.android.internal.app.AlertController;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.launcher.DeviceChecks;
import app.launcher.RomDetector;
import app.launcher.LauncherResetHelper;
import app.launcher.DefaultLauncherUtils;
import app.launcher.FloatTipManager;
import app.launcher.TipViewHolder;
import app.launcher.ResolverGuideBase;
import app.launcher.ResolverGuideOverlay;
import app.launcher.ResolverGuideAnchored;
import app.launcher.FeatureFlags2;
import app.launcher.PackageCache;

public class ResolverActivity extends AlertActivity {

    /**
     * True when the always option is offered. rebuildList then adds GET_RESOLVED_FILTER to its
     * query, and showResolver clears it if the system layout has no button bar.
     */
    private boolean alwaysUse;
    /**
     * Reset to false at each rebuild and set by addGroup whenever a run of entries shares one
     * label. bindView then shows the subtitle row for every item.
     */
    private boolean groupedByLabel;
    private ResolverAdapter adapter;
    /**
     * Written by the ResolverAdapter constructor from its flags argument. showResolver passes this
     * same field in, so it keeps its initial value of 0.
     */
    private int resolverFlags;
    private PackageManager packageManager;
    /**
     * Upper bound on grid columns, read from the system config integer. It stays 0 when that
     * resource is not found.
     */
    private int maxColumns;
    private AbsListView listView;
    /**
     * Guide helper created at the end of showResolver, anchored in the layout callback and shown
     * from finish.
     */
    private ResolverGuideBase layoutHelper;
    /**
     * Launcher large-icon size and density from ActivityManager. The size is applied to icon views
     * under the old theme, and the density is used when loading icons.
     */
    private int iconSize;
    private int iconDensity;
    private Button alwaysButton;
    /**
     * Set on any failure to find or inflate system resources. It makes getView return the local
     * placeholder layout and sends finish down the floating-tip path.
     */
    private boolean resourceLoadFailed;

    // Resources of the system's own resolver activity
    static private Resources remoteResources;

    /**
     * Result of DefaultLauncherUtils.isSelfDefaultLauncher, consulted only by useDefaultHeader.
     */
    private boolean isDefaultSupported;
    private View titleView;

    /**
     * Clears the explicit component on a copy of the launching intent. Package queries then match
     * by action and categories instead of resolving straight to this activity. The
     * exclude-from-recents flag is also removed from the copy.
     */
    private Intent createFilteredIntent() {
        Intent newIntent = new Intent(getIntent());
        newIntent.setComponent(null);
        newIntent.setFlags(newIntent.getFlags() & ~Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        return newIntent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without the system resolver's resources no theme, string or layout can be looked up, so
        // the activity finishes at once. super.onCreate must still run before finish.
        try {
            remoteResources = PackageCache.getInstance(this).getActivityResources(new ComponentName(
                    "android", "com.android.internal.app.ResolverActivity"));
        } catch (PackageManager.NameNotFoundException e) {
            resourceLoadFailed = true;
        }
        if (remoteResources == null) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }

        // The theme is chosen by system style name. The new-theme flag wins, then two specific
        // manufacturer values get the dark alert theme, and all other devices get the light one.
        // setTheme has to come before super.onCreate to apply.
        if (FeatureFlags2.useNewTheme) {
            final int themeId = remoteResources.getIdentifier(
                    "Theme.DeviceDefault.Resolver", "style", "android");
            setTheme(themeId);
        } else if ("samsung".equals(Build.MANUFACTURER) || "HTC".equals(Build.MANUFACTURER)) {
            final int themeId = remoteResources.getIdentifier(
                    "Theme.DeviceDefault.Dialog.Alert", "style", "android");
            setTheme(themeId);
        } else {
            final int themeId = remoteResources.getIdentifier(
                    "Theme.DeviceDefault.Light.Dialog.Alert", "style", "android");
            setTheme(themeId);
        }

        super.onCreate(savedInstanceState);
        this.packageManager = this.getPackageManager();

        isDefaultSupported = DefaultLauncherUtils.isSelfDefaultLauncher(this);

        Intent intent = createFilteredIntent();

        // Chooses the title string id. One manufacturer value always gets the generic chooser
        // string. Otherwise an intent with ACTION_MAIN and exactly one category, HOME, gets the
        // home-specific string, falling back to the generic one when that lookup returns 0.
        final int resId;
        if ("samsung".equals(Build.MANUFACTURER)) {
            resId = remoteResources.getIdentifier(
                    "whichApplication", "string", "android");
        } else {
            Set<String> categories = intent.getCategories();
            if (Intent.ACTION_MAIN.equals(intent.getAction()) &&
                    categories != null &&
                    categories.size() == 1 &&
                    categories.contains(Intent.CATEGORY_HOME)) {
                int id = remoteResources.getIdentifier(
                        "whichHomeApplication", "string", "android");
                if (id == 0) {
                    id = remoteResources.getIdentifier(
                            "whichApplication", "string", "android");

                }
                resId = id;
            } else {
                resId = remoteResources.getIdentifier(
                        "whichApplication", "string", "android");
            }
        }
        CharSequence title;
        // An id of 0 means the name was not found. That case, and any failure to read the text,
        // both use the literal English title.
        if(resId > 0){
            try{
                title = getResources().getText(resId); // 注意是本地的值
            }catch (Exception e){
                title = "Select a home app";
            }
        }else{
            title = "Select a home app";
        }

        // Passes no initial intents and no precomputed list, so the adapter queries the package
        // manager itself, and the always option is requested.
        showResolver(savedInstanceState, intent, title, null, null, true);

    }

    /**
     * Order matters here: the adapter first (its constructor already queries and groups matches),
     * then the layout, then alert setup, then the post-layout callback. Any exception while
     * locating views or setting up the alert sets resourceLoadFailed and finishes.
     */
    @SuppressLint({"NewApi", "ResourceAsColor"})
    protected void showResolver(Bundle savedInstanceState, Intent intent, CharSequence title, Intent[] initialIntents, List<ResolveInfo> rList, boolean alwaysUseOption) {
        packageManager = getPackageManager();
        this.alwaysUse = alwaysUseOption;
        AlertController.AlertParams ap = mAlertParams;
        ap.mTitle = title;
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Read before the adapter exists because loadDensityIcon and getView rely on these values
        // later.
        iconDensity = activityManager.getLauncherLargeIconDensity();
        iconSize = activityManager.getLauncherLargeIconSize();
        this.adapter = new ResolverAdapter(this, intent, initialIntents, rList, resolverFlags);

        int layoutResId = remoteResources.getIdentifier("resolver_grid", "layout", "android");

        // getIdentifier returns 0 when the name is absent from the system package. Inflation is
        // then skipped and listView stays null, which triggers the list-layout fallback below.
        if (0 < layoutResId) {
            ap.mView = getLayoutInflater().inflate(remoteResources.getLayout(layoutResId), null);
            try {
                listView = (AbsListView) ap.mView.findViewById(remoteResources.getIdentifier(
                        "resolver_grid", "id", "android"));
            } catch (Exception e2) {
                resourceLoadFailed = true;
                finish();
                return;
            }
        }

        if (listView == null) {
            // Fallback order is the DeviceChecks.isSMG9250 list layout, then the list layout with
            // a default header when useDefaultHeader holds, then the plain list.
            if (DeviceChecks.isSMG9250()) {
                layoutResId = remoteResources.getIdentifier("tw_resolver_list", "layout", "android");
            } else if (useDefaultHeader()) {
                layoutResId = remoteResources.getIdentifier("resolver_list_with_default", "layout",
                        "android");
            } else {
                layoutResId = remoteResources.getIdentifier("resolver_list", "layout", "android");
            }

            if (0 < layoutResId) {
                ap.mView = getLayoutInflater().inflate(remoteResources.getLayout(layoutResId), null);
                try {
                    listView = (AbsListView) ap.mView.findViewById(remoteResources.getIdentifier(
                            "resolver_list", "id", "android"));
                } catch (Exception e2) {
                    resourceLoadFailed = true;
                    finish();
                    return;
                }
            }
        }

        if (useDefaultHeader()) {
            final int headerResId = remoteResources.getIdentifier(
                    "resolver_different_item_header", "layout", "android");
            // Only a ListView can take a header view; a GridView or a missing view gets none.
            if (headerResId > 0 && listView instanceof ListView) {
                final View serviceHeader = LayoutInflater.from(this).inflate(
                        remoteResources.getLayout(headerResId), listView, false);
                ((ListView) listView).addHeaderView(serviceHeader);
            }
        }

        if (alwaysUseOption) {
            if (listView != null) {
                listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            }

            if (listView != null) {
                // With a found list view the adapter is set directly. Otherwise it goes into the
                // alert params so AlertController builds its own list.
                listView.setAdapter(this.adapter);
                int maxColumnsId = remoteResources.getIdentifier("config_maxResolverActivityColumns", "integer", "android");
                if (maxColumnsId > 0) {
                    this.maxColumns = getResources().getInteger(maxColumnsId);
                }
            } else {
                ap.mAdapter = adapter;
            }

            // Runs after maxColumns is read, so a grid gets min(item count, maxColumns) columns;
            // for example, 3 items and 4 max columns give 3 columns.
            updateColumnCount();

            try {
                setupAlert();
            } catch (Exception e2) {
                resourceLoadFailed = true;
                finish();
                return;
            }

            final int contentId =
                    remoteResources.getIdentifier("content", "id", "android");
            // The content frame is made fully transparent. The dialog is still laid out so its
            // views can be measured as anchors, but nothing in it is visible.
            if (contentId > 0) {
                View contentFrame = this.findViewById(contentId);
                contentFrame.setAlpha(0.0f);
            }

            // The always button is kept only as a fallback anchor for the guide. A missing button
            // bar turns the always option off.
            if (this.alwaysUse && listView != null) {
                ViewGroup buttonBar = null;

                try {
                    buttonBar = (ViewGroup) this.findViewById(remoteResources.getIdentifier(
                            "button_bar", "id", "android"));
                    if (buttonBar != null) {
                        buttonBar.setVisibility(View.VISIBLE);
                        alwaysButton = (Button) buttonBar.findViewById(remoteResources.getIdentifier(
                                "button_always", "id", "android"));
                    } else {
                        this.alwaysUse = false;
                    }
                } catch (Exception e) {
                    resourceLoadFailed = true;
                    finish();
                    return;
                }
            }

            if (DeviceChecks.isSMG9250()) {
                try {
                    titleView = ap.mView.findViewById(
                            remoteResources.getIdentifier("title", "id", "android"));
                } catch (Exception e2) {}
            }

            // Fires after the first layout pass and unregisters itself first so it cannot run
            // again. It anchors layoutHelper to the title view, the first child or the default
            // item, passes the always button as a fallback, then finishes. layoutHelper is
            // assigned further down, which works because this callback only runs after
            // showResolver has returned.
            ap.mView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        public void onGlobalLayout() {
                            ap.mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            if (listView != null) {
                                if (DeviceChecks.isSMG9250()) {
                                    layoutHelper.anchorToView(titleView);
                                } else {
                                    // With no default entry getDefaultIndex is -1, and getChildAt
                                    // returns null for an index outside the children.
                                    View anchor = FeatureFlags2.useNewTheme
                                            ? listView.getChildAt(0)
                                            : listView.getChildAt(adapter.getDefaultIndex());
                                    layoutHelper.anchorToView(anchor);
                                }
                            }
                            layoutHelper.anchorToFallback(alwaysButton);
                            finish();
                        }
                    }
            );

            // A short list is a GridView whose items fit in one row. For example, 3 items over 4
            // columns gives 0.75, which is at most 1, so the list is short; 5 items give 1.25, so
            // it is not.
            boolean shortList = (adapter.getCount() / (float) maxColumns <= 1);
            shortList = listView instanceof GridView && shortList;

            if (FeatureFlags2.useNewTheme) {
                layoutHelper = new ResolverGuideOverlay(this, shortList);
            } else {
                layoutHelper = new ResolverGuideAnchored(this, shortList);
            }
        }

    }

    /**
     * The default entry is pulled out into a header only under the new theme when
     * isDefaultSupported holds, and never when DeviceChecks.isSMG9250 matches.
     */
    private boolean useDefaultHeader() {
        if (DeviceChecks.isSMG9250()) {
            return false;
        }

        return FeatureFlags2.useNewTheme && isDefaultSupported;
    }

    /**
     * Every exit comes through here: the layout callback, the error paths, onStop and an empty
     * refresh. Each call opens home settings. After a resource failure, or on API 23 and above, a
     * floating tip is posted 400 ms later unless DeviceChecks or RomDetector match one of several
     * excluded device families. Otherwise the guide helper is shown if it was created.
     */
    @Override
    public void finish() {
        super.finish();
        LauncherResetHelper.openHomeSettings(this);
        if (resourceLoadFailed || Build.VERSION.SDK_INT >= 23) {
            if(!DeviceChecks.isHtc()) {
                if (DeviceChecks.isMeizu() || DeviceChecks.isXiaomi() || DeviceChecks.isVivo() || DeviceChecks.isOppo() || RomDetector.isEmui) {
                    return;
                }
                final Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        FloatTipManager.getInstance().setDuration(10).setGravity(Gravity.TOP, 0, 0).setWindowAnimation(android.R.style.Animation).showGuide(2);
                    }
                }, 400);
            }

        } else {
            if (layoutHelper != null) {
                layoutHelper.show();
            }
        }
    }

    void updateColumnCount() {
        // Only a GridView needs a column count. Capping it at the item count keeps a short list
        // from leaving empty columns.
        if (listView != null && listView instanceof GridView) {
            int itemCount = adapter.getCount();
            ((GridView) listView).setNumColumns(Math.min(itemCount, maxColumns));
        }
    }

    /**
     * Returns null instead of throwing when the id has no drawable at the launcher density, so
     * loadIconFor can move on to its next source.
     */
    Drawable loadDensityIcon(Resources res, int iconId) {
        Drawable result = null;
        try {
            result = res.getDrawableForDensity(iconId, iconDensity);
        } catch (Resources.NotFoundException ignored) {}
        return result;
    }

    /**
     * Tries the resolving package's own icon first, which is set for LabeledIntent entries, then
     * the icon resource from the activity's package, both at launcher density. A missing package
     * skips straight to ResolveInfo.loadIcon, which is also the final fallback.
     */
    Drawable loadIconFor(ResolveInfo ri) {
        try {
            if (ri.resolvePackageName != null && 0 != ri.icon) {
                final Resources appRes =
                        packageManager.getResourcesForApplication(ri.resolvePackageName);
                final Drawable d = loadDensityIcon(appRes, ri.icon);
                if (d != null) {
                    return d;
                }
            }

            final int iconRes = ri.getIconResource();
            if (0 != iconRes) {
                final Resources appRes =
                    packageManager.getResourcesForApplication(ri.activityInfo.packageName);
                final Drawable d = loadDensityIcon(appRes, iconRes);
                if (d != null) {
                    return d;
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {}

        return ri.loadIcon(packageManager);
    }

    @Override
    protected void onRestart() {
        // Re-queries when the user comes back, since apps may have been installed or removed
        // meanwhile. refresh finishes the activity if nothing matches.
        super.onRestart();
        adapter.refresh();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When launched into a new task, leaving the foreground ends the activity. A configuration
        // change is excluded because the activity is recreated then.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && !isChangingConfigurations()) {
            finish();
        }
    }

    /**
     * One row of the chooser. label is the shared display label and subLabel tells entries within
     * a label group apart. intent is set only for initial intents, and icon is filled lazily by
     * IconLoaderTask.
     */
    final class TargetInfo {
        ResolveInfo resolveInfo;
        CharSequence label;
        CharSequence subLabel;
        Drawable icon;
        Intent intent;

        TargetInfo(ResolveInfo ri, CharSequence label, CharSequence subLabel, Intent intent) {
            this.resolveInfo = ri;
            this.label = label;
            this.subLabel = subLabel;
            this.intent = intent;
        }

        public String toString() {
            return super.toString();
        }
    }

    /**
     * Loads the icon on a background thread and stores it on the same TargetInfo. On the main
     * thread it only calls notifyDataSetChanged, so the rebind in bindView picks up the drawable.
     */
    class IconLoaderTask extends AsyncTask<TargetInfo, Void, TargetInfo> {

        protected TargetInfo doInBackground(TargetInfo... params) {
            TargetInfo ti = params[0];

            if (ti.icon == null) {
                ti.icon = loadIconFor(ti.resolveInfo);
            }

            return ti;
        }

        protected void onPostExecute(TargetInfo ti) {
            onIconLoaded(ti);
        }

        protected void onIconLoaded(TargetInfo ti) {
            ResolverActivity.this.adapter.notifyDataSetChanged();
        }

    }

    /**
     * Raw Comparator used to sort matches on one specific device model; the earlier first install
     * sorts first. If either package cannot be found it compares labels with a primary-strength
     * collator, which ignores case and accents, and uses the activity name when a label is null.
     */
    public static class InstallTimeComparator implements java.util.Comparator {

        private PackageManager packageManager;
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(Object o1, Object o2) {
            return compareByInstallTime((ResolveInfo) o1, (ResolveInfo) o2);
        }

        public InstallTimeComparator(PackageManager packageManager) {
            this.packageManager = packageManager;
            collator.setStrength(Collator.PRIMARY);
        }

        public final int compareByInstallTime(ResolveInfo o1, ResolveInfo o2) {

            try {
                long firstTime = packageManager.getPackageInfo(o1.activityInfo.packageName, 0).firstInstallTime;
                long secondTime = packageManager.getPackageInfo(o2.activityInfo.packageName, 0).firstInstallTime;

                return firstTime > secondTime ? 1 : -1;

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();

                CharSequence sa = o1.loadLabel(packageManager);
                if (sa == null) {
                    sa = o1.activityInfo.name;
                }
                CharSequence sb = o2.loadLabel(packageManager);
                if (sb == null) {
                    sb = o2.activityInfo.name;
                }

                return collator.compare(sa.toString(), sb.toString());
            }
        }

    }

    /**
     * Turns the matches into displayList. When useDefaultHeader holds and a default entry exists,
     * that entry is hidden from adapter positions so it can appear as a header instead.
     */
    final class ResolverAdapter extends BaseAdapter {

        private final LayoutInflater inflater;
        private final Intent[] extraIntents;
        private final Intent baseIntent;
        private final List<ResolveInfo> resolveList;

        /**
         * Position in displayList of the entry whose package equals one hard-coded name, or -1 if
         * none was found.
         */
        private int defaultIndex = -1;

        /**
         * Holds the package manager's result when the adapter ran the query itself, and null when
         * a list was supplied.
         */
        List<ResolveInfo> queriedActivities;

        public ResolverAdapter(Context context, Intent intent, Intent[] initialIntents,
                               List<ResolveInfo> activities, int flags) {
            this.baseIntent = new Intent(intent);
            this.baseIntent.setComponent(null);
            this.extraIntents = initialIntents;
            this.resolveList = activities;
            resolverFlags = flags;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // displayList must exist before rebuildList fills it; the field itself is declared
            // further down.
            displayList = new ArrayList<TargetInfo>();

            rebuildList();
        }

        public void refresh() {
            rebuildList();
            this.notifyDataSetChanged();
            // An empty result after re-querying leaves nothing to choose, so the activity
            // finishes.
            if (getCount() == 0) {
                finish();
            }
        }

        public int getDefaultIndex() {
            return defaultIndex;
        }

        private void rebuildList() {

            displayList.clear();
            List<ResolveInfo> newResolve = null;

            // A supplied list is used as is; otherwise matches are queried with
            // MATCH_DEFAULT_ONLY, plus the resolved filter when the always option is on.
            if (resolveList != null) {
                queriedActivities = null;
                newResolve = resolveList;
            } else {
                int flags = PackageManager.MATCH_DEFAULT_ONLY;

                if (alwaysUse) {
                    flags |= PackageManager.GET_RESOLVED_FILTER;
                }

                newResolve = packageManager.queryIntentActivities(baseIntent, flags);
                queriedActivities = newResolve;
            }

            if (newResolve != null) {
                int N = newResolve.size();

                if (N > 0) {
                    ResolveInfo r0 = newResolve.get(0);
                    // Truncates the list at the first entry whose priority or isDefault differs
                    // from entry 0. For example, priorities 0, 0, -1, 0 leave N at 2. Before the
                    // first removal, queriedActivities is replaced by an untruncated copy if it
                    // shared the list.
                    for (int i = 1; i < N; i++) {
                        ResolveInfo ri = newResolve.get(i);
                        if (r0.priority != ri.priority ||
                                r0.isDefault != ri.isDefault) {
                            while (i < N) {
                                if (queriedActivities == newResolve) queriedActivities = new ArrayList<ResolveInfo>(queriedActivities);
                                newResolve.remove(i);
                                N--;
                            }
                        }
                    }

                    // Sorting needs at least two entries. One device model sorts by install time,
                    // and the old theme sorts by display name; under the new theme the query order
                    // is kept.
                    if (N > 1) {
                        if ("HUAWEI Y600D-C00".equals(Build.MODEL)) {
                            Collections.sort(newResolve, new InstallTimeComparator(packageManager));
                        } else if (!FeatureFlags2.useNewTheme) {
                            Collections.sort(newResolve, new ResolveInfo.DisplayNameComparator(packageManager));
                        }
                    }

                    // First put the initial items at the top.
                    if (extraIntents != null) {
                        // Initial intents that resolve to an activity are placed first, and null
                        // or unresolvable ones are skipped. A LabeledIntent contributes its own
                        // package, label and icon resources.
                        for (int i = 0; i < extraIntents.length; i++) {
                            Intent ii = extraIntents[i];
                            if (ii == null) {
                                continue;
                            }
                            ActivityInfo ai = ii.resolveActivityInfo(getPackageManager(), 0);
                            if (ai == null) {
                                continue;
                            }
                            ResolveInfo ri = new ResolveInfo();
                            ri.activityInfo = ai;
                            if (ii instanceof LabeledIntent) {
                                LabeledIntent li = (LabeledIntent)ii;
                                ri.resolvePackageName = li.getSourcePackage();
                                ri.labelRes = li.getLabelResource();
                                ri.nonLocalizedLabel = li.getNonLocalizedLabel();
                                ri.icon = li.getIconResource();
                            }
                            displayList.add(new TargetInfo(ri,
                                    ri.loadLabel(ResolverActivity.this.getPackageManager()), null, ii));
                        }
                    }

                    // Groups runs of consecutive entries with equal labels, using the package name
                    // when a label is null. For example, labels A, A, B give addGroup(0, 1) for A
                    // and addGroup(2, 2) for B. The final run is added after the loop.
                    ResolveInfo ri = newResolve.get(0);
                    CharSequence lastLabel = ri.loadLabel(packageManager);
                    groupedByLabel = false;

                    int start = 0;
                    for (int i = 1; i < N; i++) {
                        if (lastLabel == null) {
                            lastLabel = ri.activityInfo.packageName;
                        }

                        ResolveInfo add = newResolve.get(i);
                        CharSequence label = add.loadLabel(packageManager);
                        if (label == null) {
                            label = add.activityInfo.packageName;
                        }

                        if (!label.equals(lastLabel)) {
                            addGroup(newResolve, start, i - 1, ri, lastLabel);
                            ri = add;
                            lastLabel = label;
                            start = i;
                        }
                    }

                    addGroup(newResolve, start, N - 1, ri, lastLabel);
                }
            }
        }

        /**
         * Adds entries start to end inclusive as one label group and records defaultIndex if the
         * hard-coded package appears. A single entry gets no subtitle.
         */
        private void addGroup(List<ResolveInfo> newResolve, int start, int end, ResolveInfo ri,
                              CharSequence lastLabel) {
            final int num = end - start + 1;
            if (num == 1) {
                if ("com.cools10.launcher.super.launchers.s10launcher".equals(ri.activityInfo.packageName)) {
                    defaultIndex = displayList.size();
                }

                displayList.add(new TargetInfo(ri, lastLabel, null, null));
            } else {
                groupedByLabel = true;

                // Subtitles use application labels unless any of them is null or repeated within
                // the group. For example, two entries both labelled "X" make every entry in the
                // group fall back to its package name.
                boolean addDuplicateLabel = false;
                CharSequence appLabel = ri.activityInfo.applicationInfo.loadLabel(packageManager);
                if (appLabel == null) {
                    addDuplicateLabel = true;
                }

                if (!addDuplicateLabel) {
                    final Set<CharSequence> duplicates = new HashSet<CharSequence>();
                    duplicates.add(appLabel);

                    for (int i = start + 1; i <= end; i++) {
                        final ResolveInfo r = newResolve.get(i);
                        appLabel = r.activityInfo.applicationInfo.loadLabel(packageManager);
                        if (appLabel == null || duplicates.contains(appLabel)) {
                            addDuplicateLabel = true;
                            break;
                        }
                        duplicates.add(appLabel);
                    }

                    duplicates.clear();
                }

                for (int i = start; i <= end; i++) {
                    ResolveInfo r = newResolve.get(i);
                    if ("com.cools10.launcher.super.launchers.s10launcher".equals(r.activityInfo.packageName)) {
                        defaultIndex = displayList.size();
                    }
                    if (addDuplicateLabel) {
                        displayList.add(new TargetInfo(r, lastLabel, r.activityInfo.packageName, null));
                    } else {
                        appLabel = r.activityInfo.applicationInfo.loadLabel(packageManager);
                        displayList.add(new TargetInfo(r, lastLabel, appLabel, null));
                    }
                }
            }
        }

        /**
         * One fewer than displayList while the default entry is shown as a header instead of a
         * row.
         */
        public int getCount() {
            int totalSize = displayList.size();
            if (useDefaultHeader() && defaultIndex >= 0) {
                totalSize--;
            }

            return totalSize;
        }

        public TargetInfo getItem(int position) {
            return getDisplayItem(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Only the default position counts as enabled, which is why areAllItemsEnabled returns
         * false.
         */
        public boolean isEnabled(int position) {
            return defaultIndex == position;
        }


        public boolean areAllItemsEnabled() {
            return false;
        }

        List<TargetInfo> displayList;

        /**
         * Maps an adapter position to displayList, skipping over the hidden default entry. With
         * defaultIndex 1 and 4 entries, positions 0, 1 and 2 map to 0, 2 and 3. Positions past the
         * end give null.
         */
        public TargetInfo getDisplayItem(int position) {
            int listSize = displayList.size();
            // A single entry is returned directly, without the header shift.
            if (listSize == 1) {
                return displayList.get(position);
            }

            if (useDefaultHeader() && defaultIndex >= 0 && position >= defaultIndex) {
                position++;
            }

            TargetInfo displayItem = null;
            if (position < listSize) {
                displayItem = displayList.get(position);
            }

            return displayItem;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (resourceLoadFailed) {
                // After a resource failure every row is a fresh local placeholder view that is not
                // bound to any item.
                return inflater.inflate(2131493465, parent, false);
            }

            View view = convertView;
            if (view == null) {
                // Item layout fallback: the DeviceChecks.isSMG9250 layout, then the grid item,
                // then the list item. If the first found layout fails to inflate, the list item is
                // tried once more before marking the failure.
                int layoutResId = 0;
                if (DeviceChecks.isSMG9250()) {
                    layoutResId = remoteResources.getIdentifier(
                            "tw_resolve_list_item", "layout", "android");
                }
                if (0 == layoutResId) {
                    layoutResId = remoteResources.getIdentifier(
                            "resolve_grid_item", "layout", "android");
                }
                if (0 == layoutResId) {
                    layoutResId = remoteResources.getIdentifier(
                            "resolve_list_item", "layout", "android");
                }

                if (0 < layoutResId) {
                    try {
                        view = inflater.inflate(remoteResources.getLayout(layoutResId), null);
                    } catch (Exception e) {
                        try {
                            final int smallLayoutResId = remoteResources.getIdentifier(
                                    "resolve_list_item", "layout", "android");
                            view = inflater.inflate(remoteResources.getLayout(smallLayoutResId), null);
                        } catch (Exception e2) {
                            view = null;
                            resourceLoadFailed = true;
                        }
                    }
                } else {
                    resourceLoadFailed = true;
                    view = null;
                }

                if (resourceLoadFailed) {
                    return inflater.inflate(2131493465, parent, false);
                }

                // Row views are looked up once and cached in the tag, so recycled views reach
                // bindView without another search.
                final TipViewHolder holder = new TipViewHolder();
                holder.titleView = (TextView) view.findViewById(
                        remoteResources.getIdentifier("text1", "id", "android"));
                holder.subtitleView = (TextView) view.findViewById(
                        remoteResources.getIdentifier("text2", "id", "android"));
                holder.iconView = (ImageView) view.findViewById(
                        remoteResources.getIdentifier("icon", "id", "android"));
                view.setTag(holder);

                // The old theme forces icon views to the launcher icon size; the new theme keeps
                // the layout's own size.
                if (!FeatureFlags2.useNewTheme) {
                    ViewGroup.LayoutParams lp = holder.iconView.getLayoutParams();
                    lp.width = lp.height = iconSize;
                }
            }

            bindView(position, view, getDisplayItem(position));

            return view;
        }

        /**
         * A null item, meaning a position past the end, leaves the view as it is.
         */
        private final void bindView(int position, View view, TargetInfo info) {
            if (info == null) {
                return;
            }

            final TipViewHolder holder = (TipViewHolder) view.getTag();
            holder.titleView.setText(info.label);

            // Subtitles show on every row as soon as any group has several entries, even for
            // single-entry rows, whose subLabel is null.
            if (groupedByLabel) {
                holder.subtitleView.setVisibility(View.VISIBLE);
                holder.subtitleView.setText(info.subLabel);
            } else {
                holder.subtitleView.setVisibility(View.GONE);
            }

            // Until the background load finishes, the image is set to null; the later
            // notifyDataSetChanged rebinds the row with the loaded icon.
            if (info.icon == null) {
                new IconLoaderTask().execute(info);
            }

            holder.iconView.setImageDrawable(info.icon);
        }

    }

}
