/*
 * Sends one language-change event whose fields are the source and the two languages. It uses the
 * same event id that EventBuilders uses for package events.
 */
package app.launcher;

import kotlin.jvm.internal.Intrinsics;
import android.os.Bundle;

/**
 * 语言切换埋点工具类。
 * 封装切换语言行为的上报逻辑。
 */
public final class LanguageReporter {
	
	/**
	 * 上报语言切换事件。
	 * <p>
	 * 将来源、原始语言和目标语言信息作为事件参数进行记录。
	 *
	 * @param source    来源标识，例如从哪个入口发起的语言切换。
	 * @param fromLang  切换前的语言代码或名称。
	 * @param toLang    切换后的语言代码或名称。
	 */
	public static final void reportLanguageChange(String source, String fromLang, String toLang) {
		// Any null argument throws here, before a Bundle is built, so no event is sent.
		Intrinsics.checkNotNullParameter(source, "source");
		Intrinsics.checkNotNullParameter(fromLang, "fromLang");
		Intrinsics.checkNotNullParameter(toLang, "toLang");
		Bundle value = new Bundle();
		value.putString("name_s", "pro_language_change");
		value.putString("from_source_s", source);
		value.putString("from_position_s", fromLang);
		value.putString("to_position_s", toLang);
		LauncherStatsReporter.reportBundleEvent(67244405, value);
	}
}
