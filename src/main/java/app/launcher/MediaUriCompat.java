/*
 * Wraps MediaDescription's media URI getter and builder setter behind Object parameters, so
 * callers don't need to name the framework types. Any other argument type throws
 * ClassCastException.
 */
package app.launcher;

import android.media.MediaDescription;
import android.net.Uri;

public class MediaUriCompat {

    public static Uri getMediaUri(Object mediaDescription) {
        return ((MediaDescription) mediaDescription).getMediaUri();
    }

    public static class MediaUriBuilderCompat {
        public static void setMediaUri(Object builder, Uri mediaUri) {
            ((MediaDescription.Builder) builder).setMediaUri(mediaUri);
        }
    }
}
