/*
 * Counts how often each string key occurs, in a map kept in a file under the app cache dir, with
 * all work done on one shared background thread. Each instance posts messages to its WorkHandler:
 * it loads the map first, then adds records, rotates the map daily and persists it. The first time
 * a key appears it raises a pending count, which subclasses receive in batches through saveCount.
 * Subclasses also store and read the last rotation time.
 */
package app.launcher;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

public abstract class RecordCache {
    /**
     * One thread serves every RecordCache instance, so messages from all of them run one at a time
     * in the order they arrive.
     */
    public static final HandlerThread workerThread = new HandlerThread("light-work");

    static {
        workerThread.start();
    }

    protected String fileName;
    protected Context appContext;
    /**
     * Touched only on the worker thread, and null until the load message has run.
     */
    private ConcurrentHashMap<String, Integer> counts;
    private Handler handler;
    /**
     * Number of keys first seen since the last saveCount call.
     */
    private int pendingCount;
    private long lastCheckTime;

    {
        counts = null;
        lastCheckTime = 0L;
        pendingCount = 0;
    }

    public RecordCache(Context context, String fileName) {
        appContext = context.getApplicationContext();
        this.fileName = fileName;
        lastCheckTime = System.currentTimeMillis();
        handler = new WorkHandler(this, workerThread.getLooper());
        // Queued first so the map is loaded before any record message posted later to the same
        // looper is handled.
        handler.sendEmptyMessage(104);
    }

    /**
     * Empty or null lists post nothing. The list itself is handed to the worker and read there
     * later.
     */
    public void addRecords(ArrayList<Record> recs) {
        if (CollectionUtils.isEmpty((Collection) recs)) {
            return;
        }
        Message msg = handler.obtainMessage(101);
        msg.obj = recs;
        handler.sendMessage(msg);
    }

    /**
     * Each call cancels a pending rotation check and reposts it 1000 ms out, so a burst of calls
     * runs it once.
     */
    public void scheduleSave() {
        handler.removeMessages(102);
        handler.sendEmptyMessageDelayed(102, 1000L);
    }

    /**
     * Same pattern for the persist check, reposted 2000 ms out.
     */
    public void scheduleSync() {
        handler.removeMessages(103);
        handler.sendEmptyMessageDelayed(103, 2000L);
    }

    private void recordOne(Record rec) {
        if (rec == null || TextUtils.isEmpty(rec.key)) {
            return;
        }
        // Past 1024 keys the map is emptied and pending keys are flushed, which bounds memory; the
        // counts gathered so far are lost.
        if (counts.size() > 1024) {
            counts.clear();
            if (pendingCount > 0) {
                int size = pendingCount;
                saveCount(appContext, size);
                pendingCount = 0;
            }
        }
        Integer oldVal = counts.get(rec.key);
        Integer newVal;
        // A positive count adds that amount and any other adds one; e.g. an absent key with count
        // 0 gives 1, and an existing 3 with count 2 gives 5.
        if (oldVal == null) {
            newVal = rec.count > 0 ? rec.count : 1;
        } else {
            newVal = rec.count > 0 ? oldVal + rec.count : oldVal + 1;
        }
        Integer prev = counts.put(rec.key, newVal);
        // Only new keys raise pendingCount, and saveCount fires once it passes 12, i.e. on the
        // 13th new key.
        if (prev == null) {
            pendingCount++;
            flushIfOver(12);
        }
    }

    private boolean rotateDaily() {
        String filePath = cacheFilePath(appContext, fileName);
        // When more than a day lies between now and the last rotation, in either direction,
        // pending keys are flushed, midnight today is saved as the rotation time, and the map and
        // file are dropped.
        if (isExpired()) {
            flushIfOver(0);
            long tm = startOfToday();
            saveLastRotate(appContext, tm);
            counts.clear();
            deleteFile(filePath);
            return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private ConcurrentHashMap<String, Integer> readFromDisk() {
        String filePath = cacheFilePath(appContext, fileName);
        ConcurrentHashMap<String, Integer> map = null;
        // A missing or unreadable file, or any other stored type, yields a new empty map.
        Object obj = IoUtils.readObject(filePath);
        if (obj != null && obj instanceof ConcurrentHashMap) {
            map = (ConcurrentHashMap<String, Integer>) obj;
        }
        if (map == null) {
            map = new ConcurrentHashMap<>(100);
        }
        return map;
    }

    private void persistIfDue() {
        long now = System.currentTimeMillis();
        // Does nothing while less than 1800000 ms (30 minutes) have passed since lastCheckTime,
        // which the constructor sets.
        if (Math.abs(now - lastCheckTime) < 1800000L) {
            return;
        }
        String filePath = cacheFilePath(appContext, fileName);
        // Writes a temporary copy first, then replaces the real file by renaming it, trying the
        // rename once more if it fails.
        String tmpPath = filePath + ".tmp";
        IoUtils.writeObject(tmpPath, counts);
        deleteFile(filePath);
        File tmpFile = new File(tmpPath);
        File dst = new File(filePath);
        if (!tmpFile.renameTo(dst)) {
            tmpFile.renameTo(dst);
        }
        flushIfOver(0);
    }

    /**
     * Threshold 0 flushes any pending keys, while 12 waits until there are more than 12.
     */
    private void flushIfOver(int threshold) {
        if (pendingCount > threshold) {
            int pending = pendingCount;
            saveCount(appContext, pending);
            pendingCount = 0;
        }        
    }

    protected abstract void saveLastRotate(Context ctx, long value);

    protected abstract long readLastRotate(Context ctx);

    protected abstract void saveCount(Context ctx, int count);

    /**
     * Creates the "shownapps" dir and an empty file if they are absent, so callers always get a
     * path.
     */
    private String cacheFilePath(Context context, String fileName) {
        File dir = new File(context.getCacheDir(), "shownapps");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception ignore) {
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * Midnight of the current day in the default time zone.
     */
    private long startOfToday() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    private void deleteFile(String filePath) {
        try {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Compares against 86400000 ms (24 hours); a stored time of 0 lies far in the past, so it
     * counts as expired.
     */
    private boolean isExpired() {
        long last = readLastRotate(appContext);
        long now = System.currentTimeMillis();
        return Math.abs(last - now) > 86400000L;
    }

    /**
     * A count of zero or below is counted as one occurrence.
     */
    public static class Record {
        private String key;
        private int count;

        public Record(String key, int count) {
            this.key = key;
            this.count = count;
        }
    }

    static class WorkHandler extends Handler {
        RecordCache owner;

        private WorkHandler(RecordCache owner, Looper looper) {
            super(looper);
            this.owner = owner;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    Record add = (Record) msg.obj;
                    this.owner.recordOne(add);
                    break;
                case 101:
                    // The list is walked from its last element to its first.
                    ArrayList<Record> list = (ArrayList<Record>) msg.obj;
                    int i = list.size() - 1;
                    while (i >= 0) {
                        Record add2 = list.get(i);
                        this.owner.recordOne(add2);
                        i--;
                    }
                    break;
                case 102:
                    this.owner.rotateDaily();
                    break;
                case 103:
                    this.owner.persistIfDue();
                    break;
                case 104:
                    ConcurrentHashMap<String, Integer> cached = this.owner.readFromDisk();
                    this.owner.counts = cached;
                    break;
            }
        }
    }
}
