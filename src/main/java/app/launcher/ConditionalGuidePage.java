/*
 * Guide page that offers a usage-access welcome fragment, and only when the device checks,
 * launcher detection, platform level and usage-access state all allow it.
 */
package app.launcher;

import androidx.appcompat.R;

import androidx.fragment.app.Fragment;

/**
 * Description: Conditional Guide Page. <br/>
 * 1. available only while usage access has not been granted<br/>
 */
public class ConditionalGuidePage extends GuidePage {
    @Override
    public Fragment createFragment() {
        return new UsageWelcomeFragment();
    }

    @Override
    public boolean isAvailable() {
        boolean miUI = DeviceChecks.isXiaomi();
        boolean samsung = DeviceChecks.isSamsung();
        // A device matched by either DeviceChecks test, or a detected launcher, makes the page
        // unavailable; otherwise it needs Lollipop or later and usage access still missing.
        if (!miUI && !samsung && !LauncherDetector.isLauncherInstalled(LauncherApp.getContext())) {
            return UsageAccessUtil.isLollipopOrLater() && !UsageAccessUtil.hasUsageAccess(LauncherApp.getAppContext());
        }
        return false;
    }

    @Override
    public int getTitleResId() {
        return 2130837507;
    }

    @Override
    public int getIconResId() {
        return R.anim.activity_fade_out;
    }
}
