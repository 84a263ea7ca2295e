/*
 * Manages the launcher's overlay container view, found by id in the activity: it adds and removes
 * content views and runs the hide transition. The state field uses 3 for hiding and 0 for idle.
 * startHideAnimation cancels any show animator, sets state 3 and asks animationProvider for a hide
 * animator. When that animator ends, or at once if there is none, finishHide removes anchorView,
 * notifies the provider, clears the references and sets state 0. startHideAnimation dereferences
 * animationProvider, so a provider must be set before hiding from any other state.
 */
package app.launcher;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import com.dalrolin.project_xal.launcher.LauncherActivity;
import com.dalrolin.project_xal.launcher.base.overlay.GlobalOverlayContainerView;

public class GlobalOverlayController {
    private View anchorView;
    private OverlayContentView currentView;

    private GlobalOverlayContainerView overlayContainer;
    private OverlayTransition animationProvider;
    private ValueAnimator hideAnimator;
    private ValueAnimator showAnimator;
    private int state;
    private final LauncherActivity launcher;

    public GlobalOverlayController(LauncherActivity launcherActivity) {
        this.launcher = launcherActivity;
        bindOverlayContainer();
    }

    public void setState(int i) {
        this.state = i;
    }

    private void bindOverlayContainer() {
        this.overlayContainer = (GlobalOverlayContainerView) this.launcher.findViewById(2131297118);
    }

    /**
     * Returns true only when the container holds a child other than a lone currentView and an
     * animation provider is set. Example: children [currentView] gives false; children
     * [currentView, X] with a provider gives true.
     */
    public boolean hasVisibleOverlay() {
        int childCount = this.overlayContainer.getChildCount();
        boolean visible = childCount > 0;
        if (visible) {
            for (int i = 0; i < childCount; i++) {
                View childAt = this.overlayContainer.getChildAt(i);
                if (childCount == 1 && childAt == this.currentView) {
                    visible = false;
                }
            }
        }
        if (!visible || this.animationProvider != null) {
            return visible;
        }
        return false;
    }

    private void cancelShowAnimation() {
        ValueAnimator valueAnimator = this.showAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
            this.showAnimator = null;
        }
    }

    public void startHideAnimation() {
        int i = this.state;
        // Returns without doing anything if a hide is already running (3) or the overlay is idle
        // (0).
        if (i == 3 || i == 0) {
            return;
        }
        cancelShowAnimation();
        setState(3);
        this.hideAnimator = this.animationProvider.createHideAnimator(this);
        ValueAnimator valueAnimator = this.hideAnimator;
        if (valueAnimator != null) {
            valueAnimator.addListener(new OverlayAnimatorListener(valueAnimator, this.overlayContainer) {
                @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    // The listener removes itself and clears the field before finishHide, so a
                    // finished animator is never reused.
                    GlobalOverlayController.this.hideAnimator.removeListener(this);
                    GlobalOverlayController.this.hideAnimator = null;
                    GlobalOverlayController.this.finishHide();
                }
            });
            this.hideAnimator.start();
        } else {
            finishHide();
        }
    }

    private void finishHide() {
        View view = this.anchorView;
        if (view != null) {
            this.overlayContainer.removeView(view);
        }
        // The provider is told about the finished hide before its reference is cleared.
        this.animationProvider.onHideFinished(this);
        this.animationProvider = null;
        this.anchorView = null;
        setState(0);
    }

    public void addContent(OverlayContentView view) {
        // currentView is tracked so hasVisibleOverlay can ignore it when it is the only child.
        this.currentView = view;
        // The container becomes visible before the content is added.
        this.overlayContainer.setVisibility(View.VISIBLE);
        this.overlayContainer.addView(view);
    }

    public void removeContent(OverlayContentView view) {
        this.overlayContainer.removeView(view);
        this.currentView = null;
    }
}
