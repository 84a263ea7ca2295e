package app.launcher;

import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

/**
 * Static wrappers over MediaDescription that take and return Object, so callers never name the
 * framework type. Every obj must be a MediaDescription; anything else throws ClassCastException.
 */
public class MediaDescriptionApi {
    public static String getMediaId2(Object obj) {
        return ((MediaDescription) obj).getMediaId();
    }

    public static CharSequence getTitle2(Object obj) {
        return ((MediaDescription) obj).getTitle();
    }

    public static CharSequence getSubtitle2(Object obj) {
        return ((MediaDescription) obj).getSubtitle();
    }

    public static CharSequence getDescription3(Object obj) {
        return ((MediaDescription) obj).getDescription();
    }

    public static Bitmap getIconBitmap2(Object obj) {
        return ((MediaDescription) obj).getIconBitmap();
    }

    public static Uri getIconUri2(Object obj) {
        return ((MediaDescription) obj).getIconUri();
    }

    public static Bundle getExtras3(Object obj) {
        return ((MediaDescription) obj).getExtras();
    }

    /**
     * Pairs with createFromParcel, which reads the same format back through the framework CREATOR.
     */
    public static void writeToParcel2(Object obj, Parcel dest, int flags) {
        ((MediaDescription) obj).writeToParcel(dest, flags);
    }

    public static Object createFromParcel(Parcel in) {
        return MediaDescription.CREATOR.createFromParcel(in);
    }

    /**
     * Same pattern for MediaDescription.Builder: the result of newBuilder is passed back into each
     * setter, which changes it in place. Passing anything else throws ClassCastException.
     */
    public static class MediaDescriptionBuilderApi {
        public static Object newBuilder() {
            return new MediaDescription.Builder();
        }

        public static void setMediaId2(Object b, String mediaId) {
            ((MediaDescription.Builder) b).setMediaId(mediaId);
        }

        public static void setTitle2(Object b, CharSequence title) {
            ((MediaDescription.Builder) b).setTitle(title);
        }

        public static void setSubtitle2(Object b, CharSequence subtitle) {
            ((MediaDescription.Builder) b).setSubtitle(subtitle);
        }

        public static void setDescription2(Object b, CharSequence description) {
            ((MediaDescription.Builder) b).setDescription(description);
        }

        public static void setIconBitmap2(Object b, Bitmap icon) {
            ((MediaDescription.Builder) b).setIconBitmap(icon);
        }

        public static void setIconUri2(Object b, Uri iconUri) {
            ((MediaDescription.Builder) b).setIconUri(iconUri);
        }

        public static void setExtras2(Object b, Bundle extras) {
            ((MediaDescription.Builder) b).setExtras(extras);
        }

        public static Object build2(Object b) {
            return ((MediaDescription.Builder) b).build();
        }
    }
}
