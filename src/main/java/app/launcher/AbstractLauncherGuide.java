package app.launcher;

import com.dalrolin.project_xal.launcher.guide.function.LauncherGuideController;

/**
 * One of the guides the launcher shows over its home screen. The controller hands each event of
 * the launcher's bus to every guide, and detaches a guide that is done.
 */
public abstract class AbstractLauncherGuide {
    protected final LauncherGuideController controller;

    protected AbstractLauncherGuide(LauncherGuideController controller) {
        this.controller = controller;
    }

    public final void dispatchEvent(CodeEvent event) {
        onEvent(event);
    }

    /** An event of the launcher's bus; most guides ignore them. */
    protected void onEvent(CodeEvent event) {
    }

    /** The guide is dropped: it lets go of what it shows and listens to. */
    public void detach() {
    }
}
