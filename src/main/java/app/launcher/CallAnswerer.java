/*
 * Performs one attempt to answer the currently ringing incoming call.
 */
package app.launcher;

public interface CallAnswerer {
	void answerCall();
}
