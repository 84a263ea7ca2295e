/*
 * A two-state toggle drawn at the right edge of a CompoundButton: a track, a thumb that slides
 * inside it, and an on or off label centred on the thumb. onMeasure builds the label layouts and
 * sets the thumb and switch sizes. onLayout places the switch rectangle, and onDraw paints it from
 * thumbPosition. Touch input moves through touchMode: 0 is idle, 1 means a press landed on the
 * thumb, and 2 means the thumb is being dragged. A drag ends in stopDrag, which chooses the
 * checked state from fling velocity or thumb position. Measure must run before layout and draw,
 * and both drawables must come from the style, because those steps use them without null checks.
 */
package org.solrirel.searchcommonui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CompoundButton;

import app.launcher.Resources3;

public class Switch extends CompoundButton {
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    private int minFlingVelocity;
    /**
     * Thumb offset in pixels from the track's inner left edge. It ranges from 0 (off) to
     * getThumbScrollRange() (on).
     */
    private float thumbPosition;
    private int thumbTextPadding;
    private int thumbWidth;
    private int touchMode;
    private int touchSlop;
    private float touchX;
    private float touchY;
    @SuppressLint("Recycle")
    private VelocityTracker velocityTracker = VelocityTracker.obtain();
    private Layout offTextLayout = null;
    private Layout onTextLayout = null;
    private CharSequence textOn = "";
    private CharSequence textOff = "";
    private int switchMinWidth = 0;
    /**
     * Scratch rect that each method refills from a drawable's padding before reading it.
     */
    private final Rect paddingRect = new Rect();
    private int switchPadding = 0;
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Drawable thumbDrawable = null;
    private Drawable trackDrawable = null;
    private ColorStateList textColors = null;
    private int switchWidth = 0;
    private int switchHeight = 0;
    private int switchLeft = 0;
    private int switchTop = 0;
    private int switchBottom = 0;
    private int switchRight = 0;

    public Switch(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, Resources3.Attr.tersearch_customSwitchStyle);
    }

    public Switch(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.textPaint.density = getResources().getDisplayMetrics().density;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, Resources3.Styleable.Switch, defStyleAttr, 0);
        this.thumbDrawable = obtainStyledAttributes.getDrawable(Resources3.Styleable.Switch_tersearch_thumb);
        this.trackDrawable = obtainStyledAttributes.getDrawable(Resources3.Styleable.Switch_tersearch_customSwitchTrack);
        this.thumbTextPadding = obtainStyledAttributes.getDimensionPixelSize(Resources3.Styleable.Switch_tersearch_customSwitchThumbTextPadding, 0);
        this.switchMinWidth = obtainStyledAttributes.getDimensionPixelSize(Resources3.Styleable.Switch_tersearch_customSwitchMinWidth, 0);
        this.switchPadding = obtainStyledAttributes.getDimensionPixelSize(Resources3.Styleable.Switch_tersearch_customSwitchPadding, 0);
        obtainStyledAttributes.recycle();
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        this.touchSlop = viewConfiguration.getScaledTouchSlop();
        this.minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        refreshDrawableState();
        setChecked(isChecked());
    }

    private Layout makeLayout(CharSequence charSequence) {
        // The layout is exactly as wide as the text, rounded up, so its width can size the thumb
        // in onMeasure.
        return new StaticLayout(charSequence, this.textPaint, (int) Math.ceil(Layout.getDesiredWidth(charSequence, this.textPaint)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
    }

    private void cancelTouch(MotionEvent motionEvent) {
        // The copy is sent as a cancel, so the superclass drops its pressed state without treating
        // the event as a click. The copy is recycled and the caller's event is left unchanged.
        MotionEvent obtain = MotionEvent.obtain(motionEvent);
        obtain.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(obtain);
        obtain.recycle();
    }

    private void setCheckedState(boolean checked) {
        setChecked(checked);
    }

    // Thumb bounds, widened by the touch slop on every side.
    private boolean hitThumb(float x, float y) {
        this.thumbDrawable.getPadding(this.paddingRect);
        int top = this.switchTop - this.touchSlop;
        // Adding 0.5 before the int cast rounds a non-negative position to the nearest pixel, as
        // onDraw does. For example, 20.6 becomes 21.
        int left = this.switchLeft + ((int) (this.thumbPosition + 0.5f)) - this.touchSlop;
        int right = left + this.thumbWidth + this.paddingRect.left + this.paddingRect.right + this.touchSlop;
        int bottom = this.switchBottom + this.touchSlop;
        return x > ((float) left) && x < ((float) right) && y > ((float) top) && y < ((float) bottom);
    }

    private void stopDrag(MotionEvent motionEvent) {
        boolean z;
        // Only an ACTION_UP on an enabled view commits a new state. A cancel, or any event while
        // disabled, restores the current state, and setChecked snaps the thumb back.
        this.touchMode = 0;
        if (motionEvent.getAction() != MotionEvent.ACTION_UP || !isEnabled()) {
            z = false;
        } else {
            z = true;
        }
        // The superclass gets a cancel in place of the up, so CompoundButton does not toggle the
        // state a second time after the drag has chosen it.
        cancelTouch(motionEvent);
        if (z) {
            // Velocity is in pixels per second. Above the minimum fling speed, a rightward fling
            // (positive) checks the switch and a leftward one unchecks it, wherever the thumb was
            // released.
            this.velocityTracker.computeCurrentVelocity(1000);
            float xVelocity = this.velocityTracker.getXVelocity();
            if (Math.abs(xVelocity) > this.minFlingVelocity) {
                z = xVelocity > 0.0f;
            } else {
                z = getTargetCheckedState();
            }
            setCheckedState(z);
            return;
        }
        setCheckedState(isChecked());
    }

    private boolean getTargetCheckedState() {
        // The thumb counts as on once it reaches the midpoint of its travel. With a range of 60,
        // position 30 or more means checked.
        return this.thumbPosition >= ((float) (getThumbScrollRange() / 2));
    }

    private int getThumbScrollRange() {
        if (this.trackDrawable == null) {
            return 0;
        }
        this.trackDrawable.getPadding(this.paddingRect);
        // The width the thumb can travel inside the track's padding. Example: switchWidth 120,
        // thumbWidth 50 and track padding 5+5 give 60. The result is only meaningful after
        // onMeasure has set both widths.
        return (this.switchWidth - this.thumbWidth) - (this.paddingRect.left + this.paddingRect.right);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        int[] drawableState = getDrawableState();
        if (this.thumbDrawable != null) {
            this.thumbDrawable.setState(drawableState);
        }
        if (this.trackDrawable != null) {
            this.trackDrawable.setState(drawableState);
        }
        invalidate();
    }

    @Override
    public int getCompoundPaddingRight() {
        // Reserves the switch's width on the right so the button's own text does not run under it.
        // The extra switchPadding gap is added only when there is text to separate.
        int compoundPaddingRight = super.getCompoundPaddingRight() + this.switchWidth;
        if (!TextUtils.isEmpty(getText())) {
            return compoundPaddingRight + this.switchPadding;
        }
        return compoundPaddingRight;
    }

    public CharSequence getTextOff() {
        return this.textOff;
    }

    public CharSequence getTextOn() {
        return this.textOn;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        // Unlike drawableStateChanged, this dereferences both drawables directly.
        this.thumbDrawable.jumpToCurrentState();
        this.trackDrawable.jumpToCurrentState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so the checked state can be merged into the array without
        // overflowing it.
        int[] onCreateDrawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(onCreateDrawableState, CHECKED_STATE_SET);
        }
        return onCreateDrawableState;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = this.switchLeft;
        int top = this.switchTop;
        int right = this.switchRight;
        int bottom = this.switchBottom;
        // The track fills the whole switch rectangle computed in onLayout.
        this.trackDrawable.setBounds(left, top, right, bottom);
        this.trackDrawable.draw(canvas);
        canvas.save();
        this.trackDrawable.getPadding(this.paddingRect);
        int innerLeft = this.paddingRect.left + left;
        int innerTop = this.paddingRect.top + top;
        int innerRight = right - this.paddingRect.right;
        int innerBottom = bottom - this.paddingRect.bottom;
        // Clipping to the track's inner horizontal span keeps the thumb inside the track at both
        // ends of its travel.
        canvas.clipRect(innerLeft, top, innerRight, bottom);
        this.thumbDrawable.getPadding(this.paddingRect);
        // The thumb's bounds grow by its own padding, so its visible content starts at innerLeft +
        // thumbPosition.
        int thumbLeft = (innerLeft - this.paddingRect.left) + ((int) (this.thumbPosition + 0.5f));
        int thumbRight = ((innerLeft + ((int) (this.thumbPosition + 0.5f))) + this.thumbWidth) + this.paddingRect.right;
        this.thumbDrawable.setBounds(thumbLeft, top, thumbRight, bottom);
        this.thumbDrawable.draw(canvas);
        if (this.textColors != null) {
            this.textPaint.setColor(this.textColors.getColorForState(getDrawableState(), this.textColors.getDefaultColor()));
        }
        this.textPaint.drawableState = getDrawableState();
        // The label follows the thumb's position, not isChecked, so it flips at the midpoint while
        // the thumb is dragged.
        Layout layout = getTargetCheckedState() ? this.onTextLayout : this.offTextLayout;
        // The first translate moves to the thumb's centre, and the second moves back by half the
        // label's size, which centres the label on the thumb.
        canvas.translate((thumbLeft + thumbRight) / 2, (innerTop + innerBottom) / 2);
        canvas.translate((-layout.getWidth()) / 2, (-layout.getHeight()) / 2);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The position is reset here because the scroll range depends on the switchWidth measured
        // just before layout.
        this.thumbPosition = isChecked() ? getThumbScrollRange() : 0.0f;
        int width = getWidth() - getPaddingRight();
        // The switch is right-aligned inside the right padding and is switchWidth wide.
        int switchLeft = width - this.switchWidth;
        int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        switch (gravity) {
            case Gravity.CENTER_VERTICAL:
                // The local gravity variable is reused to hold the switch's bottom edge. Example:
                // paddingTop 10, height 100, paddingBottom 10 and switchHeight 30 give top 50 - 15
                // = 35 and bottom 65.
                int paddingTop = (((getPaddingTop() + getHeight()) - getPaddingBottom()) / 2) - (this.switchHeight / 2);
                gravity = this.switchHeight + paddingTop;
                top = paddingTop;
                break;
            case Gravity.BOTTOM:
                gravity = getHeight() - getPaddingBottom();
                top = gravity - this.switchHeight;
                break;
            default:
                // Top and any other vertical gravity place the switch against the top padding.
                top = getPaddingTop();
                gravity = this.switchHeight + top;
                break;
        }
        this.switchLeft = switchLeft;
        this.switchTop = top;
        this.switchBottom = gravity;
        this.switchRight = width;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The text layouts are built on measure whenever they are missing.
        if (this.onTextLayout == null) {
            this.onTextLayout = makeLayout(this.textOn);
        }
        if (this.offTextLayout == null) {
            this.offTextLayout = makeLayout(this.textOff);
        }
        this.trackDrawable.getPadding(this.paddingRect);
        // Both labels share one thumb size based on the wider one, so the thumb does not resize
        // when the state flips.
        int width = Math.max(this.onTextLayout.getWidth(), this.offTextLayout.getWidth());
        // The track fits two thumb-sized slots plus its own padding, and switchMinWidth sets the
        // lower bound. Example: labels 30 and 40, thumbTextPadding 6 and track padding 4+4 give
        // width 40. The switch is 8 + 80 + 24 = 112, the thumb is 52, and the scroll range is 52.
        int max = Math.max(this.switchMinWidth, (this.paddingRect.left + this.paddingRect.right) + (width * 2) + (this.thumbTextPadding * 4));
        int trackHeight = this.trackDrawable.getIntrinsicHeight();
        this.thumbWidth = (this.thumbTextPadding * 2) + width;
        this.switchWidth = max;
        this.switchHeight = trackHeight;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The view is made at least as tall as the track, so the switch is never cut off
        // vertically.
        if (getMeasuredHeight() < trackHeight) {
            setMeasuredDimension(getMeasuredWidthAndState(), trackHeight);
        }
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        Layout layout;
        super.onPopulateAccessibilityEvent(accessibilityEvent);
        if (isChecked()) {
            layout = this.onTextLayout;
        } else {
            layout = this.offTextLayout;
        }
        // Only the label for the current checked state is announced, and only if it has text.
        if (layout != null && !TextUtils.isEmpty(layout.getText())) {
            accessibilityEvent.getText().add(layout.getText());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Every event is fed to the tracker, so stopDrag can compute the release velocity.
        this.velocityTracker.addMovement(motionEvent);
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // A press starts a possible drag only when it lands on the thumb. In either case
                // the event still goes to the superclass, so press feedback and tap-to-toggle keep
                // working.
                if (isEnabled() && hitThumb(x, y)) {
                    this.touchMode = 1;
                    this.touchX = x;
                    this.touchY = y;
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // If no drag started, this is an ordinary tap or cancel. The superclass handles
                // it, and a tap toggles through CompoundButton's click.
                if (this.touchMode != 2) {
                    this.touchMode = 0;
                    this.velocityTracker.clear();
                    break;
                } else {
                    stopDrag(motionEvent);
                    return true;
                }
            case MotionEvent.ACTION_MOVE:
                switch (this.touchMode) {
                    case 1:
                        float x2 = motionEvent.getX();
                        float y2 = motionEvent.getY();
                        // Moving past the touch slop along either axis turns the press into a
                        // drag. Disallowing intercept stops a scrolling parent from taking the
                        // gesture mid-drag.
                        if (Math.abs(x2 - this.touchX) > this.touchSlop || Math.abs(y2 - this.touchY) > this.touchSlop) {
                            this.touchMode = 2;
                            getParent().requestDisallowInterceptTouchEvent(true);
                            this.touchX = x2;
                            this.touchY = y2;
                            return true;
                        }
                        break;
                    case 2:
                        float x3 = motionEvent.getX();
                        // The thumb moves by the finger's x delta, clamped to [0, range]. touchX
                        // advances only when the position changes. While the thumb is pinned at an
                        // end, the finger must come back past the last anchor before the thumb
                        // moves again.
                        float newPosition = Math.max(0.0f, Math.min(this.thumbPosition + (x3 - this.touchX), getThumbScrollRange()));
                        if (newPosition != this.thumbPosition) {
                            this.thumbPosition = newPosition;
                            this.touchX = x3;
                            invalidate();
                        }
                        return true;
                }
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Snaps the thumb to the end that matches the new state. The redraw also refreshes the
        // label.
        this.thumbPosition = isChecked() ? getThumbScrollRange() : 0.0f;
        invalidate();
    }

    @Override
    public void setMinimumWidth(int minWidth) {
        // This value only sets the switch's lower width bound in onMeasure. It takes effect on the
        // next measure, because it does not request a layout.
        this.switchMinWidth = minWidth;
    }

    public void setSwitchTypeface(Typeface typeface) {
        if (this.textPaint.getTypeface() != typeface) {
            this.textPaint.setTypeface(typeface);
            // Clearing both layouts makes onMeasure rebuild them with the new typeface, since
            // their widths size the thumb and track.
            this.onTextLayout = null;
            this.offTextLayout = null;
            requestLayout();
            invalidate();
        }
    }

    public void setTextOff(CharSequence charSequence) {
        this.textOff = charSequence;
        // The null layout is rebuilt from the new text on the next measure, which requestLayout
        // triggers.
        this.offTextLayout = null;
        requestLayout();
    }

    public void setTextOn(CharSequence charSequence) {
        this.textOn = charSequence;
        this.onTextLayout = null;
        requestLayout();
    }

    public void setThumbTextPadding(int pixels) {
        this.thumbTextPadding = pixels;
        requestLayout();
    }

    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        // Accepting the thumb and track lets them invalidate and animate through this view.
        return super.verifyDrawable(drawable) || drawable == this.thumbDrawable || drawable == this.trackDrawable;
    }
}
