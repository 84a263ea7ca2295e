package app.launcher;

import android.os.Bundle;

/**
 * Stark 日志持有者，通过 "StarkSDK" 对应的 StatsTracker 上报日志事件。
 * <p>
 * 典型用法：
 * <pre>
 *     Bundle bundle = new Bundle();
 *     bundle.putString("key", "value");
 *     StarkLogHolder.log(1001, bundle);
 * </pre>
 */
public class StarkLogHolder {
	
	/**
	 * 上报普通日志事件。
	 *
	 * @param eventCode 事件编码。
	 * @param data      事件数据内容。
	 */
	public static void log(int eventCode, Bundle data) {
		if (logger != null) {
			logger.log(eventCode, data);
		}
	}
	
	/**
	 * 通过二级对象的事件追踪器上报日志事件。
	 *
	 * @param eventCode 事件编码。
	 * @param data      事件数据内容。
	 */
	public static void logToSecondary(int eventCode, Bundle data) {
		if (logger != null) {
			logger.getSecondary().getEventTracker().log(eventCode, data);
		}
	}

	/**
	 * Resolved once when the class initialises. While it is null, both log methods drop every
	 * event without reporting anything.
	 */
	private static StatsTracker logger = TrackerApi.getTracker("StarkSDK");
	
}
