/*
 * View holder for a settings group header: it picks a title string from the group's item type,
 * shows an arrow only when the group has children, and toggles the group on click. bindGroup
 * stores the SettingGroupItem and installs the click handler, so clicks before the first bind do
 * nothing. onClick calls setOpened with the negation of expanded and then reports the group
 * through its callback.
 */
package app.launcher;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lib.notification.commonlib.customview.ArrowView;

public class GroupViewHolder extends GroupViewHolderBase implements View.OnClickListener {
    private TextView titleView;
    private ArrowView arrowView;
    /**
     * context3 keeps the constructor's context for the string lookups in bindGroup.
     */
    private Context context3;
    private SettingGroupItem groupItem;

    public GroupViewHolder(Context context, View item) {
        super(context, item);
        this.context3 = context;
        // Unlike the child holder, item is dereferenced here without a null check.
        titleView = (TextView) item.findViewById(AppResources.id.notify_setting_group_title);
        arrowView = (ArrowView) item.findViewById(AppResources.id.notify_setting_group_arrow);
    }

    @Override
    public void bindGroup(ExpandableGroup group, int index) {
        // Groups that are not SettingGroupItem are ignored, and the previous binding stays.
        if (group == null || !(group instanceof SettingGroupItem)) {
            return;
        }
        if (itemView != null) {
            itemView.setOnClickListener(this);
        }
        groupItem = (SettingGroupItem) group;

        // hasChild drives both the search title choice and the arrow visibility below.
        boolean hasChild = groupItem.getChildTotal() > 0;
        int gType = groupItem.getItemType();

        String title = null;
        // Type 0 and any unknown type use the allow title, 1 the not-allow title, and 2 the search
        // title. For type 2, a getChildTotal of 0 switches to the empty-result string.
        switch (gType) {
            case 0: {
                title = context3.getString(AppResources.string.notification_manager_string_allow_send_notification);
            }
            break;
            case 1: {
                title = context3.getString(AppResources.string.notification_manager_string_not_allow_send_notification);
            }
            break;
            case 2: {
                if (hasChild) {
                    title = context3.getString(AppResources.string.notification_manager_search_result_list);
                } else {
                    title = context3.getString(AppResources.string.notification_manager_search_result_empty_list);
                }
            }
            break;
            default: {
                title = context3.getString(AppResources.string.notification_manager_string_allow_send_notification);
            }
        }

        if (titleView != null) {
            titleView.setText(title);
        }

        if (arrowView != null) {
            // The arrow direction follows hasChildren; the arrow is then hidden entirely when
            // getChildTotal is 0.
            if (groupItem.hasChildren()) {
                arrowView.pointUp();
            } else {
                arrowView.pointDown();
            }
            arrowView.setVisibility(hasChild ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Without a callback the click changes nothing, not even the expanded state.
        if (groupItem != null && groupItem.callback != null) {
            groupItem.setOpened(!groupItem.expanded);
            groupItem.callback.onGroupChanged(groupItem);
        }
    }
}
