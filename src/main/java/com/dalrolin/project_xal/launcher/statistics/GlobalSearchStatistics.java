/*
 * Exposes one shared search-statistics logger through getInstance.
 */
package com.dalrolin.project_xal.launcher.statistics;

import android.os.Bundle;

import androidx.annotation.Keep;

import app.launcher.SearchStatsLogger;
import app.launcher.LauncherStatsReporter;

@Keep
public class GlobalSearchStatistics implements SearchStatsLogger {

    /**
     * Single stateless instance. Every event goes unchanged to LauncherStatsReporter.
     */
    private static final SearchStatsLogger INSTANCE = new GlobalSearchStatistics();

    public static SearchStatsLogger getInstance() {
        return INSTANCE;
    }

    /**
     * Private so the instance from getInstance is the only one.
     */
    private GlobalSearchStatistics() {
    }

    @Override
    public void logEvent(int event, Bundle bundle) {
        LauncherStatsReporter.reportBundleEvent(event, bundle);
    }
}
