// Stand-in for the account SDK's sign-in presenter: makes the project's login method for the way the user picked on the sign-in screen and starts it.
package app.launcher;

public final class LoginPresenter {
    /** Login types: Facebook as LoginHelper names it, Google as its helper reports, Account Kit's phone flow and another for its e-mail flow. */
    public static final int GOOGLE = 2, FACEBOOK = 3, PHONE = 6, EMAIL = 7;

    private LoginPresenter() {
    }

    public static LoginMethod start(LoginHost host, int loginType, LoginStateListener listener) {
        LoginMethod method = loginType == FACEBOOK ? new FacebookLoginMethod(host, loginType)
                : loginType == GOOGLE ? new GoogleLoginMethod(host, loginType)
                : new AccountKitLoginMethod(host, loginType);
        method.startLogin(listener);
        return method;
    }
}
