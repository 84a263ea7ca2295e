package app.launcher;

/**
 * Whether the default-launcher guide first tries to record this launcher as the preferred home
 * through the hidden package-manager calls (DefaultLauncherUtils.setPreferredHome).
 */
public final class GuideSwitch {
    public static boolean enabled = true;

    private GuideSwitch() {
    }
}
