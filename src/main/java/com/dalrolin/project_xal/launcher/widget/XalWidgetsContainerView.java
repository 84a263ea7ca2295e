/*
 * Widget picker container: a horizontal RecyclerView of widget cells backed by a
 * WidgetListAdapter, from which a cell's preview can be dragged onto the launcher. The constructor
 * wires the launcher, its drag controller, the adapter and the widget cache. onFinishInflate then
 * finds the content and list views and attaches the adapter. beginDragging hands the preview
 * bitmap to the launcher's drag target and drag controller, and clearWidgets empties the list and
 * resets the cell state.
 */
package com.dalrolin.project_xal.launcher.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.widget.WidgetCell;
import com.dalrolin.xallauncher.widget.WidgetImageView;
import com.dalrolin.xallauncher.widget.WidgetsContainerView;
import com.dalrolin.xallauncher.widget.WidgetsRecyclerView;

import app.launcher.AppEnvironment;
import app.launcher.BadgeComponentItem;
import app.launcher.DragPreviewRenderer;
import app.launcher.DragOptions;
import app.launcher.IconSize;
import app.launcher.PendingAddItemInfo;
import app.launcher.PendingAddWidgetInfo;
import app.launcher.PendingItem;
import app.launcher.WidgetItem;
import app.launcher.WidgetItemInfo;
import app.launcher.WidgetListAdapter;

public class XalWidgetsContainerView extends WidgetsContainerView  {
    public XalWidgetsContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XalWidgetsContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be the Launcher activity itself; any other context makes this cast
        // throw.
        launcher = (Launcher) context;
        dragController = launcher.getDragController();
        adapter = new WidgetListAdapter(context, this, this, launcher);
        widgetCache = AppEnvironment.getInstance().getWidgetCache();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        contentView = findViewById(2131296759);
        recyclerView = (WidgetsRecyclerView) findViewById(2131298420);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false) {
            @Override
            public int getExtraLayoutSpace(RecyclerView.State state) {
                IconSize iconSize = launcher.getIconSize();
                return super.getExtraLayoutSpace(state)
                        + iconSize.iconSizePx * 1;
            }
        });
        // paddingRect holds the left, top, right and bottom paddings in the Rect's four fields,
        // not a rectangle.
        paddingRect.set(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    public boolean beginDragging(WidgetCell cell) {
        WidgetImageView bitmapView = (WidgetImageView) cell.findViewById(2131298417);
        PendingItem i = (PendingItem) cell.getTag();
        // A cell whose preview has not loaded yet cannot be dragged; false tells the caller no
        // drag began.
        if (bitmapView.getBitmap() == null) {
            return false;
        }
        Rect dragInfoBounds = bitmapView.getBitmapBounds();

        if (i instanceof PendingAddItemInfo){
            PendingAddItemInfo itemInfo= (PendingAddItemInfo) cell.getTag();

            if (itemInfo!=null){
                WidgetItem item= itemInfo.item;
                if (item instanceof BadgeComponentItem){

                }else if (item instanceof WidgetItemInfo){

                }
            }
        }

        // Scaling is off only for a PendingAddWidgetInfo with no preview image resource; every
        // other item is scaled.
        boolean scalePreview = !(i instanceof PendingAddWidgetInfo) ||
                (((PendingAddWidgetInfo) i).previewImageRes != 0);

        // The launcher is prepared and the drag target is set up with the bitmap and renderer
        // before the controller starts the drag.
        launcher.prepareForDrag();
        launcher.getDragTarget().onDragStart(i, bitmapView.getBitmap(), scalePreview, 1.1f);
        launcher.getDragTarget().setDragPreviewRenderer(new DragPreviewRenderer(cell, i, bitmapView.getBitmap()));
        dragController.startDrag(bitmapView, bitmapView.getBitmap(), this,
                i, dragInfoBounds, 1.0f, new DragOptions());
        return true;
    }
    @Override
    public void setInsets(Rect insets, Rect target) {
          // Only the target's top and bottom apply, as padding of the content view; horizontal
          // padding becomes 0 and insets is not used.
          contentView.setPadding(0, target.top, 0,target.bottom);
    }

    public void clearWidgets() {
        // Clearing the pool first stops detached cells from being reused with old content.
        recyclerView.getRecycledViewPool().clear();
        int childCount = recyclerView.getChildCount();
        // The loop runs backwards because each removal shifts the indices of the later children.
        for(int i = childCount - 1; i >= 0; i--) {
            View tmpChild = recyclerView.getChildAt(i);
            if(tmpChild instanceof XalWidgetCell) {
               ((XalWidgetCell) tmpChild).clear();
            }
            recyclerView.removeView(tmpChild);
        }
       pendingItem = null;
    }
}
