/*
 * Answers a ringing call and reports whether answering is supported, through one lazily created
 * shared instance. That instance picks an answerer and a support check once, in its constructor,
 * and forwards the two interface methods to them.
 */
package app.launcher;

import android.content.Context;
import android.os.Build;

public class CallAnswerManager implements CallAnswerer, CallAnswerSupport {

	private static volatile CallAnswerManager instance;

	public static CallAnswerManager getInstance() {
		if (instance == null) {
			synchronized (CallAnswerManager.class) {
				if (instance == null) {
					instance = new CallAnswerManager(AppIdentity.getContext());
				}
			}
		}
		return instance;
	}

	private CallAnswerer answerer;
	private CallAnswerSupport support;

	private CallAnswerManager(Context context) {
		// The model check comes first, so that device skips the API-level branches; otherwise the
		// newest matching API level wins.
		if (CoolpadAnswerer.isCoolpad()) {
			answerer = new CoolpadAnswerer();
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			answerer = new TelecomAnswerer(context);
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			answerer = new MediaSessionAnswerer(context);
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			answerer = new HeadsetHookAnswerer(context);
		}
		else {
			answerer = new ShellAnswerer();
		}

		if(VivoAnswerSupport.isVivo()){
			support = new VivoAnswerSupport();
		}else{
			support = new DefaultAnswerSupport();
		}
	}

	@Override
	public void answerCall() {
		answerer.answerCall();
	}

	@Override
	public boolean isSupported() {
		return support.isSupported();
	}
}
