/*
 * Loads images into ImageViews with Glide, center-cropped at normal priority. load passes URLs
 * that ImageCacheUtil judges to be GIFs to loadOriginal, which decodes them as animated GIFs and
 * keeps the source data in the disk cache. Other URLs load as ordinary images. loadWithTransform
 * adds an ImageRequestListener as the bitmap transformation.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * helper to load images into image views
 */
public class ImageLoadHelper {
    public static void load(Context context, String url, ImageView imageView) {

        // A null or empty URL leaves the view unchanged.
        if (TextUtils.isEmpty(url)) return;
        if (ImageCacheUtil.isGifUrl(url)) {
            loadOriginal(context, url, imageView);
        } else {
            Glide.with(context).load(url).centerCrop().priority(Priority.NORMAL).into(imageView);
        }

    }

    public static void loadOriginal(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().priority(Priority.NORMAL).into(imageView);
    }

    public static void loadWithTransform(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().priority(Priority.NORMAL)
                .transform(new BitmapTransformation[]{new ImageRequestListener(context, url)})
                .into(imageView);
    }
}
