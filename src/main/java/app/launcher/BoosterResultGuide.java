/*
 * Chooses and fills the guide card shown on the booster result screen, gating each guide by
 * counters kept in shared preferences. The stored float result show count is the common clock:
 * each guide keeps its total shows and the show count at which it last appeared, and it is due
 * again only after enough further shows. createResultCard tries the cleaner guide before the
 * app-lock guide and writes the counters for whichever it builds, and bindCard then fills a card
 * view from any BoosterCard. Provider cards rotate through a persisted index, and several helpers
 * map flag ints to string names.
 */
package app.launcher;

import androidx.appcompat.R;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class BoosterResultGuide {
    /**
     * Held only in memory and separate from the persisted time behind loadLastShowResultTime, so
     * it starts at 0 in each new process.
     */
    private static long lastShowTime;
    /**
     * Flag set stored by setResultSource and decoded by getResultSourceName.
     */
    private static int resultSource;

    /**
     * Three checks in order: never while this app is the default launcher, at most three shows in
     * total, then due only when guideIndex is 0 or the next show count exceeds guideIndex + 3.
     * Example: guideIndex 2 and show count 5 give 5 < 6, true; show count 4 gives 5 < 5, false.
     */
    public static boolean shouldShowFloatGuide(Context context) {
        if (HomeLauncher.isDefaultLauncher(context)) {
            return false;
        }

        int showTimes = PreferenceUtils.getInt(context, "performance_shared_prefs", "sp_key_booster_float_result_guide_default_times", 0);

        if (showTimes >= 3) {
            return false;
        }

        int guideIndex = PreferenceUtils.getInt(context, "performance_shared_prefs", "sp_key_booster_float_result_guide_default_last_index", 0);

        int currentIndex = PreferenceUtils.getInt(context, "performance_shared_prefs", "sp_key_booster_float_result_show_times", 0);

        // 0 is the default for an unset key, so an unrecorded guide passes whatever the show
        // count.
        return ((guideIndex + 3) < (currentIndex + 1)
                || guideIndex == 0);
    }

    /**
     * Peeks at the current card without advancing the rotation. An "app" card whose package name
     * is empty or whose package is already installed is rejected and the index is advanced past
     * it, so the next call sees the following card. Any other card, including one with a null
     * action type, counts as valid.
     */
    public static boolean isCardValid(Context context) {
        BoosterCard card = pickActiveCard(context, false);

        if (card == null)
            return false;

        String actionType = card.getActionType();

        if (actionType != null) {
            if (actionType.equals("app")) {
                String pkg = card.getPackageName();
                if (TextUtils.isEmpty(pkg) || PackageUtils.isPackageInstalled(context, pkg)) {
                    pickActiveCard(context, true);
                    return false;
                }
            }
        }

        return true;
    }

    public static BoosterCard getActiveCard(Context context) {
        return pickActiveCard(context, true);
    }

    /**
     * Returns cardList[index % size]; with pickNext it also stores index + 1, but the card
     * returned is still the one at the old index. Example: index 5 with 3 cards returns card 2 and
     * stores 6. A null or empty list returns null and leaves the index untouched.
     */
    private static BoosterCard pickActiveCard(Context context, boolean pickNext) {
        BoosterCard card = null;

        List<BoosterCard> cardList = BoosterCardProvider.loadAllCards();

        if (cardList != null && cardList.size() > 0) {
            int currentIndex = PreferenceUtils.getInt(context, "performance_shared_prefs", "sp_key_booster_float_result_active_card_index", 0);

            if (pickNext) {
                PreferenceUtils.putInt(context, "performance_shared_prefs", "sp_key_booster_float_result_active_card_index", currentIndex + 1);
            }
            card = cardList.get(currentIndex % cardList.size());
        }

        return card;
    }

    /**
     * Returns false when the card is null, or when it is an "app" card with an empty package name;
     * in that second case the texts are already set but the tag and listener are not.
     */
    public static boolean bindCard(Context context, BoosterCard card, View cardView,
                                   View.OnClickListener listener) {

        if (card != null) {
            ImageView icon = cardView.findViewById(R.id.booster_result_dialog_first_card_icon);
            TextView title = cardView.findViewById(R.id.booster_result_dialog_first_card_content);
            TextView subtitle = cardView.findViewById(R.id.booster_result_dialog_first_card_sub_content);
            TextView button = cardView.findViewById(R.id.booster_result_dialog_first_card_btn);
            button.setAllCaps(true);


            BoosterUtils.bindIcon(context, icon, card);
            title.setText(card.getTitle());
            String buttonText = card.getButtonText();

            // Empty card button text keeps whatever the button already showed; the non-app branch
            // below fills in the open text only if the button is still empty.
            if (!TextUtils.isEmpty(buttonText)) {
                button.setText(buttonText);
            }

            String subTitleText = card.getExtra();

            if (!TextUtils.isEmpty(subTitleText)) {
                subtitle.setText(subTitleText);
                subtitle.setVisibility(View.VISIBLE);
            } else {
                subtitle.setVisibility(View.GONE);
            }

            String actionType = card.getActionType();

            if (actionType != null && actionType.equals("app")) {
                String pkg = card.getPackageName();
                if (TextUtils.isEmpty(pkg)) {
                    return false;
                } else {
                    // An installed app switches the button to the open text, replacing any card
                    // button text.
                    if (PackageUtils.isPackageInstalled(context, pkg))
                        button.setText(context.getResources().getString(R.string.booster_float_result_dialog_open_btn_txt));
                }
            } else {
                if (TextUtils.isEmpty(button.getText())) {
                    button.setText(context.getResources().getString(R.string.booster_float_result_dialog_open_btn_txt));
                }
            }

            // The card is stored as the view's tag, where the listener can read it back from the
            // clicked view.
            cardView.setTag(card);
            cardView.setOnClickListener(listener);

            return true;
        }

        return false;
    }

    /**
     * The next pick after this returns the provider's first card.
     */
    public static void resetActiveCardIndex() {
        PreferenceUtils.putInt(LauncherApp.getContext(),
                "performance_shared_prefs", "sp_key_booster_float_result_active_card_index", 0);
    }

    /**
     * Flags are checked in a fixed order, so a value with several bits takes the first match: 8
     * wins over all others, and 3 (bits 1 and 2) gives "ad". No match gives "empty".
     */
    public static String getCardTypeName(int type) {
        if (FlagUtils.hasAnyFlag(type, 8)) {
            return "tips";
        } else if (FlagUtils.hasAllFlags(type, 1)) {
            return "ad";
        } else if (FlagUtils.hasAllFlags(type, 2)) {
            return "campaign";
        } else if (FlagUtils.hasAllFlags(type, 4)) {
            return "promotion";
        } else if (FlagUtils.hasAllFlags(type, 32)) {
            return "guide";
        } else return "empty";
    }

    /**
     * Compares by equality, unlike getResultSourceName which tests flags; any other id gives
     * "booster_icon".
     */
    public static String getSourceName(int notifyId) {
        if (notifyId == BoosterUtils.SOURCE_BOOST_NOTIFICATION) {
            return "notification_push";
        } else if (notifyId == BoosterUtils.SOURCE_TOOLS_BAR) {
            return "tool_bar";
        }
        return "booster_icon";
    }

    public static void setLastShowTime(long lastShowTime) {
        BoosterResultGuide.lastShowTime = lastShowTime;
    }

    public static long getLastShowTime() {
        return BoosterResultGuide.lastShowTime;
    }

    /**
     * Returns 0 when nothing was saved yet.
     */
    public static long loadLastShowResultTime() {
        return PreferenceUtils.getLong(LauncherApp.getContext(), "performance_shared_prefs", "sp_key_booster_float_last_show_result_time", 0L);
    }

    public static void saveLastShowResultTime(long time) {
        PreferenceUtils.putLong(LauncherApp.getContext(), "performance_shared_prefs", "sp_key_booster_float_last_show_result_time", time);
    }

    /**
     * On EMUI or MIUI from API 23 up, canDrawOverlays always decides. Elsewhere the permission
     * counts as granted when the device or the app's target SDK is below API 23, where the runtime
     * overlay check does not apply; otherwise canDrawOverlays decides.
     */
    public static boolean hasOverlayPermission(Context context) {
        if ((RomDetector.isEmui || RomDetector.isMiui) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else {
            if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return true;
            }
            return Settings.canDrawOverlays(context);
        }
    }

    /**
     * Builds at most one card, cleaner guide first, and returns null when neither guide is due.
     * The chosen guide's total is incremented and its last index set to the stored show count + 1,
     * the same value the should-show checks compare against. The float show count itself is not
     * advanced here.
     */
    public static BoosterCard createResultCard(Context context) {
        int times = PrefsHelper.getInt("performance_shared_prefs", context, "sp_key_booster_float_result_show_times", 0);

        times++;
        BoosterCard card = null;

        if (BoosterResultGuide.shouldShowCleanerGuide(context)) {
            PrefsHelper.putBoolean("clean_scene_sp", context, "sp_key_notify_cleaner_has_guide_from_float_booster", true);

            card = BoosterResultGuide.createCleanerCard(context);
            int showTimes = PrefsHelper.getInt("clean_scene_sp", context, "sp_key_boost_result_guide_notification_cleaner_times", 0);

            showTimes++;

            PrefsHelper.putInt("clean_scene_sp", context, "sp_key_boost_result_guide_notification_cleaner_times", showTimes);
            PrefsHelper.putInt("clean_scene_sp", context, "sp_key_booster_float_result_guide_notification_cleaner_last_index", times);
        } else {
            if (BoosterResultGuide.shouldShowAppLockGuide(context)) {

                card = BoosterResultGuide.createAppLockCard(context);

                int showTimes = PrefsHelper.getInt("clean_scene_sp", context, "sp_key_boost_result_guide_app_lock_times", 0);
                showTimes++;

                PrefsHelper.putInt("clean_scene_sp", context, "sp_key_boost_result_guide_app_lock_times", showTimes);
                PrefsHelper.putInt("clean_scene_sp", context, "sp_key_booster_float_result_guide_app_lock_last_index", times);
            }
        }

        return card;
    }

    private static BoosterCard createAppLockCard(Context context) {
        BoosterCard card = new BoosterCard();

        card.setTitle(context.getResources().getString(R.string.app_lock_card_title));
        card.setButtonText(context.getResources().getString(R.string.app_lock_card_btn_txt));
        card.setType(R.style.Base_V21_ThemeOverlay_AppCompat_Dialog);
        card.setId("app_lock");

        return card;
    }

    /**
     * Never due once LockPrefs holds key_recovery_type. Limits come from AppLockConfig: false once
     * total shows reach getMaxTimes, then due when never shown or when last index + interval is at
     * most the next show count. Example: last index 3, interval 5, stored count 7 gives 8 <= 8,
     * true.
     */
    public static boolean shouldShowAppLockGuide(Context context) {
        if (LockPrefs.getInstance().contains("key_recovery_type")) {
            return false;
        }

        AppLockConfig appLockConfig = AppLockConfig.getInstance(context);
        int showTimes;


        int maxTimes = appLockConfig.getMaxTimes();
        showTimes = PrefsHelper.getInt("clean_scene_sp", context, "sp_key_boost_result_guide_app_lock_times", 0);

        if (showTimes >= maxTimes)
            return false;

        // showTimes now holds the last show index, not the total.
        showTimes = PrefsHelper.getInt("clean_scene_sp", context, "sp_key_booster_float_result_guide_app_lock_last_index", 0);
        int floatTimes = PrefsHelper.getInt("performance_shared_prefs", context, "sp_key_booster_float_result_show_times", 0);
        floatTimes++;

        int interval = appLockConfig.getShowInterval();

        return (showTimes + interval) <= floatTimes || (showTimes == 0);
    }

    /**
     * Uses the same precedence as createResultCard.
     */
    public static boolean shouldShowGuide(Context context) {
        if (shouldShowCleanerGuide(context)) {
            return true;
        }

        if (BoosterResultGuide.shouldShowAppLockGuide(context)) {
            // app lock
            return true;
        }

        return false;
    }

    /**
     * Not due when cleaning is unavailable, or when the channel is blocked while notifications are
     * enabled. After the three-show cap the spacing is a fixed 4: last index 3 becomes due once
     * the stored show count reaches 6 (6 + 1 = 7 >= 7).
     */
    public static boolean shouldShowCleanerGuide(Context context) {
        if (!CleanSettings.isAvailable()) {
            return false;
        }

        if (CleanSettings.isChannelBlocked(context) && CleanSettings.isNotificationEnabled(context)) {
            return false;
        }

        int showTimes = PrefsHelper.getInt("clean_scene_sp", context, "sp_key_boost_result_guide_notification_cleaner_times", 0);

        // shown at most 3 times in total
        if (showTimes >= 3) {
            return false;
        }

        showTimes = PrefsHelper.getInt("clean_scene_sp", context, "sp_key_booster_float_result_guide_notification_cleaner_last_index", 0);
        int times = PrefsHelper.getInt("performance_shared_prefs", context, "sp_key_booster_float_result_show_times", 0);
        times++;

        return (showTimes + 4) <= times || (showTimes == 0);
    }

    /**
     * The id "notify_cleaner" is what distinguishes it from the "app_lock" card.
     */
    public static BoosterCard createCleanerCard(Context context) {
        BoosterCard card = new BoosterCard();

        card.setTitle(context.getResources().getString(R.string.boost_start_clean_txt));
        card.setExtra(context.getResources().getString(R.string.booster_float_result_dialog_clean_card_open_btn_txt));
        card.setButtonText(context.getResources().getString(R.string.review_app_card_open_btn_txt));
        card.setType(R.drawable.booster_float_result_dialog_clean_card_bg);
        card.setId("notify_cleaner");
        return card;
    }

    /**
     * Flag 2 selects the notification code; every other value, including 0, keeps the icon code.
     */
    public static String getNotificationCode(int notifyId) {
        String code = "LAUP-BoostIcon-Native-0001";
        if (FlagUtils.hasAnyFlag(notifyId, 2))
            code = "LAUP-BoosterNotiRes-Native-0022";

        return code;
    }

    public static void setResultSource(int source) {
        resultSource = source;
    }

    /**
     * The tool-bar flag is tested first, so a value carrying both flags reports
     * "tools_notification".
     */
    public static String getResultSourceName() {
        if (FlagUtils.hasAnyFlag(resultSource, BoosterUtils.SOURCE_TOOLS_BAR)) {
            return "tools_notification";
        }
        if (FlagUtils.hasAnyFlag(resultSource, BoosterUtils.SOURCE_BOOST_NOTIFICATION)) {
            return "scene_notification";
        }

        return "icon";
    }
}
