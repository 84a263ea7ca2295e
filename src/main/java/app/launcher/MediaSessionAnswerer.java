/*
 * Answers by finding the active media session owned by the telecom service and sending it a
 * headset-hook key-up event; only the first matching session gets the event. Listing sessions is
 * authorized through the NLService notification-listener component. Any Throwable, such as a
 * refused listing, is swallowed.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.view.KeyEvent;

import com.lib.notification.service.NLService;

import java.util.List;

public class MediaSessionAnswerer implements CallAnswerer {

	private final Context context;

	public MediaSessionAnswerer(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public void answerCall() {
		try {
			MediaSessionManager manager = (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
			List<MediaController> list = manager.getActiveSessions(new ComponentName(context, NLService.class));
			for (MediaController mediaController : list) {
				if ("com.android.server.telecom".equals(mediaController.getPackageName())) {
					mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
					break;
				}
			}
		}
		catch (Throwable t) {

		}
	}
}
