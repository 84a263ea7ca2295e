/*
 * Supplies the theme bundle that ThemeBundle.create builds for descriptor type -1: loading does
 * nothing, it always reports itself valid, and it has no components, title, items or author.
 */
package app.launcher;

import android.content.Context;

import com.garlavia.launch.thememeta.ThemeBundleDesc;

import java.util.List;

public class EmptyTheme extends ThemeBundle {
    protected EmptyTheme(ThemeBundleDesc desc, Context context) {
        super(desc, context);
    }

    @Override
    protected void load() throws ThemeException {

    }

    @Override
    protected ThemeComponent createComponent(String s) {
        // Returning null means ThemeBundle.getComponent caches nothing and returns null for every
        // name.
        return null;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public List<ThemeItem> getItems() {
        return null;
    }

    @Override
    public String getAuthor() {
        return null;
    }
}
