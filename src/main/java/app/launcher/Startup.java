package app.launcher;

import android.os.IBinder;

/**
 * A named binder that the BinderProvider registry hands out on request. The binder is made on
 * demand by getBinder; release frees what it holds.
 */
public abstract class Startup {
    private final String name;

    public Startup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract IBinder getBinder();

    public abstract void release();
}
