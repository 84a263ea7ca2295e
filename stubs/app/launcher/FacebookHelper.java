// Stand-in for the Facebook sign-in helper (Facebook SDK login): there is no Facebook sign-in here, so every start reports that the user is not signed in.
package app.launcher;

import android.app.Activity;
import android.content.Intent;

public class FacebookHelper {
    public FacebookHelper(Activity activity) {
    }

    public void start(LoginCallback callback) {
        if (callback != null) {
            callback.onFailure(-100, "not signed in: Facebook sign-in is not available");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
