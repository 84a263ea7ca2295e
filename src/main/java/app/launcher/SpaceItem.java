package app.launcher;

/**
 * Always type 2, which CleanerListAdapter binds through a ResultTypeHolder.
 */
public class SpaceItem implements ListItem2 {
    public float sizeValue;
    public int unitCount;
    public float percent;

    @Override
    public int getItemType() {
        return 2;
    }
}
