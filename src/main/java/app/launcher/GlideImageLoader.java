package app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class GlideImageLoader extends ImageLoader5 {


  public static void preloadAll(final Context context, ArrayList<String> adList,
         final ImageCallbacks.BatchCallback callback) {

    if(context == null||adList == null||adList.isEmpty()||callback == null) {
      return;
    }

    final AtomicInteger atomicInteger = new AtomicInteger(adList.size());
    final AtomicBoolean isUrlFail = new AtomicBoolean(false);
    final ArrayList<UrlDrawable> drawableList = new ArrayList();
    for (final String image : adList) {

      if(TextUtils.isEmpty(image)) {
        isUrlFail.set(true);
        callback.onFailure();
        return;
      }

      BitmapTarget simpleTarget = new BitmapTarget<Bitmap>() {
        @Override
        public void a(Bitmap resource, aqj<? super Bitmap> transition) {
          UrlDrawable drawable = new UrlDrawable(image, new BitmapDrawable(context.getResources(), resource));
          drawableList.add(drawable);
          int restCount = atomicInteger.decrementAndGet();
          if (restCount == 0 && !isUrlFail.get()) {
            callback.onSuccess(drawableList);
          }
        }

        @Override
        public void a(Exception e, Drawable errorDrawable) {
          super.a(e, errorDrawable);
          boolean urlFail = isUrlFail.getAndSet(true);
          atomicInteger.decrementAndGet();
          if(!urlFail) {
            callback.onFailure();
          }
        }
      };

      ajk.b(context.getApplicationContext())
          .a(image)
          .j()
          .c()
          .a(ImagePriority.HIGH)
          .a(akr.SOURCE)
          .a()
          .b(simpleTarget);

    }
  }


  public static void loadImageInto(final Context context, final String url, ImageView imageView, final Drawable placeholder, final Drawable error, final ImageCallbacks.SingleCallback<Bitmap> callback) {

    if(imageView == null||context == null) {
      return;
    }

    final WeakReference<ImageCallbacks.SingleCallback<Bitmap>> cbRef = new WeakReference<>(callback);

    ajk.b(context.getApplicationContext())
        .a(url)
        .j()
        .a(placeholder)
        .b(error)
        .c()
        .a(akr.SOURCE)// 强制只缓存原图
        .a(ImagePriority.HIGH)
        .a()
        .b(new aqp(imageView) {
          @Override
          public void a(Bitmap resource, aqj<? super Bitmap> transition) {
            super.a(resource, transition);
            if(cbRef.get() != null) {

              cbRef.get().onSuccess(resource);
            }
          }

          @Override
          public void a(Exception e, Drawable drawable) {
            super.a(e, drawable);
            if(cbRef.get() != null) {
              cbRef.get().onFailure(e, url);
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
