package app.launcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide registry of active and pending download tasks.
 */
public class DownloadTaskManager2 {

    private List<DownloadTask2> activeTasks = new ArrayList<DownloadTask2>();
    private List<DownloadTask2> pendingTasks = new ArrayList<DownloadTask2>();

    public static DownloadTaskManager2 getInstance() {
        return Holder.INSTANCE;
    }

    private DownloadTaskManager2() {

    }

    /**
     * Returns the live list. Callers iterating it must synchronize on this manager, or an add or
     * remove can interleave.
     */
    public List<DownloadTask2> getActiveTasks() {
        return activeTasks;
    }

    public synchronized void addActiveTask(DownloadTask2 task) {
        activeTasks.add(task);
    }

    public synchronized void addPendingTask(DownloadTask2 task) {
        pendingTasks.add(task);
    }

    public synchronized void removeActiveTask(DownloadTask2 task) {
        activeTasks.remove(task);
    }

    /**
     * The holder class defers creating the instance until the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    static final class Holder {
        private static final DownloadTaskManager2 INSTANCE = new DownloadTaskManager2();
    }
}
