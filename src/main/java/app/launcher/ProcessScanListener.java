package app.launcher;

import com.lib.lboost.sword.taskmanager.processclear.ProcessRunningInfo;

import java.util.List;

/**
 * Told on the main thread when ProcessCleaner has scanned the running apps: the memory they hold
 * (bytes), how many run, and the apps it would stop.
 */
public interface ProcessScanListener {
	void onScanFinished(long releasedMemory, int runningCount, List<ProcessRunningInfo> processes);
}
