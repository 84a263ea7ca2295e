/*
 * Collects device figures into one query string appended to common request params: CPU cores and
 * frequency, and memory and storage scaled down by 2^20. The string also carries channel values
 * and a stored feedback id. If a stored locale exists, its language_country key in that string is
 * replaced with the system locale. The result is encrypted with KeyProvider's key, Base64-encoded
 * and URL-encoded. buildFeedbackUrl returns an empty string when that encoding throws.
 */
package app.launcher;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class FeedbackInfoBuilder {

	private Context appContext;

	public FeedbackInfoBuilder(Context context) {
		appContext = context.getApplicationContext();
	}

	public String buildFeedbackUrl() {
		int num_cpu = CpuInfo.getCoreCount();
		String cpu_frequency = CpuInfo.getFrequency();

		long[] memoryInfos = MemoryInfo.getStats();
		// Shifting right by 20 divides by 1,048,576, so 3,221,225,472 gives 3072. The free value
		// divides by 1024 twice, which is the same scale.
		int memoryTotal = (int) (memoryInfos[0] >> 20);
		int memoryFree   = (int) (memoryInfos[1] / 1024 / 1024);

		long storageTotal = StorageInfo.getTotal();
		int rootTotal = (int) (storageTotal >> 20);
		long storageAvailable = StorageInfo.getFree();
		int rootFree =  (int) (storageAvailable >> 20);
		String channelCode = ChannelCodeReader.getChannelCode(appContext);
		String subChannelId = ChannelCodeReader.getChannelId(appContext);
		CommonParamsBuilder.getInstance().setVersion("1.2.3.5009");
		String wholeUrl = String.format("%s&feedback_id=%s&cpu_core_num=%s&cpu_frequency=%s&memoryTotal=%s&memoryFree=%s&storageTotal=%s&storageFree=%s",
				CommonParamsBuilder.getInstance().buildParams(appContext, channelCode, subChannelId, String.valueOf(20180)),
				PrefsHelper.getInt("feedbackinfo", appContext, "fb_id", 0),
				String.valueOf(num_cpu),
				cpu_frequency,
				memoryTotal,
				memoryFree,
				rootTotal,
				rootFree);
		Locale locale = LocaleHelper.getStoredLocale(appContext);
		if (locale != null) {
			Configuration configuration = new Configuration(appContext.getResources().getConfiguration());
			Locale systemLocale = parseLocale(configuration.locale.getLanguage() + " " + configuration.locale.getCountry());
			String systemLanguage = systemLocale.getLanguage();
			if (!TextUtils.isEmpty(systemLocale.getCountry())) {
				systemLanguage += systemLocale.getCountry();
			}
			// Example: a system locale of en/US gives systemLanguage "enUS". A stored fr_FR locale
			// gives the key "fr_fr", and every "fr_fr" in the string becomes "enUS".
			String languageKey = locale.getLanguage() + "_" + locale.getCountry().toLowerCase(Locale.ENGLISH);
			if (wholeUrl.contains(languageKey)) {
				wholeUrl = wholeUrl.replace(languageKey, systemLanguage);
			}
		}
		try {
			return encodeUrl(wholeUrl);
		} catch (Exception e) {
			return "";
		}
	}

	public static String encodeUrl(String url) throws UnsupportedEncodingException {
		return URLEncoder.encode(IoUtils.base64Encode(IoUtils.encrypt(url, KeyProvider.getKey())), "UTF-8");
	}

	/**
	 * With an empty country, "en ".split(" ") drops the trailing empty part, so parts[1] throws.
	 * The fallback then builds a language-only Locale from "en".
	 */
	private static Locale parseLocale(String text) {
		try {
			String[] parts = text.split(" ");
			return new Locale(parts[0],parts[1]);
		}catch (Exception e) {
			return new Locale(text.trim());
		}
	}

}
