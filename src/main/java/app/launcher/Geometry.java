package app.launcher;

/**
 * Plane geometry of the radar's touch rotation.
 */
public class Geometry {

    public static float distance2D(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * The angle in degrees between sides a and b of a triangle whose third side is c (law of
     * cosines). Degenerate sides give 0.
     */
    public static float angleFromSides(float a, float b, float c) {
        if (a <= 0 || b <= 0) {
            return 0;
        }
        double cos = (a * a + b * b - c * c) / (2.0 * a * b);
        cos = Math.max(-1.0, Math.min(1.0, cos));
        return (float) Math.toDegrees(Math.acos(cos));
    }
}
