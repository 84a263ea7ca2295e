/*
 * Builds ShadowProvider highlight targets for the beginner guide. getRect recomputes the view's
 * rectangle in window coordinates on every call, so it follows layout changes. The rectangle can
 * be shifted up by the status bar height and is then enlarged by 20 dp on every side. The inset is
 * computed once, when the class loads.
 */
package app.launcher;

import android.content.res.Resources;
import android.graphics.RectF;
import android.view.View;

class GuideTargetHelper {
    private static final float guideInset = DensityUtils.dpToPx(LauncherApp.get(), 20.0f);

    private static int getStatusBarHeight() {
        return getSystemDimension(LauncherApp.get().getResources(), "status_bar_height");
    }

    static ShadowProvider createTarget(final View view, final ShadowDrawable shadowDrawable) {
        return createTargetBounds(view, shadowDrawable, false);
    }

    static ShadowProvider createTargetBounds(final View view, final ShadowDrawable shadowDrawable, final boolean offsetByStatusBar) {
        return new ShadowProvider() {
            @Override
            public RectF getRect() {
                int[] location = new int[2];
                view.getLocationInWindow(location);
                RectF rectF = new RectF(0.0f, 0.0f, view.getWidth(), view.getHeight());
                rectF.offset(location[0], location[1]);
                if (offsetByStatusBar) {
                    // The rect is moved up by the status bar height.
                    rectF.offset(0.0f, -GuideTargetHelper.getStatusBarHeight());
                }
                // A negative inset enlarges the rectangle; a 100x50 view at (10,200) with a 40 px
                // inset becomes (-30,160)-(150,290).
                rectF.inset(-GuideTargetHelper.guideInset, -GuideTargetHelper.guideInset);
                return rectF;
            }

            @Override
            public ShadowDrawable getShadow() {
                return shadowDrawable;
            }
        };
    }

    private static int getSystemDimension(Resources resources, String name) {
        // Looks up the platform's dimension resource by name and returns 0 if it does not exist.
        int identifier = resources.getIdentifier(name, "dimen", "android");
        if (identifier > 0) {
            return resources.getDimensionPixelSize(identifier);
        }
        return 0;
    }
}
