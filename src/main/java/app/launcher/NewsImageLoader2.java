package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import app.launcher.aje;
import app.launcher.ajk;
import app.launcher.aoc;
import app.launcher.aqe;
import app.launcher.aqy;

public class NewsImageLoader2 {

    public static void loadImage(final Context context, final ImageView imageView, String url, int defaultIcon) {
        // Skips the load for a destroyed Activity. isDestroyed exists only from API 17, so on
        // older versions the load always goes ahead.
        if (context instanceof Activity && Build.VERSION.SDK_INT >= 17) {
            if (((Activity) context).isDestroyed()) {
                return;
            }
        }

        aje<String> loader = ajk.b(context)
                .a(url).a(new aqe<String, aoc>() {
                    @Override
                    public boolean a(Exception e, String model, aqy<aoc> target,
                                     boolean isFirstResource) {
                        return true;
                    }

                    @Override
                    public boolean a(aoc resource, String model, aqy<aoc> target,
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
            loader.b(defaultIcon);
        }
        loader.a(imageView);
    }

}
