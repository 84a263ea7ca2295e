// Stand-in for the account server's sign-in request (a token from Facebook, Google or Account Kit exchanged for an account): there is no account server here, so every request fails and no one is signed in.
package app.launcher;

import android.content.Context;

public class LoginRequest {
    public LoginRequest(Context context) {
    }

    public void submitFacebook(String token, String version, RequestCallback callback) {
        fail(callback);
    }

    public void submitGoogle(String token, String version, RequestCallback callback) {
        fail(callback);
    }

    public void submit(int loginType, String token, String version, String a, String b, String c,
                       String d, String e, String f, RequestCallback callback) {
        fail(callback);
    }

    private static void fail(RequestCallback callback) {
        callback.onFailure(-1, "not signed in: no account server");
        callback.onFinish();
    }
}
