package app.launcher;

import android.os.Bundle;

/**
 * An ad event: its values, as EventReporter.report hands them on.
 */
public abstract class AdLogEvent {
    public final Bundle params = new Bundle();
}
