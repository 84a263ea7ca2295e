/*
 * Fills a result bundle with a snapshot of launcher settings, permission state and feature flags
 * when the tracker asks for it through onResult. The method works only off the main thread, and
 * only when the app state checker reports the application available. Otherwise the bundle is left
 * unchanged. Values come from several preference files, the launcher model, the torch controller,
 * experiment config and privacy preferences, each under a key with a type suffix. Partway through,
 * the method passes the bundle to ModuleStatusReporter and then adds one last field.
 */
package app.launcher;

import android.app.Application;
import android.os.Bundle;

import com.dalrolin.project_xal.launcher.applock.activity.AppLockEntryActivity;
import com.dalrolin.xallauncher.LauncherModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 负责收集应用当前状态与配置信息，并写入上报用的 Bundle。
 */
class SettingsInfoCollector extends TrackerApi.ResultCallback {
	
	/**
	 * 收集当前应用状态和配置信息。
	 *
	 * @param bundle 用于承载上报数据的 Bundle 对象。
	 */
	@Override
	public void onResult(Bundle bundle) {
		// Returns at once on the main thread, so this must be called from a background thread to
		// add anything.
		if (MainThreadCheck.isOnMainThread()) {
			return;
		}
		
		Application application = LauncherApp.getApplication();
		
		if (!AppStateChecker.isAvailable(application)) {
			return;
		}
		
		// 权限信息
		boolean opened = UsageAccessUtil.hasUsageAccess(application);
		bundle.putBoolean("usage_open_b", opened);
		
		
		// Both flags come from "l_core_sp" and default to false when they were never written.
		boolean userPermissionIntercepted = PreferenceUtils.getBoolean(application, "l_core_sp", "sp_k_u_p_a_i", false);
		bundle.putBoolean("initialization_usage_open_b", userPermissionIntercepted);
		
		boolean isDesktopArrangedByApps = PreferenceUtils.getBoolean(application, "l_core_sp", "sp_k_a_o_v_u", false);
		bundle.putBoolean("app_order_usage_b", isDesktopArrangedByApps);
		
		bundle.putBoolean("is_default_launcher_b", HomeLauncher.isDefaultLauncher(application));
		bundle.putString("default_launcher_app_s", HomeLauncher.getDefaultHomePackage(application));
		
		boolean applockActive = AppLockEntryActivity.canEntry();
		// The applock keys are written only when the lock is active, so an inactive lock leaves
		// both keys absent rather than false.
		if (applockActive) {
			bundle.putBoolean("applock_is_active_b", applockActive);
			
			List<String> applist = LockedAppStore.getLockedList();
			if (applist != null && applist.size() > 0) {
				// putStringArrayList needs an ArrayList, so the List is added into a new one. A
				// null or empty list leaves applock_list_sa out.
				ArrayList<String> applistForReport = new ArrayList<>();
				applistForReport.addAll(applist);
				bundle.putStringArrayList("applock_list_sa", applistForReport);
			}
		}
		
		boolean isGoogleFolder = PreferenceUtils.getBoolean(application, "l_core_sp", "s_k_u_a_i_o_l_d", false);
		bundle.putBoolean("system_default_folder_b", isGoogleFolder);
		
		int numberOfGoogleFolders = PreferenceUtils.getInt(application, "l_core_sp", "sp_r_f_c_f_o_d", 0);
		bundle.putInt("system_default_folder_number_l", numberOfGoogleFolders);
		
		boolean alignArrange = PreferenceUtils.getBoolean(application, "l_core_sp", "s_k_u_a_g_f", false);
		bundle.putBoolean("arrange_app_b", alignArrange);
		
		AppEnvironment appEnvironment;
		// If the environment cannot be obtained, the method stops here and the bundle holds only
		// the fields written above.
		try {
			appEnvironment = AppEnvironment.getInstance();
		} catch (Exception e) {
			return;
		}
		LauncherModel launcherModel = appEnvironment.getLauncherModel();
		// A null model is reported as zero folders.
		int numberOfCustomizedFolders = launcherModel != null ? launcherModel.getUserFolderCount() : 0;
		bundle.putInt("user_create_folders_number_l", numberOfCustomizedFolders);
		
		bundle.putString("default_search_s", ProviderRegistry2.getChannelProvider().getDefaultSearch(LauncherApp.getApplication(), ""));
		
		// With no stored page, the default 1 gives "desktop_1".
		int deskIndex = PreferenceUtils.getInt(application, "l_func_sp", "key_default_page", 1);
		String defaultDeskIndex = "desktop_" + deskIndex;
		bundle.putString("default_desktop_screen_index_s", defaultDeskIndex);
		
		TorchController torchController = TorchControllerProvider.getController(application);
		
		// Every torch-controller value below is read from the one controller obtained for the
		// application.
		bundle.putBoolean("settings_airplane_mode_b", torchController.isSupported(application));
		
		bundle.putBoolean("settings_data_b", torchController.isStrobeSupported(application));
		
		bundle.putBoolean("settings_wifi_b", torchController.canToggle(application));
		
		bundle.putBoolean("settings_hotspot_b", torchController.hasFlash(application));
		
		bundle.putBoolean("settings_bluetooth_b", torchController.isLocked(application));
		
		bundle.putBoolean("settings_location_b", torchController.isHeld(application));
		
		bundle.putBoolean("settings_auto_brightness_b", torchController.isEnabledByUser(application));
		
		bundle.putInt("settings_bright_l", torchController.getLevel(application));
		
		bundle.putBoolean("settings_auto_rotate_b", torchController.isActive(application));
		
		bundle.putString("settings_ringtone_s", soundModeName(torchController.isWarning(application)));
		
		bundle.putBoolean("settings_torch_b", torchController.isDisabled(application));
		
		// Each entry is a random digit plus a fixed step, so the four entries fall in 0-9, 11-20,
		// 22-31 and 33-42.
		ArrayList<String> list1 = new ArrayList<>();
		list1.add("random1_" + new Random().nextInt(10));
		list1.add("random1_" + (new Random().nextInt(10) + 11));
		list1.add("random1_" + (new Random().nextInt(10) + 22));
		list1.add("random1_" + (new Random().nextInt(10) + 33));
		bundle.putStringArrayList("my_list1_sa", list1);
		
		ArrayList<String> list2 = new ArrayList<>();
		list2.add("random2_" + new Random().nextInt(10) + "55");
		// These three entries fall in 66-75, 77-86 and 88-97.
		list2.add("random2_" + (new Random().nextInt(10) + 66));
		list2.add("random2_" + (new Random().nextInt(10) + 77));
		list2.add("random2_" + (new Random().nextInt(10) + 88));
		bundle.putStringArrayList("my_list2_sa", list2);
		
		int number = ExperimentConfig.getInstance().getInt("xal_number", -1);
		bundle.putInt("xal_number_l", number);
		
		int rate = 10;
		// The rate 10 is passed straight to SamplingUtils, and its result goes into
		// hit_sampling_b.
		boolean hit = SamplingUtils.isSampled(application, rate);
		bundle.putBoolean("hit_sampling_b", hit);
		
		// This is the same call as is_default_launcher_b, written again under a second key.
		bundle.putBoolean("default_launcher_b", HomeLauncher.isDefaultLauncher(application));
		
		// A swipe state that is missing is reported as "none".
		String up = LauncherSettings.getInstance().getString("sp_swipe_up_state_string", "none");
		String down = LauncherSettings.getInstance().getString("sp_swipe_down_state_string", "none");
		
		bundle.putString("swipe_up_s", up);
		bundle.putString("swipe_down_s", down);
		
		// Each privacy and status lookup has its own try, so one failure drops only its own key
		// and the rest still run.
		try {
			boolean personalizedContent = PrivacyConsentPrefs.isPersonalizedContent(application);
			bundle.putBoolean("personalized_content_setting_b", personalizedContent);
		} catch (Exception ignored) {
		}
		
		try {
			boolean personalizedAd = PrivacyConsentPrefs.isPersonalizedAd(application);
			bundle.putBoolean("personalized_ad_setting_b", personalizedAd);
		} catch (Exception ignored) {
		}
		
		try {
			boolean debugLoggerEnabled = TrackerApi.isExperiencePlanEnabled();
			bundle.putBoolean("user_experience_plan_settings_b", debugLoggerEnabled);
		} catch (Exception ignored) {
		}
		
		try {
			boolean report = CrashReportPrefs.isReportEnabled(application);
			bundle.putBoolean("crash_information_report_settings_b", report);
		} catch (Exception ignored) {
		}
		
		try {
			FantasyCore.fillBundle(bundle, application);
		} catch (Exception ignored) {
		}
		
		try {
			NotificationEventSender.putStatusExtras(application, bundle);
		} catch (Exception ignored) {
		}
		
		
		// This runs with the bundle as filled so far, because usage_open_l is added only after
		// this call.
		ModuleStatusReporter.reportStatus(bundle);
		
		
		boolean abovePersonalization = UsageAccessUtil.isLollipopOrLater();
		boolean hasUsageAccess = UsageAccessUtil.hasUsageAccess(LauncherApp.getApplication());
		// The value is 1 when isLollipopOrLater is false. Otherwise it is 2 with usage access and
		// 3 without.
		bundle.putInt("usage_open_l", abovePersonalization ? (hasUsageAccess ? 2 : 3) : 1);
	}
	
	/**
	 * true gives "ringtone" and false gives "vibrate".
	 */
	private String soundModeName(boolean isRingtone) {
		return isRingtone ? "ringtone" : "vibrate";
	}
}
