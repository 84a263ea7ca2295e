/*
 * Builds a closed Android Path that joins two circles with a pair of quadratic curves. Each circle
 * gets two points placed symmetrically at its given angle on either side of the line toward the
 * other center. One branch per relative position (on an axis or in a quadrant) computes those four
 * points. Control points come from midpoints of cross pairs, and the path then runs from circle 0
 * to circle 1 and back.
 */
package app.launcher;

import android.graphics.Path;

/**
 * Description: Curve Path Factory. <br/>
 * 1. input two circles (center, radius and angle) <br/>
 * 2. compute curve path <br/>
 */
public class CurvePathFactory {
    /**
     * Build path.
     *
     * @param x0      center x of circle 0
     * @param y0      center y of circle 0
     * @param radius0 radius of circle 0
     * @param angle0  angle in degrees for the points on circle 0
     * @param x1      center x of circle 1
     * @param y1      center y of circle 1
     * @param radius1 radius of circle 1
     * @param angle1  angle in degrees for the points on circle 1
     * @return closed path connecting both circles
     */
    public static Path buildCurvePath(float x0, float y0, float radius0, float angle0, float x1, float y1, float radius1, float angle1) {
        // 两圆心连线与水平方向夹角,范围在0~90之间
        float a = (float) Math.toDegrees(Math.atan(Math.abs(y1 - y0) / Math.abs(x1 - x0)));
        // 圆1上的点
        float r1x1;
        float r1y1;
        // 圆1上的点
        float r1x2;
        float r1y2;
        // 圆0上的点
        float r2x1;
        float r2y1;
        // 圆0上的点
        float r2x2;
        float r2y2;
        // Exact float equality picks the axis branches, so centers that differ only slightly fall
        // into a quadrant branch with a near 0 or 90. Coincident centers match no test and reach
        // the last branch.
        if (x0 - x1 == 0 && y0 - y1 > 0) {
            // 在y轴正半轴
            r1x1 = x1 - (float) Math.sin(Math.toRadians(angle1)) * radius1;
            // With shared x and circle 0 at larger y, cos moves each point toward the other center
            // and sin moves it sideways, mirroring the pair across the vertical line. For angle1 =
            // 90 the points are (x1 - radius1, y1) and (x1 + radius1, y1); for angle1 = 0 both sit
            // at (x1, y1 + radius1).
            r1y1 = y1 + (float) Math.cos(Math.toRadians(angle1)) * radius1;
            r1x2 = x1 + (float) Math.sin(Math.toRadians(angle1)) * radius1;
            r1y2 = y1 + (float) Math.cos(Math.toRadians(angle1)) * radius1;
            r2x1 = x0 - (float) Math.sin(Math.toRadians(angle0)) * radius0;
            r2y1 = y0 - (float) Math.cos(Math.toRadians(angle0)) * radius0;
            r2x2 = x0 + (float) Math.sin(Math.toRadians(angle0)) * radius0;
            r2y2 = y0 - (float) Math.cos(Math.toRadians(angle0)) * radius0;

        } else if (x0 - x1 == 0 && y0 - y1 < 0) {
            // 在y轴负半轴
            r1x1 = x1 - (float) Math.sin(Math.toRadians(angle1)) * radius1;
            r1y1 = y1 - (float) Math.cos(Math.toRadians(angle1)) * radius1;
            r1x2 = x1 + (float) Math.sin(Math.toRadians(angle1)) * radius1;
            r1y2 = y1 - (float) Math.cos(Math.toRadians(angle1)) * radius1;
            r2x1 = x0 - (float) Math.sin(Math.toRadians(angle0)) * radius0;
            r2y1 = y0 + (float) Math.cos(Math.toRadians(angle0)) * radius0;
            r2x2 = x0 + (float) Math.sin(Math.toRadians(angle0)) * radius0;
            r2y2 = y0 + (float) Math.cos(Math.toRadians(angle0)) * radius0;

        } else if ((x0 - x1) > 0 && y0 - y1 == 0) {
            // 在x轴正半轴
            r1x1 = x1 + (float) Math.cos(Math.toRadians(angle1)) * radius1;
            // Same rule along a horizontal line: cos now moves toward the other center and sin
            // mirrors the pair above and below it.
            r1y1 = y1 + (float) Math.sin(Math.toRadians(angle1)) * radius1;
            r1x2 = x1 + (float) Math.cos(Math.toRadians(angle1)) * radius1;
            r1y2 = y1 - (float) Math.sin(Math.toRadians(angle1)) * radius1;
            r2x1 = x0 - (float) Math.cos(Math.toRadians(angle0)) * radius0;
            r2y1 = y0 + (float) Math.sin(Math.toRadians(angle0)) * radius0;
            r2x2 = x0 - (float) Math.cos(Math.toRadians(angle0)) * radius0;
            r2y2 = y0 - (float) Math.sin(Math.toRadians(angle0)) * radius0;

        } else if ((x0 - x1) < 0 && y0 - y1 == 0) {
            // 在x轴负半轴
            r1x1 = x1 - (float) Math.cos(Math.toRadians(angle1)) * radius1;
            r1y1 = y1 + (float) Math.sin(Math.toRadians(angle1)) * radius1;
            r1x2 = x1 - (float) Math.cos(Math.toRadians(angle1)) * radius1;
            r1y2 = y1 - (float) Math.sin(Math.toRadians(angle1)) * radius1;
            r2x1 = x0 + (float) Math.cos(Math.toRadians(angle0)) * radius0;
            r2y1 = y0 + (float) Math.sin(Math.toRadians(angle0)) * radius0;
            r2x2 = x0 + (float) Math.cos(Math.toRadians(angle0)) * radius0;
            r2y2 = y0 - (float) Math.sin(Math.toRadians(angle0)) * radius0;
        } else if (x0 - x1 > 0 && y0 - y1 > 0) {
            //在第一象限
            float av0 = 180 - angle1 - a;
            // Using cos(180 - t) = -cos t, this point sits at direction a + angle1 from circle 1's
            // center. Example: circle 1 at (0, 0) with radius 10, circle 0 at (10, 10) and angle1
            // = 30 give a = 45, av0 = 105 and the point (2.59, 9.66), which lies at 75 degrees.
            r1x1 = x1 - (float) Math.cos(Math.toRadians(av0)) * radius1;
            r1y1 = y1 + (float) Math.sin(Math.toRadians(av0)) * radius1;

            float av1 = a - angle1;
            // This partner sits at direction a - angle1; in the example av1 = 15 gives (9.66,
            // 2.59), the mirror image across the 45-degree line of centers.
            r1x2 = x1 + (float) Math.cos(Math.toRadians(av1)) * radius1;
            r1y2 = y1 + (float) Math.sin(Math.toRadians(av1)) * radius1;

            float av2 = a - angle0;
            // Circle 0's points face back toward circle 1, at directions a + 180 minus or plus
            // angle0; the other quadrant branches write the same rule with signs flipped for their
            // orientation.
            r2x1 = x0 - (float) Math.cos(Math.toRadians(av2)) * radius0;
            r2y1 = y0 - (float) Math.sin(Math.toRadians(av2)) * radius0;

            float av3 = 180 - angle0 - a;
            r2x2 = x0 + (float) Math.cos(Math.toRadians(av3)) * radius0;
            r2y2 = y0 - (float) Math.sin(Math.toRadians(av3)) * radius0;
        } else if (x0 - x1 < 0 && y0 - y1 < 0) {
            //在第三象限
            float av0 = a - angle1;
            r1x1 = x1 - (float) Math.cos(Math.toRadians(av0)) * radius1;
            r1y1 = y1 - (float) Math.sin(Math.toRadians(av0)) * radius1;

            float av1 = 180 - angle1 - a;
            r1x2 = x1 + (float) Math.cos(Math.toRadians(av1)) * radius1;
            r1y2 = y1 - (float) Math.sin(Math.toRadians(av1)) * radius1;

            float av2 = 180 - angle0 - a;
            r2x1 = x0 - (float) Math.cos(Math.toRadians(av2)) * radius0;
            r2y1 = y0 + (float) Math.sin(Math.toRadians(av2)) * radius0;

            float av3 = a - angle0;
            r2x2 = x0 + (float) Math.cos(Math.toRadians(av3)) * radius0;
            r2y2 = y0 + (float) Math.sin(Math.toRadians(av3)) * radius0;
        } else if (x0 - x1 < 0 && y0 - y1 > 0) {
            //在第二象限
            float av0 = a - angle1;
            r1x1 = x1 - (float) Math.cos(Math.toRadians(av0)) * radius1;
            r1y1 = y1 + (float) Math.sin(Math.toRadians(av0)) * radius1;

            float av1 = 180 - angle1 - a;
            r1x2 = x1 + (float) Math.cos(Math.toRadians(av1)) * radius1;
            r1y2 = y1 + (float) Math.sin(Math.toRadians(av1)) * radius1;

            float av2 = 180 - angle0 - a;
            r2x1 = x0 - (float) Math.cos(Math.toRadians(av2)) * radius0;
            r2y1 = y0 - (float) Math.sin(Math.toRadians(av2)) * radius0;

            float av3 = a - angle0;
            r2x2 = x0 + (float) Math.cos(Math.toRadians(av3)) * radius0;
            r2y2 = y0 - (float) Math.sin(Math.toRadians(av3)) * radius0;
        } else {
            // 在第四象限
            float av0 = 180 - angle1 - a;
            r1x1 = x1 - (float) Math.cos(Math.toRadians(av0)) * radius1;
            r1y1 = y1 - (float) Math.sin(Math.toRadians(av0)) * radius1;

            float av1 = a - angle1;
            r1x2 = x1 + (float) Math.cos(Math.toRadians(av1)) * radius1;
            r1y2 = y1 - (float) Math.sin(Math.toRadians(av1)) * radius1;

            float av2 = a - angle0;
            r2x1 = x0 - (float) Math.cos(Math.toRadians(av2)) * radius0;
            r2y1 = y0 + (float) Math.sin(Math.toRadians(av2)) * radius0;

            float av3 = 180 - angle0 - a;
            r2x2 = x0 + (float) Math.cos(Math.toRadians(av3)) * radius0;
            r2y2 = y0 + (float) Math.sin(Math.toRadians(av3)) * radius0;
        }
        // The first points of both circles lie on one side of the line of centers and the second
        // points on the other, so each quadratic curve joins same-side points.
        float controlX0;
        float controlY0;

        float controlX1;
        float controlY1;

        if (radius0 > radius1) {
            // Each control point is the midpoint of one point from each side, which places it
            // between the two sides. Which cross pair serves the first curve depends on which
            // radius is larger; equal radii take the else branch.
            controlX0 = (r1x1 + r2x2) / 2;
            controlY0 = (r1y1 + r2y2) / 2;

            controlX1 = (r2x1 + r1x2) / 2;
            controlY1 = (r2y1 + r1y2) / 2;
        } else {
            controlX0 = (r2x1 + r1x2) / 2;
            controlY0 = (r2y1 + r1y2) / 2;

            controlX1 = (r1x1 + r2x2) / 2;
            controlY1 = (r1y1 + r2y2) / 2;
        }

        Path path = new Path();
        path.reset();
        // Path order: start on circle 0, curve to circle 1, straight edge across circle 1, curve
        // back to circle 0, then a straight edge across circle 0 to close the shape.
        path.moveTo(r2x1, r2y1);
        path.quadTo(controlX0, controlY0, r1x1, r1y1);
        path.lineTo(r1x2, r1y2);
        path.quadTo(controlX1, controlY1, r2x2, r2y2);
        path.lineTo(r2x1, r2y1);
        return path;
    }
}
