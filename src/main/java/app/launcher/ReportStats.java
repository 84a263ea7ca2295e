/*
 * Turns app statistics into numbered events with Bundle parameters and hands each one to the
 * shared EventDispatcher, which forwards it to the registered listener or drops it when none is
 * set. Keys ending in _s carry strings and duration_l carries a long. Every value except the
 * duration, including numbers and booleans, is sent as a string.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 数据后台统计事件上报
 */
@SuppressLint({"LongLogTag", "LogNotTimber"})
public class ReportStats {

	/**
	 * 统计停留的时长
	 */
	public static void reportDuration(long duration) {
		reportDurationEvent(84038261, duration);
	}

	/**
	 * 上报组id
	 *
	 * @param groupId
	 */
	public static void reportGroupId(String groupId) {
		Bundle bundle = new Bundle();
		// An empty or null group id leaves the key out rather than sending an empty value.
		if (!TextUtils.isEmpty(groupId)) bundle.putString("id_group_s", groupId);
		EventDispatcher.getInstance().dispatch(84038517, bundle);
	}

	/**
	 * 上报展示ID
	 *
	 * @param caid
	 */
	public static void reportShowId(int caid) {
		Bundle bundle = new Bundle();
		// The numeric id is sent as its decimal text, so 42 becomes 42.
		bundle.putString("id_s", String.valueOf(caid));
		EventDispatcher.getInstance().dispatch(84028533, bundle);
	}

	/**
	 * 上报带来源的事件
	 *
	 * @param caid
	 * @param fromSource
	 */
	public static void reportSource(int caid, String fromSource) {
		Bundle bundle = new Bundle();
		if(!TextUtils.isEmpty(fromSource)) bundle.putString("from_source_s", fromSource);
		// caid itself is the event id here; only the optional source goes into the bundle.
		EventDispatcher.getInstance().dispatch(caid, bundle);
	}

	/**
	 * ID展示关闭
	 *
	 * @param caid
	 */
	public static void reportDismissId(int caid) {
		Bundle bundle = new Bundle();
		bundle.putString("id_s", String.valueOf(caid));
		EventDispatcher.getInstance().dispatch(84029045, bundle);
	}

	/**
	 * 上报类型
	 *
	 * @param type
	 */
	public static void reportType(String type) {
		Bundle bundle = new Bundle();
		bundle.putString("type_s", type);
		EventDispatcher.getInstance().dispatch(84029301, bundle);
	}

	/**
	 * 权限申请的结果
	 *
	 */
	public static void reportPermission(String fromSource, boolean permissionResult) {
		Bundle bundle = new Bundle();
		bundle.putString("name_s", "call_show_permission_allowed");
		if(!TextUtils.isEmpty(fromSource)) bundle.putString("from_source_s", fromSource);
		// The boolean is sent as the string true or false.
		bundle.putString("result_code_s", permissionResult ? "true": "false");//是否申请通过
		EventDispatcher.getInstance().dispatch(67244405, bundle);
	}

	/**
	 * 上报展示样式
	 *
	 * @param caid
	 * @param fromSource
	 */
	public static void reportStyle(int caid, String fromSource, String theme) {
		Bundle bundle = new Bundle();
		bundle.putString("id_s", String.valueOf(caid));
		// fromSource is sent under type_s, not under from_source_s as in the other methods.
		bundle.putString("type_s", fromSource);
		bundle.putString("style_s", theme);
		EventDispatcher.getInstance().dispatch(84038005, bundle);
	}

	/**
	 * 触发上报时长事件
	 *
	 * @param event
	 * @param duration
	 */
	private static void reportDurationEvent(int event, long duration) {
		Bundle statsBundle = new Bundle();
		statsBundle.putLong("duration_l", duration);
		EventDispatcher.getInstance().dispatch(event, statsBundle);
	}
}
