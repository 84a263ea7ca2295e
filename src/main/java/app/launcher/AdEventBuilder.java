/*
 * Builds one ad analytics event per instance as a Bundle and reports it under a single fixed event
 * id. Each static factory goes through create, which looks the container id up in the fixed table,
 * then adds fields for its event. Callers chain the public setters and finish with send. The
 * page-show and request factories also keep a per-container timestamp in the "la_stark_pref"
 * preferences, so their interval or duration depends on earlier calls for the same container. An
 * unknown container id is kept as -1, which makes send do nothing.
 */
package app.launcher;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

public class AdEventBuilder {
	private Bundle params = new Bundle();
	private int containerId;
	private final Context context;
	/**
	 * Maps container ids to the names written as container_s. An id with no entry here makes
	 * create mark the builder with -1.
	 */
	private static final SparseArray<String> containerNames = new SparseArray<>();
	
	static {
		containerNames.append(301, "boost_result_page");
		containerNames.append(302, "battery_save_result");
		containerNames.append(303, "boost_turbine_result");
		containerNames.append(304, "all_apps_banner");
		containerNames.append(305, "clean_result");
		containerNames.append(307, "folder_bottom_banner");
	}
	
	private AdEventBuilder(Context context) {
		this.context = context;
	}
	
	/**
	 * Records the gap since the previous page show of this container, then stores the current
	 * time, which pageShowDuration later reads.
	 */
	public static AdEventBuilder pageShow(Context context, int containerId) {
		return create(context, containerId, "ad_page_show")
				.measureInterval("sp_key_ad_page_show_time_");
	}
	
	/**
	 * Reads, but does not rewrite, the time stored by pageShow for the same container. For
	 * example, pageShow at 1000 ms and this call at 4000 ms give duration_l 3000.
	 */
	public static AdEventBuilder pageShowDuration(Context context, int containerId) {
		return create(context, containerId, "ad_page_show_duration")
				.measureDuration("sp_key_ad_page_show_time_");
	}
	
	public static AdEventBuilder adPositionShow(Context context, int containerId) {
		return create(context, containerId, "ad_ad_position_show");
	}
	
	public static AdEventBuilder adShow(Context context, int containerId, String adType) {
		return create(context, containerId, "ad_ad_show")
				.setAdType(adType);
	}
	
	public static AdEventBuilder adImpression(Context context, int containerId, String adType) {
		return create(context, containerId, "ad_ad_impression")
				.setAdType(adType);
	}
	
	public static AdEventBuilder adClick(Context context, int containerId, String adType) {
		return create(context, containerId, "ad_ad_click")
				.setAdType(adType);
	}
	
	public static AdEventBuilder adClose(Context context, int containerId, String adType) {
		return create(context, containerId, "ad_ad_close")
				.setAdType(adType);
	}
	
	public static AdEventBuilder adRequest(Context context, int containerId) {
		return create(context, containerId, "ad_ad_request")
				.measureInterval("sp_key_ad_request_time_");
	}
	
	/**
	 * markSuccess fixes result_code_s to "1", while adRequestResultCodes writes the caller's codes
	 * instead.
	 */
	public static AdEventBuilder adRequestResultWithDuration(Context context, int containerId, String adType, long requestDuration) {
		return create(context, containerId, "ad_ad_request_result")
				.markSuccess()
				.setDuration(requestDuration)
				.setAdType(adType);
	}
	
	public static AdEventBuilder adRequestResultCodes(Context context, int containerId, long requestDuration, String resultCode, String errorCode) {
		return create(context, containerId, "ad_ad_request_result")
				.setResult(resultCode, errorCode)
				.setDuration(requestDuration);
	}
	
	/**
	 * For an unknown id the builder is still returned, so chained setters work, but it holds no
	 * container or name fields and containerId -1 blocks send. containerId is set here, before the
	 * factories call the timestamp helpers, so their preference key ends with it, e.g.
	 * "sp_key_ad_request_time_301".
	 */
	private static AdEventBuilder create(Context context, int containerId, String eventName) {
		AdEventBuilder builder = new AdEventBuilder(context);
		String containerName = containerNames.get(containerId);
		if (containerName != null) {
			builder.containerId = containerId;
			builder.params.putString("container_s", containerName);
			builder.params.putString("name_s", eventName);
		} else {
			builder.containerId = -1;
		}
		return builder;
	}
	
	public AdEventBuilder setFromSource(String from) {
		if (!TextUtils.isEmpty(from)) {
			params.putString("from_source_s", from);
		}
		return this;
	}
	
	public AdEventBuilder setStyle(String style) {
		if (!TextUtils.isEmpty(style)) {
			params.putString("style_s", style);
		}
		return this;
	}
	
	/**
	 * Events for unknown containers are dropped here, not in the factories.
	 */
	public void send() {
		if (containerId != -1) {
			LauncherStatsReporter.reportBundleEvent(67302261, params);
		}
	}
	
	private AdEventBuilder measureDuration(String preferenceKey) {
		if (preferenceKey == null) {
			return this;
		}
		long now = System.currentTimeMillis();
		// -1 is returned when no time was stored. A stored time that is not earlier than now also
		// gives -1.
		long lastTime = PreferenceUtils.getLong(context, "la_stark_pref", preferenceKey + containerId, -1);
		long duration = (lastTime > 0 && now > lastTime) ? (now - lastTime) : -1;
		return setDuration(duration);
	}
	
	private AdEventBuilder measureInterval(String preferenceKey) {
		if (preferenceKey == null) {
			return this;
		}
		long now = System.currentTimeMillis();
		long lastTime = PreferenceUtils.getLong(context, "la_stark_pref", preferenceKey + containerId, -1);
		long interval = (lastTime > 0 && now > lastTime) ? (now - lastTime) : -1;
		// The read happens before the write, so the interval runs from the previous call and is
		// not zero. The first call for a container finds no time and adds no interval_l.
		setInterval(interval);
		PreferenceUtils.putLong(context, "la_stark_pref", preferenceKey + containerId, now);
		return this;
	}
	
	private AdEventBuilder setDuration(long durationMs) {
		// Zero and negative durations, including the -1 from measureDuration, are all written as
		// -1, so duration_l is present once this runs.
		if (durationMs <= 0) {
			durationMs = -1;
		}
		params.putLong("duration_l", durationMs);
		return this;
	}
	
	private AdEventBuilder setInterval(long intervalMs) {
		if (intervalMs > 0) {
			params.putLong("interval_l", intervalMs);
		}
		return this;
	}
	
	private AdEventBuilder setAdType(String adType) {
		if (!TextUtils.isEmpty(adType)) {
			params.putString("ad_type_s", adType);
		}
		return this;
	}
	
	public AdEventBuilder markSuccess() {
		params.putString("result_code_s", "1");
		return this;
	}
	
	/**
	 * Empty or null codes become "-1", so both keys are written every time.
	 */
	private AdEventBuilder setResult(String resultCode, String errorCode) {
		if (TextUtils.isEmpty(resultCode)) {
			resultCode = "-1";
		}
		if (TextUtils.isEmpty(errorCode)) {
			errorCode = "-1";
		}
		params.putString("result_code_s", resultCode);
		params.putString("result_info_s", errorCode);
		return this;
	}
	
	/**
	 * Returns only 301, 304, 305, 307 or -1, and several placement ids can share one container.
	 * Passing -1 to a factory gives a builder whose send does nothing.
	 */
	public static int containerIdFor(String placementId) {
		if ("LAUP-BoostIcon-Native-0001".equals(placementId) ||
				"LAUP-BoosterNotiRes-Native-0022".equals(placementId)) {
			return 301;
		} else if ("LAUP-AllappsBtm-Native-0004".equals(placementId)) {
			return 304;
		} else if ("LAUP-BoosterCleanRes-Native-0005".equals(placementId) ||
				"LAUP-BoosterCleanRes-Mid-Native-0006".equals(placementId) ||
				"LAUP-BoosterCleanRes-Inter-0007".equals(placementId)) {
			return 305;
		} else if ("LAUP-FolderBtm-Native-0021".equals(placementId)) {
			return 307;
		}
		return -1;
	}
}
