package com.dalrolin.xallauncher;

public class LauncherAppWidgetProviderInfo extends android.appwidget.AppWidgetProviderInfo {
}
