package app.launcher;

/**
 * Lets the cache scan wait for one package's stats callback. pending is true while the callback
 * is still due; callers hold the monitor around waitFor and signal.
 */
public class StatsWaiter {
	public boolean pending;

	public void waitFor(int millis) {
		try {
			wait(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public void signal() {
		pending = false;
		notifyAll();
	}
}
