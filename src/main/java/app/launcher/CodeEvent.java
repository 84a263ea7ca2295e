package app.launcher;

/**
 * A message on the launcher's event bus: what happened (code, e.g. 1010004 theme changed,
 * 1010016 icon size changed) with its data and an extra number.
 */
public class CodeEvent {
    public final int code;
    public final Object data;
    public final int arg;

    public CodeEvent(int code) {
        this(code, null, 0);
    }

    public CodeEvent(int code, Object data) {
        this(code, data, 0);
    }

    public CodeEvent(int code, Object data, int arg) {
        this.code = code;
        this.data = data;
        this.arg = arg;
    }
}
