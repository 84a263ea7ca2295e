/*
 * Handler on the main looper that passes each message to its loader's dispatchMessage, so loader
 * results are handled on the UI thread, while WeakHandler2 keeps the loader weakly referenced.
 */
package app.launcher;

import android.os.Looper;
import android.os.Message;

class MainLooperHandler<TContent> extends WeakHandler2<CardDataLoader<TContent>> {
    public MainLooperHandler(CardDataLoader<TContent> owner) {
        super(owner, Looper.getMainLooper());
    }

    @Override
    protected void onMessage(CardDataLoader<TContent> owner, Message message) {
        owner.dispatchMessage(message);
    }
}
