package app.launcher;

import android.util.SparseArray;

import org.greenrobot.eventbus.EventBus;

/**
 * The event buses by id: 1010000 is the launcher's own bus (the one AppEnvironment gives);
 * other ids get a bus of their own on first use.
 */
public final class BusRegistry {
    public static final int LAUNCHER_BUS = 1010000;
    private static final SparseArray<EventBus> BUSES = new SparseArray<>();

    private BusRegistry() {
    }

    public static synchronized EventBus getBus(int id) {
        if (id == LAUNCHER_BUS) {
            return EventBusProvider.getInstance();
        }
        EventBus bus = BUSES.get(id);
        if (bus == null) {
            bus = EventBus.builder().build();
            BUSES.put(id, bus);
        }
        return bus;
    }
}
