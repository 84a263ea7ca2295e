/*
 * Static accessors that read, parcel and build android.media.MediaDescription objects passed
 * around as plain Object, so callers can hold them without referencing that class. Each method
 * casts its argument, and passing any other type throws ClassCastException. The nested builder
 * class follows the same pattern: newBuilder returns a MediaDescription.Builder as Object, the
 * setters update it in place, and build produces the MediaDescription.
 */
package app.launcher;

import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

public class MediaDescriptionApi {
    public static String getMediaId(Object obj) {
        return ((MediaDescription) obj).getMediaId();
    }

    public static CharSequence getTitle(Object obj) {
        return ((MediaDescription) obj).getTitle();
    }

    public static CharSequence getSubtitle(Object obj) {
        return ((MediaDescription) obj).getSubtitle();
    }

    public static CharSequence getDescription(Object obj) {
        return ((MediaDescription) obj).getDescription();
    }

    public static Bitmap getIconBitmap(Object obj) {
        return ((MediaDescription) obj).getIconBitmap();
    }

    public static Uri getIconUri(Object obj) {
        return ((MediaDescription) obj).getIconUri();
    }

    public static Bundle getExtras(Object obj) {
        return ((MediaDescription) obj).getExtras();
    }

    public static void writeToParcel(Object obj, Parcel dest, int flags) {
        ((MediaDescription) obj).writeToParcel(dest, flags);
    }

    public static Object createFromParcel(Parcel in) {
        // Reads through the platform CREATOR, the counterpart of writeToParcel above, so the
        // parcel must be positioned at data written that way.
        return MediaDescription.CREATOR.createFromParcel(in);
    }

    public static class MediaDescriptionBuilderApi {
        public static Object newBuilder() {
            // The Object returned must be passed back into the setters below and finally to build.
            return new MediaDescription.Builder();
        }

        public static void setMediaId(Object b, String mediaId) {
            ((MediaDescription.Builder) b).setMediaId(mediaId);
        }

        public static void setTitle(Object b, CharSequence title) {
            ((MediaDescription.Builder) b).setTitle(title);
        }

        public static void setSubtitle(Object b, CharSequence subtitle) {
            ((MediaDescription.Builder) b).setSubtitle(subtitle);
        }

        public static void setDescription(Object b, CharSequence description) {
            ((MediaDescription.Builder) b).setDescription(description);
        }

        public static void setIconBitmap(Object b, Bitmap icon) {
            ((MediaDescription.Builder) b).setIconBitmap(icon);
        }

        public static void setIconUri(Object b, Uri iconUri) {
            ((MediaDescription.Builder) b).setIconUri(iconUri);
        }

        public static void setExtras(Object b, Bundle extras) {
            ((MediaDescription.Builder) b).setExtras(extras);
        }

        /**
         * Returns the finished MediaDescription as Object, ready for the getters above.
         */
        public static Object build(Object b) {
            return ((MediaDescription.Builder) b).build();
        }
    }
}
