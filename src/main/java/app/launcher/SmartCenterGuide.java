/*
 * Launcher guide that floats a tappable tip view while the reported cell count X is 1 and the
 * hotseat is enabled. The view is inflated once through the controller and added as a window view.
 * Tapping the tip enables analytics and snaps to the first page. The first successful add records
 * a start time, and markSeen later stores a seen flag, logs how long the tip was up and
 * unregisters the guide.
 */
package app.launcher;

import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dalrolin.project_xal.launcher.guide.function.LauncherGuideController;
import com.dalrolin.project_xal.launcher.guide.function.view.SmartCenterPageGuideView;

/**
 * Guide tip for the smart center page.
 */
public class SmartCenterGuide extends LauncherStateGuide {
    private SmartCenterPageGuideView tipView;
    private WindowManager.LayoutParams layoutParams;
    private boolean refreshPending;
    private boolean tipVisible;

    public SmartCenterGuide(LauncherGuideController controller) {
        super(controller);
    }

    @Override
    public void onPause() {
        // Set before the base pause so the next showGuide replays the enter animation on the
        // reused view.
        refreshPending = true;
        super.onPause();
    }

    @Override
    protected void showGuide() {
        // A hotseat with zero cells ends the guide for good; the cell check below then returns,
        // since 0 is not 1.
        if (isHotseatEnabled() && getCellCountX() == 0) {
            tryHideGuide();
            markSeen();
        }

        if (getCellCountX() != 1) return;

        // Once markSeen has stored this flag, the tip is not shown again.
        if (PreferenceUtils.getBoolean(LauncherApp.getAppContext(), "l_guide_sp",
                "sp_key_launcher_gf_has_guide_smart_screen_tip_show", false)) {
            return;
        }

        if (tipVisible) return;
        if (!isHotseatEnabled()) return;

        if (getCellCountX() != 0) {
            if (tipView == null) {
                tipView = (SmartCenterPageGuideView) controller.inflateGuideView(R.layout.smart_center_page_guide_view);
                // If inflation fails, the method returns before refreshPending is cleared.
                if (null == tipView) return;

                tipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsManager.getInstance().setEnabled(true);
                        if (controller != null) {
                            controller.snapToFirstPage();
                        }
                        StatsLogger.clickEvent("pro_launcher_function_guide").setTarget("smart_center").send();
                    }
                });
                layoutParams = new WindowManager.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                layoutParams.format = PixelFormat.TRANSLUCENT;
                layoutParams.format = PixelFormat.RGBA_8888;
                Point point = DensityUtils.getScreenSize(LauncherApp.getAppContext());
                // The tip sits at two fifths of the screen height, in integer math: a 1920-pixel
                // screen gives y = 768.
                tipView.setY(point.y * 2 / 5);
                tipView.playEnterAnimation();

            } else if (refreshPending) {
                tipView.playEnterAnimation();
            }

            // On success the start time is written only if none exists yet, so showing the tip
            // again after a pause keeps the original time.
            if (controller.tryAddView(tipView, layoutParams, true)) {
                tipVisible = true;
                if (!PreferenceUtils.contains(LauncherApp.getAppContext(),
                        "l_guide_sp",
                        "sp_key_launcher_gf_show_smart_screen_tip_start_time")) {
                    PreferenceUtils.putLong(LauncherApp.getAppContext(), "l_guide_sp",
                            "sp_key_launcher_gf_show_smart_screen_tip_start_time",
                            System.currentTimeMillis());
                }

            } else {
                // A failed add drops the view, so the next call inflates a fresh one.
                tipView = null;
            }
        }

        refreshPending = false;
    }

    @Override
    protected void hideGuide() {
        // The view is kept after removal and is added again by the next showGuide.
        if (tipView != null) {
            controller.removeGuideView(tipView);
            tipVisible = false;
        }
    }

    public void markSeen() {
        // Only the first call logs; later calls just unregister the guide again.
        if (!PreferenceUtils.getBoolean(LauncherApp.getAppContext(),
                "l_guide_sp",
                "sp_key_launcher_gf_has_guide_smart_screen_tip_show", false)) {
            PreferenceUtils.putBoolean(LauncherApp.getAppContext(), "l_guide_sp",
                    "sp_key_launcher_gf_has_guide_smart_screen_tip_show", true);
            long start = PreferenceUtils.getLong(LauncherApp.getAppContext(), "l_guide_sp",
                    "sp_key_launcher_gf_show_smart_screen_tip_start_time", -1L);
            // Without a recorded start time (default -1), no duration is sent; otherwise a start
            // of 1,000 and a now of 61,000 log 60,000 ms.
            if (start > 0L) {
                long now = System.currentTimeMillis();
                StatsLogger.showEvent("pro_launcher_function_guide")
                        .setName("smart_center")
                        .setDuration(now - start)
                        .send();
            }
        }
        controller.removeGuide(this);
    }
}
