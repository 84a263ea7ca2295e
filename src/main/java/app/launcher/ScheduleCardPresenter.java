/*
 * Model for the schedule card. It owns a CalendarEventLoader and turns the holder's refresh types
 * into loader update requests. When the loader delivers events, the listener asks the bound holder
 * for data again with type 6. The holder then reads the events through getEvents, which removes
 * events that have already ended. release releases the loader.
 */
package app.launcher;

import androidx.core.content.PermissionChecker;
import android.content.Context;

import com.lorvovia.org.view.ScheduleListCardView;

import java.util.Iterator;
import java.util.List;

public class ScheduleCardPresenter extends CardModel {
    private ScheduleListHolder holder;
    private CalendarEventLoader loader;
    private CardDataLoader.DataLoadedListener dataListener = new CardDataLoader.DataLoadedListener() {
        @Override
        public void onDataLoaded(List<CalendarEvent> events) {
            if (ScheduleCardPresenter.this.holder != null) {
                // Type 6 matches no branch in refresh, so it only starts loading and redraws from
                // the cached list without requesting another update.
                ScheduleCardPresenter.this.holder.requestData(6);
            }

        }
    };
    /**
     * Wall-clock time of the last requestLoad. Type 2 uses it to decide whether a query is due.
     */
    private long lastQueryTime;

    public ScheduleCardPresenter(Context context) {
        this.loader = new CalendarEventLoader();
        // The query thread keeps this context, so it receives the application context rather than
        // the caller's.
        this.loader.start(context.getApplicationContext(), this.dataListener);
    }

    @Override
    public Class<? extends CardPresenter> getPresenterClass() {
        return ScheduleListHolder.class;
    }

    public void startLoad() {
        this.loader.startLoading();
    }

    public void stopLoad() {
        this.loader.stopLoading();
    }

    public List<CalendarEvent> getEvents() {
        if (this.loader == null) {
            return null;
        }
        else {
            // Removes ended events from the loader's own cached list, not from a copy, so later
            // calls see the shorter list.
            List<CalendarEvent> calendarEvents = this.loader.getEvents();
            if (calendarEvents == null) {
                return null;
            } else {
                long currentTime = System.currentTimeMillis();
                Iterator<CalendarEvent> events = calendarEvents.iterator();

                // Drop events that have already ended
                while(events.hasNext()) {
                    CalendarEvent calendarEvent = events.next();
                    if (calendarEvent.getEndTime() < currentTime) {
                        events.remove();
                    }
                }

                return calendarEvents;
            }
        }
    }

    public void setHolder(ScheduleListHolder holder) {
        this.holder = holder;
    }

    public void refresh(int requestType) {
        // Every refresh first starts loading, which creates or re-registers the query thread, and
        // then the type picks the update. Example: type 2 with the last query 13 hours ago gives
        // 46 800 000, which is over 43 200 000, so an immediate 1378 query is requested. Type 1
        // asks only for the delayed 1377 update, and only when the CalendarUtils vendor check is
        // true.
        this.startLoad();
        if (1 == requestType) {
            if (CalendarUtils.isHuawei()) {
                this.requestLoad(1377);
            }
        } else if (2 == requestType) {
            if (CalendarUtils.isHuawei()) {
                this.requestLoad(1377);
            }

            // Re-query when the last query is older than 12 hours or the clock went back
            long elapsed = System.currentTimeMillis() - this.lastQueryTime;
            if (elapsed < 0L || elapsed > 43200000L) {
                this.requestLoad(1378);
            }
        } else if (requestType == 0 || 3 == requestType || 4 == requestType) {
            this.requestLoad(1378);
        }

    }

    private void requestLoad(int updateType) {
        if (this.loader != null) {
            this.loader.requestUpdate(updateType);
            // The time is recorded even when the loader has no thread yet and the request
            // therefore does nothing.
            this.lastQueryTime = System.currentTimeMillis();
        }
    }

    public void release() {
        if (this.loader != null) {
            this.loader.release();
        }

        this.dataListener = null;
    }

    public static boolean hasCalendarPermission(Context context) {
        // Unlike PermissionGuard, every listed permission must be granted here.
        String[] permissions = ScheduleListCardView.PERMISSIONS;
        int length = permissions.length;
        for (int i = 0; i < length; i++) {
            String permission = permissions[i];
            if (PermissionChecker.checkSelfPermission(context, permission) != 0) {
                return false;
            }
        }
        return true;
    }

    public void forceReload() {
        this.requestLoad(1377);
    }
}
