/*
 * Row model for one marker: applyTo renders the item's bitmap through RadarHelper with an
 * ItemRenderer, swaps the result in as the icon and clears needsRedraw.
 */
package app.launcher;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Layout;

public class ItemModel extends TextModel implements LayoutHolder {
    public int shownCount;
    public int iconType = 0;
    public int layoutMode = 0;
    public Layout titleLayout;
    public Layout subtitleLayout;
    public boolean showSubtitle;
    public boolean showBadge;
    public ImageLoadDrawable imageSource;
    public RadarDownloadInfo content;
    public Drawable backgroundDrawable;
    public Bitmap bitmap;
    public boolean needsRedraw;

    @Override
    public Drawable getIcon() {
        return getImageHolder();
    }

    public ImageLoadDrawable getImageHolder() {
        return (ImageLoadDrawable) super.getIcon();
    }

    public int getLabelHeight(RadarTheme theme) {
        // Mode 1 reads theme index 3, mode 2 reads index 4, and any other mode reads index 2.
        switch (layoutMode) {
            default:
                return theme.getColor(2);
            case 1:
                return theme.getColor(3);
            case 2:
                return theme.getColor(4);
        }
    }

    public void applyTo(ItemRenderer renderer) {
        Bitmap src = bitmap;
        // The first non-null bitmap from imageSource is cached, so later calls skip the lookup; a
        // null bitmap is still passed on to renderMarker.
        if (src == null && imageSource != null) {
            src = imageSource.getBitmap();
            if (src != null) {
                bitmap = src;
            }
        }
        Bitmap bmp = RadarHelper.renderMarker(src, renderer, this);
        ThemeImage image = new ThemeImage(bmp);
        needsRedraw = false;
        // icon must be non-null, and the new image takes over its bounds.
        image.setBounds(icon.getBounds());
        icon = image;
    }
}
