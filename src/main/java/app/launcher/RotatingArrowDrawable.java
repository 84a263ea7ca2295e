/*
 * Draws two stacked arrow images: a fixed lower one, and an upper one that tilts about a point on
 * the left edge level with the upper image's bottom. expand and collapse animate the tilt.
 * setBounds places both child drawables and the pivot. draw rotates only the upper image, then
 * draws the fixed one unrotated. The animators write rotation on each frame and draw reads it, so
 * a call made mid-animation starts from the current angle.
 */
package app.launcher;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class RotatingArrowDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Drawable fixedDrawable;
    private final Drawable rotatingDrawable;

    private final int fixedHeight;
    private final int rotatingHeight;

    /**
     * One dp converted to pixels. It is counted only in getIntrinsicHeight; setBounds places the
     * images from the top and bottom edges instead.
     */
    private final int spacing;

    private int pivotX, pivotY;

    private int rotation;

    private boolean expanded;

    private ValueAnimator animator;

    public RotatingArrowDrawable(Resources resources) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLUE);

        // mutate gives these drawables their own state, so the alpha and color filter set here do
        // not reach other users of the same resource.
        fixedDrawable = resources.getDrawable(R.drawable.ic_action_del_arrow).mutate();
        fixedHeight = fixedDrawable.getIntrinsicHeight();

        rotatingDrawable = resources.getDrawable(R.drawable.ic_action_del_arrowview).mutate();
        rotatingHeight = rotatingDrawable.getIntrinsicHeight();

        spacing = DensityUtils.dpToPx(LauncherApp.getAppContext(), 1);
    }

    @Override
    public void draw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.rotate(rotation, pivotX, pivotY);
        rotatingDrawable.draw(canvas);
        canvas.restoreToCount(saveCount);
        fixedDrawable.draw(canvas);
    }

    @Override
    public int getIntrinsicWidth() {
        // The width adds the upper image's height to its width. This matches setBounds, which
        // shifts both images right by rotatingHeight to leave room for the tilt.
        return rotatingDrawable.getIntrinsicWidth() + rotatingDrawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicHeight() {
        return fixedHeight + rotatingHeight + spacing;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        fixedDrawable.setAlpha(alpha);
        rotatingDrawable.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        fixedDrawable.setColorFilter(colorFilter);
        rotatingDrawable.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);

        // For example, bounds 0,0,60,50 with rotatingHeight 20 and fixedHeight 20 give the fixed
        // image 20,30,60,50, the upper image 20,0,60,20, and a pivot at 0,20.
        int x = left + rotatingHeight;
        int y = bottom - fixedHeight;
        fixedDrawable.setBounds(x, y, right, bottom);

        rotatingDrawable.setBounds(x, top, right, rotatingHeight + top);

        pivotX = left;
        pivotY = top + rotatingHeight;
    }

    public void expand() {
        if (expanded) {
            return;
        }
        expanded = true;

        // Cancelling the running animator stops its listener from overwriting rotation. The new
        // animator starts from the current angle, so a reversal continues smoothly.
        if (animator != null) {
            animator.cancel();
        }
        // A negative angle turns counterclockwise on the canvas, by 30 degrees over 100 ms.
        animator = ValueAnimator.ofInt(rotation, -30);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (Integer) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        animator.setDuration(100);
        animator.start();
    }

    public void collapse() {
        if (!expanded) {
            return;
        }
        expanded = false;

        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(rotation, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (Integer) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        animator.setDuration(100);
        animator.start();
    }

}
