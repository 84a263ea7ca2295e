package app.launcher;

/**
 * An item of the home screen that contains items of its own kind (a folder's apps).
 */
public class ItemInfo<TContentItem extends ItemInfo, TItemListener extends ItemListener>
        extends BadgeNode<TContentItem, TItemListener> {
    public ItemInfo() {
    }

    public ItemInfo(ItemInfo other) {
        super(other);
    }
}
