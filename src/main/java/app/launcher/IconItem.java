/*
 * Base view model for an icon cell: holds the icon drawable, fits it to the icon rect of a style
 * adapter's layout, and caches one text Layout for each view-context type.
 */
package app.launcher;

import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.SparseArray;

public abstract class IconItem<TContentItem extends IconItem, TItemListener extends ItemListener>
        extends BadgeGroup<TContentItem, TItemListener>
        implements IconViewModel {
    private Drawable icon;
    private int iconAlpha = 1;

    /**
     * Keyed by type, so each view context keeps its own label layout; setting a type again
     * replaces it, and an unknown type returns null.
     */
    private SparseArray<Layout> layoutCache = new SparseArray<Layout>(1);

    @Override
    public Drawable getDrawable() {
        return icon;
    }

    public void setIcon(Drawable value) {
        icon = value;
    }

    @Override
    public void attachRenderer(IconStyleAdapter target) {
        final IconLayout bounds = target.styleParams;
        final int topX = bounds.iconLeft;
        final int topY = bounds.iconTop;
        final int bottomX = topX + bounds.iconWidth;
        final int bottomY = topY + bounds.iconHeight;
        Drawable icon = getDrawable();
        if (icon != null) {
            icon.setBounds(topX, topY, bottomX, bottomY);
        }
    }

    @Override
    public void setLayout(int type, Layout layout) {
        layoutCache.put(type, layout);
    }

    @Override
    public Layout getLayout(int type) {
        return layoutCache.get(type);
    }
}
