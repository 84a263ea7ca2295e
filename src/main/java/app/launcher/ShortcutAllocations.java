/*
 * Maps negative allocation ids to a title string, an icon and a launch Uri, and turns the enabled
 * ids into launcher shortcut items. The static SparseArray table is built lazily on first use by
 * the public builders. isAllocationEnabled filters each id by feature checks before an item is
 * made. listShortcutItems builds card items in its own fixed order through createAllocation.
 * getDisplayItems builds all-apps entries with themed icons and explicit view intents through
 * buildItem.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dalrolin.project_xal.launcher.core.LauncherApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统床号与应用、功能、入口的映射关系
 *
 */
@SuppressLint("LongLogTag")
public class ShortcutAllocations {

    /**
     * Stays null until initAllocations runs. It is filled once and never cleared, so its entries
     * keep the context and Uris from that first call.
     */
    private static SparseArray<AllocationEntry> allocationTable;

    private static void initAllocations() {
        if (null != allocationTable) {
            return;
        }

        allocationTable = new SparseArray<>();
        Context context = LauncherApplication.getContext();
        // -34 and any id outside this list have no entry. For those ids, createAllocation and
        // getDisplayItems throw, and getAllocationLabel returns null.
        allocationTable.append(-40, new AllocationEntry( R.string.short_label_applock , androidx.appcompat.R.drawable.ic_applock, Page.APPLOCK.buildUri(context, "icon", null)));
        allocationTable.append(-39, new AllocationEntry( R.string.program_discover_card_title , androidx.appcompat.R.drawable.ic_discovery, Page.DISCOVERY.buildUri(context, null, null) ));
        allocationTable.append(-38, new AllocationEntry( R.string.short_label_rubbish , androidx.appcompat.R.drawable.ic_rubbish_clean, Page.RUBBISH.buildUri(context, null, null) ));
        allocationTable.append(-37, new AllocationEntry( R.string.short_label_notification_clean , androidx.appcompat.R.drawable.ic_notification_clean, Page.NOTIFICATION_CLEAN.buildUri(context, null, null) ));
        // -36 has an empty Uri because createAllocation builds it through WidgetItemInfo, which
        // takes no Uri, instead of as a Uri-launched badge item.
        allocationTable.append(-36, new AllocationEntry( R.string.short_label_picwallpaper , R.drawable.ic_piccleaner_shortcut_card, Uri.EMPTY ));
        allocationTable.append(-35, new AllocationEntry( R.string.short_label_booster , androidx.appcompat.R.drawable.ic_booster, Page.BOOSTER.buildUri(context, null, null) ));
        allocationTable.append(-33, new AllocationEntry( R.string.short_label_wallpaper , androidx.appcompat.R.drawable.ic_wallpaper, Page.THEME_WALLPAPER.buildUri(context, null, null) ));
        allocationTable.append(-32, new AllocationEntry( R.string.short_label_theme , androidx.appcompat.R.drawable.ic_theme, Page.THEME_THEME.buildUri(context, null, null) ));
        allocationTable.append(-31, new AllocationEntry( R.string.short_label_feedback , androidx.appcompat.R.drawable.ic_feedback, Page.SETTINGS_FEEDBACK.buildUri(context, null, null) ));
        allocationTable.append(-30, new AllocationEntry( R.string.short_label_newspage , androidx.appcompat.R.drawable.ic_newspage, Page.NEWS_MAIN.buildUri(context, null, null) ));
        allocationTable.append(-11, new AllocationEntry( R.string.short_label_settings , androidx.appcompat.R.drawable.ic_settings, Page.SETTINGS_MAIN.buildUri(context, null, null) ));
        allocationTable.append(-12, new AllocationEntry( R.string.short_label_app_drawer , androidx.appcompat.R.drawable.ic_app_drawer, Uri.parse("xapus://launcher/v2/view/launcher/all_apps") ));
        allocationTable.append(-41, new AllocationEntry(R.string.short_label_videowallpaper, R.drawable.ic_videowallpaper_shortcut_card, Page.THEME_VIDEO.buildUri(context, null, null)));
        allocationTable.append(-42, new AllocationEntry(R.string.short_label_callshow, androidx.appcompat.R.drawable.ic_callshow, Page.CALLSHOW.buildUri(context, null, null)));
    }

    /**
     * 按顺序构建已启用的快捷卡片
     */
    public static ArrayList<Object> listShortcutItems(Context context) {
        // The order of this array is the order of the cards in the result. -31 is absent, so no
        // feedback card is listed here.
        int[] sortedAllocations = {
                -12,
                -11,
                -30,
                -33,
                -32,
                -35,
                -37,
                -38,
                -39,
                -40,
                -41,
                -42,
                -36,
        };
        ArrayList<Object> result = new ArrayList<>();
        for (int id : sortedAllocations) {
            // A disabled id is skipped with no placeholder, so positions in the result do not
            // match positions in the array.
            if (ShortcutAllocations.isAllocationEnabled(id)) {
                // An id missing from the table throws inside createAllocation instead of being
                // skipped.
                WidgetItem item = createAllocation(context, id);
                result.add(item);
            }
        }
        return result;
    }

    /**
     * 根据配置生成快捷卡片
     */
    public static WidgetItem createAllocation(Context context, int allocationId) {
        WidgetItem item = null;
        initAllocations();

        AllocationEntry entry = allocationTable.get(allocationId);
        if (entry == null) {
            // Unknown ids fail fast here instead of returning a null item.
            throw new RuntimeException("Invalid allocationId=" + allocationId);
        }

        // For example, -35 becomes a badge item carrying its booster Uri, while -36 becomes a
        // WidgetItemInfo item built with the arguments 2 and 1 and no Uri.
        if (-36 != allocationId) {
            item = BadgeComponentItem.create(context, entry.titleResId, entry.iconResId, entry.intentUri, allocationId);
        } else {
            item = WidgetItemInfo.createItem(context, entry.titleResId, entry.iconResId, 2, 1, allocationId);
        }
        return item;
    }

    /**
     * 构建快捷卡片数据
     */
    public static List<AllAppsEntry> getDisplayItems(Context context) {
        initAllocations();

        // 设置顺序
        int[] sortedAllocations = new int[]{
                -11,
                -30,
                -31,
                -32,
                -33,
                -37,
                -38,
                -39,
                -40,
                -41,
                -42
        };

        // The id array above differs from the one in listShortcutItems. It includes -31, leaves
        // out -12, -35 and -36, and puts -32 before -33.
        List<AllAppsEntry> result = new ArrayList<>(16);
        for (int id : sortedAllocations) {
            if (ShortcutAllocations.isAllocationEnabled(id)) {
                AllocationEntry entry = allocationTable.get(id);
                if (entry == null) {
                    throw new RuntimeException("Invalid allocationId=" + id);
                }

                result.add(buildItem(context, entry.titleResId, entry.iconResId, entry.intentUri, id));
            }
        }
        return result;
    }

    private static AllAppsEntry buildItem(Context context, int titleResId, int imageResId, Uri uri, int allocationId) {
        AllAppsEntry item = new AllAppsEntry();

        item.setTitle(FeatureFlags2.sanitizeTitle((CharSequence) context.getString(titleResId)));
        Resources res = context.getResources();
        Intent.ShortcutIconResource iconResource = new Intent.ShortcutIconResource();
        // The icon is described by resource name and package and resolved through ThemeManager.
        // When that returns null, icon and setIcon are left unset.
        iconResource.resourceName = res.getResourceName(imageResId);
        iconResource.packageName = res.getResourcePackageName(imageResId);
        item.iconResource = iconResource;
        Bitmap icon = ThemeManager.getInstance().getIconBitmap(
                item,
                iconResource.packageName, iconResource.resourceName);
        if (icon != null) {
            item.icon = icon;
            item.setIcon(new BitmapDrawable(icon));
        }

        item.allocationId = allocationId;
        // A VIEW intent carries the entry's Uri, and FLAG_ACTIVITY_NEW_TASK lets it start from a
        // context that is not an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // The class name comes from AllocationIds.attrTypeForId, so the explicit target depends on
        // the id, not on the Uri.
        ComponentName componentName = new ComponentName("com.cools10.launcher.super.launchers.s10launcher", AllocationIds.attrTypeForId(allocationId));
        intent.setComponent(componentName);

        item.intent = intent;
        item.packageName = BadgeComponentItem.fromIntent(item.intent);
        item.componentName = componentName;

        return item;
    }

    public static String getAllocationLabel(Context context,int allocationId) {
        // Only special or folder ids are looked up. Any other id returns null without touching the
        // table.
        if (AllocationIds.isSpecialAllocation(allocationId)
                || AllocationIds.isFolderAllocation(allocationId)) {
            initAllocations();
            // -1 marks a missing entry, because indexOfKey returns a negative index when the key
            // is absent.
            int labelResId = -1;
            int i = allocationTable.indexOfKey(allocationId);
            if ( i >= 0) {
                labelResId = allocationTable.valueAt(i).titleResId;
            }
            if (labelResId != -1) {
                return context.getString(labelResId);
            }
        }

        return null;
    }


    public static boolean isAllocationEnabled(int allocationId) {
        boolean result = false;
        // Ids without a case here, including the other table entries, are enabled, and -34 is
        // always disabled.
        switch (allocationId) {
            case -30:
                result = HeadlineGate.shouldShowLeftHeadline();
                break;
            case -34:
                result = false;
                break;
            case -41:
                result = WallpaperInitHelper.shouldEnableVideoWallpaper();
                break;
            case -37:
                result= CleanSettings.isEnabled();
                break;
            case -42:
                // Call-show eligibility is decided once and stored in preferences. Later calls
                // only read the stored value back.
                boolean show2oldSystem = false;
                if (PreferenceUtils.hasKey(LauncherApp.getAppContext(), "l_core_sp", "sp_key_call_show_add_2_new_user")) {
                    show2oldSystem = PreferenceUtils.getBoolean(LauncherApp.getAppContext(), "l_core_sp", "sp_key_call_show_add_2_new_user", true);
                } else {
                    // New users are enrolled only when isOverseasUser is true and the current
                    // second is odd. For example, at 1001 s since the epoch 1001 % 2 is 1, so an
                    // overseas user is enrolled, while at 1000 s they are not.
                    show2oldSystem = (isOverseasUser() && 1 == (System.currentTimeMillis() / 1000) % 2)?true:false;
                    // The choice is stored before the report is made, and this branch runs only
                    // while the key is absent, so the event marking "1" or "0" is sent only for
                    // the first decision.
                    PreferenceUtils.putBoolean(LauncherApp.getAppContext(),"l_core_sp", "sp_key_call_show_add_2_new_user", show2oldSystem);

                    Bundle bundle = new Bundle();
                    bundle.putString("name_s", "call_show_ab_test");
                    bundle.putString("type_s", show2oldSystem?"1":"0");
                    LauncherStatsReporter.reportBundleEvent(67244405, bundle);
                }
                if (show2oldSystem) {
                    // Even enrolled users get the card only when PhoneStateHelper.isPreAndroid9
                    // returns true.
                    boolean callShowAvailable = PhoneStateHelper.isPreAndroid9(LauncherApp.getAppContext());
                    result = callShowAvailable;
                } else {
                    result = false;
                }
                break;
            default:
                result = true;
                break;
        }
        return result;
    }

    /**
     * Fields are set only by the constructor in this code and are read by the builders.
     */
    static class AllocationEntry {

        int titleResId;
        int iconResId;
        Uri intentUri;

        AllocationEntry(int titleResId, int iconResId, Uri intentUri) {
            this.titleResId = titleResId;
            this.iconResId = iconResId;
            this.intentUri = intentUri;
        }

    }

    //是否是海外用户
    private static boolean isOverseasUser() {
        Context context = LauncherApp.getContext();

        // A specific channel value forces the overseas result before any SIM check.
        if ("188188".equals(AppIdentity.getChannel())) {
            return true;
        }

        String simCountry = SimUtils.getSimCountry(context);
        // For example, with no SIM country an "en" locale returns true and a "zh" locale returns
        // false; equalsIgnoreCase also matches "ZH".
        if (TextUtils.isEmpty(simCountry)) {
            String language = context.getResources().getConfiguration().locale.getLanguage();//sim国家为空的情况下根据语言判断
            return !language.equalsIgnoreCase("zh");
        }

        // When a SIM country is present, the answer is the inverse of SimUtils.isChinaSim.
        return !SimUtils.isChinaSim(context);
    }

}
