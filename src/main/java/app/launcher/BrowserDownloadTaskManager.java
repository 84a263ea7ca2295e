/*
 * Process-wide registry that keeps download tasks in an active list and a pending list. It is
 * created lazily through the nested holder class.
 */
package app.launcher;

import java.util.ArrayList;
import java.util.List;

public class BrowserDownloadTaskManager {

    private List<BrowserDownloadTask> activeTasks = new ArrayList<BrowserDownloadTask>();
    private List<BrowserDownloadTask> pendingTasks = new ArrayList<BrowserDownloadTask>();

    /**
     * The Holder class is initialized on first access, so the single instance is created on the
     * first call without explicit locking.
     */
    public static BrowserDownloadTaskManager getInstance() {
        return Holder.INSTANCE;
    }

    private BrowserDownloadTaskManager() {

    }

    /**
     * Returns the list object itself rather than a copy, so later adds and removes show up in it.
     */
    public List<BrowserDownloadTask> getActiveTasks() {
        return activeTasks;
    }

    public synchronized void addActiveTask(BrowserDownloadTask task) {
        activeTasks.add(task);
    }

    public synchronized void addPendingTask(BrowserDownloadTask task) {
        pendingTasks.add(task);
    }

    public synchronized void removeActiveTask(BrowserDownloadTask task) {
        activeTasks.remove(task);
    }

    static final class Holder {
        private static final BrowserDownloadTaskManager INSTANCE = new BrowserDownloadTaskManager();
    }
}
