package app.launcher;

/**
 * Progress of one login: started, authorization done, failed, cancelled or succeeded with the
 * signed-in account.
 */
public interface LoginStateListener {

    void onLoginStart(int loginType);

    void onAuthEnd();

    void onLoginError(int code, String message);

    void onLoginCancel(int loginType);

    void onLoginSuccess(AdView account);
}
