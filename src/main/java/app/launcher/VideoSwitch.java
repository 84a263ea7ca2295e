/*
 * Lazily created singleton over the dis_video_toggle.prop property store, built with the
 * application context; double-checked locking on a volatile field creates only one instance.
 */
package app.launcher;

import android.content.Context;

public class VideoSwitch extends PropertyStore {
	private static volatile VideoSwitch instance;

	private VideoSwitch(Context context) {
		super(context, "dis_video_toggle.prop");
	}

	public static VideoSwitch getInstance(Context context) {
		if (instance == null) {
			synchronized (VideoSwitch.class) {
				if (instance == null) {
					instance = new VideoSwitch(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	/**
	 * Video is off unless the stored value is exactly 1; nearby is on unless the value is 0.
	 */
	public boolean isVideoEnabled() {
		return getInt("discovery_video_switch", 0) == 1;
	}

	public boolean isNearbyEnabled() {
		return getInt("dis.nearbypeople.switch", 1) != 0;
	}
}
