/*
 * Wraps Glide image loads for the theme screens. The methods show a URL in an ImageView with a
 * placeholder, show a URL while a progress bar runs and report back to a listener, play a GIF from
 * a resource, and block until a URL is downloaded to the disk cache to return its file path. The
 * class holds no state, so each call stands alone.
 */
package app.launcher;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.util.concurrent.ExecutionException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;


/**
 * All methods are static and share nothing between calls.
 */
public class ThemeImageLoader {
    /**
     * 加载图片，加载完成后改为CENTER_CROP显示
     */
    public static void loadImage(Context context, final ImageView imageView, String url, int holderId) {
        // While the placeholder shows, CENTER draws it unscaled in the middle of the view. The
        // override below switches to CENTER_CROP once the real image arrives.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        Glide.with(context).load(url).placeholder(holderId).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new GlideDrawableImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // The super call sets the drawable and runs any animation. Only after that
                        // is the scale type changed.
                        super.onResourceReady(resource, glideAnimation);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                });
    }

    public static void loadImageWithProgress(Context context, final ImageView imageView, final ProgressBar progressBar,
                                             String url, final ResultListener listener, final int index) {
        // The same drawable serves as placeholder and as error image. progressBar and listener
        // must be non-null, because both callbacks use them without a check.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(url).error(R.drawable.theme_ui_wallpaper_def_icon)
                .placeholder(R.drawable.theme_ui_wallpaper_def_icon).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // On failure the bar is hidden and the listener is called with the same
                        // arguments as on success. Returning false lets Glide go on and show the
                        // error drawable.
                        progressBar.setVisibility(View.GONE);
                        listener.onResult(true, index);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning false below lets the target handle the resource as well, so
                        // the drawable is set here and again by the target.
                        imageView.setImageDrawable(resource);
                        progressBar.setVisibility(View.GONE);
                        listener.onResult(true, index);
                        return false;
                    }
                })
                .into(new GlideDrawableImageViewTarget(imageView));
    }

    public static void loadResourceImage(Context context, int resId, ImageView imageView) {
        // asGif decodes the resource only as an animated GIF. DiskCacheStrategy.SOURCE caches the
        // source data rather than the cropped result.
        Glide.with(context).load(Integer.valueOf(resId)).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().priority(Priority.NORMAL).into(imageView);
    }

    public static String getCachedImagePath(Context context, String imageUrl) {
        // Integer.MIN_VALUE is Glide's original-size marker, so the file is fetched at full size.
        // get() below blocks the calling thread until the download ends.
        FutureTarget<File> future = Glide.with(context).load(imageUrl).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
        String path = null;
        try {
            File cacheFile = future.get();
            path = cacheFile.getAbsolutePath();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        // If the wait is interrupted or the download fails, the trace is printed and null is
        // returned.
        return path;
    }
}
