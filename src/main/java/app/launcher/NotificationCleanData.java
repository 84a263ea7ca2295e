package app.launcher;

public class NotificationCleanData implements ListItem3 {
    public NotificationInfo info;
    public NotificationCleanViewHolder.OnCleanItemClickListener listener;

    @Override
    public int getItemType() {
        // Type 0 makes CleanViewHolderFactory build a NotificationCleanViewHolder.
        return 0;
    }
}
