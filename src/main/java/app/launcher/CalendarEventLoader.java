/*
 * Loads the events for the rest of today on a background CalendarEventQuery thread and hands them
 * to a listener on the main thread. start calls onInit, which stores the context and listener.
 * startLoading creates and starts the query thread the first time, and re-registers that thread on
 * later calls. stopLoading unregisters the thread and clears the cached list, and release cancels
 * pending results and quits the thread. The thread sends results through postResult, and they come
 * back through onResult, which caches them for getEvents.
 */
package app.launcher;

import android.content.Context;
import android.os.SystemClock;

import java.lang.ref.WeakReference;
import java.util.List;

public class CalendarEventLoader extends CardDataLoader<List<CalendarEvent>> {
    private List<CalendarEvent> events = null;
    /**
     * Held weakly. It is null before the first startLoading and again after release, and in that
     * state onRequest does nothing.
     */
    private WeakReference<CalendarEventQuery> ownerRef;
    private Context context;
    private CardDataLoader.DataLoadedListener listener;

    public CalendarEventLoader() {
    }

    @Override
    public void onInit(Context context, CardDataLoader.DataLoadedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onRequest(int requestType) {
        if (this.ownerRef != null) {
            CalendarEventQuery query = this.ownerRef.get();
            if (query != null) {
                // 1378 queries right away, 1377 after a short delay
                if (requestType == 1378) {
                    query.scheduleUpdate(0L);
                } else if (requestType == 1377) {
                    // Adds 2000 ms to uptime, the clock that scheduleUpdate and the Handler use.
                    // 1378 passes 0, which scheduleUpdate treats as now.
                    query.scheduleUpdate(SystemClock.uptimeMillis() + 2000L);
                }
            }
        }

    }

    public List<CalendarEvent> getEvents() {
        return this.events;
    }

    @Override
    public void onStartLoading() {
        this.startQueryThread();
    }

    @Override
    protected void onStopLoading() {
        this.pauseQuery();
    }

    @Override
    protected void onResult(List<CalendarEvent> result) {
        this.events = result;
        if (this.listener != null) {
            this.listener.onDataLoaded(this.events);
        }

    }

    private void startQueryThread() {
        if (this.ownerRef == null) {
            // On first start the thread registers its observers and runs the first query itself
            // inside run(), so no register call is made here.
            CalendarEventQuery query = new CalendarEventQuery(this.context, this);
            this.ownerRef = new WeakReference<>(query);
            query.start();
        } else {
            CalendarEventQuery query = this.ownerRef.get();
            if (query != null) {
                // On a restart, register re-attaches the observers and runs a query. It does
                // nothing if they are still attached.
                query.register();
            }
        }

    }

    private void pauseQuery() {
        if (this.ownerRef != null) {
            CalendarEventQuery query = this.ownerRef.get();
            if (query != null) {
                query.unregister();
            }

            // Notifies the listener with null so the card drops stale events while paused. It is
            // skipped when nothing is cached.
            if (this.events != null) {
                this.onResult(null);
            }
        }

    }

    private void releaseThread() {
        if (this.ownerRef != null) {
            CalendarEventQuery query = this.ownerRef.get();
            if (query != null) {
                query.quit();
            }

            // Clearing the reference lets a later startLoading build a fresh thread.
            this.ownerRef = null;
        }

        this.events = null;
    }

    @Override
    public void release() {
        // super.release cancels the main-thread handler first, so a result posted by the quitting
        // thread is refused.
        super.release();
        this.releaseThread();
    }
}
