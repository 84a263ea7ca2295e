/*
 * Hosts the launcher's search fragment in a full-screen frame and forwards search show and hide
 * transitions to it. When inflated, it looks up the reveal and content children and commits a new
 * SearchFragment into the content view. Later transition callbacks and bounds updates reach that
 * fragment only if it implements ViewLifecycle or BoundsListener. A tap that reaches the container
 * itself exits global search. applyInsets keeps the view's padding and its background drawable's
 * padding equal, so the content sits between the system bars while the drawable paints only those
 * bar strips.
 */
package com.dalrolin.project_xal.launcher.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dalrolin.xallauncher.BaseFrameContainerView;
import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.R;

import app.launcher.ActivityUtils;
import app.launcher.BoundsListener;
import app.launcher.LauncherTransitionCallbacks;
import app.launcher.SearchFragment;
import app.launcher.LauncherStatsReporter;
import app.launcher.ViewLifecycle;

@SuppressLint("LongLogTag")
public class GlobalSearchContainerView extends BaseFrameContainerView implements View.OnClickListener, LauncherTransitionCallbacks {
    private View revealView;
    private View contentView;
    private final Launcher launcher;
    private Fragment searchFragment;

    public GlobalSearchContainerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public GlobalSearchContainerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The context must be the Launcher activity; any other context throws ClassCastException
        // here.
        launcher = (Launcher) context;
        setOnClickListener(this);
        // applyInsets casts getBackground() back to PaddingDrawable, so replacing this background
        // with another drawable would make that cast fail.
        setBackground(new PaddingDrawable());
    }

    @Override
    public void applyInsets(Rect insets, Rect padding, Rect rawInsets) {
        // Only the top and bottom raw insets are used, and horizontal padding is always zero. The
        // drawable gets the same values, so it paints exactly the strips the content is padded
        // away from.
        setPadding(0, rawInsets.top, 0, rawInsets.bottom);
        ((PaddingDrawable) getBackground()).setPadding(0, rawInsets.top, 0, rawInsets.bottom);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    public View getRevealView() {
        return revealView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        revealView = findViewById(R.id.reveal_view);
        contentView = findViewById(R.id.content_view);

        searchFragment = new SearchFragment();
        // The fragment replaces whatever is in content_view, so that view needs an id.
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state, but this transaction is not kept across a state restore.
        launcher.getSupportFragmentManager().beginTransaction().replace(contentView.getId(), searchFragment).commitAllowingStateLoss();
        onViewsInflated();
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored once ActivityUtils no longer considers this view alive.
        if (!ActivityUtils.isViewAlive(this)) {
            return;
        }
        // The listener is registered only on this view, so the identity check limits the action to
        // taps on the container itself.
        if (this == view && launcher != null) {
            launcher.exitGlobalSearch(true);
        }
    }

    @Override
    public void onScrollProgress(Launcher launcher, float progress) {
    }

    @Override
    public void onShowSearch(Launcher launcher, boolean reversed, boolean logged, Bundle launchState) {
        if (searchFragment != null && searchFragment instanceof ViewLifecycle) {
            ViewLifecycle viewLifecycle = (ViewLifecycle) searchFragment;
            // logged selects a fresh start of the fragment; otherwise the fragment restores from
            // launchState as passed by the caller.
            if (logged) {
                viewLifecycle.start();
            } else {
                viewLifecycle.restoreState(launchState);
            }
        }
    }

    @Override
    public void onHideSearch(Launcher launcher, boolean reversed, boolean stayed) {
        if (searchFragment != null && searchFragment instanceof ViewLifecycle) {
            // stayed selects stop; otherwise the fragment is paused and a stats event is reported.
            if (stayed) {
                ((ViewLifecycle) searchFragment).stop();
            } else {
                ((ViewLifecycle) searchFragment).pause();
                LauncherStatsReporter.reportEvent(33745013);
            }
        }
    }

    @Override
    public void onStateStart(Launcher launcher, boolean reversed, boolean e) {

    }

    /**
     * If the fragment does not implement BoundsListener, the rect is dropped.
     */
    public void setupGlobalSearchBarBounds(final Rect rect) {
        if (searchFragment != null && searchFragment instanceof BoundsListener) {
            ((BoundsListener) searchFragment).onBoundsChanged(rect);
        }
    }

    /**
     * Paints only its padding strips and leaves the inner area transparent; the color and alpha
     * come from the ShapeDrawable's paint.
     */
    static class PaddingDrawable extends ShapeDrawable {
        private Rect padding;

        private PaddingDrawable() {
            padding = new Rect();
        }

        @Override
        public void draw(Canvas canvas) {
            // The shape argument is null because onDraw draws rectangles directly and never reads
            // it.
            onDraw(null, canvas, getPaint());
        }

        @Override
        public void setAlpha(int alpha) {
            getPaint().setAlpha(alpha);
        }

        // Fills only the padded border area around the bounds
        @Override
        protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
            boolean hasPadding = getPadding(padding);
            Rect bounds = getBounds();
            if (hasPadding) {
                // Example: with bounds 0,0,1080,2340 and padding top 80, bottom 120, the left and
                // right strips have zero width, the top strip covers y 0..80, and the bottom strip
                // covers y 2220..2340.
                canvas.drawRect(bounds.left, bounds.top, bounds.left + padding.left, bounds.bottom, paint);
                canvas.drawRect(bounds.right - padding.right, bounds.top, bounds.right, bounds.bottom, paint);
                canvas.drawRect(bounds.left + padding.left, bounds.top, bounds.right - padding.right, bounds.top + padding.top, paint);
                canvas.drawRect(bounds.left + padding.left, bounds.bottom - padding.bottom, bounds.right - padding.right, bounds.bottom, paint);
            }
        }
    }

    /**
     * Clears the search bar text, but only when the fragment is a SearchFragment.
     */
    public void refreshFragment() {
        if (searchFragment instanceof SearchFragment) {
            ((SearchFragment) searchFragment).clearSearchBar();
        }
    }
}
