/*
 * Four lifecycle callbacks: start, pause, resume and stop.
 */
package app.launcher;

public interface ViewStateCallbacks {

	void onStart();
	void onPause();
	void onResume();
	void onStop();
	
}
