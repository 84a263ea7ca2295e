/*
 * Loads images through Glide as bitmaps, centre-cropped, at high priority and with only source
 * data cached on disk. preloadAll fetches a batch and reports once: all results together on
 * success, or a single failure as soon as any URL is empty or fails. loadImageInto draws one image
 * into an ImageView and forwards success or failure to an optional callback. The overridden loader
 * methods delegate to these two static methods.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class GlideImageLoader extends CallbackImageLoader {


  public static void preloadAll(final Context context, ArrayList<String> adList,
         final ImageCallbacks.BatchCallback callback) {

    // Missing arguments or an empty list return without invoking the callback at all.
    if(context == null||adList == null||adList.isEmpty()||callback == null) {
      return;
    }

    // Counts outstanding loads; onLoaded fires only when the count reaches zero with no failure
    // recorded.
    final AtomicInteger atomicInteger = new AtomicInteger(adList.size());
    final AtomicBoolean isUrlFail = new AtomicBoolean(false);
    final ArrayList<UrlDrawable> drawableList = new ArrayList();
    for (final String image : adList) {

      // An empty URL ends the loop at once, but loads already started for earlier URLs still run,
      // and the failure flag keeps them from reporting success.
      if(TextUtils.isEmpty(image)) {
        isUrlFail.set(true);
        callback.onFailed();
        return;
      }

      SimpleTarget simpleTarget = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
          UrlDrawable drawable = new UrlDrawable(image, new BitmapDrawable(context.getResources(), resource));
          // Entries arrive in completion order, not in the order of adList.
          drawableList.add(drawable);
          int restCount = atomicInteger.decrementAndGet();
          if (restCount == 0 && !isUrlFail.get()) {
            callback.onLoaded(drawableList);
          }
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
          super.onLoadFailed(e, errorDrawable);
          // getAndSet makes onFailed fire once, even if several loads fail or an empty URL has
          // already failed the batch.
          boolean urlFail = isUrlFail.getAndSet(true);
          atomicInteger.decrementAndGet();
          if(!urlFail) {
            callback.onFailed();
          }
        }
      };

      Glide.with(context.getApplicationContext())
          .load(image)
          .asBitmap()
          .centerCrop()
          .priority(Priority.HIGH)
          .diskCacheStrategy(DiskCacheStrategy.SOURCE)
          .dontAnimate()
          .into(simpleTarget);

    }
  }


  /**
   * A null ImageView or context returns without calling the callback; the placeholder shows while
   * loading and the error drawable on failure.
   */
  public static void loadImageInto(final Context context, final String url, ImageView imageView, final Drawable placeholder, final Drawable error, final ImageCallbacks.SingleCallback<Bitmap> callback) {

    if(imageView == null||context == null) {
      return;
    }

    Glide.with(context.getApplicationContext())
        .load(url)
        .asBitmap()
        .placeholder(placeholder)
        .error(error)
        .centerCrop()
        .diskCacheStrategy(DiskCacheStrategy.SOURCE)// 强制只缓存原图
        .priority(Priority.HIGH)
        .dontAnimate()
        .into(new BitmapImageViewTarget(imageView) {
          @Override
          public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
            // The super call sets the bitmap on the view before the callback runs.
            super.onResourceReady(resource, transition);
            if(callback != null) {

              callback.onSuccess(resource);
            }
          }

          @Override
          public void onLoadFailed(Exception e, Drawable drawable) {
            super.onLoadFailed(e, drawable);
            if(callback != null) {
              callback.onFailure(e, url);
            }
          }
        });
  }

  @Override
  public void loadImages(Context context, ArrayList<String> imageUrlList,
                         ImageCallbacks.BatchCallback callback) {

    preloadAll(context, imageUrlList, callback);
  }

  @Override
  public void loadImage(Context context, String url, ImageView imageView, Drawable placeholder, Drawable error, ImageCallbacks.SingleCallback<Bitmap> callback) {
    loadImageInto(context, url, imageView, placeholder, error, callback);

  }
}
