/*
 * Forwards statistics events to a single registered listener through a lazily created shared
 * instance. Setting a listener replaces the previous one, and events dispatched while none is set
 * are dropped.
 */
package app.launcher;

import android.os.Bundle;

public class EventDispatcher {
	private static EventDispatcher instance;

	private EventListener listener;

	private EventDispatcher() {

	}

	public static EventDispatcher getInstance() {
		if (instance == null) {
			instance = new EventDispatcher();
		}
		return instance;
	}

	public void setListener(EventListener listener) {
		this.listener = listener;
	}

	public void dispatch(int evt, Bundle bundle) {
		if (listener != null) {
			listener.onEvent(evt, bundle);
		}
	}

	public interface EventListener {
		void onEvent(int evt, Bundle bundle);
	}

}
