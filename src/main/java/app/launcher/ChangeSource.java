package app.launcher;

import android.content.Intent;
import android.os.Process;
import android.os.UserHandle;

/**
 * The user profile an item, an app or a package change belongs to. The launcher shows the apps
 * of the user it runs as, so every source made here is that user.
 */
public final class ChangeSource {
    private static final ChangeSource MY_USER = new ChangeSource(Process.myUserHandle());

    private final UserHandle user;

    private ChangeSource(UserHandle user) {
        this.user = user;
    }

    public static ChangeSource getDefault() {
        return MY_USER;
    }

    /** The source of a new item: the current user. */
    public static ChangeSource create() {
        return MY_USER;
    }

    public static ChangeSource current() {
        return MY_USER;
    }

    public UserHandle getUserHandle() {
        return user;
    }

    /** Puts the user into the intent under the given extra name. */
    public void addUserExtra(Intent intent, String name) {
        intent.putExtra(name, user);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChangeSource && user.equals(((ChangeSource) o).user);
    }

    @Override
    public int hashCode() {
        return user.hashCode();
    }

    @Override
    public String toString() {
        return user.toString();
    }
}
