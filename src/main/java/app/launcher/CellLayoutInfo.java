/*
 * Mutable holder for one animated icon's drawable and its sizes, with one getter and setter per
 * field and no checks. Every int stays 0 and the icon stays null until set, so a reader of an
 * instance that has not been filled gets zero sizes.
 */
package app.launcher;

import android.graphics.drawable.Drawable;

/**
 * One icon of the battery saver's animation: its drawable, size and the offsets the animation
 * moves it by.
 */
public class CellLayoutInfo {
    private Drawable icon;
    private int width;
    private int height;
    private int iconWidth;
    private int iconHeight;
    private int span;
    private int gap;
    private int cellSize;
    private int padding;

    public Drawable getIcon() {
        return icon;
    }

    /**
     * Keeps the Drawable itself, so bounds or state set on it here also change any other holder or
     * view sharing that drawable.
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }

    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public int getCellSize() {
        return cellSize;
    }

    public void setCellSize(int cellSize) {
        this.cellSize = cellSize;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }
}
