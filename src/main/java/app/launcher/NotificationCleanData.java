/*
 * Row data for one notification in the clean list; type 0 maps it to NotificationCleanViewHolder.
 */
package app.launcher;

public class NotificationCleanData implements RecyclerListItem {
    public NotificationInfo info;
    public NotificationCleanViewHolder.OnCleanItemClickListener listener;

    @Override
    public int getItemType() {
        return 0;
    }
}
