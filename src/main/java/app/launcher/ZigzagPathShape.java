/*
 * Builds a closed PathShape from two cubic curves spanning the full width. They form one arch that
 * reaches the middle of the top edge when isUp is set, or the middle of the bottom edge otherwise.
 * The standard size equals the given width and height, so the shape scales to whatever bounds it
 * is drawn in.
 */
package app.launcher;

import android.graphics.Path;
import android.graphics.drawable.shapes.PathShape;

public class ZigzagPathShape extends PathShape {
    public ZigzagPathShape(Path path, float stdWidth, float stdHeight) {
        super(path, stdWidth, stdHeight);
    }

    public static ZigzagPathShape createZigzag(float aWidth, float aHeight, boolean isUp) {
        // Example: 100 by 24 gives control x positions 20, 25, 75 and 80, control heights 2 and
        // 22, and the tip at x 50.
        float halfCellWidth = aWidth / 5.0f;
        float cellHeight = aHeight / 12.0f;

        Path path = new Path();
        float topPadding;
        float bottomPadding;
        if (isUp) {
            topPadding = (11.0f * aHeight) / 12.0f;
            path.moveTo(0.0f, aHeight);
            bottomPadding = cellHeight;
            path.cubicTo(halfCellWidth, topPadding, aWidth / 4.0f, bottomPadding, aWidth / 2.0f, 0.0f);
            path.cubicTo((3.0f * aWidth) / 4.0f, bottomPadding, (4.0f * aWidth) / 5.0f, topPadding, aWidth, aHeight);
            path.close();
        } else {
            topPadding = (11.0f * aHeight) / 12.0f;
            path.moveTo(0.0f, 0.0f);
            bottomPadding = cellHeight;
            path.cubicTo(halfCellWidth, bottomPadding, aWidth / 4.0f, topPadding, aWidth / 2.0f, aHeight);
            path.cubicTo((3.0f * aWidth) / 4.0f, topPadding, (4.0f * aWidth) / 5.0f, bottomPadding, aWidth, 0.0f);
            path.close();
        }

        return new ZigzagPathShape(path, aWidth, aHeight);
    }
}
