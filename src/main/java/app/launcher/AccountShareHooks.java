/*
 * Keeps process-wide hooks for the account and share code in static volatile fields, which the
 * Builder writes at start and the getters read from any thread. The tracker stays null until build
 * sets it. The error listener starts as a no-op, so callers can invoke it without a null check,
 * and build replaces it only when one was given. Debug is fixed off.
 */
package app.launcher;

import android.content.Context;
import android.os.Bundle;

/**
 * The account and share modules' hooks: the event tracker and error listener set once at start
 * through the builder.
 */
public final class AccountShareHooks {

    /** Logs an event of the account and share modules. */
    public interface Tracker {
        void logEvent(int eventId, Bundle params);
    }

    /** Told of an error that the user should see. */
    public interface ErrorListener {
        void onError(Context context, int code, String message);
    }

    /**
     * Null until build runs, and build may store null again, so a reader must check it before use.
     */
    private static volatile Tracker tracker;
    private static volatile ErrorListener errorListener = new ErrorListener() {
        @Override
        public void onError(Context context, int code, String message) {
        }
    };
    private static volatile Object tag;
    private static final boolean debug = false;

    private AccountShareHooks() {
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static Tracker getTracker() {
        return tracker;
    }

    public static ErrorListener getErrorListener() {
        return errorListener;
    }

    public static Object getTag() {
        return tag;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static final class Builder {
        private Tracker tracker;
        private ErrorListener listener;
        private Object tag;

        Builder(Context context) {
        }

        public Builder setCallback(Tracker callback) {
            this.tracker = callback;
            return this;
        }

        public Builder setListener(ErrorListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public void build() {
            // Unlike the listener, tracker and tag are overwritten even with null, so a second
            // build without setCallback clears the tracker.
            AccountShareHooks.tracker = tracker;
            // A null listener keeps the current one, so the no-op default or an earlier listener
            // survives a build that had no setListener.
            if (listener != null) {
                AccountShareHooks.errorListener = listener;
            }
            AccountShareHooks.tag = tag;
        }
    }
}
