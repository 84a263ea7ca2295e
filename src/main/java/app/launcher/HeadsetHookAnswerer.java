/*
 * Answers by dispatching a headset-hook key press, down then up, through AudioManager as a media
 * key event; nothing is sent when the audio service is unavailable.
 */
package app.launcher;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

public class HeadsetHookAnswerer implements CallAnswerer {

	private final Context context;

	public HeadsetHookAnswerer(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public void answerCall() {
		AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		if (am != null) {
			KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
			KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
			am.dispatchMediaKeyEvent(keyDown);
			am.dispatchMediaKeyEvent(keyUp);
		}
	}
}
