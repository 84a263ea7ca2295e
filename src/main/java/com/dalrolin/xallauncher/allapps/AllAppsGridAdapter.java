/*
 * Supplies the rows of the all-apps RecyclerView from a PageHost. Each page item's viewType
 * selects the view built in createItemViewHolder, and bindItem fills that view from the same item.
 * AppsSpanSizeLookup gives app, search-result and type 6 cells one span and every other row the
 * full span count, so setSpanCount has to run before layout. Cell clicks go through wrapper
 * listeners that check the optional AllAppsSheetController state before reaching the caller's
 * listener. Created views are kept in a set so setViewsAlpha can fade them together, and attach,
 * detach and sheet state changes resume or destroy views that implement ViewStateListener.
 */
package com.dalrolin.xallauncher.allapps;

import androidx.appcompat.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.launcher.AccessibilityHelper;
import app.launcher.AllAppsGridLayout;
import app.launcher.AllAppsSheetController;
import app.launcher.AllocationIds;
import app.launcher.LauncherApp;
import app.launcher.AllAppsEntry;
import app.launcher.ChessViewFactory;
import app.launcher.DensityUtils;
import app.launcher.FeatureFlags2;
import app.launcher.IconLayoutManager;
import app.launcher.PageHost;
import app.launcher.LauncherStatsReporter;
import app.launcher.TrackingClickListener;
import app.launcher.ViewStateListener;

import com.dalrolin.project_xal.launcher.allapps.AllAppsHintLauncher;
import com.dalrolin.project_xal.launcher.base.cell.AbsChessView;
import com.dalrolin.project_xal.launcher.base.cell.ChessView;
import com.dalrolin.xallauncher.Launcher;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Adapter for laying out apps in AllAppsView.
 */
public class AllAppsGridAdapter extends
    RecyclerView.Adapter<AllAppsGridAdapter.ItemViewHolder> implements AllAppsRecyclerView.AdapterStateListener {

    /**
     * Columns per row; set by setSpanCount. The span lookup returns it for full-width rows and the
     * top-apps grid uses it as apps per row.
     */
    int spanCount;
    boolean searching;
    int cellWidth;
    int cellHeight;
    int iconSize;
    int lineHeight;
    int horizontalPadding;
    int touchSlop;
    /**
     * Scratch rectangle kept as a field so callers can reuse one instance instead of allocating a
     * new one.
     */
    final Rect tmpRect = new Rect();
    /**
     * Height in pixels (60dp) given only to the last spacer row, so the list ends with empty space
     * below the final item.
     */
    private final int footerHeight;
    /**
     * Last value passed to setViewsAlpha. trackView applies it to each newly created view so late
     * views match those already faded.
     */
    private float alpha = 1.0f;
    /**
     * Convenient access to the main Launcher class.
     */
    private Launcher launcher;

    /**
     * Most recently bound section header.
     */
    private TextView headerView;

    /**
     * Actual header title text.
     */
    private String headerText;

    /**
     * Raw query from the last setSearchText call. The formatted header and the market intent are
     * both derived from it there.
     */
    private String searchQuery;

    private String shareText;

    /**
     * Label of the activity that handles market searches, if any.
     */
    private String launcherLabel;

    /**
     * Whether attached holders are resumed and paused with the window.
     */
    private boolean animateHolders = true;

    /**
     * Optional sheet controller. When null, both click wrappers always forward and scrolling is
     * never blocked by sheet state.
     */
    private AllAppsSheetController stateProvider;

    /**
     * Click listener for search result cells; reports "search_allapps" events.
     */
    private TrackingClickListener searchClickListener;

    /**
     * Click listener that reports "allapps_recent_apps" events.
     */
    private TrackingClickListener recentClickListener;

    /**
     * Forwards clicks only when there is no state provider or it is in state 2.
     */
    private View.OnClickListener primaryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (stateProvider == null || stateProvider.getState() == 2) {
                clickListener.onClick(v);
            }
        }
    };

    /**
     * Forwards clicks only when there is no state provider or it is in state 4 or 2.
     */
    private View.OnClickListener secondaryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (stateProvider == null || stateProvider.getState() == 4
                    || stateProvider.getState() == 2) {
                clickListener.onClick(v);
            }
        }
    };

    /**
     * Layout manager used to specify size of different sections in the view.
     */
    private GridLayoutManager layoutManager;

    /**
     * Span size lookup for {@link #layoutManager}.
     */
    private AppsSpanSizeLookup spanSizeLookup;

    /**
     * Base view inflater inherited from {@code launcher}.
     */
    private LayoutInflater inflater;

    /**
     * Views whose alpha follows {@link #setViewsAlpha(float)}.
     */
    private Set<View> attachedViews;

    /**
     * Items shown by this adapter.
     */
    PageHost items;

    /**
     * Touch listener for detecting touch events.
     */
    private View.OnTouchListener touchListener;

    /**
     * Click listener the cell click listeners forward to.
     */
    private View.OnClickListener clickListener;

    /**
     * Long click listener attached to app cells.
     */
    private View.OnLongClickListener longClickListener;

    /**
     * Text paint for items.
     */
    Paint textPaint;

    Paint dividerPaint;

    /**
     * Half the difference of two dimension resources. See the worked example in the constructor.
     */
    int hintOffset;

    /**
     * Grid view used for merged rows.
     */
    AllAppsGridLayout appsView;

    /**
     * One hint view for the adapter's lifetime; every TYPE_HINT holder wraps this same instance.
     */
    private AllAppsHintLauncher hintLauncher;

    /**
     * Holder from the most recent TYPE_HINT creation; each new hint holder replaces it.
     */
    private ItemViewHolder hintHolder;

    /**
     * Style passed to IconLayoutManager for app and type 6 cells. Search results use the fixed
     * style -106L instead.
     */
    private final int gridStyle;

    /**
     * Keeps the root view in a public field so bindItem can cast it to the type that
     * createItemViewHolder built for each view type.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public View view;

        public ItemViewHolder(View v) {
            super(v);
            view = v;
        }
    }

    /**
     * Reads sizes, paints and strings from resources and builds the click wrappers and the layout
     * manager. The span count stays unset until setSpanCount is called.
     */
    public AllAppsGridAdapter(
            Launcher launcher, PageHost items, View.OnTouchListener touchListener,
            View.OnClickListener clickListener, View.OnLongClickListener longClickListener,
            int gridStyle) {
        this.gridStyle = gridStyle;
        Resources res = launcher.getResources();

        this.launcher = launcher;
        this.items = items;

        // Default header text; setSearchText replaces it with the formatted query header.
        headerText = res.getString(2131755099);

        spanSizeLookup = new AppsSpanSizeLookup();
        // The layout manager starts with one span (see AppsGridLayoutManager) until setSpanCount
        // updates it.
        layoutManager = new AppsGridLayoutManager(launcher);
        layoutManager.setSpanSizeLookup(spanSizeLookup);

        inflater = LayoutInflater.from(launcher);

        this.touchListener = touchListener;
        this.clickListener = clickListener;

        // Before delegating, reports an app open tagged "search_allapps". The attribution comes
        // from sourceName when allocationId is -1, otherwise from AllocationIds, and nothing is
        // reported if that attribution is empty.
        searchClickListener = new TrackingClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (v.getTag() != null && v.getTag() instanceof AllAppsEntry) {
                    AllAppsEntry app = (AllAppsEntry) v.getTag();

                    String attrType;
                    if (app.allocationId == -1) {
                        attrType = app.sourceName;
                    } else {
                        attrType = AllocationIds.attrTypeForId(app.allocationId);
                    }

                    if (!TextUtils.isEmpty(attrType)) {
                        LauncherStatsReporter
                                .reportAppOpen("search_allapps", attrType);
                    }
                }
                // This event is reported on every click, even when the tag is not an AllAppsEntry.
                LauncherStatsReporter.reportEvent(33697397);
            }
        };
        // The tracking listener forwards to the caller's click listener after its own reporting.
        searchClickListener.setDelegate(clickListener);

        // Same reporting as the search listener, tagged "allapps_recent_apps" and with its own
        // event id.
        recentClickListener = new TrackingClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (v.getTag() != null && v.getTag() instanceof AllAppsEntry) {
                    AllAppsEntry app = (AllAppsEntry) v.getTag();

                    String attrType;
                    if (app.allocationId == -1) {
                        attrType = app.sourceName;
                    } else {
                        attrType = AllocationIds.attrTypeForId(app.allocationId);
                    }

                    if (!TextUtils.isEmpty(attrType)) {
                        LauncherStatsReporter
                                .reportAppOpen("allapps_recent_apps",
                                        attrType);
                    }
                }
                // This event is reported on every click, even when the tag is not an AllAppsEntry.
                LauncherStatsReporter.reportEvent(33697653);
            }
        };
        recentClickListener.setDelegate(clickListener);

        this.longClickListener = longClickListener;

        // Cell and icon measurements in pixels, read once here. Values changed later in resources
        // are not picked up until a new adapter is built.
        iconSize = res.getDimensionPixelSize(2131165288);
        lineHeight = res.getDimensionPixelSize(2131165289);
        cellWidth = res.getDimensionPixelSize(2131165287);
        cellHeight = res.getDimensionPixelSize(2131165286);
        horizontalPadding = res.getDimensionPixelOffset(2131165395);

        textPaint = new Paint();
        textPaint.setTextSize(res.getDimensionPixelSize(2131165285));
        //noinspection deprecation
        int textColor = res.getColor(R.string.abc_font_family_subhead_material);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        dividerPaint = new Paint();

        // Stroke width for dividers, converted from 1.0 with the display metrics so it scales with
        // screen density.
        float converted =
                FeatureFlags2.convertDimension(1.0f, res.getDisplayMetrics());
        dividerPaint.setStrokeWidth(converted);

        //noinspection deprecation
        int dividerColor = res.getColor(R.string.abc_font_family_menu_material);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setAntiAlias(true);

        // For example, if the first dimension is 40px and the second 56px, hintOffset is (-40 +
        // 56) / 2 = 8. If the first is larger, the offset is negative.
        hintOffset = (-res.getDimensionPixelSize(2131165293) +
                res.getDimensionPixelSize(2131165290)) / 2;

        // Checks whether any activity handles a market search. Only then is launcherLabel set, and
        // setSearchText builds a market intent only when it is non-null.
        final PackageManager packageManager = launcher.getPackageManager();
        ResolveInfo resolveInfo = packageManager
                .resolveActivity(createMarketIntent(""), PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null) {
            launcherLabel = resolveInfo.loadLabel(packageManager).toString();
        }

        // Scaled touch slop from the application context, so the threshold follows the device
        // density.
        touchSlop = ViewConfiguration.get(launcher.getApplicationContext()).getScaledTouchSlop();

        footerHeight = DensityUtils.dpToPx(launcher, 60);

        hintLauncher = new AllAppsHintLauncher(launcher);

        // Created here while spanCount still has its field default of zero. createItemViewHolder
        // sets apps per row to the current span count when the top-apps row is created.
        appsView = new AllAppsGridLayout(launcher, spanCount);

        attachedViews = new HashSet<>();
    }

    /**
     * Updates the field and the layout manager together. The lookup returns spanCount for
     * full-width rows, and GridLayoutManager rejects a span size larger than its own span count.
     */
    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        layoutManager.setSpanCount(spanCount);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * The attach and detach callbacks delegate to attachHolder and detachHolder, which resume or
     * destroy ViewStateListener views.
     */
    @Override
    public void onViewAttachedToWindow(ItemViewHolder holder) {
        attachHolder(holder);
    }

    @Override
    public void onViewDetachedFromWindow(ItemViewHolder holder) {
        detachHolder(holder);
    }

    /**
     * @param searching whether the apps are searched for.
     */
    public void setSearching(boolean searching) {
        this.searching = searching;
    }

    /**
     * @param searchQuery The text for the header to display.
     */
    @SuppressLint("StringFormatInvalid")
    public void setSearchText(String searchQuery) {
        Resources res = launcher.getResources();

        // Set the search query header.
        String headerText = res.getString(2131756825);
        this.searchQuery = searchQuery;
        this.headerText = String.format(Locale.US, headerText, searchQuery);

        if (launcherLabel != null) {
            String shareText = res.getString(2131755101);
            this.shareText = String.format(Locale.US, shareText, launcherLabel);
            marketIntent = createMarketIntent(searchQuery);
        }
    }

    public GridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * Builds one view per view type. Every type except the market row, spacer and hint is passed
     * through trackView so it follows setViewsAlpha.
     */
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        Launcher l = launcher;
        switch (viewType) {
            case PageHost.TYPE_SECTION:
                // A new TextView has no layout params, so RecyclerView params are created here.
                // Their 8dp top margin is counted by getHeaderHeight.
                TextView view = new TextView(parent.getContext());
                RecyclerView.LayoutParams layoutParams =
                        (RecyclerView.LayoutParams) view.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                layoutParams.topMargin = DensityUtils.dpToPx(LauncherApp.getContext(), 8);
                view.setLayoutParams(layoutParams);
                view.setTextSize(16);
                // ARGB white with alpha 0x66, about 40% opacity.
                view.setTextColor(0x66ffffff);
                trackView(view);
                return new ItemViewHolder(view);
            case PageHost.TYPE_APP:
                // App cells use primaryClickListener, so their clicks reach the caller only with
                // no state provider or in state 2.
                ChessView apps = ChessViewFactory.createChessView(l);
                IconLayoutManager.getInstance().bindView(apps, gridStyle);
                apps.setOnTouchListener(touchListener);
                apps.setOnClickListener(primaryClickListener);
                apps.setOnLongClickListener(longClickListener);
                ViewConfiguration.get(parent.getContext());
                apps.setLongPressTimeout(ViewConfiguration.getLongPressTimeout());
                apps.setFocusable(true);
                trackView(apps);
                return new ItemViewHolder(apps);
            case PageHost.TYPE_MARKET_SEARCH:
                // bindItem casts this row to TextView, so the inflated layout's root must be a
                // TextView.
                View marketRow = inflater.inflate(2131492920, parent, false);
                marketRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // null while no store app handles market searches
                        if (marketIntent != null) {
                            launcher.startActivitySafely(v, marketIntent, null);
                        }
                    }
                });
                return new ItemViewHolder(marketRow);
            case PageHost.TYPE_SEARCH_RESULT:
                // Search results report through searchClickListener and use the fixed style -106L
                // rather than gridStyle.
                ChessView appView = ChessViewFactory.createChessView(l);
                IconLayoutManager.getInstance().bindView(appView, -106L);
                appView.setOnTouchListener(touchListener);
                appView.setOnClickListener(searchClickListener);
                appView.setOnLongClickListener(longClickListener);
                ViewConfiguration.get(parent.getContext());
                appView.setLongPressTimeout(ViewConfiguration.getLongPressTimeout());
                appView.setFocusable(true);
                trackView(appView);
                return new ItemViewHolder(appView);
            case 6:
                // Built the same way as TYPE_APP cells, and bindItem and the span lookup also
                // treat type 6 like TYPE_APP.
                ChessView freqView = ChessViewFactory.createChessView(l);
                IconLayoutManager.getInstance().bindView(freqView, gridStyle);
                freqView.setOnTouchListener(touchListener);
                freqView.setOnClickListener(primaryClickListener);
                freqView.setOnLongClickListener(longClickListener);
                ViewConfiguration.get(parent.getContext());
                freqView.setLongPressTimeout(ViewConfiguration.getLongPressTimeout());
                freqView.setFocusable(true);
                trackView(freqView);
                return new ItemViewHolder(freqView);
            case PageHost.TYPE_SPACER:
                // A plain View; bindItem sets its height depending on whether it is the last item.
                return new ItemViewHolder(new View(parent.getContext()));
            case PageHost.TYPE_HINT:
                // Wraps the shared hintLauncher view, so every hint holder shows the same
                // instance.
                hintHolder = new ItemViewHolder(hintLauncher);
                return hintHolder;
            case PageHost.TYPE_TOP_APPS:
                // Grid view
                appsView.setAppsPerRow(spanCount);
                trackView(appsView);
                return new ItemViewHolder(appsView);
            default:
                // Any view type not handled above fails fast here. PageHost items must use only
                // these types.
                throw new RuntimeException("Unexpected view type");
        }
    }

    /**
     * Fills the holder from the page item at the same position. The switch must match the casts
     * chosen in createItemViewHolder.
     */
    public void bindItem(ItemViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case PageHost.TYPE_SEARCH_RESULT:
                AllAppsEntry suggestApp = items.getPages().get(position).appEntry;
                // Search results always get the entry set again, even if it has not changed.
                AbsChessView cv = (AbsChessView) holder.view;
                cv.setViewModel(suggestApp);
                break;
            case PageHost.TYPE_SECTION:
                PageHost.PageItem headerItem = items.getPages().get(position);
                // Keeps the most recently bound header so getHeaderHeight can measure it.
                headerView = (TextView) holder.view;
                headerView.setText(headerItem.title);
                break;
            case PageHost.TYPE_APP:
            case 6:
                AllAppsEntry appEntry2 = items.getPages().get(position).appEntry;
                AbsChessView chessView = (AbsChessView) holder.view;
                // This is a reference comparison: rebinding the same entry object skips
                // setViewModel, while an equal but distinct entry is set again.
                if (chessView.getViewModel() != appEntry2) {
                    chessView.setViewModel(appEntry2);
                }
                break;
            case PageHost.TYPE_TOP_APPS:
                PageHost.PageItem one = items.getPages().get(position);
                AllAppsGridLayout grid = (AllAppsGridLayout) holder.view;
                // Top-apps cells use secondaryClickListener, which also accepts state 4.
                grid.setApps(one.appEntries, touchListener, secondaryClickListener, longClickListener);
                break;
            case PageHost.TYPE_MARKET_SEARCH:
                TextView marketSearch = (TextView) holder.view;
                // Shows headerText, the formatted search header, parsed as HTML.
                marketSearch.setText(Html.fromHtml(headerText));
                marketSearch.setGravity(items.isCentered() ? Gravity.CENTER : Gravity.START|Gravity.CENTER_VERTICAL);
                break;
            case PageHost.TYPE_SPACER:
                // Only the last spacer takes up space, as a footer.
                ViewGroup.LayoutParams lp = holder.view.getLayoutParams();
                // For example, with 10 items the spacer at position 9 gets footerHeight and
                // spacers at other positions get zero height.
                int size = position == getItemCount() - 1 ? footerHeight : 0;
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size);
                } else {
                    lp.height = size;
                }
                holder.view.setLayoutParams(lp);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Item count and view types both come straight from the PageHost page list, so that list
        // and the adapter have to change together.
        return items.getPages().size();
    }


    @Override
    public int getItemViewType(int position) {
        return items.getPages().get(position).viewType;
    }

    /**
     * Gives app, search-result and type 6 cells one column and every other row the full span
     * count. For example, with spanCount 4, four app cells share a row and a section header fills
     * one row by itself.
     */
    public class AppsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        public AppsSpanSizeLookup() {
            // Caches computed span indexes. If span sizes change without the data changing, the
            // cache has to be invalidated.
            setSpanIndexCacheEnabled(true);
        }

        @Override
        public int getSpanSize(int position) {
            switch (items.getPages().get(position).viewType) {
                case PageHost.TYPE_APP:
                case PageHost.TYPE_SEARCH_RESULT:
                case 6:
                    return 1;
                default:
                    return spanCount;
            }
        }
    }

    public class AppsGridLayoutManager extends GridLayoutManager {

        public AppsGridLayoutManager(Context context) {
            // One vertical, non-reversed span. The real count comes from setSpanCount.
            super(context, 1, RecyclerView.VERTICAL, false);
        }

        @Override
        public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
            super.onInitializeAccessibilityEvent(event);
            // Accessibility events carry the PageHost title.
            AccessibilityHelper.wrap(event).setTitle(items.getAccessibilityTitle());
        }

        // Override the default behavior to 0 for a11y in centered mode.
        @Override
        public int getRowCountForAccessibility(RecyclerView.Recycler recycler,
                RecyclerView.State state) {
            return items.isCentered() ? 0 :
                super.getRowCountForAccessibility(recycler, state);
        }

        @Override
        public boolean canScrollVertically() {
            // Scrolling is blocked whenever a state provider is set and not in state 2.
            if (stateProvider != null && stateProvider.getState() != 2) {
                return false;
            }

            return super.canScrollVertically();
        }
    }


    /**
     * Market search intent for the current query; null until setSearchText runs with a store
     * label.
     */
    private Intent marketIntent;
    private Intent createMarketIntent(String query) {
        Uri marketSearchUri = Uri.parse("market://search")
                .buildUpon()
                .appendQueryParameter("q", query)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(marketSearchUri);
        return intent;
    }

    /**
     * Calls super first. When holder animation is off, attached views are not resumed.
     */
    public void attachHolder(ItemViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (!animateHolders) return;

        if (holder.view instanceof ViewStateListener) {
            ((ViewStateListener)holder.view).onResume();
        }
    }

    /**
     * Mirrors attachHolder: ViewStateListener views get onDestroy on detach unless holder
     * animation is off.
     */
    public void detachHolder(ItemViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (!animateHolders) return;

        if (holder.view instanceof ViewStateListener) {
            ((ViewStateListener)holder.view).onDestroy();
        }
    }

    /**
     * Any state other than 4 destroys the visible ViewStateListener views. This callback never
     * resumes them.
     */
    @Override
    public void onStateChanged(View child, int state) {
        if (state != 4) {
            updateVisibleHolders(false);
        }
    }

    /**
     * Walks only the visible range the layout manager reports. Positions without a
     * ViewStateListener view are skipped.
     */
    void updateVisibleHolders(boolean resume) {
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        for (int i = start; i <= end; i ++) {
            View view = layoutManager.findViewByPosition(i);
            if (view instanceof ViewStateListener) {
                if (resume) {
                    ((ViewStateListener)view).onResume();
                } else {
                    ((ViewStateListener)view).onDestroy();
                }
            }
        }
    }

    /**
     * Controls only attachHolder and detachHolder. updateVisibleHolders ignores this flag.
     */
    void setHolderAnimation(boolean animateHolders) {
        this.animateHolders = animateHolders;
    }

    public AllAppsGridLayout getAppsView() {
        return appsView;
    }

    /**
     * Measured height plus top margin of the last bound header. For example, measured 48px with an
     * 8dp margin of 16px gives 64. Returns 0 before any header has been bound.
     */
    public int getHeaderHeight() {
        if (headerView == null) return 0;

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)headerView.getLayoutParams();
        if (lp == null) return headerView.getMeasuredHeight();

        return headerView.getMeasuredHeight() + lp.topMargin;
    }

    /**
     * Passes the listener to the shared hint view; it has no effect on other rows.
     */
    public void setHintListener(Launcher.HintListener hintListener) {
        if (hintLauncher != null) {
            hintLauncher.onStateChanged(hintListener);
        }
    }

    /**
     * Returns null unless the hint view currently has a parent, that is, while a hint row is in
     * the list.
     */
    public View getHintView() {
        if (hintLauncher.getParent() == null) {
            return null;
        }

        return hintLauncher;
    }

    /**
     * Views are added to the set and never removed, so the set grows with every holder created.
     * Each one takes the current alpha right away.
     */
    private void trackView(View view) {
        if (attachedViews == null) return;

        attachedViews.add(view);
        view.setAlpha(alpha);
        view.invalidate();
    }

    /**
     * Stores the alpha for views created later, then applies it to every tracked view and
     * invalidates it.
     */
    public void setViewsAlpha(float alpha) {
        this.alpha = alpha;
        if (attachedViews == null || attachedViews.isEmpty()) {
            return;
        }
        for (View view :
                attachedViews) {
            view.setAlpha(alpha);
            view.invalidate();
        }
    }

    /**
     * Affects click forwarding and canScrollVertically, which read the provider on each call; null
     * removes both restrictions.
     */
    public void setStateProvider(AllAppsSheetController stateProvider) {
        this.stateProvider = stateProvider;
    }
}
