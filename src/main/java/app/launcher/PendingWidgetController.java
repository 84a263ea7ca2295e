/*
 * Prepares a dragged widget before it is dropped. bindWidget computes the size options, then on
 * the handler allocates a widget id, binds it, and creates an invisible AppWidgetHostView that is
 * added to the drag layer. allocatedWidgetId holds the id until that view exists, and from then on
 * the view carries it. release undoes whichever stage was reached: it cancels queued steps and
 * deletes the id.
 */
package app.launcher;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.dalrolin.xallauncher.AppWidgetResizeFrame;
import com.dalrolin.xallauncher.DragLayer;
import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.LauncherAppWidgetProviderInfo;

/**
 * 
 * Binds a pending widget and prepares its hidden host view.
 * 
 */
public class PendingWidgetController implements LauncherCallbacks.Listener {

    Launcher launcher;
    final PendingAddWidgetInfo itemInfo;
    final View hostContainer;
    Runnable bindRunnable = null;
    private Runnable allocateRunnable = null;
    int allocatedWidgetId = -1;

    Handler handler;

    public PendingWidgetController(Launcher l, View hostContainer) {
        this.launcher = l;
        // A Handler built this way uses the constructing thread's looper, so both steps run on
        // that thread in the order they were posted.
        this.handler = new Handler();
        this.hostContainer = hostContainer;
        // The container's tag must be a PendingAddWidgetInfo, or this cast throws.
        this.itemInfo = (PendingAddWidgetInfo) hostContainer.getTag();
    }
        
    @Override
    public void release() {
        launcher.getLauncherCallbacks().removeListener(this);

        handler.removeCallbacks(allocateRunnable);
        handler.removeCallbacks(bindRunnable);
        // An id is still held here when binding failed or the view was not yet created. Deleting
        // it keeps it from staying allocated.
        if (allocatedWidgetId != -1) {
            launcher.getAppWidgetHost().deleteAppWidgetId(allocatedWidgetId);
            allocatedWidgetId = -1;
        }

        if (itemInfo.hostView != null) {
            launcher.getDragLayer().removeView(itemInfo.hostView);
            // Once created, the host view owns its id, so the view is removed from the drag layer
            // and its id is deleted.
            launcher.getAppWidgetHost().deleteAppWidgetId(itemInfo.hostView.getAppWidgetId());
            itemInfo.hostView = null;
        }
    }
    
    /**
     * @return true if binding was scheduled, false for custom widgets and widgets with a
     *         configuration activity.
     */
    public boolean bindWidget() {
        final LauncherAppWidgetProviderInfo providerInfo = itemInfo.providerInfo;
        
        if (providerInfo.isCustomWidget) {
            return false;
        }

        final Launcher l = launcher;

        // This is null when useRealScreenSize is off, and itemInfo.options is then null as well.
        final Bundle options = buildWidgetOptions(launcher, itemInfo);
        // kept for a bind after the drop: the user's permission, then the configuration activity
        itemInfo.options = options;

        // Widgets that have a configuration activity are not bound ahead of the drop.
        if (providerInfo.configure != null) {
            return false;
        }
                
        allocateRunnable = new Runnable() {
            @Override
            public void run() {
                allocatedWidgetId = l.getAppWidgetHost().allocateAppWidgetId();

                boolean success = AppWidgetHelper.getInstance(launcher).bindWidget(
                        allocatedWidgetId, providerInfo, options);
                // On a failed bind, bindRunnable is not posted and the id stays in
                // allocatedWidgetId for release to delete.
                if (success) {
                    handler.post(bindRunnable);
                }
            }
        };
        
        bindRunnable = new Runnable() {
            @Override
            public void run() {
                // There is nothing to show when no id is held.
                if (allocatedWidgetId == -1) {
                    return;
                }

                AppWidgetHostView hostView = l.getAppWidgetHost().createView(l, allocatedWidgetId,
                        providerInfo);
                itemInfo.hostView = hostView;
                // Clearing the id hands ownership to the host view, so release deletes the id
                // through hostView only once.
                allocatedWidgetId = -1;

                // The view stays hidden at 0,0 in the drag layer, laid out at the item's unscaled
                // size.
                hostView.setVisibility(View.INVISIBLE);

                int[] unScaledSize = l.getWorkspace().getItemSize(itemInfo, false);
                DragLayer.LayoutParams lp = new DragLayer.LayoutParams(unScaledSize[0], unScaledSize[1]);
                lp.x = lp.y = 0;
                lp.customPosition = true;
                hostView.setLayoutParams(lp);
                l.getDragLayer().addView(hostView);
                
                hostContainer.setTag(itemInfo);
                
            };
        };
        
        handler.post(allocateRunnable);
        return true;
    }

    /**
     * The four edges of bounds are read as minimum width, minimum height, maximum width and
     * maximum height. The widget's default padding is converted from pixels to dp, truncated, and
     * subtracted from each. With 16 px of horizontal padding at density 2, 8 is taken from both
     * widths.
     */
    static public Bundle buildWidgetOptions(Launcher launcher, final PendingAddWidgetInfo i) {
        final Rect bounds = new Rect();
        
        if (FeatureFlags2.useRealScreenSize) {
            AppWidgetResizeFrame.getWidgetSizeRanges(launcher, i.spanX, i.spanY, bounds);
            
            Rect padding = AppWidgetHostView.getDefaultPaddingForWidget(launcher, i.componentName,
                    null);
    
            float density = launcher.getResources().getDisplayMetrics().density;
            int xPaddingDips = (int) ((padding.left + padding.right) / density);
            int yPaddingDips = (int) ((padding.top + padding.bottom) / density);
            
            Bundle options = new Bundle();
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH,
                    bounds.left - xPaddingDips);
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT,
                    bounds.top - yPaddingDips);
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH,
                    bounds.right - xPaddingDips);
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT,
                    bounds.bottom - yPaddingDips);
            return options;
        }
        
        // Without the flag, no options are produced, and binding goes ahead with null options.
        return null;
    }

    /**
     * Drag events are ignored.
     */
    public void onDragEvent(DropTarget.DragObject dragObject, DragOptions options) {
    }

}
