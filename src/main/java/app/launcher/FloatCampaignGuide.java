/*
 * Shows a floating campaign view at the top right of the launcher through the guide controller and
 * removes it when the guide is hidden. showGuide and hideGuide share the shown flag and the lazily
 * built view. The view is added again only after hideGuide has cleared the flag.
 */
package app.launcher;

import android.graphics.PixelFormat;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dalrolin.project_xal.launcher.guide.function.LauncherGuideController;
import com.dalrolin.project_xal.launcher.guide.function.view.CampaignFloatWindowView;

/**
 * The campaign float window: while a campaign link the app was installed with is kept, a floating
 * icon on the home page opens it; its close button hides it for good.
 */
public class FloatCampaignGuide extends LauncherStateGuide {
    private static final String PREFS = "l_guide_sp";
    private static final String KEY_CLOSED = "sp_key_float_campaign_closed";

    private CampaignFloatWindowView floatView;
    private boolean shown;

    public FloatCampaignGuide(LauncherGuideController controller) {
        super(controller);
    }

    @Override
    protected void showGuide() {
        final Uri link = CampaignAppLinkHandler.INSTANCE.getSavedAppLink(controller.getLauncherContext());
        // Returns early if the view is already shown, no link is saved, the column and row counts
        // differ, or the closed flag is stored; a 5x5 grid passes, a 4x5 grid does not.
        if (shown || link == null || getCellCountX() != getCellCountY()
                || PreferenceUtils.getBoolean(controller.getLauncherContext(), PREFS, KEY_CLOSED, false)) {
            return;
        }
        // Built once and reused; the click listener keeps the link that was read when the view was
        // first built.
        if (floatView == null) {
            floatView = new CampaignFloatWindowView(controller.getLauncherContext());
            floatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeepLinkRouter.routeUri(v.getContext(), link, null);
                }
            });
            floatView.setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is stored before hiding, so every later showGuide returns at the
                    // closed check.
                    PreferenceUtils.putBoolean(v.getContext(), PREFS, KEY_CLOSED, true);
                    hideGuide();
                    controller.removeGuide(FloatCampaignGuide.this);
                }
            });
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.format = PixelFormat.RGBA_8888;
        // Places the view a third of the way down the screen, so a 1920-pixel-tall screen puts it
        // at 640.
        floatView.setY(DensityUtils.getScreenSize(controller.getLauncherContext()).y / 3f);
        // shown records whether the controller accepted the view, so hideGuide removes only a view
        // that was really added.
        shown = controller.tryAddView(floatView, params, false);
    }

    @Override
    protected void hideGuide() {
        if (floatView != null && shown) {
            controller.removeGuideView(floatView);
            shown = false;
        }
    }
}
