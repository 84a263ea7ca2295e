/*
 * Shows calendar events as rows in a LinearLayout, along with an empty-state card and a
 * no-permission card, and sends every click it listens for to onClick by view id. showSchedules
 * and showNoPermission move displayState among 257, 258 and 512, clearing the cards of another
 * state first. Within the 512 state rows are reused, so between calls only their count and binding
 * change. At most three event rows are shown, followed by a "more" row when there are more than
 * three events. The permission callback, set from outside, is what the no-permission card and the
 * start button call.
 */
package com.lorvovia.org.view;

import android.Manifest;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.launcher.Analytics;
import app.launcher.CalendarEvent;
import app.launcher.CalendarUtils;
import app.launcher.SmartScreenResourceIds;
import app.launcher.ScheduleListHolder;

public class ScheduleListCardView extends FrameLayout implements View.OnClickListener {
    public static final String[] PERMISSIONS = {Manifest.permission.READ_CALENDAR};
    private Context context;
    private LayoutInflater inflater;
    private LinearLayout rootView;

    private View functionButtonContainer;
    private View startButtonContainer;
    // 257: no schedule, 258: no permission, 512: schedules shown
    private int displayState;
    /**
     * Mirrors the rows added to rootView in the same order: entry i is child i + 1, and the "more"
     * row, when present, is entry 3.
     */
    private List<View> cards = new ArrayList<>();
    private Typeface iconTypeface;
    private ScheduleListHolder.PermissionCallback permissionCallback;

    public ScheduleListCardView(Context context) {
        this(context, null);
    }

    public ScheduleListCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflater = LayoutInflater.from(context);
        inflater.inflate(SmartScreenResourceIds.LayoutRes.smart_screen_schedule_list_card_view, this);
        rootView = (LinearLayout) findViewById(SmartScreenResourceIds.IdRes.schedule_list_root_view);
        findViewById(SmartScreenResourceIds.IdRes.schedule_list_event_show).setOnClickListener(this);
        findViewById(SmartScreenResourceIds.IdRes.schedule_list_event_add).setOnClickListener(this);
        iconTypeface = Typeface.createFromAsset(context.getAssets(), "ttf/smart_screen.ttf");
        startButtonContainer = findViewById(SmartScreenResourceIds.IdRes.start_button_container);
        startButtonContainer.setOnClickListener(this);
        functionButtonContainer = findViewById(SmartScreenResourceIds.IdRes.function_button_container);
    }

    public void showSchedules(List<CalendarEvent> events) {
        // Every schedule result hides the start button and shows the function buttons; only
        // showNoPermission shows the start button.
        setButtonsVisible(false);
        if (events == null || events.size() < 1) {
            // The single empty-state card is already showing, so nothing is rebuilt.
            if (displayState == 257 && cards.size() == 1) {
                return;
            }
            clearCards();
            View errorView = createErrorView(getResources().getString(SmartScreenResourceIds.StringRes.calendar_card_no_schedule), null);
            errorView.setTag("no data card");
            addCardView(errorView, 0);
            displayState = 257;
            return;
        }
        // Coming from the empty or no-permission state, or from the initial 0, the error card is
        // removed before rows are added.
        if (displayState != 512) {
            clearCards();
        }
        int size = events.size();
        // With fewer than 3 events no "more" row is wanted, so entry 3 is dropped if present;
        // removeCardAt ignores an index past the end.
        if (size < 3) {
            removeCardAt(3);
        }
        // Trims rows beyond the event count. After 3 rows plus "more", 3 events give count 1 and
        // remove the "more" row, while 5 events give a negative count and keep it. The count is
        // fixed before the loop, so each pass removes one last entry.
        int count = cards.size() - size;
        for (int i = 0; i < count; i++) { removeCardAt(cards.size() - 1); }
        int i;
        // 取前3个显示, 若多余3个，记得要加上最后一个.
        for (i = 0; i < events.size() && i < 3; i++) {
            View itemView;
            // Rows are reused where they exist and inflated only for new positions, so
            // cards.size() equals i whenever one is added.
            if (cards.size() <= i) {
                itemView = inflateItemView();
                addCardView(itemView, i);
            } else {
                itemView = cards.get(i);
            }
            // A divider shows whenever another row follows, including the "more" row. Otherwise
            // the divider is hidden.
            bindScheduleItem(events.get(i), itemView, (i + 1 < events.size()
                    || events.size() > 3) ? true : false);
        }
        // Here i is 3, so the "more" row becomes entry 3. When it already exists, cards.size() is
        // 4 and it is kept.
        if (cards.size() <= 3 && events.size() > 3) {
            addCardView(createMoreView(), i);
        }
        displayState = 512;
    }

    private void setButtonsVisible(boolean visible) {
        startButtonContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        functionButtonContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    private void addCardView(View cardView, int index) {
        // Child 0 of rootView stays in place and rows start after it. cards.add appends whatever
        // the index, so callers add in ascending position to keep both orders matched.
        rootView.addView(cardView, index + 1);
        cards.add(cardView);
    }

    private void clearCards() {
        if (cards.size() < 1) return;
        Iterator<View> iterator = cards.iterator();
        while (iterator.hasNext()) {
            removeCardView(iterator.next());
            // Removing through the iterator keeps cards in step while looping; removeCardView by
            // itself only detaches the view.
            iterator.remove();
        }
    }

    private void removeCardView(View itemView) {
        if (!cards.contains(itemView)) return;
        itemView.setOnClickListener(null);
        rootView.removeView(itemView);
    }

    private void removeCardAt(int index) {
        if (cards.size() <= index) return;
        View itemView = cards.get(index);
        itemView.setOnClickListener(null);
        rootView.removeView(itemView);
        cards.remove(index);
    }

    private View inflateItemView() {
        return inflater.inflate(SmartScreenResourceIds.LayoutRes.smart_screen_schedule_list_item_view, null);
    }

    /**
     * With 2 events, row 0 gets a divider and row 1 none. With 5 events, all three shown rows get
     * one, because the "more" row follows.
     */
    private void bindScheduleItem(CalendarEvent event, View itemView, boolean hasDivier) {
        TextView titleTV = (TextView) itemView.findViewById(SmartScreenResourceIds.IdRes.schedule_item_title);
        TextView summaryTV = (TextView) itemView.findViewById(SmartScreenResourceIds.IdRes.schedule_item_summary);
        ImageView icon = (ImageView) itemView.findViewById(SmartScreenResourceIds.IdRes.schedule_item_icon);
        View divider = itemView.findViewById(SmartScreenResourceIds.IdRes.schedule_item_divider);
        if (hasDivier) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
        CalendarUtils.updateCalendarCard(context, event);
        String title = event.getTitle();
        // An empty title falls back to the no-title string.
        titleTV.setText(TextUtils.isEmpty(event.getTitle()) ? getResources().getString(SmartScreenResourceIds.StringRes.calendar_card_no_title) : title);
        StringBuilder strBuilder = new StringBuilder();
        // The summary joins start and end as "start - end". With only one of them it shows that
        // one alone, and with neither it is empty.
        if (!TextUtils.isEmpty(event.getStartText())) {
            strBuilder.append(event.getStartText());
        }
        if (!TextUtils.isEmpty(event.getStartText()) && !TextUtils.isEmpty(event.getEndText())) {
            strBuilder.append(" - ");
        }
        if (!TextUtils.isEmpty(event.getEndText())) {
            strBuilder.append(event.getEndText());
        }
        summaryTV.setText(strBuilder.toString());
        // 使用defaultphoto
        icon.setImageDrawable(getResources().getDrawable(SmartScreenResourceIds.DrawableRes.card_calendar_item_icon));
        // The tag carries the event so onClick can read it back for the message id.
        itemView.setTag(event);
        itemView.setOnClickListener(this);
    }

    private View createMoreView() {
        View itemView = inflater.inflate(SmartScreenResourceIds.LayoutRes.smart_screen_schedule_list_more_view, null);
        itemView.setTag("item view");
        itemView.setOnClickListener(this);
        return itemView;
    }

    private View createErrorView(String text, String icon) {
        View errorView = inflater.inflate(SmartScreenResourceIds.LayoutRes.smart_screen_schedule_list_error_view, null);
        TextView iconTV = (TextView) errorView.findViewById(SmartScreenResourceIds.IdRes.schedule_list_error_icon);
        iconTV.setTypeface(iconTypeface);
        TextView textTV = (TextView) errorView.findViewById(SmartScreenResourceIds.IdRes.schedule_list_error_title);
        // A null or empty icon hides the icon text; otherwise the text uses the typeface loaded in
        // initViews.
        if (!TextUtils.isEmpty(icon)) {
            iconTV.setText(icon);
            iconTV.setVisibility(View.VISIBLE);
        } else {
            iconTV.setVisibility(View.GONE);
        }
        textTV.setText(text);
        errorView.setOnClickListener(this);
        errorView.setTag("error view");
        return errorView;
    }

    public void showNoPermission() {
        // The permission card is already showing, so it is not rebuilt.
        if (displayState == 258 && cards.size() > 0) return;
        clearCards();
        View errorView = createErrorView(getResources().getString(SmartScreenResourceIds.StringRes.calendar_card_no_permission), getResources().getString(SmartScreenResourceIds.StringRes.smart_screen_schedule_icon));
        errorView.setTag(258);
        addCardView(errorView, 0);
        // The permission state shows the start button, whose click asks the callback to request
        // permission.
        setButtonsVisible(true);
        displayState = 258;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        String category = null;
        if (viewId == SmartScreenResourceIds.IdRes.schedule_item_more) {
            CalendarUtils.viewCalendar(context, v);
            category = "more";
        } else if (viewId == SmartScreenResourceIds.IdRes.schedule_list_event_show) {
            CalendarUtils.viewCalendar(context, v);
            category = "all_event";
        } else if (viewId == SmartScreenResourceIds.IdRes.schedule_list_event_add) {
            CalendarUtils.addCalendarEvent(context, v);
            category = "add_event";
        } else if (viewId == SmartScreenResourceIds.IdRes.schedule_list_error) {
            // Both error cards share this id. In the empty state a click opens the calendar;
            // otherwise it asks the callback for permission.
            if (displayState == 257) {
                CalendarUtils.viewCalendar(context, v);
            } else if (permissionCallback != null) {
                permissionCallback.onApplyPermission();
            }
        } else if (viewId == SmartScreenResourceIds.IdRes.schedule_item_message) {
            CalendarEvent event = (CalendarEvent)v.getTag();
            CalendarUtils.viewCalendarEvent(context, event, v);
            category = "item";
        } else if (viewId == SmartScreenResourceIds.IdRes.start_button_container) {
            if (permissionCallback != null) {
                permissionCallback.onApplyPermission();
            }
        }
        // Only branches that set a category are logged, so error-card and start-button clicks send
        // no click event.
        if(!TextUtils.isEmpty(category)) Analytics.newClickEvent("calendar_card")
                .setFromSource("spread_screen")
                .setCategory("calendar_card")
                .setType(category)
                .send();
    }

    /**
     * The callback may stay null, in which case permission clicks do nothing.
     */
    public void setApplyPermissionCallback(ScheduleListHolder.PermissionCallback callback) {
        this.permissionCallback = callback;
    }


}
