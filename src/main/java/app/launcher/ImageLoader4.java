package app.launcher;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.util.concurrent.ExecutionException;

import app.launcher.ajk;
import app.launcher.ajm;
import app.launcher.akr;
import app.launcher.aoc;
import app.launcher.apz;
import app.launcher.aqe;
import app.launcher.aqj;
import app.launcher.aqr;
import app.launcher.aqy;

public class ImageLoader4 {
    /**
     * 加载图片，加载完成后改为CENTER_CROP显示
     */
    public static void loadImage(Context context, final ImageView imageView, String url, int holderId) {
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        ajk.b(context).a(url).b(holderId).d().a(akr.ALL)
                .b(new aqr(imageView) {
                    @Override
                    public void a(aoc resource, aqj<? super aoc> glideAnimation) {
                        super.a(resource, glideAnimation);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                });
    }

    public static void loadImageWithProgress(Context context, final ImageView imageView, final ProgressBar progressBar,
                                             String url, final ImageLoadListener listener, final int index) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ajk.b(context).a(url).e(R.drawable.theme_ui_wallpaper_def_icon)
                .b(R.drawable.theme_ui_wallpaper_def_icon).d().a(akr.ALL)
                .a(new aqe<String, aoc>() {
                    @Override
                    public boolean a(Exception e, String model, aqy<aoc> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        listener.onLoadFinished(true, index);
                        return false;
                    }

                    @Override
                    public boolean a(aoc resource, String model, aqy<aoc> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        imageView.setImageDrawable(resource);
                        progressBar.setVisibility(View.GONE);
                        listener.onLoadFinished(true, index);
                        return false;
                    }
                })
                .b(new aqr(imageView));
    }

    public static void loadResourceImage(Context context, int resId, ImageView imageView) {
        ajk.b(context).a(Integer.valueOf(resId)).k().a(akr.SOURCE).d().a(ajm.NORMAL).a(imageView);
    }

    public static String getCachedImagePath(Context context, String imageUrl) {
        apz<File> future = ajk.b(context).a(imageUrl).c(Integer.MIN_VALUE, Integer.MIN_VALUE);
        String path = null;
        try {
            File cacheFile = future.get();
            path = cacheFile.getAbsolutePath();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return path;
    }
}
