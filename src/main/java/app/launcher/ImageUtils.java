/*
 * Loads an image URL into a view through Glide with a placeholder, only when the context is an
 * Activity that is not destroyed; otherwise it does nothing.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import com.bumptech.glide.Glide;

public class ImageUtils {
    public static void loadImage(Context context, ImageView imageView, String url, int placeholder) {
        if (context instanceof Activity) {
            if (!((Activity) context).isDestroyed()) {
                Glide.with(context).load(url).placeholder(placeholder).into(imageView);
            }
        }
    }
}
