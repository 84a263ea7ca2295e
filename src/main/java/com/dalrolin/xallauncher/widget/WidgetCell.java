/*
 * Shows one pickable item (a widget provider, a shortcut activity or a badge) as a label and a
 * preview that loads in the background. One of the three apply methods stores the item and its
 * data source, refresh asks that source for a square preview of baseSize pixels, and applyPreview
 * fades the result in. At most one request is kept per binding; clear cancels it and empties both
 * views so the cell can be bound to another item.
 */
package com.dalrolin.xallauncher.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrolin.xallauncher.LauncherAppWidgetProviderInfo;
import com.dalrolin.xallauncher.R;

import app.launcher.BadgeNode;
import app.launcher.WidgetDataSource;

/**
 * One entry of the widget list: a preview and a label with the size in cells. The preview loads
 * in the background once the cell is bound.
 */
public class WidgetCell extends LinearLayout {
    /** Side of the preview in pixels; the list sizes each cell from it. */
    public int baseSize;
    protected WidgetImageView previewImage;
    protected TextView labelView;
    /** Formats the size in cells: columns, rows. */
    protected String dimensionsFormat;
    protected Object item;
    protected WidgetDataSource widgetDataSource;
    protected WidgetDataSource.PreviewRequest activeRequest;

    public WidgetCell(Context context) {
        this(context, null);
    }

    public WidgetCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        baseSize = getResources().getDimensionPixelSize(R.dimen.widget_preview_size);
        dimensionsFormat = getResources().getString(R.string.widget_dims_format);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both views come from the inflated layout, so clear and the apply methods depend on
        // inflation having finished first.
        previewImage = (WidgetImageView) findViewById(R.id.widget_preview);
        labelView = (TextView) findViewById(R.id.widget_name);
    }

    public void clear() {
        previewImage.setBitmap(null);
        labelView.setText(null);
        if (activeRequest != null) {
            activeRequest.cancel();
            activeRequest = null;
        }
    }

    public void applyFromProviderInfo(LauncherAppWidgetProviderInfo info, WidgetDataSource source) {
        item = info;
        labelView.setText(info.loadLabel(getContext().getPackageManager()));
        widgetDataSource = source;
    }

    public void applyFromResolveInfo(PackageManager pm, ResolveInfo info, WidgetDataSource source) {
        item = info;
        labelView.setText(info.loadLabel(pm));
        widgetDataSource = source;
    }

    public void applyFromBadge(BadgeNode badge, WidgetDataSource source) {
        item = badge;
        labelView.setText(badge.getTitle());
        widgetDataSource = source;
    }

    /** Starts loading the preview of the bound item, once. */
    public void refresh() {
        // Repeated calls do nothing while a request is pending, and only clear resets it, so a
        // cell is cleared before it is bound to another item.
        if (activeRequest != null || widgetDataSource == null || item == null) {
            return;
        }
        activeRequest = widgetDataSource.getPreview(item, baseSize, baseSize, this);
    }

    public void applyPreview(Bitmap bitmap) {
        previewImage.setBitmap(bitmap);
        // Starting fully transparent makes each new preview fade in over 90 ms rather than appear
        // at once.
        previewImage.setAlpha(0f);
        previewImage.animate().alpha(1f).setDuration(90);
    }
}
