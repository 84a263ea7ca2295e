package org.ellalor.credit.model;

import android.os.Bundle;

import app.launcher.AccountShareHooks;
import app.launcher.LogWatcher;

/**
 * Where the account UI's log events go. By default they go to the account module's tracker, when
 * the app has set one.
 */
public final class UIController {
    private static final UIController INSTANCE = new UIController();

    private LogWatcher alexLogWatcher = new LogWatcher() {
        @Override
        public void log(int eventId, Bundle params) {
            AccountShareHooks.Tracker tracker = AccountShareHooks.getTracker();
            if (tracker != null) {
                tracker.logEvent(eventId, params);
            }
        }
    };

    private UIController() {
    }

    public static UIController getInstance() {
        return INSTANCE;
    }

    public LogWatcher getAlexLogWatcher() {
        return alexLogWatcher;
    }

    public void setAlexLogWatcher(LogWatcher watcher) {
        this.alexLogWatcher = watcher;
    }
}
