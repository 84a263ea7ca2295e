package app.launcher;

import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * The process's registry of named binders, served to other processes by PowerServiceClient.
 * A registered Startup makes its binder when first asked; addBinder stores a ready one.
 */
public class BinderProvider {
    private static final Map<String, Startup> holders = new HashMap<>();
    private static final Map<String, IBinder> binders = new HashMap<>();

    public static synchronized void register(Startup startup) {
        holders.put(startup.getName(), startup);
    }

    public static synchronized IBinder getBinder(String name) {
        IBinder binder = binders.get(name);
        if (binder != null) {
            return binder;
        }
        Startup startup = holders.get(name);
        return startup != null ? startup.getBinder() : null;
    }

    public static synchronized void removeBinder(String name) {
        binders.remove(name);
        Startup startup = holders.remove(name);
        if (startup != null) {
            startup.release();
        }
    }

    public static synchronized void addBinder(String name, IBinder binder, boolean inCallOnly) {
        binders.put(name, binder);
    }
}
