package app.launcher;

import android.os.Bundle;

/**
 * 统一封装设置中心相关的埋点上报逻辑。
 */
public class SettingsReporter {
	
	/**
	 * 构造进入设置中心的事件参数，但不会发送。
	 *
	 * @param from 设置中心的来源入口标识。
	 */
	public static void reportSettingsCenter(String from) {
		Bundle params = new Bundle();
		params.putString("name_s", "settings_center");
		params.putString("from_source_s", from);
	}
	
	/**
	 * 以 "hold" 标记上报设置首页事件。
	 *
	 * @param from 设置首页事件的分类。
	 */
	public static void reportSettingsHomepageHold(String from) {
		reportSettingsHomepage(from, "hold");
	}
	
	/**
	 * 上报设置首页的通用点击事件。
	 *
	 * @param from 设置首页事件的分类。
	 * @param flag 本次点击的操作类型或标记。
	 */
	public static void reportSettingsHomepage(String from, String flag) {
		// from and flag are stored as given, with no empty check.
		Bundle params = new Bundle();
		params.putString("name_s", "settings_center_homepage");
		params.putString("category_s", from);
		params.putString("flag_s", flag);
		LauncherStatsReporter.reportBundleEvent(67262581, params);
	}
	
	/**
	 * 上报系统设置项的点击事件。
	 *
	 * @param categoryValue 设置项所属的分类名称或唯一标识。
	 */
	public static void reportLauncherSettings(String categoryValue) {
		// This report, reportAboutSystems and reportSettingsHomepage share event id 67262581 with
		// ActionBuilder and differ only in name_s.
		Bundle params = new Bundle();
		params.putString("name_s", "APUS_settings");
		params.putString("category_s", categoryValue);
		LauncherStatsReporter.reportBundleEvent(67262581, params);
	}
	
	/**
	 * 上报关于系统页面的点击事件。
	 *
	 * @param categoryValue 关于页展示的分类名称或唯一标识。
	 */
	public static void reportAboutSystems(String categoryValue) {
		Bundle params = new Bundle();
		params.putString("name_s", "about_apus_systems");
		params.putString("category_s", categoryValue);
		LauncherStatsReporter.reportBundleEvent(67262581, params);
	}

	/**
	 * 上报“上滑”手势开关由 {@code from} 变为 {@code to} 的状态变化事件。
	 *
	 * @param from  变化前的开关状态。
	 * @param to 变化后的开关状态。
	 */
	public static void reportSwipeUpState(String from, String to) {
		reportStateChange("swipe_up", from, to);
	}
	
	/**
	 * 上报“下滑”手势开关由 {@code from} 变为 {@code to} 的状态变化事件。
	 *
	 * @param from  变化前的开关状态。
	 * @param to 变化后的开关状态。
	 */
	public static void reportSwipeDownState(String from, String to) {
		reportStateChange("swipe_down", from, to);
	}
	
	/**
	 * Builds the same bundle as EventBuilders.stateChange(name).setFromState(from).setToState(to)
	 * and sends it under the same event id.
	 */
	private static void reportStateChange(String name, String from, String to) {
		Bundle params = new Bundle();
		params.putString("name_s", name);
		params.putString("from_state_s", from);
		params.putString("to_state_s", to);
		LauncherStatsReporter.reportBundleEvent(67248245, params);
	}
}
