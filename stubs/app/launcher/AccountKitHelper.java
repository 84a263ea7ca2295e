// Stand-in for the Account Kit sign-in helper (phone or email login through the Account Kit SDK): there is no Account Kit here, so every start reports that the user is not signed in.
package app.launcher;

import android.content.Intent;

public class AccountKitHelper {
    public AccountKitHelper(LoginHost host, int loginType) {
    }

    public void start(LoginCallback callback) {
        if (callback != null) {
            callback.onFailure(-100, "not signed in: Account Kit sign-in is not available");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void release() {
    }
}
