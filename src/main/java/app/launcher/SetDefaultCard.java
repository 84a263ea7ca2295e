/*
 * Result card whose click opens SetDefaultActivity once the base card reports finished. The
 * constructor prepares a sideways bounce on one child view. startEnterAnimation starts the bounce
 * after a delay, and onRemoved cancels it; while it runs, clipping is off on nearby parents.
 */
package app.launcher;

import androidx.appcompat.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dalrolin.project_xal.launcher.launcherdefault.activity.SetDefaultActivity;

@SuppressLint("LongLogTag")
public class SetDefaultCard extends AbstractBoosterCard {

    private ObjectAnimator translationAnimator;

    public SetDefaultCard(Context context) {
        super(context);
        int deltaX = DensityUtils.dp2px(context, 6);
        startBounceAnimation(findViewById(2131296545), deltaX);
    }

    private void startBounceAnimation(final View target, int maxTranslation) {
        // Each pass moves 0 to 6dp and back over 600ms and repeats once, so both passes take
        // 1200ms; a null interpolator makes the motion linear.
        translationAnimator = ObjectAnimator.ofFloat(target, "translationX", 0, maxTranslation, 0);
        translationAnimator.setDuration(600);
        translationAnimator.setRepeatCount(1);
        translationAnimator.setInterpolator(null);
        translationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animation) {
                super.onAnimationStart(animation);
                // Clipping is switched off for the run and restored at the end, and the end
                // callback also fires on cancel.
                setParentsClipEnabled(target, false);
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                setParentsClipEnabled(target, true);
            }
        });
    }

    // Sets clipping on the target's parent, and goes on upwards until the next parent is this card
    private void setParentsClipEnabled(final View target, final boolean enabled) {
        ViewGroup parent = (ViewGroup) target.getParent();
        // At most three ancestors change, and the check after each step stops the walk once the
        // next parent would be this card.
        int level = 3;
        do {
            parent.setClipChildren(enabled);
            parent.setClipToPadding(enabled);
            parent = (ViewGroup) parent.getParent();
            level--;
        } while (parent != SetDefaultCard.this && level > 0);
    }

    @Override
    protected int getTitleTextResId() {
        return 2131755943;
    }

    @Override
    protected int getSummaryTextResId() {
        return 2131755942;
    }

    @Override
    protected int getIconResId() {
        return 2131231268;
    }

    @Override
    protected int getBgResId() {
        return R.color.white;
    }

    @Override
    protected void onCardClick() {
        // Clicks are ignored until the base card's finished flag is set.
        if (!finished) {
            return;
        }
        SetDefaultActivity.startSetDefault(getContext(), 9);
        dismiss();
        // Logged with this card's type name, the source name for index and the set_default key.
        EventBuilders.action("boost_result_page").setCategory(BoosterResultGuide.getCardTypeName(getChildType()))
                .setFromSource(BoosterResultGuide.getSourceName(index)).setType(getChildDataKey()).send();
    }

    @Override
    public int getChildType() {
        return 24;
    }

    @Override
    public String getChildDataKey() {
        return "set_default";
    }

    @Override
    public int onBackPressed() {
        // Back dismisses only once finished, and the base handling runs in either case.
        if (finished) {
            dismiss();
        }
        return super.onBackPressed();
    }

    @Override
    public int startEnterAnimation(final long duration) {
        // With the 600 passed by BoosterResultView, the base enter animation gets 300ms and the
        // bounce starts after 400 + 600 = 1000ms.
        final long realDuration = (long) (duration * 0.5f);
        // isStarted is also true during a pending start delay, so a second call doesn't restart
        // the bounce.
        if (translationAnimator != null && !translationAnimator.isStarted()) {
            final long delay = 400 + realDuration * 2;
            translationAnimator.setStartDelay(delay);
            translationAnimator.start();
        }
        return super.startEnterAnimation(realDuration);
    }

    @Override
    public int onRemoved() {
        // Cancelling a started bounce fires its end callback, which turns clipping back on.
        if (translationAnimator != null && translationAnimator.isStarted()) {
            translationAnimator.cancel();
        }
        return super.onRemoved();
    }
}
