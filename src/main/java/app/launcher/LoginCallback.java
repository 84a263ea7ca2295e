package app.launcher;

/**
 * Callback of a third-party sign-in helper.
 */
public interface LoginCallback {
    void onStateChange(int state);

    /**
     * GoogleAuthHelper passes 2 as code, and result is the token.
     */
    void onSuccess(int code, String result);

    void onFailure(int errorCode, String msg);
}
