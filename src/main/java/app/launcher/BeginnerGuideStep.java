/*
 * Defines the guide steps, each with a preference key that records whether it was shown, plus a
 * title and a message resource. show fills a BeginnerGuideView with a highlight target built
 * around the given view and displays it. It then stores the shown flag, so a step appears at most
 * once for as long as that preference is kept.
 */
package app.launcher;

import android.content.Context;
import android.view.View;

import com.dalrolin.beginnerguide.BeginnerGuideView;

public enum BeginnerGuideStep {
    Test("launcher.beginner.GuideSharedPref_b_guide_test", 2131755217, 2131755216);

    final String prefKey;
    final int titleRes;
    final int messageRes;

    private BeginnerGuideStep(String prefKey, int titleRes, int messageRes) {
        this.prefKey = prefKey;
        this.titleRes = titleRes;
        this.messageRes = messageRes;
    }

    private static Context getAppContext() {
        return LauncherApp.get();
    }

    protected ShadowProvider createTarget(View view) {
        return GuideTargetHelper.createTarget(view, ShadowDrawable.create());
    }

    public void markShown() {
        PreferenceUtils.putBoolean(getAppContext(), "launcher.beginner.GuideSharedPref_beginner_guide_sp", this.prefKey, true);
    }

    public boolean wasShown() {
        return PreferenceUtils.getBoolean(getAppContext(), "launcher.beginner.GuideSharedPref_beginner_guide_sp", this.prefKey, false);
    }

    int getHighlightColor() {
        return 2131100051;
    }

    public boolean show(BeginnerGuideView beginnerGuideView, View view) {
        // Nothing is shown if the step's flag is already set or the popup manager refuses slot 1.
        if (wasShown() || !GuidePopupManager.getInstance().canShow(1)) {
            return false;
        }
        beginnerGuideView.reset();
        beginnerGuideView.setTarget(createTarget(view)).setTitle(this.titleRes).setMessage(this.messageRes).setHighlightColor(getHighlightColor()).setButtonText(2131755678).setCallback(new BeginnerGuideView.Callback() {
            @Override
            public void onResult(int i, int i2) {
                // Slot 1 is released only when the callback reports a first value of 0 and a
                // non-zero second value.
                if (i == 0 && i2 != 0) {
                    GuidePopupManager.getInstance().release(1);
                }
            }
        }).show();
        // The flag is stored right after display, before the user responds.
        markShown();
        return true;
    }
}
