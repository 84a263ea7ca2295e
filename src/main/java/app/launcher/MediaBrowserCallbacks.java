package app.launcher;

import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.List;

public class MediaBrowserCallbacks {

    public interface ChildrenCallback
            extends MediaBrowserBridge.SubscriptionListener {
    	public void onChildrenLoaded(String parentId, List<?> children, Bundle options);
    	public void onError(String parentId, Bundle options);
    }

    /**
     * Wraps callback so that framework subscription events reach its methods that take options.
     */
    public static Object wrapCallback(ChildrenCallback callback) {
        return new CallbackAdapter<ChildrenCallback>(callback);
    }

    static class CallbackAdapter<T extends ChildrenCallback>
            extends MediaBrowserBridge.SubscriptionAdapter<T> {
    	CallbackAdapter(T callback)
        {
        	super(callback);
        }

        @Override
        public void onChildrenLoaded(String parentId, List<MediaBrowser.MediaItem> children, Bundle options) {
        	// In both paths, options pass through MediaSessionCompat.ensureClassLoader before the callback sees
        	// them. children are forwarded unconverted as List<?>.
        	MediaSessionCompat.ensureClassLoader(options);
        	((ChildrenCallback) listener).onChildrenLoaded(parentId, children, options);
        }

        @Override
        public void onError(String parentId, Bundle options) {
            MediaSessionCompat.ensureClassLoader(options);
            ((ChildrenCallback) listener).onError(parentId, options);
        }
    }
}
