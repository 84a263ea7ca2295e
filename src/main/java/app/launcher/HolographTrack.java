package app.launcher;

import android.content.Context;

/**
 * One ring of the radar scene, centred on the bottom middle of the scene. Its positions are the
 * slots that items take in turn: the low 16 bits are the angle in degrees, the bits above are
 * the item's size flags. flags tells how the ring is drawn (2 ring line, 4 labelled).
 */
public class HolographTrack {
    public final int index;
    public float radius;
    public float originY;
    public float centerX;
    public float sweepAngle;
    private final int[] positions;
    private final int flags;
    private float itemRadius;
    private int next;
    private String label;

    public HolographTrack(int index, int[] positions, int flags) {
        this.index = index;
        this.positions = positions;
        this.flags = flags;
    }

    /**
     * radius of the ring, originY its top, width the scene width; itemRadius is the half size
     * that one item takes on the ring until a renderer gives the real one.
     */
    public void layout(Context context, float radius, float originY, float width, float itemRadius) {
        this.radius = radius;
        this.originY = originY;
        this.centerX = width / 2f;
        this.itemRadius = itemRadius;
        updateSweep();
    }

    /** The items of this ring are drawn by viewContext; their size sets the ring's sweep angle. */
    public void setViewContext(ItemRenderer viewContext, RadarTheme theme) {
        if (viewContext != null && viewContext.measure != null && viewContext.measure.width > 0) {
            itemRadius = viewContext.measure.width / 2f;
            updateSweep();
        }
    }

    private void updateSweep() {
        sweepAngle = radius > 0 ? Math.min(180f, (float) Math.toDegrees(2 * itemRadius / radius)) : 180f;
    }

    public int getFlags() {
        return flags;
    }

    /** Starts handing out the positions from the first again. */
    public void reset() {
        next = 0;
    }

    /** The next free position, or -1 when all are taken. */
    public int nextPosition() {
        return next < positions.length ? positions[next++] : -1;
    }

    public float getCenterY() {
        return originY + radius;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
