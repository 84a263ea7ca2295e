package app.launcher;

/**
 * Where the home screen's gestures go: each one is posted on the launcher's event bus as a
 * CodeEvent.
 */
public class DisplayOptions {
    public void sendEvent(CodeEvent event) {
        BusRegistry.getBus(BusRegistry.LAUNCHER_BUS).post(event);
    }
}
