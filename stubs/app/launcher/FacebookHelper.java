// Stand-in for the Facebook sign-in helper (Facebook SDK login): signs in the local account entered on the sign-in screen, with its token.
package app.launcher;

import android.app.Activity;
import android.content.Intent;

import org.ellalor.account.ui.view.LoginActivity;

public class FacebookHelper {
    private final Activity activity;

    public FacebookHelper(Activity activity) {
        this.activity = activity;
    }

    public void start(LoginCallback callback) {
        callback.onStateChange(LoginPresenter.FACEBOOK);
        callback.onSuccess(LoginPresenter.FACEBOOK, LoginActivity.token(activity));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
