/*
 * View holder for the schedule card. It creates the card view, binds a ScheduleCardPresenter and
 * routes every trigger through requestData with a type code. With the calendar permissions,
 * requestData asks the presenter to refresh for that type and shows the currently cached events.
 * Without them, it shows the no-permission state and stops loading. Bind, attach, list events and
 * permission results each pass their own type, and the presenter calls back with type 6 when new
 * events arrive.
 */
package app.launcher;

import android.content.Context;
import android.view.View;

import com.lorvovia.org.holder.LorvoViaBaseHolder;
import com.lorvovia.org.view.ScheduleListCardView;

import java.util.List;

public class ScheduleListHolder extends LorvoViaBaseHolder<ScheduleCardPresenter> {
    private ScheduleCardPresenter presenter;
    private ScheduleListCardView cardView;
    private Context viewContext;

    public ScheduleListHolder(Context context, CardListController controller) {
        super(context, controller);
    }

    @Override
    public View createView(Context context) {
        this.viewContext = context;
        this.cardView = new ScheduleListCardView(this.viewContext);
        this.cardView.setApplyPermissionCallback(this.permissionCallback);
        return this.cardView;
    }

    @Override
    public void bindData(ScheduleCardPresenter model, int position) {
        super.bindData(model, position);
        this.presenter = model;
        this.presenter.setHolder(this);
        // setHolder comes first so loader callbacks reach this holder. Type 0 then asks for an
        // immediate query.
        this.requestData(0);
    }

    public void requestData(int requestType) {
        long startTime = System.currentTimeMillis();
        // viewContext comes from createView, so this needs the view to have been created.
        if (ScheduleCardPresenter.hasCalendarPermission(this.viewContext)) {
            // The events shown are the cached ones. A query started by refresh finishes later and
            // returns through the presenter's listener as requestData(6).
            this.presenter.refresh(requestType);
            List<CalendarEvent> events = this.presenter.getEvents();
            this.showEvents(events);
        } else {
            if (this.cardView != null) {
                this.cardView.showNoPermission();
            }

            // Stopping unregisters the query thread's observers and clears the cached events.
            this.presenter.stopLoad();
        }

    }

    @Override
    public void onViewAttached(View view) {
        super.onViewAttached(view);
        this.requestData(5);
    }

    private void showEvents(List<CalendarEvent> events) {
        if (this.cardView != null) {
            this.cardView.showSchedules(events);
        }

    }

    @Override
    public void onEvent(EventMessage event) {
        // Event 3 maps to type 2 and event 5 to type 1, both only while the card is in the
        // foreground and visible. Event 9 carries the permission names from a permission result.
        switch(event.id) {
            case 3:
                this.getPermissions();
                break;
            case 4:
            case 6:
            case 7:
            case 8:
            default:
                break;
            case 5:
                this.isEnabled();
                break;
            case 9:
                this.onPermissionsResult((String[]) event.getItem());
        }

    }

    private void onPermissionsResult(String[] permissions) {
        boolean isContain = false;
        int length = permissions.length;

        for(int i = 0; i < length; ++i) {
            String permission = permissions[i];
            if ("android.permission.READ_CALENDAR".equals(permission)) {
                isContain = true;

            }
        }

        // Type 3 queries at once. forceReload then asks for a delayed update, which scheduleUpdate
        // keeps only if no earlier query is still pending.
        if (isContain) {
            this.requestData(3);
            if (this.presenter != null) {
                this.presenter.forceReload();
            }
        }

    }

    private void isEnabled() {
        if (this.isForeground() && this.isUserVisible()) {
            this.requestData(1);
        }

    }

    private void getPermissions() {
        if (this.isForeground() && this.isUserVisible()) {
            this.requestData(2);
        }

    }

    @Override
    public void onViewHidden(View view) {
        super.onViewHidden(view);
    }

    @Override
    public void onExposureDuration(long duration) {
        Analytics.newDurationEvent("calendar_card").setFromSource("spread_screen").setDuration(duration).send();
    }

    @Override
    public void onStart() {
        super.onStart();
        // request releases the presenter's loader, so pending results are cancelled and the query
        // thread quits.
        this.request();
    }

    @Override
    public void request() {
        if (this.presenter != null) {
            this.presenter.release();
        }
    }

    private ScheduleListHolder.PermissionCallback permissionCallback = new ScheduleListHolder.PermissionCallback() {
        @Override
        public void onApplyPermission() {
            // When PermissionUtils reports that it did not handle the request, the card reloads
            // with type 1.
            boolean handled = PermissionUtils.requestPermissions(ScheduleListHolder.this.cardView, ScheduleListCardView.PERMISSIONS, ScheduleListHolder.this.viewContext.getResources().getString(SmartScreenResourceIds.StringRes.schedule_list_card_no_permission));
            if (!handled) {
                ScheduleListHolder.this.requestData(1);
            }

        }
    };

    public interface PermissionCallback {
        void onApplyPermission();
    }
}
