/*
 * Picks and loads one image for a news photo item. pickImageUrl chooses among the item's size
 * variants by image type and returns the URL with a "true"/"false" flag. load passes that URL to
 * NewsGlideLoader with the view's measured size when the flag is "true", and with -1 sizes
 * otherwise. loadImage is a separate Glide loader for a plain URL with an optional placeholder.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.app.Activity;
import android.os.Build;
import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * 根据新闻流的返回体不同做的不同
 */
public class NewsImageLoader {

  public static void load(final Context ctx, final ImageView iv, final PhotoItem item,
                          final int image_type) {
    if (null == iv) {
      return;
    }
    // A null item yields an empty URL, so nothing is loaded.
    String[] urls = pickImageUrl(item, image_type);

    String url = urls[0];
    if (!TextUtils.isEmpty(url)) {
      if (urls[1].equals("true")) {
        NewsGlideLoader.load(ctx.getApplicationContext(), iv, url, iv.getMeasuredWidth(), iv.getMeasuredHeight(), Integer.MAX_VALUE, Integer.MAX_VALUE);
      } else {
        NewsGlideLoader.load(ctx, iv, url, -1, -1, Integer.MAX_VALUE, Integer.MAX_VALUE);
      }
    }
  }

  /**
   * 通过给定条件获取图片的url
   */
  public static String[] pickImageUrl(PhotoItem item, int image_type) {
    if (item == null) {
      return new String[]{"", "true"};
    }
    int length = item.getSizes() != null ? item.getSizes().size() : 0;
    boolean isBigger = false;
    // Picks the entry whose type equals image_type, or failing that the smallest type above it.
    // Example: types [1, 4, 3] with image_type 2 have no exact match; 4 is taken and then replaced
    // by 3, so index 2 is returned with flag "true". Null entries are skipped.
    if (length > 0) {
      int dst = Integer.MAX_VALUE;
      int imageIndex = -1;
      // closest size whose type is larger than the requested one
      int biggerIndex = -1;
      for (int i = 0; i < length; ++i) {
        PhotoSize size = item.getSizes().get(i);
        if (size == null) {
          continue;
        }
        if (size.getImage_type() == image_type) {
          imageIndex = i;
          break;
        } else if (size.getImage_type() < dst && size.getImage_type() > image_type) {
          dst = size.getImage_type();
          biggerIndex = i;
        }
      }

      if (imageIndex < 0 && biggerIndex >= 0) {
        imageIndex = biggerIndex;
        isBigger = true;
      }
      if (imageIndex >= 0 && imageIndex < item.getSizes().size()) {
        return new String[]{item.getSizes().get(imageIndex).getUrl(), "" + isBigger};
      }

      // With no usable variant, it falls back to local_url if set, else origin_url, always flagged
      // "true".
      if (TextUtils.isEmpty(item.getLocal_url())) {
        return new String[]{item.getOrigin_url(), "true"};
      } else {
        return new String[]{item.getLocal_url(), "true"};
      }
    } else {
      if (TextUtils.isEmpty(item.getLocal_url())) {
        return new String[]{item.getOrigin_url(), "true"};
      } else {
        return new String[]{item.getLocal_url(), "true"};
      }
    }
  }

  public static void loadImage(final Context context, final ImageView imageView, String url, int defaultIcon) {
    // isDestroyed exists only from API 17, so older versions skip this check; a destroyed activity
    // is not handed to Glide.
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
            // Returning true marks the failure as handled, so Glide leaves the target as it is.
            return true;
          }

          @Override
          public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                  boolean isFromMemoryCache, boolean isFirstResource) {
            if (imageView != null) {
              imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            // Returning false lets Glide still set the drawable on the view after the scale type
            // change.
            return false;
          }
        });

    // Resource ids are positive, so 0 or less means no placeholder.
    if (defaultIcon > 0) {
      loader.placeholder(defaultIcon);
    }
    loader.into(imageView);
  }
}
