/*
 * Starts an activity for a given intent and chooses its animation from an integer transition type.
 * Type 0 grows the new activity out of a source view's bounds. Types 1 to 3 start the activity and
 * then replace the calling activity's pending transition with slide or fade resources. Any other
 * value starts it with the default animation. Every exception thrown while starting is swallowed,
 * so the caller gets no sign of failure.
 */
package app.launcher;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

public class ActivityTransitions {

    /**
     * A null intent returns at once. A null context throws inside the try and is swallowed, so
     * nothing starts.
     */
    public static void launchActivity(int transitionType, Intent intent, View view, Context context) {
        if (intent == null) {
            return;
        }
        try {
            switch (transitionType) {
                case 0:
                    // Type 0 needs a view and API 16, the level at which ActivityOptions exists.
                    // Without either, it falls back to a plain start.
                    if (view != null && Build.VERSION.SDK_INT >= 16) {
                        // On API 23 and above the activity is clipped open from the view's full
                        // rectangle, 0,0 to width,height. Below that it scales up from the same
                        // rectangle.
                        if (Build.VERSION.SDK_INT >= 23) {
                            context.startActivity(intent,
                                    ActivityOptions.makeClipRevealAnimation(
                                            view, 0, 0,
                                            view.getWidth(), view.getHeight()).toBundle());
                        } else if (Build.VERSION.SDK_INT >= 16) {
                            context.startActivity(intent,
                                    ActivityOptions.makeScaleUpAnimation(
                                            view, 0, 0,
                                            view.getWidth(), view.getHeight()).toBundle());
                        }
                    } else {
                        context.startActivity(intent);
                    }
                    break;
                case 1:
                    context.startActivity(intent);
                    // overridePendingTransition must follow startActivity and exists only on an
                    // Activity. Any other context keeps the default animation.
                    if (context instanceof Activity) {
                        ((Activity) context).overridePendingTransition(AnimRes.Anim.activity_open_from_right, AnimRes.Anim.activity_open_to_left);
                    }
                    break;
                case 2:
                    context.startActivity(intent);
                    // An exit resource of 0 means the calling activity plays no exit animation
                    // while the new one slides in.
                    if (context instanceof Activity) {
                        ((Activity) context).overridePendingTransition(AnimRes.Anim.activity_open_from_bottom, 0);
                    }
                    break;
                case 3:
                    context.startActivity(intent);
                    if (context instanceof Activity) {
                        ((Activity) context).overridePendingTransition(AnimRes.Anim.activity_fade_in, AnimRes.Anim.activity_fade_out);
                    }
                    break;
                default:
                    context.startActivity(intent);
                    break;
            }
        } catch (Exception ignored) {
        }
    }
}
