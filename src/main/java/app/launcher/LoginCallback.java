package app.launcher;

/**
 * Callback of a third-party sign-in helper.
 */
public interface LoginCallback {
    void onStateChange(int i);

    /**
     * GoogleAuthHelper passes 2 as i, and result is the token.
     */
    void onSuccess(int i, String result);

    void onFailure(int i, String msg);
}
