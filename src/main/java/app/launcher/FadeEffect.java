/*
 * Sets a fade-in and fade-out pending transition on the stored context. apply casts that context
 * to Activity, so any other context throws ClassCastException.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;

public class FadeEffect implements TransitionEffect {

    private Context context;

    public FadeEffect(Context context) {
        this.context = context;
    }

    @Override
    public void apply() {
        Activity activity = (Activity) context;
        activity.overridePendingTransition(AnimRes.Anim.activity_fade_in, AnimRes.Anim.activity_fade_out);
    }
}
