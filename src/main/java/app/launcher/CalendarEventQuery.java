/*
 * Runs a looper thread that queries the calendar provider for events from now until the start of
 * tomorrow and posts them to its owning CalendarEventLoader. run prepares the looper, builds a
 * QueryHandler and calls register. register attaches a content observer on the events URI and a
 * receiver for date and time changes, both delivering on that handler, and then runs the first
 * query. Every trigger goes through scheduleUpdate, which keeps one queued message that
 * QueryHandler turns into queryEvents. Each query schedules the next one for just after the
 * earliest listed event ends.
 */
package app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

class CalendarEventQuery extends Thread {
    private static String EVENTS_URI = "content://com.android.calendar/events";
    private static String ID_COLUMN = "_id";
    private static String TITLE_COLUMN = "title";
    private static String START_COLUMN = "dtstart";
    private static String END_COLUMN = "dtend";
    private static String ALL_DAY_COLUMN = "allDay";
    private static final String[] PROJECTION;
    private final Context context;
    /**
     * Created in run on this thread. It is null before that and after quit, and while it is null
     * scheduleUpdate ignores requests.
     */
    private Handler handler;
    private final WeakReference<CalendarEventLoader> owner;
    /**
     * Prevents a second registration of the observer and receiver. It is set only after the whole
     * registration succeeds, so after an exception a later register call tries again.
     */
    private boolean registered;
    private ContentObserver observer;
    private BroadcastReceiver receiver;
    /**
     * Set in run and cleared by quit. getAndSet means only one caller of quit ever sees the looper
     * and quits it.
     */
    private AtomicReference<Looper> looperRef = new AtomicReference<>(null);
    /**
     * Uptime of the queued query. A value already in the past means nothing is pending. It is
     * volatile because scheduleUpdate is called both from the loader and from callbacks on this
     * thread.
     */
    private volatile long nextUpdateTime;

    public CalendarEventQuery(Context context, CalendarEventLoader owner) {
        this.owner = new WeakReference<>(owner);
        this.context = context;
    }

    protected void register() {
        if (!this.registered) {
            try {
                // Both callbacks receive this thread's handler, so they run on this looper. The
                // handler must exist before register, as run arranges.
                this.observer = new ContentObserver(this.handler) {
                    @Override
                    public boolean deliverSelfNotifications() {
                        return false;
                    }

                    @Override
                    public void onChange(boolean selfChange) {
                        // Debounces content changes. Each change asks for a query 800 ms later, or
                        // 3000 ms later when the CalendarUtils device check is true.
                        // scheduleUpdate keeps only the earliest pending time, so a burst of
                        // changes yields one query at the first change plus the delay.
                        if (CalendarUtils.isSamsungG9250()) {
                            CalendarEventQuery.this.scheduleUpdate(SystemClock.uptimeMillis() + 3000L);
                        } else {
                            CalendarEventQuery.this.scheduleUpdate(SystemClock.uptimeMillis() + 800L);
                        }

                    }
                };
                this.context.getContentResolver().registerContentObserver(Uri.parse(EVENTS_URI), false, this.observer);
                this.receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String action = intent.getAction();
                        // A date change or clock change moves the today window, so the query runs
                        // at once.
                        if ("android.intent.action.DATE_CHANGED".equals(action) || "android.intent.action.TIME_SET".equals(action)) {
                            CalendarEventQuery.this.scheduleUpdate(0L);
                        }

                    }
                };
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.intent.action.DATE_CHANGED");
                intentFilter.addAction("android.intent.action.TIME_SET");
                this.context.registerReceiver(this.receiver, intentFilter, null, this.handler);
                // Runs the first query immediately, on whichever thread called register.
                this.queryEvents();
                this.registered = true;
            } catch (Exception e) {
            }
        }

    }

    protected void unregister() {
        if (this.registered) {
            try {
                this.context.getContentResolver().unregisterContentObserver(this.observer);
                if (this.receiver != null) {
                    this.context.unregisterReceiver(this.receiver);
                }

                this.registered = false;
            } catch (Exception e) {
            }
        }

    }

    /** Schedules a query at the given uptime; a value of 0 or less means now. Keeps the earliest pending time. */
    public void scheduleUpdate(long updateTime) {
        // Example: the last message was for 5000 and it is now 6000, so the stale time resets to
        // Long.MAX_VALUE and a request for 6800 replaces it. If instead a message is still pending
        // for 6500, a request for 6800 is not earlier and is dropped.
        long currentTime = SystemClock.uptimeMillis();
        if (this.nextUpdateTime < currentTime) {
            this.nextUpdateTime = Long.MAX_VALUE;
        }

        if (updateTime <= 0L) {
            updateTime = currentTime;
        }

        Handler handler = this.handler;
        if (handler != null && updateTime < this.nextUpdateTime) {
            this.nextUpdateTime = updateTime;
            // At most one query message stays queued, because the old message is removed before
            // the earlier one is sent.
            handler.removeMessages(9089);
            handler.sendEmptyMessageAtTime(9089, updateTime);
        }

    }

    @Override
    public void run() {
        // The order is required. The looper must exist before the handler, and register needs the
        // handler. Looper.loop blocks until quit, and then the listeners are unregistered on this
        // thread.
        Looper.prepare();
        Looper looper = Looper.myLooper();
        this.looperRef.set(looper);
        this.handler = new CalendarEventQuery.QueryHandler(looper);
        this.register();
        Looper.loop();
        this.unregister();
    }

    private void queryEvents() {
        CalendarEventLoader loader = this.owner.get();
        if (loader == null) {
            return;
        } else {
            // Wall-clock milliseconds are used because the provider stores event times as epoch
            // milliseconds, unlike the uptime used for scheduling.
            long currentTime = System.currentTimeMillis();
            Calendar today = Calendar.getInstance();
            // Calendar field 5 is DAY_OF_MONTH and fields 11 to 14 are hour, minute, second and
            // millisecond. Adding a day and zeroing those fields gives local midnight at the start
            // of tomorrow.
            today.add(5, 1);
            today.set(11, 0);
            today.set(12, 0);
            today.set(13, 0);
            today.set(14, 0);
            long tomorrowStart = today.getTimeInMillis();
            // Events starting before tomorrow, or still running now
            String whereClause = "((" + START_COLUMN + ">" + currentTime + " and " + START_COLUMN + "<" + tomorrowStart + ") or (" + START_COLUMN + "<" + currentTime + " and " + END_COLUMN + ">" + currentTime + ")) and deleted=0";
            Cursor cursor = null;

            try {
                // The sort string carries limit 6, so at most six events come back, earliest start
                // first. A failing query leaves cursor null and produces an empty list. Example:
                // at 10:00, an event from 09:00 to 11:00 matches the second branch, and one at
                // 14:00 today matches the first.
                cursor = this.context.getContentResolver().query(Uri.parse(EVENTS_URI), PROJECTION, whereClause, null, START_COLUMN + " asc limit 6");
            } catch (Exception e) {
            }

            List<CalendarEvent> events = new ArrayList<>();
            if (cursor != null && cursor.getCount() > 0) {
                while(cursor.moveToNext()) {
                    CalendarEvent event = this.readEvent(cursor);
                    events.add(event);
                }
            }
            if (cursor != null) {
                cursor.close();
            }

            // The next query is timed 400 ms after the earliest end among the listed events, so a
            // finished event drops off the card. Example: an earliest end 30 000 ms away schedules
            // a query at uptime plus 30 400.
            long delay = this.timeUntilNextEvent(events);
            if (delay > 0L) {
                delay += 400L;
                this.scheduleUpdate(SystemClock.uptimeMillis() + delay);
            }

            // Goes through the loader's main-thread handler. The post is refused once the loader
            // has been released.
            loader.postResult(events);
        }
    }

    /**
     * Returns the milliseconds from now to the earliest end time of the non-null events, or -1 for
     * a null list.
     */
    private long timeUntilNextEvent(List<CalendarEvent> events) {
        if (events == null) {
            return -1L;
        } else {
            long minEndTime = Long.MAX_VALUE;

            for (CalendarEvent event : events) {
                if (event != null) {
                    minEndTime = Math.min(minEndTime, event.getEndTime());
                }
            }

            return minEndTime - System.currentTimeMillis();
        }
    }

    private CalendarEvent readEvent(Cursor cursor) {
        // A missing _id column yields null. The other columns are optional and leave the event's
        // own defaults when absent.
        int idIndex = cursor.getColumnIndex(ID_COLUMN);
        if (idIndex < 0) {
            return null;
        } else {
            long id = cursor.getLong(idIndex);
            CalendarEvent event = new CalendarEvent(id);
            idIndex = cursor.getColumnIndex(TITLE_COLUMN);
            if (idIndex >= 0) {
                event.setTitle(cursor.getString(idIndex));
            }

            idIndex = cursor.getColumnIndex(START_COLUMN);
            if (idIndex >= 0) {
                event.setStartTime(cursor.getLong(idIndex));
            }

            idIndex = cursor.getColumnIndex(END_COLUMN);
            if (idIndex >= 0) {
                event.setEndTime(cursor.getLong(idIndex));
            }

            idIndex = cursor.getColumnIndex(ALL_DAY_COLUMN);
            if (idIndex >= 0) {
                // allDay counts as true only when the stored integer is exactly 1.
                event.setAllDay(cursor.getInt(idIndex) == 1);
            }

            return event;
        }
    }

    public void quit() {
        // Can be called from any thread. Quitting the looper makes loop() return in run, which
        // then unregisters. Nulling the handler turns later scheduleUpdate calls into no-ops.
        Looper looper = this.looperRef.getAndSet(null);
        if (looper != null) {
            looper.quit();
            this.handler = null;
        }

    }

    static {
        PROJECTION = new String[]{ID_COLUMN, START_COLUMN, END_COLUMN, TITLE_COLUMN, ALL_DAY_COLUMN};
    }

    class QueryHandler extends Handler {
        QueryHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only message 9089, which scheduleUpdate sends, runs a query. nextUpdateTime is not
            // cleared here, because it falls behind uptime and is reset on the next
            // scheduleUpdate.
            if (msg.what != 9089) {
                super.handleMessage(msg);
            } else {
                CalendarEventQuery.this.queryEvents();
            }

        }
    }
}
