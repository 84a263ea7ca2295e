/*
 * Empty EventCallback implementation; subclasses override onEvent only when they need it.
 */
package app.launcher;

public class EventCallbackAdapter<T> implements EventCallback<T> {
	@Override
	public void onEvent(int eventCode, String message, T params) {

	}
}
