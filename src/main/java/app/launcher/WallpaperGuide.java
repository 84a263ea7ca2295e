package app.launcher;

import android.view.View;

import com.dalrolin.project_xal.launcher.guide.function.LauncherGuideController;
import com.elbelix.customize.activity.ThemeMainActivity;

/**
 * Offers the live wallpapers of the theme centre once, on the home page. The offer is due while
 * the first-launch flag says it has not been shown (the live-wallpaper share tip clears it again).
 */
public class WallpaperGuide extends LauncherStateGuide {
    private static final String KEY_SHOWN = "sp_key_first_launch_live_wallpaper_has_shown";

    public WallpaperGuide(LauncherGuideController controller) {
        super(controller);
    }

    /** True while the offer is due. */
    public static boolean shouldShowGuide() {
        return !LauncherThemePrefs.getInstance().getBoolean(KEY_SHOWN, true);
    }

    @Override
    protected void showGuide() {
        if (!shouldShowGuide() || getCellCountX() != getCellCountY()) {
            return;
        }
        final DiffusionConfirmDialog dialog = new DiffusionConfirmDialog(controller.getLauncherContext());
        dialog.setMessageResource(R.string.wallpaper_guide_message);
        dialog.enableDiffusion();
        dialog.setPrimaryButton(R.string.wallpaper_guide_open, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.dismissDialog(dialog);
                ThemeMainActivity.start(controller.getLauncherContext(), "2", 0);
            }
        });
        dialog.setSecondaryButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.dismissDialog(dialog);
            }
        });
        if (controller.tryShowDialog(dialog, false)) {
            LauncherThemePrefs.getInstance().putBoolean(KEY_SHOWN, true);
        }
    }

    @Override
    protected void hideGuide() {
    }
}
