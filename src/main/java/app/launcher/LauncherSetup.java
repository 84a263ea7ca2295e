package app.launcher;

/**
 * The home screen's first-run setup. Its last step is the default-home guide: once the user goes
 * on to choose the default home from it, the setup is marked finished.
 */
public final class LauncherSetup {

    private LauncherSetup() {
    }

    public static void finish() {
        PreferenceUtils.putBoolean(LauncherApp.getContext(), "l_core_sp", "launcher_setup_finished", true);
    }
}
