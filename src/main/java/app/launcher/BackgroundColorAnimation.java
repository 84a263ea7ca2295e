/*
 * Fades a view's background from the button color to white. On API 21 and up the color animator
 * joins the shared set, so the base class applies the duration and starts it. On older versions an
 * int animator with an ARGB evaluator is started at once, outside that set and with its own
 * default duration.
 */
package app.launcher;

import androidx.core.content.ContextCompat;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.view.View;

public class BackgroundColorAnimation extends BaseViewAnimation {

    @Override
    protected void animate(View target) {
        Context c = target.getContext();
        int btnBg = ContextCompat.getColor(c, AppResourceIds.color.btn_normal_color);
        int itemBg = ContextCompat.getColor(c, android.R.color.white);
        AnimatorSet set = getAnimatorSet();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            set.playTogether(
                    ObjectAnimator.ofArgb(target, "backgroundColor", btnBg, itemBg)
            );
        } else {
            ObjectAnimator oa = ObjectAnimator.ofInt(target, "backgroundColor", btnBg, itemBg);
            oa.setEvaluator(new ArgbEvaluator());
            oa.start();
        }
    }
}
