/*
 * A floating campaign window that inflates its layout, keeps the icon, back button and corner
 * badge, and builds two animators once in the constructor. Each attach to a window plays a pop-in
 * on the whole view (scale 0 to 1.2 to 1, fading in) together with a bounce of the icon. Detaching
 * ends any started animator, which snaps to final values, and clears the badge. Callers read the
 * icon container's declared size, set the back click handler and set a badge of at most two
 * characters on a red circle.
 */
package com.dalrolin.project_xal.launcher.guide.function.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Property;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrolin.xallauncher.R;

import app.launcher.DensityUtils;

public class CampaignFloatWindowView extends FrameLayout {
    private Context context;
    private ImageView backButton;
    private ImageView iconView;
    private TextView cornerText;
    private FrameLayout cornerLayout;
    private View iconContainer;
    private ObjectAnimator scaleAnimator;
    private ObjectAnimator bounceAnimator;
    private int padding;

    public CampaignFloatWindowView(@NonNull Context context) {
        this(context, null);
    }

    public CampaignFloatWindowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_float_window, this);
        iconView = findViewById(R.id.icon_image);
        backButton = findViewById(R.id.back_image);
        iconContainer = findViewById(R.id.guide_view);
        cornerText = findViewById(R.id.corner_text);
        cornerLayout = findViewById(R.id.corner_layout);
        padding = DensityUtils.dpToPx(context, 8);
        initAnimators();
    }

    private void initAnimators() {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0, 1.2f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0, 1.2f, 1f);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1f);
        // The scale overshoots to 1.2 before settling at 1 over 480 ms, while alpha rises linearly
        // from 0.
        scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(this, scaleX, scaleY, alpha).setDuration(480);
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The end listener forces full scale and opacity, so the view is left fully shown
                // even when the animator is ended early by a detach.
                setScaleX(1f);
                setScaleY(1f);
                setAlpha(1f);
            }
        });

        // Keyframes swing the icon by ±distance until 60%, then by half and a quarter of it, using
        // integer division. With distance 8 px that is ±8, then ±4 at 70–80%, 2 at 90%, and back
        // to 0.
        int distance = DensityUtils.dpToPx(context, 4);
        Property<View, Float> translationY = View.TRANSLATION_Y;
        //弹跳动画
        PropertyValuesHolder keyframe = PropertyValuesHolder.ofKeyframe(translationY,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(.1f, distance),
                Keyframe.ofFloat(.2f, -distance),
                Keyframe.ofFloat(.3f, distance),
                Keyframe.ofFloat(.4f, -distance),
                Keyframe.ofFloat(.5f, distance),
                Keyframe.ofFloat(.6f, -distance),
                Keyframe.ofFloat(.7f, distance / 2),
                Keyframe.ofFloat(.8f, -distance / 2),
                Keyframe.ofFloat(.9f, distance / 4),
                Keyframe.ofFloat(1f, 0));
        // The bounce targets only the icon, so it adds to the parent's pop-in scale; at 600 ms it
        // outlasts the 480 ms pop-in.
        bounceAnimator = ObjectAnimator.ofPropertyValuesHolder(iconView, keyframe);
        bounceAnimator.setDuration(600);
        bounceAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                iconView.setTranslationY(0);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both animators start on every attach, so a view added again replays the entrance.
        scaleAnimator.start();
        bounceAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimations();
    }

    private void cancelAnimations() {
        if (scaleAnimator != null && scaleAnimator.isStarted()) {
            // end() rather than cancel() jumps to the final values and runs the end listeners,
            // resetting scale, alpha and icon translation.
            scaleAnimator.end();
        }
        if (bounceAnimator != null && bounceAnimator.isStarted()) {
            bounceAnimator.end();
        }
        // The badge is cleared, so a reattached view shows no corner until setCorner is called
        // again.
        setCorner(null);
    }

    public int getIconSizeX() {
        if (iconContainer == null) {
            return 0;
        }
        ViewGroup.LayoutParams params = iconContainer.getLayoutParams();
        // This is the declared layout width: a pixel value only when the layout sets one,
        // otherwise -1 for MATCH_PARENT or -2 for WRAP_CONTENT.
        return params.width;
    }

    public int getIconSizeY() {
        if (iconContainer == null) {
            return 0;
        }
        ViewGroup.LayoutParams params = iconContainer.getLayoutParams();
        return params.height;
    }

    public void setBackListener(OnClickListener listener) {
        if (backButton != null) {
            backButton.setOnClickListener(listener);
        }
    }

    public void setCorner(String content) {
        if (cornerText == null) {
            return;
        }
        // Null and empty strings both hide the badge and clear its text.
        if (TextUtils.isEmpty(content)) {
            cornerText.setVisibility(GONE);
            cornerText.setText(null);
        } else {
            cornerText.setVisibility(VISIBLE);
            //最多显示2个字符
            String text = content.length() > 2 ? content.substring(0, 2) : content;
            cornerText.setText(text);
            cornerText.setTextColor(Color.WHITE);
            // A new circle bitmap is created on every non-empty call.
            cornerText.setBackgroundDrawable(createCircleDrawable(context, Color.RED));
        }
    }

    public static Drawable createCircleDrawable(Context context, int color) {
        int size = DensityUtils.dpToPx(context, 12);
        int strokeWidth = DensityUtils.dpToPx(context, 0.2f);
        // The bitmap is size plus twice strokeWidth on each side, and the canvas shifts by
        // strokeWidth, so a filled circle of diameter size sits centred with that margin; no
        // stroke is drawn. With size 24 px the centre and radius are both 12 px.
        Bitmap bitmap = Bitmap.createBitmap(size + strokeWidth * 2, size + strokeWidth * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        canvas.translate(strokeWidth, strokeWidth);
        //画圆形
        canvas.drawCircle(size / 2, size / 2, size / 2, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
