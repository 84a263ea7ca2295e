/*
 * Shows an icon and a label that mark whether the bound PagedView is on its default page, and
 * reports the current page when tapped. bind registers the view as the pager's PageSwitchListener.
 * Each switch, and the first sync, calls setChecked, which stores the flag and starts a short
 * pop-in animation. The animation's start callback applies the flag to the checkable drawable, the
 * background tint and the label text. Only a Workspace pager can report the default page; any
 * other pager leaves the indicator unchecked.
 */
package com.dalrolin.project_xal.launcher.base.overlay.home;


import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrolin.xallauncher.PagedView;
import com.dalrolin.xallauncher.Workspace;

import app.launcher.CheckableTextDrawable;
import app.launcher.PositionCallback;
import app.launcher.DensityUtils;

public class DefaultPageIndicatorView extends LinearLayout implements View.OnClickListener, Checkable, PagedView.PageSwitchListener {

    /**
     * White at alpha 0x33 (51 of 255, about 20 percent), used as the tint of the unchecked
     * background.
     */
    private static final int DIM_COLOR = Color.parseColor("#33FFFFFF");
    private Context context;

    private CheckableTextDrawable indicatorDrawable;
    private ImageView iconView;
    private TextView labelView;

    private PagedView pagedView;
    private PositionCallback pageClickListener;
    private AnimatorSet toggleAnimator;

    private Drawable backgroundDrawable;
    private boolean checked;

    public DefaultPageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultPageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        // initViews must run before setupAnimations, whose listener uses indicatorDrawable and
        // labelView. Both must finish before any setChecked, which starts toggleAnimator.
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();

        setupAnimations();
    }

    private void setupAnimations() {
        toggleAnimator = new AnimatorSet();
        // Every change replays from 80 percent scale and zero alpha up to full size and opacity
        // over 100 ms, so the view pops back in rather than animating between two states.
        ObjectAnimator animX = ObjectAnimator.ofFloat(this, SCALE_X, 0.8f, 1.0f);
        ObjectAnimator animY = ObjectAnimator.ofFloat(this, SCALE_Y, 0.8f, 1.0f);
        ObjectAnimator animAlpha = ObjectAnimator.ofFloat(this, ALPHA, 0, 1.0f);
        toggleAnimator.play(animAlpha).with(animX).with(animY);
        toggleAnimator.setDuration(100);
        toggleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        toggleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The flag is read when the animation starts, not when setChecked ran, so the
                // drawable, background and label show the latest stored value.
                indicatorDrawable.setChecked(checked);
                setCheckedSelfState(checked);
            }
        });
    }

    private void initViews() {
        setGravity(Gravity.CENTER);
        // setPageIndicatorBgColor gives the background its colour.
        backgroundDrawable = new android.graphics.drawable.GradientDrawable();
        // SRC mode makes the filter colour replace the drawable's own colours wherever it draws,
        // so changing the tint only means swapping the filter.
        backgroundDrawable.setColorFilter(DIM_COLOR, PorterDuff.Mode.SRC);

        setOrientation(LinearLayout.HORIZONTAL);

        final int paddingHorizontal = DensityUtils.dpToPx(context, 20.0F);
        // Left padding is the 20 dp value minus the 11 dp value, roughly 9 dp, against 20 dp on
        // the right; with the icon's 8 dp margin, about 17 dp comes before the icon.
        setPadding(paddingHorizontal - DensityUtils.dpToPx(context, 11.0F), 0, paddingHorizontal, 0);

        iconView = new ImageView(context);
        // A newly created ImageView has no layout params, so new ones are built; their
        // MATCH_PARENT size is then overwritten by the square dimension resource.
        LayoutParams imageParams = (LayoutParams) iconView.getLayoutParams();
        if (imageParams == null) {
            imageParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }
        final int iconMargin = DensityUtils.dpToPx(context, 8.0F);
        imageParams.height = imageParams.width = context.getResources().getDimensionPixelSize(2131165889);
        imageParams.setMargins(iconMargin, iconMargin, iconMargin, iconMargin);
        iconView.setLayoutParams(imageParams);
        indicatorDrawable = new CheckableTextDrawable(context);
        iconView.setImageDrawable(indicatorDrawable);

        labelView = new TextView(context);
        LinearLayout.LayoutParams textParams = (LayoutParams) labelView.getLayoutParams();
        if (textParams == null) {
            textParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
        }
        labelView.setLayoutParams(textParams);
        labelView.setGravity(Gravity.CENTER);
        // Starts with the unchecked-state text, which matches checked being false at first.
        labelView.setText(2131756149);
        labelView.setTextColor(Color.WHITE);
        labelView.setTextSize(14);

        addView(iconView);
        addView(labelView);

        setBackground(backgroundDrawable);
    }

    public void bind(PagedView paged, PositionCallback pageClickListener) {
        pagedView = paged;
        this.pageClickListener = pageClickListener;

        // A null pager is accepted: no listener is set, and the indicator syncs to unchecked.
        if (pagedView != null) {
            pagedView.setPageSwitchListener(this);
        }
        syncCheckedWithPage();

        setOnClickListener(this);
    }

    private void syncCheckedWithPage() {
        // Checked only when the pager is a Workspace and its current page is the default page; the
        // instanceof test also fails for null.
        boolean checkedFromPage = pagedView != null && pagedView instanceof Workspace &&
                ((Workspace) pagedView).isDefaultPage(pagedView.getCurrentPage());
        setChecked(checkedFromPage);
    }

    @Override
    public void onPageScrolled() {

    }

    @Override
    public void onPageScrollEnd() {

    }

    @Override
    public void setChecked(boolean checked) {
        // Repeating the current value does nothing, so switches between pages that are not the
        // default start no animation.
        if (checked != this.checked) {
            this.checked = checked;
            toggleAnimator.start();
        }
    }

    @Override
    public boolean isChecked() {
        // Reads the drawable, which setChecked updates through the animator's start callback
        // rather than directly.
        return indicatorDrawable.isChecked();
    }

    @Override
    public void toggle() {
        // Flips the state at once, with no animation. The drawable is toggled on its own rather
        // than set from checked, so the two stay in step only if they already agreed.
        checked = !checked;
        setCheckedSelfState(checked);
        indicatorDrawable.toggle();
    }

    private void setCheckedSelfState(boolean checked) {
        // Checked clears the tint to transparent and shows the other label text; unchecked
        // restores the dim tint and the first text.
        setPageIndicatorBgColor(checked ? Color.TRANSPARENT : DIM_COLOR);
        labelView.setText(checked ? 2131756146 : 2131756149);
    }

    private void setPageIndicatorBgColor(int dimColor) {
        // Tints whatever background is current, which is backgroundDrawable unless it was
        // replaced; a null background is skipped.
        Drawable bg = getBackground();
        if (bg != null) {
            bg.setColorFilter(dimColor, PorterDuff.Mode.SRC);
        }
    }

    @Override
    public void onPageSwitched(View view, int page) {
        // A bound PagedView that is not a Workspace reports unchecked.
        setChecked(pagedView instanceof Workspace && ((Workspace) pagedView).isDefaultPage(page));
    }

    @Override
    public void onClick(View v) {
        // Marks the indicator checked before notifying. The listener receives the pager's current
        // page, not the default page, and nothing is reported unless both a listener and a pager
        // are set.
        setChecked(true);
        if (pageClickListener != null && pagedView != null) {
            pageClickListener.onPositionChanged(pagedView.getCurrentPage());
        }
    }
}
