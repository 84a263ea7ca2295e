package app.launcher;

import android.content.ComponentName;

import org.renvetra.am.core.CraterApplicationInfo;

/**
 * Where the app list's entries get their titles and icons: it refreshes an entry from the
 * resolved app and forgets a component that is gone.
 */
public interface EntryCache {

    void updateEntry(AllAppsEntry entry, CraterApplicationInfo app, boolean useLowResIcon);

    void removeEntry(ComponentName component, ChangeSource changeSource);
}
