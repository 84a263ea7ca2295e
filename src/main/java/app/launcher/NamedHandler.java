package app.launcher;

import android.os.Handler;
import android.os.Looper;

/** A handler on the given looper that carries a name, shown in traces and dumps. */
public class NamedHandler extends Handler {
    private final String name;

    public NamedHandler(String name, Looper looper) {
        super(looper);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "NamedHandler(" + name + ")";
    }
}
