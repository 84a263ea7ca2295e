/*
 * Draws a white circle over three coloured circles that circle slightly around the same centre, so
 * only their coloured edges show and move. startAnimation runs an endless ValueAnimator that sets
 * the rotation angle and a pulsing alpha, then calls invalidate. onMeasure derives the radius, the
 * centre and the orbit distances from the width. onDraw places the circles from these values, and
 * stopAnimation cancels the animator.
 */
package com.dalrolin.project_xal.launcher.launcherdefault.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import app.launcher.DensityUtils;

public class DefaultLauncherCircleView extends View {

    //构造函数
    public DefaultLauncherCircleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    private Context context;

    /**
     * Set equal to baseDotSize, 8dp in pixels. It sets the orbit radii in onMeasure.
     */
    private int dotSize;
    private int baseDotSize;

    private Paint primaryPaint;
    private Paint redPaint;
    private Paint yellowPaint;
    private Paint whitePaint;

    /**
     * Orbit distances of the coloured circles from the centre. With dotSize 24px they are
     * (int)(24*1.118)=26 and (int)(24*1.095)=26.
     */
    private int orbitRadius1, orbitRadius2;
    private int circleRadius;//圆半径
    /**
     * Animator value running from 360 down to 0. onDraw passes it to Math.sin and Math.cos, which
     * read it as radians, so one cycle sweeps 360 radians, about 57 turns.
     */
    private float angle;//旋转角度

    private int centerX, centerY;
    private ValueAnimator animator;
    private int alpha;
    private boolean expanding;
    /**
     * Per-frame counter that drives the alpha pulse. It goes up while expanding is true and down
     * otherwise.
     */
    private int pulseStep;

    private void init(Context context) {
        this.context = context;
        //主色
        primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        primaryPaint.setColor(0xFF8932FF);
        //粉红
        redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        redPaint.setColor(0xFFFF28F7);
        //黄
        yellowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        yellowPaint.setColor(0xFFFFF21E);
        //白
        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setColor(0xFFFFFFFF);

        baseDotSize = DensityUtils.dpToPx(this.context, 8.0F);

        dotSize = baseDotSize;

    }

    //开始动画
    public void startAnimation() {
        // A running animator is left as is, so repeated calls do not stack listeners. After
        // stopAnimation, isStarted is false and a new animator is built.
        if (animator != null && animator.isStarted()) {
            return;
        }

        animator = ValueAnimator.ofFloat(360, 0);
        // One cycle lasts 540 seconds and repeats endlessly. The null interpolator makes the angle
        // change linearly.
        animator.setDuration(540*1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(null);

        pulseStep = 0;
        expanding = true;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            //执行动画属性的变化过程中
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (float) animation.getAnimatedValue();

                //超过51步后开始逐步变暗，降到0后再逐步变亮
                if (pulseStep>51){
                    expanding = false;
                }else if (pulseStep<1){
                    expanding = true;
                }

                if (expanding){
                    pulseStep++;
                }else {
                    pulseStep--;
                }
                //透明度
                alpha = pulseStep+102;
                // 透明度在 100-155 之间
                alpha = Math.min(155, Math.max(100, alpha));

                //设置透明度
                primaryPaint.setAlpha(alpha);
                redPaint.setAlpha(alpha);
                // whitePaint keeps full opacity, so the centre circle stays solid while the
                // coloured circles pulse.
                yellowPaint.setAlpha(alpha);

                invalidate();
            }
        });
        animator.start();
    }

    //onMeasure 该方法是测量组件大小的方法，就是子类通过该方法来设置自身的大小
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width mode AT_MOST takes the full screen width regardless of the given limit. Other
        // modes take the smaller of the spec size and the screen width.
        int widthSpaceMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpaceSize = MeasureSpec.getSize(widthMeasureSpec);
        int resultWidth;
        if (widthSpaceMode==MeasureSpec.AT_MOST){
            resultWidth = getScreenWidth(context);
        }else {
            resultWidth = Math.min(widthSpaceSize, getScreenWidth(context));
        }
        // The height spec is built from resultWidth with the width's mode, and the given
        // heightMeasureSpec is ignored. For EXACTLY or AT_MOST the view is measured resultWidth
        // tall.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(resultWidth, widthSpaceMode));
        //圆半径为宽度的一半减去圆点尺寸
        circleRadius = resultWidth / 2 - baseDotSize;
        centerX = circleRadius + baseDotSize; // 调整中心圆的位置
        centerY = circleRadius + baseDotSize; // 调整中心圆的位置
        orbitRadius1 = (int) (dotSize * (Math.sqrt(5) / 2));
        orbitRadius2 = (int) (dotSize * Math.sqrt(1.2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each coloured circle has a fixed phase offset of -65, 45 or 135, in the same radian
        // units as angle, so the three sit at different points of their small orbits.
        float ag1 = angle + -65;
        int cx1 = centerX + (int) (orbitRadius1 * Math.sin(ag1));
        int cy1 = centerY + (int) (orbitRadius1 * Math.cos(ag1));
        canvas.drawCircle(cx1, cy1, circleRadius, primaryPaint);
        float ag2 = angle + 45;
        int cx2 = centerX + (int) (orbitRadius2 * Math.sin(ag2));
        int cy2 = centerY + (int) (orbitRadius2 * Math.cos(ag2));
        canvas.drawCircle(cx2, cy2, circleRadius, redPaint);
        float ag3 = angle + 135;
        int cx3 = centerX + (int) (orbitRadius2 * Math.sin(ag3));
        int cy3 = centerY + (int) (orbitRadius2 * Math.cos(ag3));
        canvas.drawCircle(cx3, cy3, circleRadius, yellowPaint);


        //白色实心圆
        canvas.drawCircle(centerX, centerY, circleRadius, whitePaint);
    }

    /**
     * Full pixel width of the default display, taken from its DisplayMetrics.
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public void stopAnimation() {
        if (animator!=null && animator.isStarted()){
            animator.cancel();
        }
    }
}
