/*
 * Base for card loaders. Each public call is forwarded to a subclass hook: start to onInit,
 * startLoading and stopLoading to their hooks, and requestUpdate to onRequest with its request
 * type. Worker code hands results to postResult, which queues them on a main-looper handler.
 * dispatchMessage then passes them to onResult on the main thread. release cancels that handler so
 * no result arrives afterwards.
 */
package app.launcher;

import android.content.Context;
import android.os.Message;

import java.util.List;

public abstract class CardDataLoader<TContent> {
    protected final WeakHandler2<CardDataLoader<TContent>> handler;

    public CardDataLoader() {
        // Results are delivered on the main thread
        this.handler = new MainLooperHandler<>(this);
    }

    public void start(Context context, CardDataLoader.DataLoadedListener listener) {
        this.onInit(context, listener);
    }

    protected void dispatchMessage(Message message) {
        if (message.what == 30465) {
            // The unchecked cast assumes message 30465 carries a TContent, as postResult sends it.
            this.onResult((TContent) message.obj);
        }

    }

    public void startLoading() {
        this.onStartLoading();
    }

    public void stopLoading() {
        this.onStopLoading();
    }

    public final void requestUpdate(int requestType) {
        this.onRequest(requestType);
    }

    public void release() {
        // Also sets the handler's cancelled flag, so later postResult calls are refused rather
        // than queued.
        this.handler.cancel();
    }

    public void postResult(TContent content) {
        // Callable from any thread. The message is dropped if release already ran or the loader
        // has been garbage-collected.
        this.handler.sendMessage(this.handler.obtainMessage(30465, content));
    }

    protected abstract void onResult(TContent content);

    protected abstract void onRequest(int requestType);

    protected abstract void onInit(Context context, CardDataLoader.DataLoadedListener listener);

    public abstract void onStartLoading();

    protected abstract void onStopLoading();

    public interface DataLoadedListener {
        void onDataLoaded(List<CalendarEvent> events);
    }
}
