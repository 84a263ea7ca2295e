package app.launcher;

import android.content.Intent;
import android.os.Bundle;

/**
 * One way to sign in (Facebook, Google, Account Kit phone or email): started on a host screen, it
 * tells its listener how the sign-in goes. The host forwards its activity and permission results.
 */
public abstract class LoginMethod {
    protected final LoginHost host;
    protected final int loginType;
    protected LoginStateListener listener;
    /** The analytics values of the event being logged. */
    protected final Bundle params = new Bundle();

    public LoginMethod(LoginHost host, int loginType) {
        this.host = host;
        this.loginType = loginType;
    }

    protected abstract void startLogin(LoginStateListener listener);

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void release() {
    }
}
