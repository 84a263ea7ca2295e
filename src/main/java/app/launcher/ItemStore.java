package app.launcher;

import android.content.Context;
import android.os.UserManager;

/**
 * The system's serial numbers of the device users, by which the items of different users are
 * kept in a stable order.
 */
public class ItemStore {
    private static ItemStore instance;

    private final UserManager userManager;

    private ItemStore(Context context) {
        userManager = (UserManager) context.getApplicationContext().getSystemService(Context.USER_SERVICE);
    }

    public static synchronized ItemStore getInstance(Context context) {
        if (instance == null) {
            instance = new ItemStore(context);
        }
        return instance;
    }

    /** The user's serial number; -1 when the user no longer exists. */
    public Long getSerialNumber(ChangeSource user) {
        return userManager.getSerialNumberForUser(user.getUserHandle());
    }
}
