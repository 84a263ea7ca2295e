package com.dalrolin.xallauncher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import app.launcher.AppEnvironment;
import app.launcher.DeviceProfile;

public class AppWidgetResizeFrame extends android.widget.FrameLayout {
    public AppWidgetResizeFrame(Context context) { super(context); }
    public AppWidgetResizeFrame(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * The size in dp a widget of spanX x spanY cells gets: rect = (width in portrait, height in
     * landscape, width in landscape, height in portrait), that is its min and max width and height.
     */
    public static Rect getWidgetSizeRanges(Launcher launcher, int spanX, int spanY, Rect rect) {
        if (rect == null) {
            rect = new Rect();
        }
        DisplayMetrics dm = launcher.getResources().getDisplayMetrics();
        DeviceProfile profile = AppEnvironment.getInstance().getDeviceProfile();
        float shortSide = Math.min(dm.widthPixels, dm.heightPixels) / dm.density;
        float longSide = Math.max(dm.widthPixels, dm.heightPixels) / dm.density;
        rect.set((int) (spanX * shortSide / profile.numColumns), (int) (spanY * shortSide / profile.numRows),
                (int) (spanX * longSide / profile.numColumns), (int) (spanY * longSide / profile.numRows));
        return rect;
    }
}
