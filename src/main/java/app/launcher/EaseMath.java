/*
 * Float helpers for a symmetric triangular profile over [0, range] and for clamped linear
 * progress.
 */
package app.launcher;

public class EaseMath {
    private static float square(float a) {
        return a * a;
    }

    /**
     * Integral of a triangle that peaks at range/2 and is scaled so the full area equals value.
     * Pivot 0.5 gives value/2, and pivot 1 gives value.
     */
    public static float areaUnderCurve(float range, float pivot, int value) {
        float x = pivot * range;
        float half = range / 2;
        float slope = value / square(half);
        float result;
        if (x > half) {
            result = square(half) * slope / 2;
            x -= half;
            result += half * slope * x - square(x) * slope / 2;
        } else
            result = square(x) * slope / 2;
        return result;
    }

    /**
     * Rises linearly to a at range/2 and falls back to 0 at range. For example, range 10 with
     * pivot 0.7 gives 0.6a.
     */
    public static float triangleValue(float range, float pivot, float a) {
        float x = pivot * range;
        float half = range / 2;
        float slope = a / half;
        float result;
        if (x > half)
            result = half * slope - (x - half) * slope;
        else
            result = x * slope;
        return result;
    }

    public static float linearProgress(float start, float against, float x) {
        if (x < start)
            return 0f;
        // Testing both bounds first keeps start == against from dividing by zero. For example,
        // start 2, against 6, x 3 gives 0.25.
        if (x >= against)
            return 1f;
        return (x - start) / (against - start);
    }
}
