/*
 * Keeps a process-wide queue of download tasks. New tasks wait in insertion order in tasksById.
 * Once started, they move into waitingQueue, which, whatever its name, holds the started tasks. At
 * most three are started at a time, and each add or remove refills that set from the oldest
 * waiting tasks. All access synchronizes on the singleton, and remove wakes threads waiting on it
 * once both collections are empty.
 */
package app.launcher;

import android.util.LongSparseArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/*
 * This manages when a task is started
 */
public class DownloadQueue {

    private static final DownloadQueue instance = new DownloadQueue();

    private final LinkedHashMap<Long, DownloadTask> tasksById = new LinkedHashMap<Long, DownloadTask>();

    private final LongSparseArray<DownloadTask> waitingQueue = new LongSparseArray<DownloadTask>();

    static DownloadQueue getInstance() {
        return instance;
    }

    private void trimQueue() {
        synchronized (this) {
            Iterator<Long> iterator = tasksById.keySet().iterator();
            ArrayList<Long> keys = new ArrayList<Long>();
            // The loop stops at three started tasks. startDownload is called while the lock is
            // held, in insertion order.
            while (waitingQueue.size() < 3
                    && iterator.hasNext()) {
                Long key = iterator.next();
                tasksById.get(key).startDownload();
                keys.add(key);
                waitingQueue.put(key, tasksById.get(key));
            }
            Iterator<Long> it = keys.iterator();
            while (it.hasNext()) {
                Long key = it.next();
                // Keys are removed only after the loop, because removing them from the map during
                // keySet iteration would throw ConcurrentModificationException.
                tasksById.remove(key);
            }
        }
    }

    synchronized void add(DownloadTask task) {
        // An id that is already waiting is ignored. This check does not look at started tasks, so
        // an id that is already started would be queued again.
        if (!tasksById.containsKey(task.taskId)) {
            tasksById.put(task.taskId, task);
            trimQueue();
        }
    }

    synchronized boolean contains(long taskId) {
        return tasksById.containsKey(taskId) || waitingQueue.indexOfKey(taskId) >= 0;
    }

    synchronized void remove(long taskId) {
        tasksById.remove(taskId);
        waitingQueue.delete(taskId);
        trimQueue();
        if (waitingQueue.size() == 0 && tasksById.size() == 0) {
            // notifyAll needs the monitor, which the synchronized method already holds.
            notifyAll();
        }
    }

}
