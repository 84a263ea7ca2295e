// Stand-in for the outside UI library's RemoteImageView (org.uma.graphics): an ImageView that loads its picture from a URL through the app's ImageCache.
package org.uma.graphics.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.launcher.ImageCache;
import app.launcher.BatchingImageLoader;
import app.launcher.ImageTarget;

public class RemoteImageView extends ImageView implements ImageTarget {

    private ImageCache imageCache;
    private ImageCache.ImageHandle handle;

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageCacheManager(ImageCache imageCache) {
        this.imageCache = imageCache;
    }

    /**
     * Shows the placeholder, then the loaded picture. Without a cache manager or a URL only the
     * placeholder shows.
     */
    public void loadImage(String url, int placeholderResId) {
        if (handle != null) {
            handle.cancel();
            handle = null;
        }
        setImageResource(placeholderResId);
        if (imageCache != null && url != null && url.length() > 0) {
            handle = imageCache.display(url, this, placeholderResId, 0, 0, null, null, null,
                    Bitmap.Config.ARGB_8888);
        }
    }

    @Override
    public void onImageLoaded(BatchingImageLoader.ImageContainer container, String url, Bitmap bitmap,
            Drawable placeholder, int state) {
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else if (placeholder != null) {
            setImageDrawable(placeholder);
        }
    }
}
