/*
 * Draws a checkable list row: the TextView text, then a check or uncheck icon near the right edge
 * and an engine logo near the left edge, both centered vertically. Icon and logo positions are
 * computed only in onSizeChanged, so setCheckedIcons and setSELogo(Drawable) must be called before
 * the view is first laid out. A click only ever checks the row. Each real state change is reported
 * to a single OnCheckedChangeListener, which is where a parent can uncheck the other rows.
 */
package com.dalrolin.search.searchengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import app.launcher.DensityUtils;

public class SearchEngineItemView extends TextView implements View.OnClickListener, Checkable {

    private Drawable checkedIcon;
    private Drawable uncheckedIcon;

    private boolean checked;

    /**
     * Whichever of checkedIcon or uncheckedIcon matches the checked state; onDraw paints only this
     * one.
     */
    private Drawable currentIcon;

    private OnCheckedChangeListener checkedChangeListener;


    private Drawable seLogo;
    /**
     * Static, so it is computed once from 16 dp and shared by every instance. It is the gap
     * between the view's edges and both the right icon and the left logo.
     */
    private static int margin;

    public void setSELogo(String logo) {
        // Logos given by URL are not loaded; only a Drawable set via setSELogo(Drawable) is drawn.
    }

    public SearchEngineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (margin == 0) {
            margin = DensityUtils.dpToPx(16.0F);
        }
        setOnClickListener(this);
    }

    public void setCheckedIcons(Drawable checked, Drawable unchecked) {
        this.checkedIcon = checked;
        this.uncheckedIcon = unchecked;
        this.currentIcon = this.checked ? checked : unchecked;
    }

    public void setSELogo(Drawable logo) {
        seLogo = logo;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text is drawn first, so the icon and logo are painted over it.
        super.onDraw(canvas);

        if (currentIcon != null) {
            currentIcon.draw(canvas);
        }

        if (seLogo != null) {
            seLogo.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        getPaddingBottom();

        if (checkedIcon != null) {
            int iconHeight = checkedIcon.getIntrinsicHeight();
            // Worked example with h = 150, w = 1080, a 72 px square icon and margin 48: top = 39,
            // left = 1080 - 72 - 48 = 960, right = 1032, bottom = 111. The icon therefore ends
            // margin pixels from the right edge and is centered vertically.
            int top = (h - iconHeight) / 2;
            int right = w - checkedIcon.getIntrinsicWidth() - margin;
            int left = right;
            int bottom = iconHeight + top;
            right += checkedIcon.getIntrinsicWidth();
            checkedIcon.setBounds(left, top, right, bottom);
        }

        if (uncheckedIcon != null) {
            int iconHeight = uncheckedIcon.getIntrinsicHeight();
            int top = (h - iconHeight) / 2;
            int right = w - uncheckedIcon.getIntrinsicWidth() - margin;
            int left = right;
            int bottom = iconHeight + top;
            right += uncheckedIcon.getIntrinsicWidth();
            uncheckedIcon.setBounds(left, top, right, bottom);
        }
        if (seLogo != null) {
            int iconHeight = seLogo.getIntrinsicHeight();
            int top = (h - iconHeight) / 2;
            // The logo mirrors the icon: it starts margin pixels from the left edge and uses the
            // same vertical centering.
            int left = margin;
            int bottom = iconHeight + top;
            int right = left + seLogo.getIntrinsicWidth();
            seLogo.setBounds(left, top, right, bottom);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checkedState) {
        // Setting the value the row already has is a no-op, so there is no listener call and no
        // redraw.
        if (checked != checkedState) {
            checked = checkedState;

            if (checkedChangeListener != null) {
                // The listener runs before currentIcon is swapped, so if it calls setChecked on
                // other rows, those rows update first.
                checkedChangeListener.onCheckedChanged(this,
                        checkedState);
            }

            currentIcon = checkedState ? checkedIcon : uncheckedIcon;
            invalidate();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicking a row that is already checked does nothing, so a click cannot uncheck a row. A
        // row is unchecked only through setChecked(false) or toggle().
        if (!checked) {
            setChecked(true);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SearchEngineItemView checkable, boolean isChecked);
    }
}
