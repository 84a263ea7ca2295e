/*
 * Inflates a three-image layout, loads the logo into one image and gives the other two the same
 * looping animation, starting at construction. Each animator is kept in a list, so a detach
 * cancels them all and a later reattach restarts any that are no longer running.
 */
package com.dalrolin.project_xal.launcher.theme.view;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalrolin.project_xal.launcher.R;

import java.util.ArrayList;
import java.util.List;

import app.launcher.ThemeImageLoader;

/**
 * Loads a logo and loops a pulse-and-wobble animation on two images from construction on,
 * stopping while the view is detached from its window.
 */
public class VideoGuideSuspensionView extends FrameLayout {

    private ImageView firstImage;
    private ImageView secondImage;
    private ImageView logoImage;

    private Context context;

    /**
     * Holds every animator made by startWobbleAnimation; the attach and detach callbacks walk this
     * list.
     */
    private final List<ObjectAnimator> animators = new ArrayList<>();

    public VideoGuideSuspensionView(Context context) {
        this(context, null);
    }

    public VideoGuideSuspensionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {

        // With no context nothing is inflated and no animation starts.
        if (context == null) {
            return;
        }

        View view = inflate(context, 2131493435, this);
        firstImage = (ImageView) view.findViewById(R.id.image_1);
        secondImage = (ImageView) view.findViewById(R.id.image_2);
        logoImage = (ImageView) view.findViewById(R.id.logo_view);

        ThemeImageLoader.loadResourceImage(context, 2131231945, logoImage);

        // Both images get identical parameters and start together, so they move in step.
        startWobbleAnimation(firstImage, 0.95f, 1.05f, 10f, 1500);
        startWobbleAnimation(secondImage, 0.95f, 1.05f, 10f, 1500);
    }

    /**
     * 循环播放缩放和摇摆动画
     *
     * @param image      ImageView
     * @param scaleStart 缩小
     * @param scaleEnd   放大
     * @param rotation   翻转角度
     * @param duration   动画时长
     */
    private void startWobbleAnimation(View image, float scaleStart, float scaleEnd, float rotation, long duration) {

        if (image == null) {
            return;
        }

        // Scale goes from 1 to scaleStart at a quarter of the cycle and reaches scaleEnd at half.
        // It holds scaleEnd until three quarters, then returns to 1, so each loop ends where it
        // began.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(0.25f, scaleStart), Keyframe.ofFloat(0.5f, scaleEnd), Keyframe.ofFloat(0.75f, scaleEnd), Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(0.25f, scaleStart), Keyframe.ofFloat(0.5f, scaleEnd), Keyframe.ofFloat(0.75f, scaleEnd), Keyframe.ofFloat(1f, 1f));
        // Rotation flips between -rotation and +rotation every tenth of the cycle, starting and
        // ending at 0. With 10 degrees over 1500 ms that is a 20-degree swing every 150 ms.
        PropertyValuesHolder rotateY = PropertyValuesHolder.ofKeyframe(View.ROTATION, Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(0.1f, -rotation), Keyframe.ofFloat(0.2f, rotation), Keyframe.ofFloat(0.3f, -rotation), Keyframe.ofFloat(0.4f, rotation), Keyframe.ofFloat(0.5f, -rotation), Keyframe.ofFloat(0.6f, rotation), Keyframe.ofFloat(0.7f, -rotation), Keyframe.ofFloat(0.8f, rotation), Keyframe.ofFloat(0.9f, -rotation), Keyframe.ofFloat(1f, 0f));
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(image, scaleX, scaleY, rotateY).setDuration(duration);
        // The animator loops until the view is detached from its window.
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        animators.add(objectAnimator);
        objectAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (ObjectAnimator animator : animators) {
            // Animators started in the constructor are still running at the first attach and are
            // skipped; those a detach cancelled start again from the beginning.
            if (!animator.isStarted()) {
                animator.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before super so no endless animator keeps updating a view that has left its
        // window.
        for (ObjectAnimator animator : animators) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
