package app.launcher;

/**
 * Told of a junk scan. JunkScanner calls every method but onProgress on its looper thread.
 */
public interface JunkEventListener {
	void onScanStart();

	/** One scan id finished; result may be null. */
	void onGroupScanned(int id, RubbishGroup result);

	/** One display group (ScanManager's grouping) is complete. */
	void onGroupReady(DisplayableResult result);

	void onScanFinish();

	void onProgress(String path, int type, long size);
}
