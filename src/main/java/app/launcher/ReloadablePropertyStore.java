package app.launcher;

import android.content.Context;

/**
 * A ".prop" settings file (see PropertyStore) that can be read again with load(), for example
 * after a newer copy was downloaded; onLoaded runs after each read.
 */
public class ReloadablePropertyStore extends PropertyStore {
    protected final Context context;
    private final String name;
    private final String charset;

    protected ReloadablePropertyStore(Context context, String name) {
        this(context, name, null);
    }

    protected ReloadablePropertyStore(Context context, String name, String charset) {
        super(context, name, charset);
        this.context = context;
        this.name = name;
        this.charset = charset;
    }

    public void load() {
        reload(context, name, charset);
        onLoaded();
    }

    protected void onLoaded() {
    }
}
