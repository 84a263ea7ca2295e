/*
 * Holds the icon style for one view type: two IconLayouts, one of them active as styleParams; five
 * badge anchor points derived from the active layout; and the insets, padding and alpha used by
 * the text renderers. Anchors are recomputed when bounds are set or refresh runs. getLineSpacing
 * and getGravity change the base values for nodes with a type 50 entry, the one the layout text
 * renderer draws.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Point;
import android.text.Layout;
import android.text.TextPaint;

import java.util.List;

public class ViewContext extends IconStyleAdapter<BadgeNode> {

    public final int type;

    public IconLayout bounds, altBounds;

    public final Point[] anchorPoints = new Point[]{
            new Point(), //左上角
            new Point(), //右上角
            new Point(), //左下角
            new Point(), //右下角
            new Point(), //下划线中心点
    };

    public int alpha = 0xff;

    public int insetStart, insetEnd;

    public int minPad;

    /** The paint of the count badges drawn on the icon. */
    public TextPaint badgePaint;
    public int marginTop;
    public int marginBottom;
    public int marginHorizontal;

    public ViewContext(int type, IconLayout altBounds, IconLayout bounds) {
        // altBounds starts active when given, otherwise bounds.
        super(altBounds!=null?altBounds:bounds);
        this.type = type;
        this.bounds = bounds;
        this.altBounds = altBounds;
    }

    @Override
    public int getType() {
        return type;
    }

    public void showText(Context context, BadgeNode node, CharSequence text) {
        TextLayoutUtils.setText(this, node, text);
    }

    /** Recomputes the layout's icon rect and the badge anchors after a size change. */
    public void refresh() {
        if (styleParams != null) {
            styleParams.refresh();
            updateAnchors();
        }
    }

    public void selectBounds(int which) {
        // Any value other than 1 selects bounds; anchors are not recomputed here.
        styleParams = which ==1? altBounds : bounds;
    }

    public boolean hasBounds(int which) {
        return (which==1?altBounds:bounds) != null;
    }

    /**
     * The new layout must not be null, since refresh is called on it; anchors are then recomputed
     * from styleParams, which this call leaves unchanged.
     */
    public void setBounds(int which, IconLayout bounds) {
        if (which == 1) {
            this.altBounds = bounds;
        } else {
            this.bounds = bounds;
        }
        bounds.refresh();
        updateAnchors();
    }

    public void updateAnchors() {
        Point leftTop = anchorPoints[0];
        IconLayout style = styleParams;
        if (style == null) {
            return;
        }
        // Anchors sit 15% of the width and height in from the edges; e.g. left 0, top 0, 100 by 80
        // gives pads 15 and 12, so the corners are (15,12), (85,12), (15,68) and (85,68).
        int pad1 = (int) (style.width * 0.15f);
        int pad2 = (int) (style.height * 0.15f);
        leftTop.x = style.left + pad1;
        leftTop.y = style.top + pad2;
        Point rightTop = anchorPoints[1];
        rightTop.x = style.left + style.width - pad1;
        rightTop.y = style.top + pad2;
        Point leftBottom = anchorPoints[2];
        leftBottom.x = style.left + pad1;
        leftBottom.y = style.top + style.height - pad2;
        Point rightBottom = anchorPoints[3];
        rightBottom.x = style.left + style.width - pad1;
        rightBottom.y = style.top + style.height - pad2;
        Point centerBottom = anchorPoints[4];
        centerBottom.x = style.centerX + pad1;
        centerBottom.y = style.centerY + pad2;
    }

    @Override
    public int getLineSpacing(BadgeNode node) {
        int spacing = super.getLineSpacing(node);
        List<BadgeEntry> entries = node.getEntries();
        if (entries != null) {
            for (int i = 0, n = entries.size(); i < n; i++) {
                BadgeEntry entry = entries.get(i);
                if (entry.getType() == 50) {
                    // The first type 50 entry sets the spacing to the scale minus both insets and
                    // minPad, floored at 0; e.g. scale 200, insets 20 and 10, minPad 5 gives 165.
                    int availableWidth = insetStart + insetEnd + minPad;
                    int idealWidth = getScale(node);
                    return Math.max(0, idealWidth - availableWidth);
                }
            }
        }
        return spacing;
    }

    @Override
    public int getGravity(BadgeNode node) {
        int gravity = super.getGravity(node);
        List<BadgeEntry> entries = node.getEntries();
        if (entries != null) {
            for (int i = 0, n = entries.size(); i < n; i++) {
                BadgeEntry entry = entries.get(i);
                if (entry.getType() == 50) {
                    int spacing = getScale(node);
                    Layout layout = node.getLayout(getType());
                    if (layout != null) {
                        float lineWidth = layout.getLineWidth(0);
                        float availableWidth = insetStart + insetEnd + lineWidth;
                        float startMarginF = Math.max(minPad,
                                (spacing - availableWidth) / 2);
                        int startMargin = (int) (insetStart + insetEnd + startMarginF - layout.getLineLeft(0));
                        gravity = startMargin;
                    }
                    break;
                }
            }
        }
        return gravity;
    }


}
