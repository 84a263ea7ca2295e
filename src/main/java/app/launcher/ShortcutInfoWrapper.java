/*
 * Adapts a platform ShortcutInfo (API 25 and above) to the launcher's ShortcutItem contract.
 * ShortcutItem.createInstance builds it empty, and it must receive its ShortcutInfo through
 * setShortcutInfo before any getter is used. Every delegating getter checks this and throws
 * IllegalStateException otherwise. The icon is not read from ShortcutInfo but fetched through the
 * shared DeepShortcutManager at the current device profile's icon density.
 */
package app.launcher;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.UserHandle;

@TargetApi(Build.VERSION_CODES.N_MR1)
public class ShortcutInfoWrapper extends ShortcutItem {

    private ShortcutInfo shortcutInfo;

    /**
     * Returns this so creation and setup can be chained. createInstance is typed as ShortcutItem,
     * so the result needs a cast to this class first.
     */
    public ShortcutInfoWrapper setShortcutInfo(ShortcutInfo shortcutInfo) {
        this.shortcutInfo = shortcutInfo;
        return this;
    }

    @Override
    public Drawable getIcon() {
        AppEnvironment appEnvironment = AppEnvironment.getInstance();

        return appEnvironment.getDeepShortcutManager().getShortcutIcon(this, appEnvironment.getDeviceProfile().iconDensity);
    }

    /**
     * Returns the raw field, which may be null, without the state check.
     */
    public ShortcutInfo getShortcutInfo() {
        return shortcutInfo;
    }

    @Override
    public String getPackageName() {
        ensureShortcutInfo();
        return shortcutInfo.getPackage();
    }

    @Override
    public String getId() {
        ensureShortcutInfo();
        return shortcutInfo.getId();
    }

    @Override
    public CharSequence getShortLabel() {
        ensureShortcutInfo();
        return shortcutInfo.getShortLabel();
    }

    @Override
    public CharSequence getLongLabel() {
        ensureShortcutInfo();
        return shortcutInfo.getLongLabel();
    }

    @Override
    public ComponentName getActivity() {
        ensureShortcutInfo();
        return shortcutInfo.getActivity();
    }

    @Override
    public UserHandle getUserHandle() {
        ensureShortcutInfo();
        return shortcutInfo.getUserHandle();
    }

    @Override
    public boolean isDeclaredInManifest() {
        ensureShortcutInfo();
        return shortcutInfo.isDeclaredInManifest();
    }

    @Override
    public boolean isEnabled() {
        ensureShortcutInfo();
        return shortcutInfo.isEnabled();
    }

    @Override
    public boolean isDynamic() {
        ensureShortcutInfo();
        return shortcutInfo.isDynamic();
    }

    @Override
    public int getRank() {
        ensureShortcutInfo();
        return shortcutInfo.getRank();
    }

    @Override
    public CharSequence getDisabledMessage() {
        ensureShortcutInfo();
        return shortcutInfo.getDisabledMessage();
    }

    /**
     * Shared by every delegating getter, so an unset wrapper fails with a clear state error
     * instead of a NullPointerException inside the delegated call.
     */
    private void ensureShortcutInfo() {
        if (null == shortcutInfo) {
            throw new IllegalStateException(" the android.content.pm.ShortcutInfo are invalid, please invoke setupShortcutInfo() method first");
        }
    }
}
