package app.launcher;

/**
 * 事件转发工具类，用于统一封装对底层 {@link LauncherStatsReporter} 的调用。
 * <p>
 * 典型用法：
 * <pre>
 *     EventForwarder.forwardEvent(1001);
 * </pre>
 */
public class EventForwarder {
	
	/**
	 * 上报一个简单的埋点事件。
	 *
	 * @param eventCode 事件编码。
	 */
	public static void forwardEvent(int eventCode) {
		// The code is passed through unchanged, with no validation here.
		LauncherStatsReporter.reportEvent(eventCode);
	}
}
