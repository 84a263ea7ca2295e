package app.launcher;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * A rounded outline clipWidth wide (the view's width when 0), centred, that moves down from
 * startTranslation to endTranslation as the animation's fraction goes from 0 to 1.
 */
public class AnimatedOutlineProvider extends ViewOutlineProvider {
    private final int radius;
    private final int clipWidth;
    private final float startTranslation;
    private final float endTranslation;
    private float fraction;

    public AnimatedOutlineProvider(int radius, int clipWidth, float startTranslation, float endTranslation) {
        this.radius = radius;
        this.clipWidth = clipWidth;
        this.startTranslation = startTranslation;
        this.endTranslation = endTranslation;
    }

    public void setFraction(float fraction) {
        this.fraction = fraction;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        int width = clipWidth > 0 ? Math.min(clipWidth, view.getWidth()) : view.getWidth();
        int left = (view.getWidth() - width) / 2;
        int top = Math.round(startTranslation + (endTranslation - startTranslation) * fraction);
        outline.setRoundRect(left, top, left + width, view.getHeight(), radius);
    }
}
