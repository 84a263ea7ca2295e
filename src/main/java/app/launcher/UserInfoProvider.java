package app.launcher;

import android.content.Context;

import org.ellalor.account.core.model.User;

/**
 * The statistics configuration TrackerApi is started with, and the signed-in user's profile.
 */
public class UserInfoProvider extends DefaultConfig {

    /** The profile of the account bound on this device; null when no one is signed in. */
    public static User getUser(Context context) {
        AdView info = ContextHelper.getLoginInfo(context);
        if (info == null) {
            return null;
        }
        User user = new User();
        user.mPictureUrl = info.avatar;
        return user;
    }
}
