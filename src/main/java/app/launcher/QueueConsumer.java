package app.launcher;

import java.util.LinkedList;

/**
 * Delivers batches from NativeToEngineQueue to the page.
 */
public interface QueueConsumer {
    void handleResults(NativeToEngineQueue queue, LinkedList<NativeCallback> results);

    void handleMessages(NativeToEngineQueue queue, LinkedList<PendingMessage> messages);
}
