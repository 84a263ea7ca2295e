// Stand-in for the analytics SDK's (Alex) tracker settings and their builder.
package app.launcher;

public final class TrackerSettings {

    private TrackerSettings() {
    }

    public static final class Builder {
        public Builder() {
        }
    }
}
