/*
 * Answers by running the input shell command for a headset-hook key event; failures are ignored.
 */
package app.launcher;

import android.view.KeyEvent;

import java.io.IOException;

public class ShellAnswerer implements CallAnswerer {

	@Override
	public void answerCall() {
		try {
			Runtime.getRuntime().exec("input keyevent " + KeyEvent.KEYCODE_HEADSETHOOK);
		}
		catch (IOException e) {

		}
	}
}
