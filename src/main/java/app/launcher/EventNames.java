package app.launcher;

/**
 * Names of the registration events that StartupReceiver dispatches.
 */
public final class EventNames {
    /** The device information changed and is synced again. */
    public static final String DEVICE = "device_bn";

    private EventNames() {
    }
}
