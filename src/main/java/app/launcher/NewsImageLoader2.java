package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;


public class NewsImageLoader2 {

    public static void loadImage(final Context context, final ImageView imageView, String url, int defaultIcon) {
        // Skips the load for a destroyed Activity. isDestroyed exists only from API 17, so on
        // older versions the load always goes ahead.
        if (context instanceof Activity && Build.VERSION.SDK_INT >= 17) {
            if (((Activity) context).isDestroyed()) {
                return;
            }
        }

        DrawableRequestBuilder<String> loader = Glide.with(context)
                .load(url).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                     boolean isFirstResource) {
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                     boolean isFromMemoryCache, boolean isFirstResource) {
                        // The listener keeps the final imageView, so it is null-checked before
                        // use.
                        if (imageView != null) {
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }

                        return false;
                    }
                });

        // defaultIcon is only passed on when it is positive.
        if (defaultIcon > 0) {
            loader.placeholder(defaultIcon);
        }
        loader.into(imageView);
    }

}
