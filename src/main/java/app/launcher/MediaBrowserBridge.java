/*
 * Wraps the platform MediaBrowser behind static calls that take and return Object, so callers hold
 * browsers, callbacks, tokens and items without platform media types. The expected order is to
 * create a connection callback from a ConnectionListener, pass it to createMediaBrowser, then call
 * connect, after which platform connection events are relayed to the listener. Subscription
 * callbacks are built the same way from a SubscriptionListener. MediaItemCompat reads flags and
 * descriptions from the items delivered to onChildrenLoaded.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.media.browse.MediaBrowser;
import android.os.Bundle;

import java.util.List;

public class MediaBrowserBridge {

    public static Object createConnectionCallback(MediaBrowserBridge.ConnectionListener connectionListener) {
        return new ConnectionAdapter<ConnectionListener>(connectionListener);
    }

    /**
     * The object must come from createConnectionCallback, or the cast throws ClassCastException.
     */
    public static Object createMediaBrowser(Context ctx, ComponentName componentName, Object object, Bundle bundle) {
        return new MediaBrowser(ctx,
                componentName,
                (MediaBrowser.ConnectionCallback) object,
                bundle);
    }

    /**
     * Each Object argument to these browser helpers must be a value returned by
     * createMediaBrowser, because the casts fail on anything else.
     */
    public static void connect(Object object) {
        ((MediaBrowser) object).connect();
    }

    public static void disconnect(Object object) {
        ((MediaBrowser) object).disconnect();
    }

    public static Bundle getExtras(Object object) {
        return ((MediaBrowser) object).getExtras();
    }

    public static Object getSessionToken(Object object) {
        return ((MediaBrowser) object).getSessionToken();
    }

    public static Object createSubscriptionCallback(MediaBrowserBridge.SubscriptionListener subscriptionListener) {
        return new SubscriptionAdapter<SubscriptionListener>(subscriptionListener);
    }

    public static class MediaItemCompat {

        public static int getFlags(Object object) {
            return ((MediaBrowser.MediaItem) object).getFlags();
        }

        public static Object getDescription(Object object) {
            return ((MediaBrowser.MediaItem) object).getDescription();
        }
    }

    public interface ConnectionListener {
        void onConnected();
        void onConnectionSuspended();
        void onConnectionFailed();
    }

    public interface SubscriptionListener {
        void onChildrenLoaded(String parentId, List<?> children);
        void onError(String parentId);
    }

    /**
     * Passes each platform connection event unchanged to the wrapped listener, which must be
     * non-null when an event arrives.
     */
    static class ConnectionAdapter<T extends ConnectionListener> extends MediaBrowser.ConnectionCallback {
        protected final T listener;

        public ConnectionAdapter(T listener) {
            this.listener = listener;
        }

        @Override
        public void onConnected() {
            listener.onConnected();
        }

        @Override
        public void onConnectionSuspended() {
            listener.onConnectionSuspended();
        }

        @Override
        public void onConnectionFailed() {
            listener.onConnectionFailed();
        }

    }

    static class SubscriptionAdapter<T extends SubscriptionListener> extends MediaBrowser.SubscriptionCallback {
        protected final T listener;

        public SubscriptionAdapter(T listener) {
            this.listener = listener;
        }

        @Override
        public void onChildrenLoaded(String string, List<MediaBrowser.MediaItem> children) {
            listener.onChildrenLoaded(string, children);
        }

        @Override
        public void onError(String string) {
            listener.onError(string);
        }
    }

}
