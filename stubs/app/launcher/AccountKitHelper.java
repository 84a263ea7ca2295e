// Stand-in for the Account Kit sign-in helper (phone or e-mail login through the Account Kit SDK): signs in the local account entered on the sign-in screen when it gives a phone number (phone flow) or an e-mail address.
package app.launcher;

import android.content.Intent;
import android.util.Patterns;

import org.ellalor.account.ui.view.LoginActivity;

public class AccountKitHelper {
    private final LoginHost host;
    private final int loginType;

    public AccountKitHelper(LoginHost host, int loginType) {
        this.host = host;
        this.loginType = loginType;
    }

    public void start(LoginCallback callback) {
        String token = LoginActivity.token(host.getActivity());
        String contact = token.substring(token.indexOf('\n') + 1).trim();
        boolean phone = loginType == LoginPresenter.PHONE;
        if (!(phone ? Patterns.PHONE : Patterns.EMAIL_ADDRESS).matcher(contact).matches()) {
            callback.onFailure(-100, phone ? "not a phone number" : "not an e-mail address");
            return;
        }
        callback.onStateChange(loginType);
        callback.onSuccess(loginType, token);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void release() {
    }
}
