/*
 * Buffers plugin results and named messages from native code and delivers them in batches to a
 * QueueConsumer on the handler's thread. Each enqueue adds to a locked list and posts a flush; the
 * flush copies and clears the list, then passes the copy to the consumer. Results flush at once.
 * Messages flush only after the engine reports stopped, with delayed retries until then.
 */
package app.launcher;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;

public class NativeToEngineQueue {
    private final LinkedList<NativeCallback> pendingResults;
    private final LinkedList<PendingMessage> pendingMessages;
    private final Object resultLock;
    private final Object messageLock;
    private final PluginEngine engine;
    private final int MSG_FLUSH_RESULTS;
    private final int MSG_FLUSH_MESSAGES;
    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * created the queue; constructing the queue on a thread without a Looper throws.
     */
    private Handler handler;
    /**
     * Shared by every message flush and never reset. Counts 0 to 3 give delays of 1000, 2000, 3000
     * and 4000 ms; after that, a flush that arrives before the engine stops is dropped, and its
     * messages wait for the next enqueue.
     */
    private int retryCount;
    private int retryDelay;
    private QueueConsumer currentPlugin;
    private ArrayList<QueueConsumer> plugins;

    public NativeToEngineQueue(PluginEngine engine) {
        plugins = new ArrayList<>();
        pendingResults = new LinkedList<>();
        pendingMessages = new LinkedList<>();
        resultLock = new Object();
        messageLock = new Object();
        currentPlugin = null;
        MSG_FLUSH_RESULTS = 0;
        MSG_FLUSH_MESSAGES = 1;
        retryCount = 0;
        retryDelay = 1000;
        handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == MSG_FLUSH_RESULTS) {
                    flushResults();
                } else if (msg.what == MSG_FLUSH_MESSAGES) {
                    if (!getEngine().isStopped()) {
                        // retry with a growing delay, at most a few times
                        if (retryCount <= 3) {
                            handler.sendEmptyMessageDelayed(msg.what, retryDelay + retryCount * retryDelay);
                        }
                        retryCount++;
                        return;
                    }
                    flushMessages();
                }
            }
        };
        this.engine = engine;
    }

    public PluginEngine getEngine() {
        return engine;
    }

    public void addPlugin(QueueConsumer consumer) {
        plugins.add(consumer);
    }


    /**
     * Returns currentPlugin when it is set, otherwise the first added consumer, or null when none
     * has been added.
     */
    public QueueConsumer resolvePlugin() {
        if (currentPlugin == null) {
            if (plugins.size() > 0) {
                return plugins.get(0);
            }
        }
        return currentPlugin;
    }

    public void enqueueResult(PluginResult result, String callbackId) {
        if (callbackId == null) {
            Log.e("NativeToEngineQueue", "Got plugin result with no callbackId", new Throwable());
            return;
        }
        // A NO_RESULT that keeps the callback open has nothing to deliver, so it is not queued; a
        // NO_RESULT without keepCallback is still queued.
        boolean noResult = result.getStatus() == PluginResult.Status.NO_RESULT.ordinal();
        boolean keepCallback = result.isKeepCallback();
        if (noResult && keepCallback) {
            return;
        }
        addResult(new NativeCallback(result, callbackId));
    }

    public void enqueueMessage(PendingMessage pendingMessage) {
        if (pendingMessage == null || TextUtils.isEmpty(pendingMessage.getAction())) {
            return;
        }
        addMessage(pendingMessage);
    }

    private void addMessage(PendingMessage message) {
        synchronized (messageLock) {
            pendingMessages.add(message);
        }
        handler.sendEmptyMessage(MSG_FLUSH_MESSAGES);
    }

    private void addResult(NativeCallback callback) {
        synchronized (resultLock) {
            pendingResults.add(callback);
        }
        handler.sendEmptyMessage(MSG_FLUSH_RESULTS);
    }

    private void flushResults() {
        LinkedList<NativeCallback> nativeCallbacks;
        synchronized (resultLock) {
            // Copying and clearing under the lock puts each result into exactly one batch. If no
            // consumer exists, the batch is discarded. handleResults runs while the lock is held,
            // so enqueue calls from other threads wait until it returns.
            nativeCallbacks = (LinkedList) pendingResults.clone();
            pendingResults.clear();
            if (nativeCallbacks.size() > 0) {
                if (resolvePlugin() == null) {
                    return;
                }
                this.resolvePlugin().handleResults(this, nativeCallbacks);
            }
        }
    }

    private void flushMessages() {
        LinkedList<PendingMessage> pendingMessages;
        synchronized (messageLock) {
            // Works the same way as flushResults, and runs only once the engine is stopped.
            pendingMessages = (LinkedList) this.pendingMessages.clone();
            this.pendingMessages.clear();
            if (pendingMessages.size() > 0) {
                if (resolvePlugin() == null) {
                    return;
                }
                this.resolvePlugin().handleMessages(this, pendingMessages);
            }
        }
    }

}
