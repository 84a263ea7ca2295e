// Facebook sign-in wrapper: this build has no Facebook sign-in, so create refuses.
package app.launcher;

import android.app.Activity;
import android.content.Intent;

/**
 * Subclasses wire sign-in into the host activity by forwarding its activity results and permission
 * results.
 */
public abstract class FacebookManager {

    public abstract void setLoginListener(LoginStateListener listener);

    public abstract void logout();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public static class Factory {
        /**
         * Always throws, whatever the activity or loginType, so callers must catch
         * FacebookException. No FacebookManager instance is ever returned from here.
         */
        public static FacebookManager create(Activity activity, int loginType) throws FacebookException {
            throw new FacebookException("Facebook sign-in is not available");
        }
    }
}
