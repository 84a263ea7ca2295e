package app.launcher;

/**
 * A plugin's answer to one bridge call. The message is script text (a JSON value) that goes into
 * the page's callback as is; getStatus is the Status ordinal.
 */
public class PluginResult {

    public enum Status {
        NO_RESULT,
        OK,
        ERROR
    }

    private final int status;
    private final String message;
    private boolean keepCallback;

    public PluginResult(Status status) {
        this(status, null);
    }

    public PluginResult(Status status, String message) {
        this.status = status.ordinal();
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public boolean isKeepCallback() {
        return keepCallback;
    }

    public void setKeepCallback(boolean keepCallback) {
        this.keepCallback = keepCallback;
    }
}
