package app.launcher;

import com.dalrolin.project_xal.launcher.guide.function.LauncherGuideController;

/**
 * The set-as-default guide of the home screen. GuideController offers the set-default dialogs;
 * once the launcher is the default home app there is nothing left to guide, and this guide leaves
 * the controller.
 */
public class DefaultLauncherGuide extends LauncherStateGuide {

    public DefaultLauncherGuide(LauncherGuideController controller) {
        super(controller);
    }

    @Override
    protected void showGuide() {
        if (HomeLauncher.isDefaultLauncher(controller.getLauncherContext())) {
            controller.removeGuide(this);
        }
    }

    @Override
    protected void hideGuide() {
    }
}
