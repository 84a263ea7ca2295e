/*
 * Loads a URL through a Glide request builder into a SimpleTarget. A loaded image is set with
 * CENTER_CROP, and on failure the placeholder resource is shown with CENTER_INSIDE.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.SimpleTarget;

public class ImageLoader3 {
    public static void loadImage(Context context, ImageView view, String url) {
        // 默认占位图资源
        loadImageWithPlaceholder(context, view, url, 2131231370);
    }

    public static void loadImageWithPlaceholder(final Context context,final ImageView view, String url, final int placeholder) {
        // A destroyed Activity is skipped, because Glide.with rejects destroyed activities.
        if (context != null && context instanceof Activity && ((Activity) context).isDestroyed()) {
            return ;
        }
        DrawableRequestBuilder<String> builder = Glide.with(context).load(url)
            .listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                    if (view != null) {
                        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        view.setImageDrawable(context.getResources().getDrawable(placeholder));
                    }
                    // Returning true marks the failure as handled, so Glide does not pass it on to
                    // the target.
                    return true;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemory, boolean isFirstResource) {
                    // Returning false lets Glide deliver the resource to the target below.
                    return false;
                }
            });
        // Only positive resource ids are set on the builder as a placeholder.
        if (placeholder > 0)
            builder.placeholder(placeholder);
        builder.into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, GlideAnimation transition) {
                // The instanceof check is needed because the raw SimpleTarget receives its
                // resource as Object.
                if (view != null && resource instanceof Drawable) {
                    Drawable drawable = (Drawable) resource;
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    view.setImageDrawable(drawable);
                }
            }
        });
    }
}
