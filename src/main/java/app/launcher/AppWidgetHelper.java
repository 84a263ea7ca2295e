package app.launcher;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.dalrolin.xallauncher.LauncherAppWidgetProviderInfo;

/**
 * The system's app-widget manager as the launcher uses it: a provider's label and icon, and
 * binding a new widget id to a provider.
 */
public class AppWidgetHelper {
    private static AppWidgetHelper instance;

    private final Context context;
    private final AppWidgetManager manager;

    private AppWidgetHelper(Context context) {
        this.context = context.getApplicationContext();
        this.manager = AppWidgetManager.getInstance(this.context);
    }

    public static synchronized AppWidgetHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AppWidgetHelper(context);
        }
        return instance;
    }

    public String getLabel(LauncherAppWidgetProviderInfo info) {
        return info.loadLabel(context.getPackageManager());
    }

    /** The user whose widget info is, as a source; null for another user's (not listed). */
    public ChangeSource getUser(LauncherAppWidgetProviderInfo info) {
        ChangeSource mine = ChangeSource.getDefault();
        return mine.getUserHandle().equals(info.getProfile()) ? mine : null;
    }

    public Drawable getIcon(LauncherAppWidgetProviderInfo info) {
        return info.loadIcon(context, context.getResources().getDisplayMetrics().densityDpi);
    }

    /** False when the user has not allowed this app to bind widgets of that provider. */
    public boolean bindWidget(int appWidgetId, LauncherAppWidgetProviderInfo info, Bundle options) {
        return manager.bindAppWidgetIdIfAllowed(appWidgetId, info.provider, options); // getUser lists this user's alone
    }
}
