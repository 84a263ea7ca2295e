package app.launcher;

/**
 * An ad was clicked.
 */
public class ClickEventLog extends AdLogEvent {
    public ClickEventLog(String statsKey) {
        super(statsKey);
    }
}
