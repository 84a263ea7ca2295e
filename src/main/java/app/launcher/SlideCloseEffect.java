/*
 * Sets the close-from-left and close-to-right pair as the pending transition. apply casts the
 * stored context to Activity, so any other context throws ClassCastException.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;

public class SlideCloseEffect implements TransitionEffect {

    private Context context;

    public SlideCloseEffect(Context context) {
        this.context = context;
    }

    @Override
    public void apply() {
        Activity activity = (Activity) context;
        activity.overridePendingTransition(AnimRes.Anim.activity_close_from_left, AnimRes.Anim.activity_close_to_right);
    }
}
