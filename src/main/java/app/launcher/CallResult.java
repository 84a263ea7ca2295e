package app.launcher;

/**
 * Posted on the event bus when a call-show action finished; code 10001 means a video was applied.
 */
public class CallResult {
    public final int code;

    public CallResult(int code) {
        this.code = code;
    }
}
