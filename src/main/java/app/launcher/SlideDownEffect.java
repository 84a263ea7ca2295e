/*
 * Plays activity_close_to_bottom as the exit animation with no enter animation. apply casts the
 * stored context to Activity and throws if it is not one.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;

public class SlideDownEffect implements TransitionEffect {

    private Context context;

    public SlideDownEffect(Context context) {
        this.context = context;
    }

    @Override
    public void apply() {
        Activity activity = (Activity) context;
        activity.overridePendingTransition(0, AnimRes.Anim.activity_close_to_bottom);
    }
}
