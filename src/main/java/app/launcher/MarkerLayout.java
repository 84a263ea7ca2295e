package app.launcher;

/**
 * Sizes and offsets in px of one radar marker: the item box, the icon area, the text block and
 * the badge.
 */
public class MarkerLayout {
    public int width;
    public int height;
    public int iconWidth;
    public int iconHeight;
    public int iconLeft;
    public int iconTop;
    public int textWidth;
    public int textLeft;
    public int textTop;
    public int badgeLeft;
}
