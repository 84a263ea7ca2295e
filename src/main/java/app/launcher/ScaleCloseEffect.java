/*
 * Plays activity_close_scale_center as the exit animation with no enter animation. The stored
 * context must be an Activity or apply throws ClassCastException.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;

public class ScaleCloseEffect implements TransitionEffect {

    private Context context;

    public ScaleCloseEffect(Context context) {
        this.context = context;
    }

    @Override
    public void apply() {
        Activity activity = (Activity) context;
        activity.overridePendingTransition(0, AnimRes.Anim.activity_close_scale_center);
    }
}
