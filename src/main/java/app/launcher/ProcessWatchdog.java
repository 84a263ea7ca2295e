/*
 * Kills the current process ten seconds after the last registered token is removed, but only if
 * the current process is one of the listed sub-processes. register and unregister share a token
 * list in a lazily built singleton, under the class lock. unregister stores the caller's base
 * process name and, when the list is empty, starts a new thread running killerTask. That thread
 * sleeps, rechecks that no tokens are active and that the current name equals the stored name plus
 * ":" and a suffix, then kills its own pid. An interrupt during the sleep throws, so that thread
 * exits without killing.
 */
package app.launcher;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ProcessWatchdog {
    /**
     * Matched as exact suffixes after a colon: with base name "app", suffix "search" matches only
     * "app:search".
     */
    public static final String[] processSuffixes = new String[] { "customize", "sto", "redi", "redi2", "search", "booster", "lucky", "lehmann", "bridge", "ss", "news", "fb"};
    private static ProcessWatchdog instance;
    private static String processName;

    private Runnable killerTask = new Runnable() {

        private boolean isTargetProcess(final String processName) {
            if (!TextUtils.isEmpty(processName)) {
                for (String suffix : ProcessWatchdog.processSuffixes) {
                    if (processName.equals(ProcessWatchdog.processName + ":" + suffix)) {
                        return true;
                    }
                }
            } else {
                return false;
            }

            return false;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(10000);
                if (activeIds.size() == 0 && isTargetProcess(IoUtils.getCurrentProcessName())) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            } catch (Exception ignore) {
                // exit when interrupt()
            }
        }
    };

    private List<Integer> activeIds;
    private Thread watchdogThread;

    private ProcessWatchdog() {
        activeIds = new ArrayList<Integer>();
    }

    public synchronized static void register(String classTag, Integer uniqueToken) {
        ProcessWatchdog instance = getInstance();
        // Duplicate tokens are kept; each unregister removes one of them.
        instance.activeIds.add(uniqueToken);
        if (instance.activeIds.size() == 1) {
            checkProcessName();
        }
    }

    public synchronized static void unregister(String classTag, Integer uniqueToken, String executingProcessName) {
        ProcessWatchdog instance = getInstance();
        // Because the argument is an Integer, remove(Object) runs and removes the first equal
        // token, not an index.
        instance.activeIds.remove(uniqueToken);
        // Overwritten on every unregister, so the thread compares against the name from the latest
        // call.
        processName = executingProcessName;
        instance.startWatchdog();
    }

    private synchronized static ProcessWatchdog getInstance() {
        if (instance == null) {
            instance = new ProcessWatchdog();
        }
        return instance;
    }

    private static void checkProcessName() {
        if (TextUtils.isEmpty(IoUtils.getCurrentProcessName())) {
        }
    }

    private void startWatchdog() {
        if (activeIds.size() == 0) {
            checkCurrentProcess();
            // Interrupting the earlier thread restarts the ten-second countdown, so a run of
            // unregister calls leaves only the newest countdown able to kill.
            if (watchdogThread != null) {
                watchdogThread.interrupt();
            }
            watchdogThread = new Thread(killerTask);
            watchdogThread.start();
        }
    }

    private void checkCurrentProcess() {
        if (TextUtils.isEmpty(IoUtils.getCurrentProcessName())) {
        }
    }
}
