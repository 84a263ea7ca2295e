/*
 * View holder for one notification row in the clean list. bindData takes a NotificationCleanData
 * and fills icon, title, description and a relative post time from its NotificationInfo. Each bind
 * step checks for a null info and a null view, so a layout missing a view just skips that field.
 * The row click, installed once in the constructor, goes to the data's listener with the bound
 * data, so it does nothing until the first bind.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder for the notification clean view
 */
public class NotificationCleanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DataBindable {

    private Context context;
    private NotificationCleanData data;
    /**
     * Copied from data.info at bind time and read by all four bind steps.
     */
    private NotificationInfo info;
    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private TextView timeView;

    public NotificationCleanViewHolder(Context context, View item) {
        super(item);
        this.context = context;
        if (item != null) {
            iconView = (ImageView) item.findViewById(AppResources.id.notification_clean_item_icon);
            titleView = (TextView) item.findViewById(AppResources.id.notification_clean_item_title);
            descView = (TextView) item.findViewById(AppResources.id.notification_clean_item_desc);
            timeView = (TextView) item.findViewById(AppResources.id.notification_clean_item_time);

            item.setOnClickListener(this);
        }
    }

    @Override
    public void bindData(Object data) {
        // Data of any other type is ignored, and the previous binding stays.
        if (data != null && data instanceof NotificationCleanData) {
            this.data = (NotificationCleanData) data;
            this.info = this.data.info;

            bindIcon();
            bindTitle();
            bindDesc();
            bindTime();
        }
    }

    private void bindIcon() {
        if (info != null && iconView != null) {
            // A bitmap carried in the info is used unless it has been recycled, since drawing a
            // recycled bitmap throws; otherwise the icon is looked up by package through
            // AppIconLoader.
            if(info.iconBitmap != null && !info.iconBitmap.isRecycled()) {
                iconView.setImageBitmap(info.iconBitmap);
            }else{
                iconView.setImageDrawable(AppIconLoader.getInstance().getIcon(context, info.packageName));
            }
        }
    }

    private void bindTitle() {
        if (info != null && titleView != null) {
            // An empty or null title hides the view; a present one makes it visible again, which
            // matters for recycled rows that hid it earlier.
            if (TextUtils.isEmpty(info.title)) {
                titleView.setVisibility(View.GONE);
            }else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(info.title);
            }
        }
    }
    private void bindDesc() {
        if (info != null && descView != null) {
            // Same visibility rule as the title, applied to the text.
            if (TextUtils.isEmpty(info.text)) {
                descView.setVisibility(View.GONE);
            }else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(info.text);
            }
        }
    }
    private void bindTime() {
        if (info != null && timeView != null) {
            // The time is computed against the clock at bind time, so it doesn't advance until the
            // row is rebound.
            long now = System.currentTimeMillis();
            timeView.setText(formatRelativeTime(info.postTime, now));

            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) timeView.getLayoutParams();
            // When either title or text is missing, the time is centred vertically; with both
            // present, gravity 0 leaves the layout default. The cast requires the time view to sit
            // in a LinearLayout.
            if (TextUtils.isEmpty(info.text) || TextUtils.isEmpty(info.title)) {
                p.gravity = Gravity.CENTER_VERTICAL;
            } else {
                p.gravity = 0;
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (data != null && data.listener != null) {
            data.listener.onItemClick(data);
        }
    }

    /**
     * Format the post time for notifications
     */
    private CharSequence formatRelativeTime(long time, long now) {
        // older than 364 days, skip it
        if (now - time > 364 * 86400 * 1000L) {
            return "";
        }
        try {
            // minResolution 10 ms. Any Throwable from the flagged call falls through to the
            // three-argument form, and if that fails too an empty string is returned.
            return DateUtils.getRelativeTimeSpanString(time, now, 10L, DateUtils.FORMAT_ABBREV_RELATIVE);
        } catch (Throwable e) {
        }
        // fall back to the call without format flags
        try {
            return DateUtils.getRelativeTimeSpanString(time, now, 10L);
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * Receives row clicks with the bound NotificationCleanData.
     */
    public interface OnCleanItemClickListener {
        void onItemClick(NotificationCleanData data);
    }
}
