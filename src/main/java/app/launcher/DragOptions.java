package app.launcher;

/**
 * How a drag starts: at once, or (autoStart off) after the finger moved; and the condition a
 * shortcuts popup puts before the drag really begins.
 */
public class DragOptions {
    /** Decides, by the distance moved, when a deferred drag really starts. */
    public interface PreDragCondition {
        boolean shouldStartDrag(double distance);

        void onPreDragStart();

        void onPreDragEnd();

        void onDragComplete();
    }

    public boolean autoStart = true;
    public PreDragCondition dragCallback;
}
