/*
 * Contract for image loads that report through callbacks: a list of URLs reporting to one batch
 * callback, or one URL shown in an ImageView with placeholder and error drawables and a Bitmap
 * callback.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.ArrayList;

public abstract class CallbackImageLoader {


    public abstract void loadImages(Context context, ArrayList<String> urls, ImageCallbacks.BatchCallback handler);

    public abstract void loadImage(Context context, String url, ImageView into, Drawable placeholder, Drawable errorImage, ImageCallbacks.SingleCallback<Bitmap> handler);

}
