package app.launcher;

/**
 * Row model always reported as type 2, the adapter's ResultTypeHolder row.
 */
public class SpaceItem implements CleanerListItem {
    public float sizeValue;
    public int unitCount;
    public float percent;

    @Override
    public int getItemType() {
        return 2;
    }
}
