/*
 * Builds one Bundle for each download lifecycle event and passes it to one private sender. The
 * events are start, end, fail, error, pause, delete, missing size and running. Every event carries
 * the task id as a string under the same key. Most name the event under action_s, but the error
 * and missing-size events use result_info_s instead. The sender drops an event when the context is
 * null or sampling rejects it, and logs every surviving event under one fixed channel and event
 * id.
 */
package app.launcher;

import android.content.Context;
import android.os.Bundle;

public class DownloadEventLogger {
	
	/**
	 * 下载启动前上报
	 * @param context
	 * @param link_address 下载地址
	 * @param file_type 文件类型
	 */
	public static void reportStart(Context context,long task_id,String link_address,String file_type) {
		Bundle bundle = new Bundle();
		// The task id is turned into a string so that every event stores it under the same key
		// with the same type.
		bundle.putString("", String.valueOf(task_id));
		bundle.putString("action_s", "start");
		bundle.putString("link_address_s", link_address);
		bundle.putString("file_type_s", file_type);
		sendEvent(context, bundle);
	}

	/**
	 * 下载结束上报		
	 * @param context
	 * @param file_type 文件类型
	 * @param file_size 文件大小
	 * @param take_l 耗时
	 * @param download_speed_d 平均下载速度
	 * @param retry_num_l 总重试次数
	 */
	public static void reportEnd(Context context,long task_id,String file_type,long file_size,long take_l,double download_speed_d,int retry_num_l) {
		Bundle bundle = new Bundle();
		bundle.putString("", String.valueOf(task_id));
		bundle.putString("action_s", "end");
		bundle.putString("file_type_s", file_type);
		// Size and elapsed time are stored with putLong and speed with putDouble, so readers must
		// fetch each one with the matching typed getter.
		bundle.putLong("file_size_l", file_size);
		bundle.putLong("take_l", take_l);
		bundle.putDouble("download_speed_d", download_speed_d);
		// The retry count is stored with putInt even though its key ends in _l, so readers must
		// fetch it as an int.
		bundle.putInt("retry_num_l", retry_num_l);
		sendEvent(context, bundle);
	}

	/**
	 * 下载失败上报
	 * @param context
	 * @param file_type 文件类型
	 * @param file_size 文件大小
	 * @param take_l 耗时
	 * @param result_code 错误代码
	 * @param download_speed_d 平均下载速度
	 * @param retry_num_l 总重试次数
	 * @param ref_url_s 引用地址
	 */
	public static void reportFail(Context context,long task_id,String file_type,long file_size,long take_l,double download_speed_d,int retry_num_l,int result_code,String ref_url_s) {
		Bundle bundle = new Bundle();
		bundle.putString("", String.valueOf(task_id));
		bundle.putString("action_s", "fail");
		bundle.putString("file_type_s", file_type);
		bundle.putLong("file_size_l", file_size);
		bundle.putLong("take_l", take_l);
		// The result code is stored as a string here, as in reportError and reportDelete, not as a
		// number.
		bundle.putString("result_code_s", String.valueOf(result_code));
		bundle.putDouble("download_speed_d", download_speed_d);
		bundle.putInt("retry_num_l", retry_num_l);
		bundle.putString("ref_url_s", ref_url_s);
		sendEvent(context, bundle);
	}

	/**
	 * 下载出错上报
	 * @param context
	 * @param result_code 错误代码
	 */
	public static void reportError(Context context,long task_id,int result_code) {
		Bundle bundle = new Bundle();
		bundle.putString("", String.valueOf(task_id));
		// This event sets result_info_s rather than action_s, so anything that groups events by
		// action_s will not see it.
		bundle.putString("result_info_s", "error");
		bundle.putString("result_code_s", String.valueOf(result_code));
		sendEvent(context, bundle);
	}

	public static void reportPause(Context context,long task_id) {
		Bundle bundle = new Bundle();
		bundle.putString("", String.valueOf(task_id));
		bundle.putString("action_s", "pause");
		sendEvent(context, bundle);
	}

	/**
	 * 下载删除上报
	 * @param context
	 * @param result_code 错误代码
	 */
	public static void reportDelete(Context context,long task_id,int result_code) {
		Bundle bundle = new Bundle();
		bundle.putString("", String.valueOf(task_id));
		bundle.putString("result_code_s", String.valueOf(result_code));
		bundle.putString("action_s", "delete");
		sendEvent(context, bundle);
	}
	
	/**
	 * 未获取到文件大小上报
	 * @param context
	 * @param link_address 下载地址
	 */
	public static void reportNoSize(Context context,long task_id,String link_address) {
		
		Bundle bundle = new Bundle();
		bundle.putString("", String.valueOf(task_id));
		// Like reportError, this uses result_info_s and not action_s, and it carries the address
		// that returned no size.
		bundle.putString("result_info_s", "no_size");
		bundle.putString("link_address_s", link_address);
		sendEvent(context, bundle);
	}
	
	/**
	 * 下载运行时上报
	 * @param context
	 */
	public static void reportRunning(Context context,long task_id) {
		Bundle bundle = new Bundle();
		bundle.putString("", String.valueOf(task_id));
		bundle.putString("action_s", "running");
		sendEvent(context, bundle);
	}
	
	private static void sendEvent(Context context,Bundle bundle) {
		// A null context drops the event silently, before any sampling work is done.
		if (context == null) {
			return;
		}
		
		// The sampling check runs on every call, with the bound fetched from ReportRates each
		// time; a false result drops the event.
		if (!SamplingUtils.byRate(context,ReportRates.getSampleBound(context))) {
			return;
		}
		// Every kept event goes to the same channel name and numeric id, so only the bundle
		// contents tell event types apart.
		StatsLogger.log("default", 67240821, bundle);
	}
}
