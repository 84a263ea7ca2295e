package com.dalrolin.xallauncher.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.dalrolin.xallauncher.BaseFrameContainerView;
import com.dalrolin.xallauncher.CellLayout;
import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.LauncherAppWidgetProviderInfo;
import com.dalrolin.xallauncher.R;

import app.launcher.DragController;
import app.launcher.DragSource;
import app.launcher.DropTarget;
import app.launcher.PendingAddWidgetInfo;
import app.launcher.PendingItem;
import app.launcher.PendingWidgetController;
import app.launcher.WidgetDataSource;
import app.launcher.WidgetListAdapter;
import app.launcher.WidgetListLoader;

import java.util.ArrayList;

/**
 * The widget list: widgets, shortcuts and the launcher's own items that can be put on the home
 * screen. A tap says how to add one; a long press picks it up and drags it onto a page.
 */
public class WidgetsContainerView extends BaseFrameContainerView
        implements View.OnClickListener, View.OnLongClickListener, DragSource {
    protected Launcher launcher;
    protected DragController dragController;
    protected WidgetListAdapter adapter;
    protected WidgetDataSource widgetCache;
    protected View contentView;
    protected WidgetsRecyclerView recyclerView;
    /** The view's own padding, kept when it is inflated. */
    protected final Rect paddingRect = new Rect();
    /** The item being dragged out of the list; null while none is. */
    protected PendingItem pendingItem;

    public WidgetsContainerView(Context context) {
        this(context, null);
    }

    public WidgetsContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetsContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Lists the installed apps' widgets, sized in cells of the current page, and the launcher's own items. */
    public void loadWidgets() {
        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(launcher.getWorkspace().getCurrentPage());
        ArrayList<Object> items = new ArrayList<>();
        for (AppWidgetProviderInfo info : AppWidgetManager.getInstance(getContext()).getInstalledProviders()) {
            items.add(LauncherAppWidgetProviderInfo.fromProviderInfo(info, page.getCellWidth(), page.getCellHeight()));
        }
        WidgetListLoader model = new WidgetListLoader(getContext(), null, null);
        model.setItems(items);
        adapter.setModel(model);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public void applyInsets(Rect insets, Rect padding, Rect stableInsets) {
        setInsets(insets, stableInsets);
    }

    /** Pads the list inside the system bars. */
    public void setInsets(Rect insets, Rect target) {
    }

    @Override
    public void onClick(View v) {
        if (v instanceof WidgetCell) {
            Toast.makeText(getContext(), R.string.long_press_widget_to_add, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (!v.isInTouchMode() || launcher == null || !launcher.isDraggingEnabled()
                || !(v instanceof WidgetCell)) {
            return false;
        }
        dragController = launcher.getDragController(); // made after the layout that holds this view
        boolean started = beginDragging((WidgetCell) v);
        if (started) {
            pendingItem = (PendingItem) v.getTag();
        }
        if (started && pendingItem instanceof PendingAddWidgetInfo) {
            // the widget is bound and its view made while it is dragged; the drag's end releases what the drop didn't take
            PendingWidgetController loader = new PendingWidgetController(launcher, v);
            if (loader.bindWidget()) {
                launcher.getLauncherCallbacks().addListener(loader);
            }
        }
        return started;
    }

    /** Starts dragging the item of cell; false when it can't be dragged. */
    public boolean beginDragging(WidgetCell cell) {
        return false;
    }

    @Override
    public void onDropCompleted(View target, DropTarget.DragObject d, boolean success, boolean undoSuccess) {
        pendingItem = null;
        launcher.exitSpringLoadedDragMode(true, null);
    }

    @Override
    public float getIntrinsicIconScaleFactor() {
        return 1f;
    }

    @Override
    public boolean supportsDeleteDropTarget() {
        return false;
    }

    @Override
    public boolean supportsUninstallDropTarget() {
        return false;
    }
}
