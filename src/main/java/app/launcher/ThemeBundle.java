/*
 * Base for all theme bundles. create maps a descriptor type to a concrete subclass, runs its load,
 * and returns the bundle, or null when the type is unknown or loading throws ThemeException.
 * Subclasses supply metadata and build named components on request. getComponent caches each
 * non-null component per bundle, under a lock on the map, so repeated requests return the same
 * instance.
 */
package app.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.garlavia.launch.thememeta.ThemeBundleDesc;

import java.util.HashMap;
import java.util.List;

public abstract class ThemeBundle {

    public abstract static class ThemeItem {
        public Drawable icon;
        public int index;

        public abstract Drawable getIcon();
    }
    /**
     * Package context set by a subclass during load. PackageTheme sets it only on the
     * installed-package route.
     */
    Context appContext;
    private ThemeBundleDesc desc;
    protected final Context context;

    private HashMap<String, ThemeComponent> components = new HashMap<String, ThemeComponent>();

    protected ThemeBundle(ThemeBundleDesc desc, Context context) {
        this.desc = desc;
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }

    public static ThemeBundle create(Context context, ThemeBundleDesc desc, boolean autoRel) {
        ThemeBundle result = null;

        // Example: type 3 creates a PackageTheme whose load opens the installed package. Any type
        // other than -1 to 5 leaves result null, and create returns null.
        switch(desc.getType()) {
            case 0:
            case 1:
                result = new LegacyTheme(desc, context);
                break;
            case 2:
            case 3:
                result = new PackageTheme(desc, context);
                break;

            case 4:
            case 5:
                result = new ThemeBundleProvider(desc, context);
                break;

            case -1:
                result = new EmptyTheme(desc, context);
                break;
        }

        if(result != null) {
            try {
                result.load();
                return result;
            } catch (ThemeException e) {
                return null;
            }
        }


        return null;
    }

    protected abstract void load() throws ThemeException;


    public final ThemeBundleDesc getDesc() {
        return desc;
    }


    protected abstract ThemeComponent createComponent(String name);

    public <T extends ThemeComponent> T getComponent(String name) {
        synchronized(components) {
            ThemeComponent component = components.get(name);
            if(component == null) {
                component = createComponent(name);
                if(component == null) {
                    return null;
                }
                components.put(name, component);
            }
            // The cast is unchecked. Asking for a type that does not match what createComponent
            // built fails with ClassCastException in the caller, not here.
            return (T)component;
        }
    }

    public ThemeProvider getLauncher() {
        // The ti_launcher component must be a ThemeProvider, or the implicit cast on this return
        // throws.
        return getComponent("ti_launcher");
    }

    public abstract boolean isValid();

    public abstract CharSequence getTitle();

    public abstract List<ThemeItem> getItems();

    public abstract String getAuthor();

    public void release() {

    }

    public void onDestroy() {

    }

    @Override
    public String toString() {
        return super.toString();
    }
}
