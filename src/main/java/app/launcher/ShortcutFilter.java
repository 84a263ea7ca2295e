package app.launcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Picks the app shortcuts the long-press menu shows: enabled ones only, those the app declares
 * before those it adds at run time, each group by the app's rank, at most four.
 */
public final class ShortcutFilter {
    public static final int MAX_SHORTCUTS = 4;

    private static final Comparator<ShortcutItem> ORDER = new Comparator<ShortcutItem>() {
        @Override
        public int compare(ShortcutItem a, ShortcutItem b) {
            if (a.isDeclaredInManifest() != b.isDeclaredInManifest()) {
                return a.isDeclaredInManifest() ? -1 : 1;
            }
            return Integer.compare(a.getRank(), b.getRank());
        }
    };

    private ShortcutFilter() {
    }

    public static List<ShortcutItem> sortAndFilter(List<ShortcutItem> shortcuts) {
        List<ShortcutItem> enabled = new ArrayList<>(shortcuts.size());
        for (ShortcutItem shortcut : shortcuts) {
            if (shortcut.isEnabled()) {
                enabled.add(shortcut);
            }
        }
        Collections.sort(enabled, ORDER);
        return enabled.size() > MAX_SHORTCUTS ? new ArrayList<>(enabled.subList(0, MAX_SHORTCUTS)) : enabled;
    }
}
