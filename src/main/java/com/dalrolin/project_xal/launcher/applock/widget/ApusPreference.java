/*
 * Settings row that inflates its own layout and fills it from styled XML attributes: title,
 * summary, icons, padding, background, divider, switch and accessory view. Turning the switch goes
 * through an optional PreferenceChecker, which can veto the new state. The checker can be set in
 * code or named in an attribute as a class to build by reflection. The outside listener gets the
 * state the switch ends up in. draw paints a translucent dot whose size and alpha follow the
 * progress field. Detaching from the window drops the pending popup, the animator and every
 * listener.
 */
package com.dalrolin.project_xal.launcher.applock.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evernote.android.job.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import app.launcher.AttrIds;
import app.launcher.PopupListMenu;
import app.launcher.DensityUtils;

import org.uma.graphics.view.EnhancedTextView;

/**
 * Each attribute is read by its index in the styleable array supplied by AttrIds.
 */
public class ApusPreference extends LinearLayout {
    private EnhancedTextView titleView;
    private TextView summaryView;
    private View contentView;
    private ImageView iconView;
    private ImageView rightIconView;
    private Switch switchView;
    private View dividerView;
    private View extraView;
    private View accessoryView;
    private View backgroundView;
    private ValueAnimator animator;

    private Paint dotPaint;
    private float progress;
    private int width;
    private int height;
    private int radius;

    /**
     * Popup dismissed by stopPendingAnimation, which also runs when the view is detached.
     */
    private PopupListMenu pendingTask;
    private CompoundButton.OnCheckedChangeListener checkedListener;
    private PreferenceChecker checker;

    private View newGuideView;
    private boolean showNewGuide;

    /**
     * Returns false to veto a change; the switch is then set back to the opposite value.
     */
    public interface PreferenceChecker {
        boolean check(Context context, boolean checked);
    }

    /**
     * Asks the checker, if one is set, whether the given state is allowed; when it is refused the
     * switch is flipped to the other value and false is returned, otherwise the switch takes the
     * value and true is returned.
     */
    protected boolean applyChecked(boolean checked) {
        if (switchView != null && checker != null && !checker.check(getContext(), checked)) {
            switchView.setChecked(!checked);
            return false;
        }
        switchView.setChecked(checked);
        return true;
    }

    public void setRightDrawable(Drawable drawable) {
        if (drawable != null) {
            rightIconView.setVisibility(View.VISIBLE);
            rightIconView.setImageDrawable(drawable);
        } else {
            rightIconView.setVisibility(View.GONE);
            rightIconView.setImageDrawable(null);
        }

    }

    public ApusPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.StyleableAttrs.Preference);
        inflate(context, 2131493274, this);
        contentView = findViewById(2131297323);
        titleView = (EnhancedTextView) findViewById(R.id.title);
        summaryView = (TextView) findViewById(2131298055);
        switchView = (Switch) findViewById(2131298059);
        rightIconView = (ImageView) findViewById(2131297759);
        iconView = (ImageView) findViewById(R.id.icon);
        dividerView = findViewById(2131296972);
        extraView = findViewById(2131298019);
        accessoryView = findViewById(2131298401);
        backgroundView = findViewById(2131296784);
        // Two flags control the title: the first centers the text inside the view, the second
        // centers the view itself in this row.
        if (a.getBoolean(35, false) && titleView != null) {
            titleView.setGravity(Gravity.CENTER);
        }
        if (a.getBoolean(36, false) && titleView != null) {
            LayoutParams layoutParams = new LayoutParams(titleView.getLayoutParams());
            layoutParams.gravity = Gravity.CENTER;
            titleView.setLayoutParams(layoutParams);
        }
        // Horizontal padding defaults to 16 dp and vertical padding to 8 dp when the attributes
        // are absent.
        int contentIntent = a.getDimensionPixelOffset(3, DensityUtils.dpToPx(getContext(), 16));
        int allPadding = a.getDimensionPixelOffset(4, DensityUtils.dpToPx(getContext(), 8));
        contentView.setPadding(contentIntent, allPadding, contentIntent, allPadding);
        backgroundView.setBackgroundColor(
                a.getColor(5, context.getResources().getColor(2131100336)));
        // A background drawable, when given, replaces the background color set just above.
        Drawable bg = a.getDrawable(6);
        if (bg != null) {
            backgroundView.setBackgroundDrawable(bg);
        }
        int titleId = a.getResourceId(11, Resources.ID_NULL);
        // ID_NULL is 0, so the positive check skips titles that were not given.
        if (titleId > 0) {
            titleView.setText(titleId);
        }
        int titleColor = a.getColor(33, 0);
        if (titleColor != 0) {
            titleView.setTextColor(titleColor);
        }
        int titleSize = a.getDimensionPixelSize(34, 0);
        if (titleSize > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) titleSize);
        }
        int summaryId = a.getResourceId(10, Resources.ID_NULL);
        if (summaryId > 0) {
            // The summary view is only made visible when a text is supplied.
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText(summaryId);
        }
        int summaryColor = a.getColor(15, 0);
        if (summaryColor != 0) {
            summaryView.setTextColor(summaryColor);
        }
        boolean isShowSwitch = a.getBoolean(14, false);
        newGuideView = findViewById(2131297743);
        showNewGuide = a.getBoolean(13, false);
        setShowNewGuide(showNewGuide);
        switchView.setVisibility(isShowSwitch ? VISIBLE : GONE);
        switchView.setOnCheckedChangeListener(switchListener);
        // The attribute hides the divider when true; by default the divider is shown.
        dividerView.setVisibility(a.getBoolean(2, false) ? GONE : VISIBLE);
        Drawable icon = a.getDrawable(9);
        if (icon != null) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(icon);
        }

        // One tint color and one square size apply to both the left and right title drawables; a
        // size of 0 leaves a drawable's bounds untouched.
        int color = a.getColor(32, 0);
        int drawablePadding = a.getDimensionPixelSize(8, 0);
        Drawable drawableRight = a.getDrawable(1);
        if (drawableRight != null) {
            if (color != 0) {
                drawableRight.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
            if (drawablePadding > 0) {
                drawableRight.setBounds(0, 0, drawablePadding, drawablePadding);
            }
        }
        Drawable drawableLeft = a.getDrawable(0);
        if (drawableLeft != null) {
            if (color != 0) {
                drawableLeft.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
            if (drawablePadding > 0) {
                drawableLeft.setBounds(0, 0, drawablePadding, drawablePadding);
            }
        }
        if (drawableLeft != null || drawableRight != null) {
            titleView.setCompoundDrawables(drawableLeft, null, drawableRight, null);
            // The title drawables sit 8 dp from the text.
            titleView.setCompoundDrawablePadding(DensityUtils.dpToPx(getContext(), 8));
        }
        // The checker class is only loaded when the switch is shown and not in a layout preview.
        // It must have a public no-argument constructor. Any of the listed failures leaves the row
        // with no checker.
        if (isShowSwitch && !isInEditMode()) {
            String switchChecker = a.getNonResourceString(7);
            if (!TextUtils.isEmpty(switchChecker)) {
                try {
                    Class<?> clazz = getClass().getClassLoader().loadClass(switchChecker);
                    Constructor<?> constructor = clazz.getConstructor();
                    PreferenceChecker checker = (PreferenceChecker) constructor.newInstance();
                    setOnPreferenceChecker(checker);
                } catch (ClassNotFoundException unused) {
                } catch (ClassCastException unused) {
                } catch (NoSuchMethodException unused) {
                } catch (InvocationTargetException unused) {
                } catch (InstantiationException unused) {
                } catch (IllegalAccessException unused) {
                }
            }
        }
        Drawable rightIcon = a.getDrawable(12);
        if (rightIcon != null) {
            setRightDrawable(rightIcon);
        }
        boolean showEye = a.getBoolean(37, false);
        if (showEye) {
            accessoryView.setVisibility(VISIBLE);
        }
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(getResources().getColor(2131099990));
        dotPaint.setStyle(Paint.Style.FILL);
        // Clears the skip-draw flag that LinearLayout sets by default, so the draw override runs
        // and paints the dot.
        setWillNotDraw(false);
        a.recycle();
    }

    public void setOnPreferenceChecker(PreferenceChecker checker) {
        this.checker = checker;
    }

    public void setChecked(boolean isChecked) {
        applyChecked(isChecked);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkedListener = listener;
    }

    private final CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Changes are only routed through applyChecked and passed on when an outside listener
            // is set. A refused change is reported with the value reversed, which matches what the
            // switch now shows.
            if (switchView != null && checkedListener != null) {
                boolean success = applyChecked(isChecked);
                if (!success) {
                    isChecked = !isChecked;
                }
                checkedListener.onCheckedChanged(buttonView, isChecked);
            }
        }
    };

    public void setTitle(CharSequence charSequence) {
        titleView.setText(charSequence);
    }

    /**
     * A zero id or empty text is ignored; it neither clears nor hides a summary already shown.
     */
    public void setSummary(int summaryId) {
        if (summaryView != null && summaryId > 0) {
            summaryView.setVisibility(VISIBLE);
            summaryView.setText(summaryId);
        }
    }

    public void setSummary(CharSequence text) {
        if (summaryView != null && !TextUtils.isEmpty(text)) {
            summaryView.setVisibility(VISIBLE);
            summaryView.setText(text);
        }
    }

    public void stopPendingAnimation() {
        if (pendingTask != null) {
            pendingTask.dismiss();
        }

    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (switchView != null) {
            switchView.setEnabled(enabled);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPendingAnimation();
        cancelAnimator();
        // All three callbacks are dropped, so a view that is attached again has no click, check or
        // checker handlers until they are set again.
        setOnClickListener(null);
        setOnCheckedChangeListener(null);
        setOnPreferenceChecker(null);
    }

    public Switch getSwitch() {
        return switchView;
    }

    public void setShowNewGuide(boolean isShow) {
        if (newGuideView != null) {
            newGuideView.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    public void setShowSwitch(boolean isShow) {
        if (switchView != null) {
            switchView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The radius shrinks from the full half-width at progress 0 to a third of it at progress
        // 1, and alpha rises from 0 to 51. For example, a row 300 px wide gives radius 150;
        // progress 0.5 draws radius 50 + 50 = 100 with alpha 25.
        float middleRadius = radius / 3;
        float percent = progress;
        dotPaint.setAlpha((int) (0.2F * 255.0F * percent));
        canvas.drawCircle(width / 2,
                height / 2,
                middleRadius + (2 * radius * (1 - percent)) / 3,
                dotPaint);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        width = r - l;
        height = b - t;
        // Half the width, recorded on every layout pass, so the dot scales with the row.
        radius = (r - l) / 2;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void cancelAnimator() {
        // Only a started animator is cancelled and released; one that was never started stays as
        // it is.
        if (animator != null && animator.isStarted()) {
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    public void setHideDivider(boolean isHide) {
        if (dividerView != null) {
            dividerView.setVisibility(isHide ? View.GONE : View.VISIBLE);
        }
    }
}
