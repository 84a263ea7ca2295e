package app.launcher;

import bolts.Task;

/**
 * A simple call to tell you the result.
 *
 */
public interface ArrayResultListener {

	/**
	 * Delivers a string array together with a Task<Boolean> completion.
	 */
	void onStrings(String[] result, Task<Boolean>.TaskCompletionSource param);

}
