/*
 * Runs the Google sign-in. startLogin logs a click event and starts GoogleAuthHelper, whose
 * callback logs the auth outcome. With a token, it calls loginWithToken, which submits the token
 * through LoginRequest.submitGoogle and reports the account to the LoginStateListener. Activity
 * results are forwarded to the helper, which needs them for its account-chooser and recovery
 * request codes. Every analytics event reuses the inherited params bundle. Auth failures reach the
 * listener as -100 and server-login failures as -101.
 */
package app.launcher;

import android.content.Intent;

/**
 * Google account login impl
 */
public class GoogleLoginMethod extends LoginMethod {
    /**
     * Built with the host itself, not its activity, because the helper uses it to start
     * activities, post to the UI thread and check whether the host is destroyed.
     */
    private GoogleAuthHelper googleHelper;

    public GoogleLoginMethod(LoginHost host, int loginType) {
        super(host, loginType);
        googleHelper = new GoogleAuthHelper(host);
    }

    @Override
    protected void startLogin(LoginStateListener listener) {
        // params is reused. The click event clears it first, as later events do.
        this.listener = listener;
        // for analytics
        if (AccountShareHooks.getTracker() != null) {
            params.clear();
            params.putString("name_s", "click_login_google");
            params.putString("from_source_s", "page_login");
            AccountShareHooks.getTracker().logEvent(67262581, params);
        }
        googleHelper.start(new LoginCallback() {
            @Override
            public void onStateChange(int state) {
                // GoogleAuthHelper calls this once per start, before its availability checks, so
                // onLoginStart can be followed at once by an auth failure.
                if (GoogleLoginMethod.this.listener != null) {
                    GoogleLoginMethod.this.listener.onLoginStart(loginType);
                }
            }

            @Override
            public void onSuccess(int code, String token) {
                // for analytics
                if (AccountShareHooks.getTracker() != null) {
                    params.clear();
                    params.putString("name_s", "AC_op_auth");
                    params.putString("category_s", "google");
                    params.putString("from_source_s", "page_login");
                    params.putString("result_code_s", "true");
                    AccountShareHooks.getTracker().logEvent(67244405, params);
                }

                if (GoogleLoginMethod.this.listener != null) {
                    GoogleLoginMethod.this.listener.onAuthEnd();
                }
                loginWithToken(token);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // for analytics
                if (AccountShareHooks.getTracker() != null) {
                    params.clear();
                    params.putString("name_s", "AC_op_auth");
                    params.putString("category_s", "google");
                    params.putString("from_source_s", "page_login");
                    params.putString("result_code_s", "false");
                    // Of the shown login methods, only this auth-failure event records the
                    // helper's message as action_s, for example "missing google lib" or "user
                    // cancel pick account".
                    params.putString("action_s", msg);
                    AccountShareHooks.getTracker().logEvent(67244405, params);
                }
                if (GoogleLoginMethod.this.listener != null) {
                    GoogleLoginMethod.this.listener.onAuthEnd();
                    // Every helper error code (-100, -101, -102, -103, -106, -107) becomes -100
                    // here, with only the message kept.
                    GoogleLoginMethod.this.listener.onLoginError(-100, msg);
                }
            }
        });
    }

    private void loginWithToken(final String token) {

        // Without a live host this returns with no listener callback, since the request and the
        // later bind need the host activity.
        if (host == null || host.isDestroyed())
            return;

        LoginRequest loginRequest = new LoginRequest(host.getActivity());
        loginRequest.submitGoogle(token, "1", new RequestCallback() {
            @Override
            public void onSuccess(Object account) {
                // The untyped result is cast to AdView; a null account still reaches
                // onAccountReady and is reported as success.
                onAccountReady((AdView) account);
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onLoginCancel(loginType);
                }
            }

            @Override
            public void onFailure(int errorCode, String error) {
                if (listener != null) {
                    listener.onLoginError(-101, error);
                }
                if (AccountShareHooks.getTracker() != null) {
                    params.clear();
                    params.putString("name_s", "AC_op_login");
                    params.putString("category_s", "google");
                    params.putString("result_code_s", "false");
                    AccountShareHooks.getTracker().logEvent(67244405, params);
                }
            }

            @Override
            public void onFinish() {
            }

            public void onAccountReady(final AdView account) {
                if (account != null) {
                    // A non-null account is bound to the host activity before the listener hears
                    // of it; type_s is added only for a non-null account, read from
                    // SessionManager.
                    account.bind(host.getActivity(), true);
                }
                if (listener != null) {
                    listener.onLoginSuccess(account);
                }
                if (AccountShareHooks.getTracker() != null) {
                    params.clear();
                    params.putString("name_s", "AC_op_login");
                    params.putString("category_s", "google");
                    params.putString("result_code_s", "true");
                    if (account != null) {
                        params.putString("type_s", String.valueOf(SessionManager.getInstance().getLoginType()));
                    }
                    AccountShareHooks.getTracker().logEvent(67244405, params);
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The superclass sees the result first; the helper then acts only on its own request
        // codes.
        if (googleHelper != null) {
            googleHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * release leaves googleHelper in place, so a later onActivityResult still reaches it.
     */
    @Override
    public void release() {
    }
}
