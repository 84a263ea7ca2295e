package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageLoader3 {
    /**
     * Default placeholder drawable resource ID.
     */
    public static void loadImage(Context context, ImageView view, String url) {
        // 默认占位图资源
        loadImageWithPlaceholder(context, view, url, 2131231370);
    }

    public static void loadImageWithPlaceholder(final Context context,final ImageView view, String url, final int placeholder) {
        // Loading into a destroyed Activity is skipped. A null context passes this check.
        if (context != null && context instanceof Activity && ((Activity) context).isDestroyed()) {
            return ;
        }
        RequestBuilder<String> builder = GlideManager.with(context).load(url)
            .listener(new LoadListener<String, LoadedImage>() {
                @Override
                public boolean onException(Exception e, String s, ImageTarget<LoadedImage> target, boolean b) {
                    // On failure, the placeholder is shown with CENTER_INSIDE and the listener
                    // returns true.
                    if (view != null) {
                        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        view.setImageDrawable(context.getResources().getDrawable(placeholder));
                    }
                    return true;
                }

                @Override
                public boolean onResourceReady(LoadedImage resource, String model, ImageTarget<LoadedImage> target, boolean isFromMemory, boolean isFirstResource) {
                    // Returns false, so the loaded image still goes to the target below.
                    return false;
                }
            });
        // Only a positive ID is set as the in-progress placeholder.
        if (placeholder > 0)
            builder.placeholder(placeholder);
        builder.into(new BitmapTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                // Only Drawable results are applied, and they are center-cropped. Any other result
                // type leaves the view unchanged.
                if (view != null && resource instanceof Drawable) {
                    Drawable drawable = (Drawable) resource;
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    view.setImageDrawable(drawable);
                }
            }
        });
    }
}
