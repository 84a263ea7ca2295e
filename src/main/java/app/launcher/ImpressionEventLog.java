package app.launcher;

/**
 * An ad was shown.
 */
public class ImpressionEventLog extends AdLogEvent {
    public ImpressionEventLog(String statsKey) {
        super(statsKey);
    }
}
