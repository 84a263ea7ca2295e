/*
 * Wraps an existing WidgetItem as a pending item and copies its spans. itemType is set to 1 for a
 * BadgeComponentItem or 2000 for a WidgetItemInfo; any other type keeps the inherited itemType.
 */
package app.launcher;

public class PendingAddItemInfo extends PendingItem {

    public PendingAddItemInfo(WidgetItem itemInfo) {
        
        this.item = itemInfo;
        
        this.spanX = itemInfo.spanX;
        this.spanY = itemInfo.spanY;
        this.minSpanX = itemInfo.minSpanX;
        this.minSpanY = itemInfo.minSpanY;

        if (itemInfo instanceof BadgeComponentItem) {
            this.itemType = 1;
        } else if (itemInfo instanceof WidgetItemInfo) {
            this.itemType = 2000;
        }
    }
    
    public WidgetItem item;

}
