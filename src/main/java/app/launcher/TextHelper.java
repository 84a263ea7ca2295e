package app.launcher;

public class TextHelper {
	
	/**
	 * 判断功能是否启用，结果仅取决于 {@link LorvoViaConfig} 的开关，与参数无关。
	 */
	public static boolean isFeatureEnabled(String featureKey, AdType adType) {
		return LorvoViaConfig.isFlag1Enabled();
	}
	
	/**
	 * 交由 {@link Policy#getString} 处理文本。
	 */
	public static String formatText(String text, String locale) {
		// Both arguments pass through unchanged: the config key and its default.
		return Policy.getString(text, locale);
	}
}
