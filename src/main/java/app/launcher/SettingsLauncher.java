/*
 * Opens system settings screens from a Context and reports whether the launch call returned
 * without throwing. Each opener builds an Intent and adds FLAG_ACTIVITY_NEW_TASK when the context
 * is not an Activity. Each catches any exception, such as ActivityNotFoundException when no screen
 * handles the intent, and returns false. Several openers try alternative intents when a launch
 * throws, and openDataUsageSettings and openTetheringSettings can end on openWirelessSettings.
 * Device-specific branches depend on flags from DeviceChecks.
 */
package app.launcher;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

public final class SettingsLauncher {

    public final static boolean openWifiSettings(Context context) {
        final Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // A non-Activity context such as an Application or Service has no task to join. Without
        // NEW_TASK, startActivity throws there and the method returns false.
        final boolean foreground = context instanceof Activity;

        try {
            if (!foreground) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    public final static boolean openBluetoothSettings(Context context) {

        final Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
        final boolean foreground = context instanceof Activity;
        try {
            // addFlags returns the same Intent, so the ternary passes either the flagged intent or
            // the unchanged one.
            context.startActivity(!foreground ? intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : intent);
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    public final static boolean openSettings(Context context) {

        final Intent intent = new Intent(Settings.ACTION_SETTINGS);
        final boolean foreground = context instanceof Activity;
        try {
            context.startActivity(!foreground ? intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : intent);
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Takes an Activity, so no NEW_TASK flag is needed. On the matching device it first tries a
     * vendor app-manager component. resolveActivity skips that component without an exception when
     * it is absent. If it is missing or its launch throws, the generic all-applications screen is
     * tried.
     */
    public final static boolean openAppManager(Activity activity) {
        if (DeviceChecks.isXiaomi()) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.miui.securitycenter",
                    "com.miui.appmanager.AppManagerMainActivity"));
            if (intent.resolveActivity(activity.getPackageManager()) != null)
                try {
                    activity.startActivity(intent);
                    return true;
                } catch (Exception e) {

                }
        }
        final Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS);
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    public final static boolean openDisplaySettings(Context context) {

        final Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
        final boolean foreground = context instanceof Activity;
        try {
            context.startActivity(!foreground ? intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : intent);
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    public final static boolean openLocationSettings(Context context) {

        final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        final boolean foreground = context instanceof Activity;
        try {
            context.startActivity(!foreground ? intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : intent);
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    public final static boolean openSoundSettings(Context context) {

        final Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
        final boolean foreground = context instanceof Activity;
        try {
            context.startActivity(!foreground ? intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : intent);
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    public final static boolean openDeviceSettings(Context context) {
        final boolean foreground = context instanceof Activity;

        try {
            // Any exception thrown inside buildSettingsIntent, including from the launch it makes
            // itself, is caught here and gives false.
            Intent i = buildSettingsIntent(context);
            context.startActivity(!foreground ? i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : i);
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Chooses by device flag. The I9500 check wins over the first branch and picks the wireless
     * screen. Otherwise the first branch's generic settings intent is used if it was set, and the
     * airplane-mode screen if not. For example, a device matching no flag gets
     * ACTION_AIRPLANE_MODE_SETTINGS.
     */
    private static Intent buildSettingsIntent(Context context) {
        Intent intent = null;
        if (DeviceChecks.isHuaweiG750() || DeviceChecks.isLenovoA6000() || DeviceChecks.isHtc()) {
            intent = new Intent(Settings.ACTION_SETTINGS);
            context.startActivity(intent);
        }

        if (DeviceChecks.isI9500())
            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);

        return intent != null ? intent : new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
    }

    public final static boolean openSyncSettings(Context context) {
        final Intent intent = new Intent(Settings.ACTION_SYNC_SETTINGS);
        final boolean foreground = context instanceof Activity;
        try {
            context.startActivity(!foreground ? intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : intent);
            return true;
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Tries the power-usage action first, then an explicit component in the settings package.
     * Returns false only if both launches throw.
     */
    public final static boolean openPowerUsageSettings(Context context) {
        final boolean foreground = context instanceof Activity;

        final Intent intent = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
        try {
            context.startActivity(!foreground ? intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : intent);
            return true;
        } catch (Exception exception) {
            // do nothing!
        }

        // setClassName targets one specific activity, so this works only where that class exists
        // and can be started. Otherwise the launch throws and the exception is swallowed.
        Intent i = new Intent().setClassName("com.android.settings", "com.android.settings.fuelgauge.PowerUsageSummary");
        try {
            context.startActivity(!foreground ? i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : i);
            return true;
        } catch (Exception exception) {
            // do nothing!
        }

        return false;
    }

    @TargetApi(16)
    public final static boolean openNfcSettings(Context context) {
        final Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
        final boolean foreground = context instanceof Activity;
        try {
            context.startActivity(!foreground ? intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : intent);
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    @SuppressWarnings("deprecation")
    public final static boolean openDataUsageSettings(Context context) {
        final boolean foreground = context instanceof Activity;
        // Records whether any attempt so far launched without throwing. The device-specific and
        // generic fallback blocks below run only while it is still false.
        boolean mOpened = false;
        if (DeviceChecks.isLenovoA6000()) {
            try {
                Intent intent = new Intent().setAction(Settings.ACTION_SETTINGS);
                context.startActivity(!foreground ? intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : intent);
                mOpened = true;
            } catch (Exception exception) {
                // do nothing!
            }
        }

        // Limited to one manufacturer on API 26 and above, and aims at an explicit settings
        // component. The next block tries the same component for one model on any API level.
        if (!mOpened && DeviceChecks.isSamsung() && Build.VERSION.SDK_INT >= 26) {
            try {
                Intent intent = new Intent().setClassName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity");
                context.startActivity(!foreground ? intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : intent);
                mOpened = true;
            } catch (Exception exception) {
                // do nothing!
            }
        }

        if (!mOpened && DeviceChecks.isSMG532G()) {
            try {
                Intent intent = new Intent().setClassName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity");
                context.startActivity(!foreground ? intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : intent);
                mOpened = true;
            } catch (Exception exception) {
                // do nothing!
            }
        }


        try {
            Intent intent = new Intent().setClassName("com.sec.android.app.simsettingmgr", "com.sec.android.app.simsettingmgr.NetworkManagement");
            context.startActivity(!foreground ? intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : intent);
            mOpened = true;
        } catch (Exception exception) {
            // do nothing!
        }

        // The generic fallbacks run in order: the data-roaming action, then two phone-app
        // components, then the wireless screen. Each runs only while nothing has opened yet.
        if (!mOpened) {
            try {
                Intent intent = new Intent().setAction("android.settings.DATA_ROAMING_SETTINGS");
                context.startActivity(!foreground ? intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : intent);
                mOpened = true;
            } catch (Exception exception) {
                // do nothing!
            }
        }

        if (!mOpened) {
            try {
                Intent intent = new Intent().setClassName("com.android.phone", "com.android.phone.Settings");
                context.startActivity(!foreground ? intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : intent);
                mOpened = true;
            } catch (Exception exception) {
                // do nothing!
            }
        }

        if (!mOpened) {
            try {
                Intent intent = new Intent().setClassName("com.android.phone", "com.android.phone.settings.MobileNetworkSettings");
                context.startActivity(!foreground ? intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : intent);
                mOpened = true;
            } catch (Exception exception) {
                // do nothing!
            }
        }

        // Whatever the wireless opener returns becomes this method's result when every earlier
        // attempt failed.
        if (!mOpened) mOpened = openWirelessSettings(context);
        return mOpened;
    }

    @SuppressWarnings("deprecation")
    public final static boolean openTetheringSettings(Context context) {
        boolean mOpened = false;

        final boolean foreground = context instanceof Activity;
        // Tries the explicit tethering component. If that launch throws, the result of the
        // wireless opener becomes the return value.
        Intent mIntent = new Intent();
        mIntent.setClassName("com.android.settings", "com.android.settings.TetherSettings");
        try {
            context.startActivity(!foreground ? mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : mIntent);
            mOpened = true;
        } catch (Exception exception) {
            mOpened = openWirelessSettings(context);
        }

        return mOpened;
    }

    /**
     * Shared final fallback for the data-usage and tethering openers.
     */
    public final static boolean openWirelessSettings(Context context) {
        final Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        final boolean foreground = context instanceof Activity;

        try {
            context.startActivity(!foreground ? intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : intent);
            return true;
        } catch (Exception e) {
        }

        return false;
    }
}
