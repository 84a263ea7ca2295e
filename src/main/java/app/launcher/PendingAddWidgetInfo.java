package app.launcher;

import android.appwidget.AppWidgetHostView;
import android.os.Bundle;
import android.os.Parcelable;

import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.LauncherAppWidgetProviderInfo;

import java.util.Locale;

/**
 * Represents a pending widget add operation.
 */
public class PendingAddWidgetInfo extends PendingItem {

    /**
     * Spans and resources are copied from the provider info at construction. options stays null
     * until PendingWidgetController stores them for a bind after the drop (Launcher.addAppWidgetFromDrop).
     * hostView is set once the controller has bound the widget.
     */
    public PendingAddWidgetInfo(Launcher launcher, LauncherAppWidgetProviderInfo i,
            Parcelable data) {
        if (i.isCustomWidget) {
            this.itemType = 5;
        } else {
            this.itemType = 4;
        }
        this.providerInfo = i;
        this.icon = AppWidgetHelper.getInstance(launcher).getIcon(i);
        this.componentName = i.provider;
        this.previewImageRes = i.previewImage;
        this.iconRes = i.icon;
        spanX = i.spanX;
        spanY = i.spanY;
        minSpanX = i.minSpanX;
        minSpanY = i.minSpanY;
    }
    
    public LauncherAppWidgetProviderInfo providerInfo;
    public AppWidgetHostView hostView;
    public Bundle options = null;
    
    @Override
    public String toString() {
        return String.format(Locale.US, "PendingAddWidgetInfo package=%s, name=%s",
                componentName.getPackageName(), componentName.getShortClassName());
    }
    
    public int previewImageRes;
    public int iconRes;

}
