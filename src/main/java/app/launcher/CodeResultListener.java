package app.launcher;

import bolts.Task;

/**
 * A simple call to tell you the result
 *
 */
public interface CodeResultListener {

	/**
	 * Delivers an int result together with a Task<Boolean> completion.
	 */
	void onCode(int result, Task<Boolean>.TaskCompletionSource param);
	
}
