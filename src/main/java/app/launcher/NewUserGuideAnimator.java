/*
 * Plays the BounceAnimator bounce on a launcher cell as a one-time guide for new users.
 * updateGuideAnimation decides for each cell by comparing the cell's screen id with the given one.
 * playGuideAnimation runs only on first launch and only while a counter in LauncherThemePrefs is
 * still 0. It hides the cell's text while the bounce plays.
 */
package app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;

import com.dalrolin.project_xal.launcher.base.cell.ChessView;

/**
 * 新用户引导动画
 */
public class NewUserGuideAnimator {

    /**
     * 这个方法会播放或停止新用户引导动画
     */
    public static void playOrStopGuide(Context context, ChessView view, int allocation) {
        updateGuideAnimation(context, view, allocation);
    }

    public static void updateGuideAnimation(Context context, ChessView view, int allocation) {
        if (view == null) {
            return;
        }

        // Plays only on the view whose model screen matches and stops it elsewhere. The view
        // model must be a BadgeNode.
        if (((BadgeNode) view.getViewModel()).screenId == allocation) {
            playGuideAnimation(view);
        } else {
            stopGuideAnimation(view);
        }
    }

    public static void playGuideAnimation(ChessView view) {
        if (!HomeLauncher.isFirstLaunch(LauncherApp.getAppContext())) {
            return;
        }
        // The counter is written before the animator is built, so the guide counts as played even
        // if no animation starts.
        int playCount = LauncherThemePrefs.getInstance().getInt("sp_key_new_user_guide_animation", 0);
        if (playCount > 0) {
            return;
        }
        LauncherThemePrefs.getInstance().putInt("sp_key_new_user_guide_animation", ++playCount);

        final ObjectAnimator animation = BounceAnimator.createDefaultBounce(view);
        if (animation != null) {
            // Text is hidden at start and restored on both cancel and end, so an interrupted
            // bounce still shows the label again. invalidate redraws the cell each time.
            animation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    view.setTextVisibility(true);
                    view.invalidate();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setTextVisibility(true);
                    view.invalidate();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    view.setTextVisibility(false);
                    view.invalidate();
                }
            });
        }
        if (animation != null && !animation.isStarted()) {
            animation.start();
        }
    }

    public static void stopGuideAnimation(ChessView view) {
        ObjectAnimator animation = BounceAnimator.createDefaultBounce(view);
        if (animation != null && animation.isStarted()) {
            animation.end();
        }
    }
}
