/*
 * Shows an icon, a title and a description, all configurable from XML attributes, with the icon
 * optionally spinning as a loading sign. The constructor inflates the layout, finds the three
 * children, then reads the styled attributes. That step also builds the rotation animator and
 * starts it when ss_loading_anim is true; startLoading and stopLoading rely on that animator
 * existing. Detaching cancels the spin and remembers whether it was running, and the next attach
 * restarts it unless stopLoading ran in between.
 */
package com.lorvovia.org.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.launcher.SmartScreenResourceIds;

public class ScenePromptView extends FrameLayout {
    /**
     * Index for the ss_dec_visible attribute: 0 visible, 1 invisible, 2 gone. The default 2 hides
     * the description, and the value must be 0, 1 or 2.
     */
    private static final int[] VISIBILITY_VALUES = new int[]{
            View.VISIBLE, View.INVISIBLE, View.GONE
    };

    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private ObjectAnimator rotationAnimator;
    private boolean loading;
    /**
     * Set on detach when the rotation was running, so attach can restart it.
     */
    private boolean resumeOnAttach;

    public ScenePromptView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScenePromptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, SmartScreenResourceIds.LayoutRes.smart_screen_scene_prompt, this);
        TypedArray array = context.obtainStyledAttributes(attrs,
                SmartScreenResourceIds.StyleableRes.ScenePrompt);
        // Views are looked up before applyAttributes writes into them. The finally recycles the
        // TypedArray even if applying throws.
        findViews();
        try {
            applyAttributes(array);
        } finally {
            array.recycle();
        }
    }

    private void applyAttributes(TypedArray array) {
        Drawable iconDrawable = array.getDrawable(SmartScreenResourceIds.StyleableRes.ScenePrompt_ss_icon);
        if (iconDrawable != null) {
            iconView.setImageDrawable(iconDrawable);
        }

        String title = array.getString(SmartScreenResourceIds.StyleableRes.ScenePrompt_ss_title);
        titleView.setText(title);

        // Dark gray when the attribute is unset.
        int color = array.getColor(SmartScreenResourceIds.StyleableRes.ScenePrompt_ss_title_color,
                Color.DKGRAY);
        titleView.setTextColor(color);

        String description = array.getString(SmartScreenResourceIds.StyleableRes.ScenePrompt_ss_title_dec);
        descView.setText(description);

        int visibilityIndex = array.getInt(SmartScreenResourceIds.StyleableRes.ScenePrompt_ss_dec_visible, 2);
        descView.setVisibility(VISIBILITY_VALUES[visibilityIndex]);
        loading = array.getBoolean(SmartScreenResourceIds.StyleableRes.ScenePrompt_ss_loading_anim, false);

        // 0 to 360 degrees over 1000 ms, with a linear interpolator and endless restarts, gives a
        // steady one turn per second.
        rotationAnimator = ObjectAnimator.ofFloat(iconView, View.ROTATION, 0, 360f);
        rotationAnimator.setDuration(1000);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // A cancel puts the icon back upright instead of leaving it at its last angle.
                iconView.setRotation(0);
            }
        });
        if (loading) {
            rotationAnimator.start();
        }
    }

    public void startLoading() {
        // The guard keeps a running spin from jumping back to 0 degrees.
        if (!rotationAnimator.isStarted()) {
            rotationAnimator.start();
        }
    }

    public void stopLoading() {
        // Cleared so that an explicit stop made while detached is not undone by the next attach.
        resumeOnAttach = false;
        if (rotationAnimator.isStarted()) {
            rotationAnimator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            resumeOnAttach = false;
            startLoading();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Read before cancel, which ends the started state and resets the rotation through the
        // listener.
        resumeOnAttach = rotationAnimator.isStarted();
        rotationAnimator.cancel();
        super.onDetachedFromWindow();
    }

    public void setIcon(Drawable drawable) {
        // findViewById gives null when the layout lacks the id, so the setters skip a missing
        // child.
        if (iconView != null) {
            iconView.setImageDrawable(drawable);
        }
    }

    public void setIcon(int resId) {
        if (iconView != null) {
            iconView.setImageResource(resId);
        }
    }

    public void setPromptTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setPromptTitle(int resId) {
        if (titleView != null) {
            titleView.setText(resId);
        }
    }

    public void setPromptTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    public void setPromptDescription(String desc) {
        if (descView != null) {
            descView.setText(desc);
        }
    }

    public void setPromptDescription(int resId) {
        if (descView != null) {
            descView.setText(resId);
        }
    }

    public void setDesVisibility(int visibility) {
        // Visibility is set only when it changes.
        if (descView != null && descView.getVisibility() != visibility) {
            descView.setVisibility(visibility);
        }
    }

    private void findViews() {
        iconView = (ImageView) findViewById(SmartScreenResourceIds.IdRes.scene_prompt_icon);
        titleView = (TextView) findViewById(SmartScreenResourceIds.IdRes.scene_prompt_title);
        descView = (TextView) findViewById(SmartScreenResourceIds.IdRes.scene_prompt_dec);
    }
}
