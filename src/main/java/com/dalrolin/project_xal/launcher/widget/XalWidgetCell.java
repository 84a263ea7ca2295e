/*
 * Widget-picker cell that fills its label from one of three item kinds: an activity's ResolveInfo,
 * a BadgeNode or a widget provider. Each apply method stores the item and the data source, writes
 * the label followed by its grid size through dimensionsFormat, and then looks up the owning
 * package's cached icon to show beside the label. clear undoes this and cancels any pending
 * preview request, so a recycled cell shows nothing stale.
 */
package com.dalrolin.project_xal.launcher.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.augeapps.common.view.EnhancedTextView1;
import com.dalrolin.xallauncher.LauncherAppWidgetProviderInfo;
import com.dalrolin.xallauncher.widget.WidgetCell;

import java.util.Locale;

import app.launcher.AppCacheManager;
import app.launcher.AppCachedInfo;
import app.launcher.AppEnvironment;
import app.launcher.BadgeNode;
import app.launcher.DensityUtils;
import app.launcher.DeviceProfile;
import app.launcher.AppWidgetHelper;
import app.launcher.IconDrawables;
import app.launcher.WidgetDataSource;

public class XalWidgetCell extends WidgetCell {


    public XalWidgetCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XalWidgetCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void clear() {
        // The preview animation is cancelled before the bitmap is cleared so it does not keep
        // running on the emptied image.
        previewImage.animate().cancel();
        previewImage.setBitmap(null);
        labelView.setText(null);
        labelView.setCompoundDrawables(null, null, null, null);
        if (activeRequest != null) {
            activeRequest.cancel();
            activeRequest = null;
        }
    }

    @Override
    public void applyFromResolveInfo(PackageManager pm, ResolveInfo info, WidgetDataSource selected) {
        item = info;
        CharSequence label = info.loadLabel(pm);
        labelView.setText(label);
        // The label is shown with a fixed 1 x 1 size; Locale.US keeps the digits the same whatever
        // the device locale.
        labelView.setText(TextUtils.concat(label,
                " ", String.format(Locale.US, dimensionsFormat, 1, 1)));
        this.widgetDataSource = selected;
        loadIcon(info.activityInfo.packageName);
    }

    @Override
    public void applyFromBadge(BadgeNode badge, WidgetDataSource selected) {
        item = badge;
        CharSequence label = badge.getTitle();
        labelView.setText(label);
        // Badges report their own spans, and these are not clamped.
        labelView.setText(TextUtils.concat(label,
                " ", String.format(Locale.US, dimensionsFormat, badge.spanX, badge.spanY)));
        this.widgetDataSource = selected;
        loadIcon(getContext().getPackageName());
    }

    @Override
    public void applyFromProviderInfo(LauncherAppWidgetProviderInfo item, WidgetDataSource selected) {
        DeviceProfile dp = AppEnvironment.getInstance().getDeviceProfile();
        this.item = item;

        // Spans are clamped to the grid, e.g. a 5 x 2 widget on a 4-column grid is labelled 4 x 2.
        int spanX = Math.min(item.spanX, dp.numColumns);
        int spanY = Math.min(item.spanY, dp.numRows);
        labelView.setText(TextUtils.concat(AppWidgetHelper.getInstance(getContext()).getLabel(item),
                " ", String.format(Locale.US, dimensionsFormat, spanX, spanY)));
        this.widgetDataSource = selected;
        loadIcon(item.provider.getPackageName());
    }

    private void loadIcon(String packageName) {
        // Nothing is set when the package name is empty, the app is not in the cache or the label
        // is not an EnhancedTextView1; the label then keeps whatever drawable it already had.
        if (!TextUtils.isEmpty(packageName)) {
            AppCachedInfo cachedInfo = AppCacheManager.getInstance().getAppInfoByPackage(packageName);
            if (cachedInfo != null) {
                if (labelView instanceof EnhancedTextView1) {
                    EnhancedTextView1 etv = (EnhancedTextView1) labelView;
                    // The icon is sized to 24 x 24 dp with a 2 dp gap to the text.
                    etv.setDrawableSize(DensityUtils.dpToPx(getContext(), 24),DensityUtils.dpToPx(getContext(), 24));
                    etv.setCompoundDrawablePadding(DensityUtils.dpToPx(getContext(), 2));
                    etv.setCompoundDrawables(IconDrawables.createBitmapDrawable(cachedInfo.iconCache.icon), null, null, null);
                }
            }
        }
    }
}
