/*
 * Picks a resource ID to use as an item's icon style by trying several sources in turn. The
 * sources are a numeric code stored on the item, a table of exact components, a per-package
 * activity rule, and two package tables chosen by the item's enabled flag. The last resort is a
 * drawable looked up by a name built from the package. resolveIconStyle drives the chain:
 * styleForKeyCode maps negative codes, resolveComponentStyle and resolvePackageStyle handle
 * component and package lookups, and resolveShortcutIcon reads a stored code from preferences. The
 * four static tables are filled in static initializers and are only read afterwards. A result of 0
 * means nothing matched.
 */
package app.launcher;

import androidx.appcompat.R;

import android.content.ComponentName;
import android.content.res.Resources;
import android.text.TextUtils;

import com.dalrolin.project_xal.launcher.core.LauncherApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Resolves the icon style resource for a launcher item from its item type, component or package.
 */
public class AppIconResolver {

    public AppIconResolver() {
    }

    /**
     * A code in cid other than -1 returns early only when styleForKeyCode maps it to a positive ID
     * and the label is not a key of packageStyles; otherwise the component path runs. Example: cid
     * -15 with a label absent from packageStyles returns ic_app_camera at once.
     */
    public int resolveIconStyle(FlaggedItem appItem) {

        int style = -1;
        int shortcutIcon;

        shortcutIcon = appItem.cid;
        // The label is compared against packageStyles keys, so an item whose label is one of those
        // package names skips its code and goes straight to the component lookup.
        if (shortcutIcon != -1 && !packageStyles.containsKey(appItem.label)) {
            int keyStyle = styleForKeyCode(shortcutIcon, appItem.label);
            if (keyStyle > 0) {
                return keyStyle;
            }
        }

        ComponentName cn = null;
        // When true, resolveComponentStyle returns 0 instead of a package style for components
        // that have no entry in componentStyles or packageActivities. For AllAppsEntry it mirrors
        // selected; for BadgeComponentItem it follows the multi-entry set.
        boolean eatLongPressLeftTop = false;
        if (appItem instanceof AllAppsEntry) {
            cn = ((AllAppsEntry) appItem).componentName;
            eatLongPressLeftTop = appItem.selected;
        } else if (appItem instanceof BadgeComponentItem) {
            BadgeComponentItem item = (BadgeComponentItem) appItem;
            cn = item.getComponentName();

            AppListManager app = AppListManager.getInstance();
            Set<String> set = app.loadMultiEntrySet();
            // The flag is set only when the set is non-empty and holds the item's label.
            if (!CollectionUtils.isEmpty(set) && set.contains(appItem.label)) {
                eatLongPressLeftTop = true;
            }
        }

        // resolveComponentStyle calls cn.getPackageName() directly, so cn must have been set by
        // one of the two branches above.
        style = resolveComponentStyle(cn, eatLongPressLeftTop, appItem.isEnabled());
        // A 0 from the component path gets a second chance from the code stored in preferences for
        // this component, but only for an enabled item; a disabled item keeps 0. Any non-zero
        // result, including one from getIdentifier, is returned as it is.
        if (style == 0 && appItem.isEnabled()) {
            shortcutIcon = resolveShortcutIcon(cn);

            if (shortcutIcon != -1) {
                // Unlike the code from cid, this one is not checked against packageStyles, and a
                // code with no case leaves style at 0.
                style = styleForKeyCode(shortcutIcon, appItem.label);
            }
        }

        return style;
    }

    /**
     * Maps a negative code to a resource ID, returning 0 for any code without a case. For -16 and
     * -14, one specific value of the name passed in (the item's label) also yields 0, which the
     * caller treats as no match. Example: -13 gives ic_app_dialer whatever the name; -16 with the
     * excluded name gives 0.
     */
    private int styleForKeyCode(int keycode, String packageName) {
        int result = 0;

        switch (keycode) {
            case -19:
                result = R.style.Platform_V21_AppCompat_Light;
                break;
            case -18:
                result = R.drawable.ic_app_email;
                break;
            case -17:
                result = R.drawable.ic_app_gallery;
                break;
            case -16:
                if ("com.android.chrome".equals(packageName)) {
                    return 0;
                }
                result = R.drawable.ic_app_browser;
                break;
            case -15:
                result = R.drawable.ic_app_camera;
                break;
            case -14:
                if ("com.google.android.talk".equals(packageName))
                    return 0;
                result = R.style.Base_V22_Theme_AppCompat;
                break;
            case -13:
                result = R.drawable.ic_app_dialer;
                break;

            case -29:
                result = R.drawable.ic_app_contacts;
                break;
        }
        return result;
    }

    /**
     * The lookup order is: an exact component in componentStyles, then packageActivities, then the
     * leftCorner flag, then the package tables. If the package has an entry in packageActivities,
     * only the component whose flattenToString() equals that entry gets the package style. Every
     * other component of that package gets 0, whatever leftCorner is.
     */
    private int resolveComponentStyle(ComponentName cn, boolean leftCorner, boolean enabled) {
        Integer style = null;
        String packageName = cn.getPackageName();
        style = componentStyles.get(cn);
        if (null != style)
            return style;

        String activityForPackage = packageActivities.get(packageName);
        if (activityForPackage != null)
        {
            if (activityForPackage.equals(cn.flattenToString()))
                return resolvePackageStyle(packageName, enabled);
            else
                return 0;
        }
        // Reached only for packages outside packageActivities; the flag suppresses the package
        // fallback.
        if (leftCorner)
            return 0;

        return resolvePackageStyle(packageName, enabled);
    }

    /**
     * The boolean chooses the table: true reads dialerPackageStyles, false reads packageStyles. A
     * miss falls back to a drawable whose name is built from the package, and getIdentifier
     * returns 0 when no such resource exists. Empty or null names return 0 before any lookup.
     */
    private int resolvePackageStyle(String packageName, boolean isDefaultApp) {
        if (TextUtils.isEmpty(packageName)) {
            return 0;
        }

        Integer style = (isDefaultApp ? dialerPackageStyles : packageStyles).get(packageName);
        if (null != style)
            return style;

        Resources res = LauncherApplication.getContext().getResources();
        // Example: package a.b.c becomes the name ic_a_b_c, looked up as a drawable in the package
        // named by the third argument.
        int resid = res.getIdentifier("ic_" + packageName.replace(".", "_"), "drawable", "com.cools10.launcher.super.launchers.s10launcher");
        return resid;
    }

    /**
     * Returns -1 for a null component. Otherwise it returns the int stored under the component's
     * short flattened name in the "hdicon.prefs" preferences, with -1 passed as the default value.
     */
    public int resolveShortcutIcon(ComponentName cn) {
        if (cn != null)
            return PreferenceUtils.getInt(LauncherApplication.getContext(),
                    "hdicon.prefs", cn.flattenToShortString(), -1);
        return -1;
    }

    /**
     * Maps a package name to the single flattened package/class string allowed to use the package
     * style; resolveComponentStyle gives every other component of these packages 0.
     */
    private static final Map<String, String> packageActivities = new HashMap<String, String>();

    static {
        packageActivities.put("com.google.android.apps.plus", "com.google.android.apps.plus/com.google.android.apps.plus.phone.HomeActivity");
        packageActivities.put("com.google.android.apps.maps", "com.google.android.apps.maps/com.google.android.maps.MapsActivity");
    }

    /**
     * Exact component matches, consulted before any package rule, so these components get their
     * style even where packageActivities or the flag would give 0.
     */
    private static NameIdMap<ComponentName, Integer> componentStyles = new NameIdMap<ComponentName, Integer>(16);

    static {
        componentStyles.put(new ComponentName("com.android.contacts", "com.android.contacts.activities.TwelveKeyDialer"), R.drawable.ic_app_dialer);
        componentStyles.put(new ComponentName("com.android.contacts", "com.android.contacts.activities.DialtactsActivity"), R.drawable.ic_app_dialer);
        componentStyles.put(new ComponentName("com.android.contacts", "com.android.dialer.DialtactsActivity"), R.drawable.ic_app_dialer);
        componentStyles.put(new ComponentName("com.android.contacts", "com.android.contacts.activities.WtDialerActivity"), R.drawable.ic_app_dialer);
        componentStyles.put(new ComponentName("com.android.contacts", "com.android.contacts.activities.PeopleActivity"), R.drawable.ic_app_contacts);

        componentStyles.put(new ComponentName("com.samsung.android.contacts", "com.android.dialer.DialtactsActivity"), R.drawable.ic_app_dialer);
        componentStyles.put(new ComponentName("com.samsung.android.contacts", "com.android.contacts.activities.PeopleActivity"), R.drawable.ic_app_contacts);

        componentStyles.put(new ComponentName("com.samsung.android.messaging", "com.android.mms.ui.ConversationComposer"), R.style.Base_V22_Theme_AppCompat);
    }

    /**
     * Package styles used when the item is enabled, that is when resolvePackageStyle receives
     * true.
     */
    private static NameIdMap<String, Integer> dialerPackageStyles = new NameIdMap<String, Integer>(16);

    static {
        dialerPackageStyles.put("com.android.dialer", R.drawable.ic_app_dialer);
        dialerPackageStyles.put("com.google.android.dialer", R.drawable.ic_app_dialer);

        dialerPackageStyles.put("com.android.contacts", R.drawable.ic_app_contacts);
        dialerPackageStyles.put("com.android.mms", R.style.Base_V22_Theme_AppCompat);

        dialerPackageStyles.put("com.google.android.apps.messaging", R.style.Base_V22_Theme_AppCompat);
        dialerPackageStyles.put("com.android.camera", R.drawable.ic_app_camera);
        dialerPackageStyles.put("org.cyanogenmod.snap", R.drawable.ic_app_camera);

        dialerPackageStyles.put("com.android.browser", R.drawable.ic_app_browser);
        dialerPackageStyles.put("com.sec.android.app.sbrowser", R.drawable.ic_app_browser);
        dialerPackageStyles.put("com.sec.android.app.music", R.style.Platform_V21_AppCompat_Light);

        dialerPackageStyles.put("com.android.mediacenter", R.style.Platform_V21_AppCompat_Light);
        dialerPackageStyles.put("com.miui.player", R.style.Platform_V21_AppCompat_Light);
        dialerPackageStyles.put("com.android.settings", R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Menu);

        dialerPackageStyles.put("com.miui.gallery", R.drawable.ic_app_gallery);
        dialerPackageStyles.put("com.android.calculator2", R.drawable.ic_app_calculator);
        dialerPackageStyles.put("com.sec.android.app.popupcalculator", R.drawable.ic_app_calculator);

        dialerPackageStyles.put("com.android.providers.downloads.ui", R.drawable.ic_app_downloads);
        dialerPackageStyles.put("com.android.deskclock", R.drawable.ic_app_clock);
        dialerPackageStyles.put("com.sec.android.app.clockpackage", R.drawable.ic_app_clock);
        dialerPackageStyles.put("com.google.android.deskclock", R.drawable.ic_app_clock);

        dialerPackageStyles.put("com.samsung.android.video", R.style.Base_V23_Theme_AppCompat);
        dialerPackageStyles.put("com.huawei.hwvplayer", R.style.Base_V23_Theme_AppCompat);
        dialerPackageStyles.put("com.samsung.everglades.video", R.style.Base_V23_Theme_AppCompat);

        dialerPackageStyles.put("com.android.calendar", R.drawable.ic_app_calendar);
        dialerPackageStyles.put("com.google.android.calendar", R.drawable.ic_app_calendar);

        dialerPackageStyles.put("com.samsung.android.app.memo", R.style.TextAppearance_AppCompat_Notification_Info);
        dialerPackageStyles.put("com.sec.android.widgetapp.diotek.smemo", R.style.TextAppearance_AppCompat_Notification_Info);
        dialerPackageStyles.put("com.example.android.notepad", R.style.TextAppearance_AppCompat_Notification_Info);
        dialerPackageStyles.put("com.miui.notes", R.style.TextAppearance_AppCompat_Notification_Info);

        dialerPackageStyles.put("com.sec.android.app.myfiles", R.drawable.ic_app_files);
        dialerPackageStyles.put("com.huawei.hidisk", R.drawable.ic_app_files);
        dialerPackageStyles.put("com.sec.android.app.voicenote", R.style.Widget_AppCompat_NotificationActionText);

        dialerPackageStyles.put("com.android.soundrecorder", R.style.Widget_AppCompat_NotificationActionText);
        dialerPackageStyles.put("com.sec.android.app.voicerecorder", R.style.Widget_AppCompat_NotificationActionText);
        dialerPackageStyles.put("com.huawei.android.totemweather", R.style.Base_V23_Theme_AppCompat_Light);
        dialerPackageStyles.put("com.miui.weather2", R.style.Base_V23_Theme_AppCompat_Light);
    }

    /**
     * Package styles used when the item is not enabled; its keys are also compared with item
     * labels in resolveIconStyle to skip the cid code.
     */
    private static NameIdMap<String, Integer> packageStyles = new NameIdMap<String, Integer>(16);

    static {
        packageStyles.put("com.android.chrome", R.drawable.ic_app_chrome);
        packageStyles.put("com.facebook.katana", R.drawable.ic_app_facebook);
        packageStyles.put("com.facebook.lite", R.drawable.ic_app_facebook_lite);

        packageStyles.put("com.google.android.gm", R.drawable.ic_app_gmail);
        packageStyles.put("com.google.android.googlequicksearchbox", R.drawable.ic_app_google_search);
        packageStyles.put("com.google.android.apps.maps", R.drawable.ic_app_maps);

        packageStyles.put("com.android.vending", R.style.Platform_ThemeOverlay_AppCompat);
        packageStyles.put("com.instagram.android", R.style.Platform_ThemeOverlay_AppCompat_Dark);
        packageStyles.put("com.facebook.orca", R.style.Platform_ThemeOverlay_AppCompat_Light);
        packageStyles.put("com.facebook.mlite", R.style.Platform_V21_AppCompat);

        packageStyles.put("com.google.android.apps.books", R.style.TextAppearance_AppCompat_Notification_Info_Media);
        packageStyles.put("com.google.android.play.games", R.style.TextAppearance_AppCompat_Notification_Media);
        packageStyles.put("com.google.android.videos", R.style.TextAppearance_AppCompat_Notification_Time);

        packageStyles.put("com.google.android.music", R.style.TextAppearance_AppCompat_Notification_Time_Media);
        packageStyles.put("com.google.android.apps.magazines", R.style.TextAppearance_AppCompat_Notification_Title_Media);

        packageStyles.put("com.tencent.mobileqq", R.style.Widget_AppCompat_NotificationActionContainer);
        packageStyles.put("com.snapchat.android", R.style.Base_V22_Theme_AppCompat_Light);
        packageStyles.put("com.twitter.android", R.style.Base_TextAppearance_AppCompat_Widget_Button_Inverse);

        packageStyles.put("com.tencent.mm", R.drawable.ic_app_wechat);
        packageStyles.put("com.sina.weibo", R.drawable.ic_app_weibo);
        packageStyles.put("com.whatsapp", R.drawable.ic_app_whatsapp);

        packageStyles.put("com.google.android.youtube", R.style.Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored);
    }
}
