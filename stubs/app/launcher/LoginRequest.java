// Stand-in for the account server's sign-in request (a token from Facebook, Google or Account Kit exchanged for an account): the sign-in stand-ins' token names a local account (name, then e-mail or phone), which it answers with.
package app.launcher;

import android.content.ContentResolver;
import android.content.Context;

import androidx.appcompat.R;

public class LoginRequest {
    private final Context context;

    public LoginRequest(Context context) {
        this.context = context;
    }

    public void submitFacebook(String token, String version, RequestCallback callback) {
        answer(LoginPresenter.FACEBOOK, token, callback);
    }

    public void submitGoogle(String token, String version, RequestCallback callback) {
        answer(LoginPresenter.GOOGLE, token, callback);
    }

    public void submit(int loginType, String token, String version, String a, String b, String c,
                       String d, String e, String f, RequestCallback callback) {
        answer(loginType, token, callback);
    }

    private void answer(int loginType, String token, RequestCallback callback) {
        String[] entry = token.split("\n", 2);
        AdView account = new AdView();
        account.loginType = loginType;
        account.uid = loginType + ":" + entry[1].trim();
        account.supaNo = String.valueOf(account.uid.hashCode() & 0x7fffffff);
        account.nickName = entry[0].trim().isEmpty() ? entry[1].trim() : entry[0].trim();
        account.avatar = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.drawable.account_avatar;
        callback.onSuccess(account);
        callback.onFinish();
    }
}
