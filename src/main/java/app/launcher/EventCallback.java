/*
 * Callback that receives an event code, a message and a typed payload.
 */
package app.launcher;

public interface EventCallback<T> {
	void onEvent(int eventCode, String message, T params);
}
