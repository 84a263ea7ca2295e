/*
 * Builds a ValueAnimator that runs from 0 to 1 and reveals a view through an
 * AnimatedOutlineProvider. While it runs, the view is clipped to that outline and its elevation is
 * cancelled with a negative translationZ. Each frame pushes the animated fraction into the
 * provider and invalidates the outline. At the end the given outline provider, the view's
 * background by default, replaces it, and clipping and translation are undone. Setting the
 * duration and starting the animator are left to the caller.
 */
package app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Class with static methods to help with view elevation animations
 */
@TargetApi(21)
public class ElevationAnimator {
    
    public static ValueAnimator createElevationAnimator(final View view, int radius, int clipWidth,
            float startTranslation, float endTranslation) {
        return createElevationAnimator(view, radius, clipWidth, startTranslation, endTranslation,
                ViewOutlineProvider.BACKGROUND);
    }

    public static ValueAnimator createElevationAnimator(final View view, int radius, int clipWidth,
            float startTranslation, float endTranslation,
            final ViewOutlineProvider endViewOutlineProvider) {
        ValueAnimator alphaAnim = ValueAnimator.ofFloat(0, 1);

        final AnimatedOutlineProvider outlineProvider = new AnimatedOutlineProvider(
                radius, clipWidth, startTranslation, endTranslation);
        // The elevation is read once, when the animator is built, so the start listener does not
        // cancel a later change to it.
        final float elevation = view.getElevation();
        alphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                view.setOutlineProvider(outlineProvider);
                view.setClipToOutline(true);
                view.setTranslationZ(-elevation);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setOutlineProvider(endViewOutlineProvider);
                view.setClipToOutline(false);
                view.setTranslationZ(0);
            }
        });
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float fraction = animator.getAnimatedFraction();
                outlineProvider.setFraction(fraction);
                view.invalidateOutline();
                // With skipInvalidate set, only the outline is invalidated each frame, not the
                // view's content.
                if (!FeatureFlags2.skipInvalidate) {
                    view.invalidate();
                }
            }
        });
        return alphaAnim;
    }

}
