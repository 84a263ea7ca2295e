/*
 * Reports the typed search text as target_s.
 */
package app.launcher;

import android.os.Bundle;
import android.text.Editable;

/**
 * 输入内容上报工具类。
 */
public class SearchReporter {
	
	/**
	 * 上报输入框中的文本内容，出现异常时忽略。
	 *
	 * @param content 输入的内容。
	 */
	public static void reportSearchInput(Editable content) {
		// A null content throws inside the try and the exception is swallowed, so nothing is
		// reported.
		try {
			Bundle extras = new Bundle();
			extras.putString("target_s", content.toString());
			LauncherStatsReporter.reportBundleEvent(16970357, extras);
		} catch (Exception e) {
			
		}
	}
}
