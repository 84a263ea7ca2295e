/*
 * Runs the FacebookHelper sign-in. startLogin logs a click event and starts the helper, whose
 * LoginCallback logs the auth outcome. On success it hands the token to loginWithToken, which
 * submits it with LoginRequest.submitFacebook and reports the account to the LoginStateListener.
 * The host must forward onActivityResult so the helper can finish its flow. The inherited params
 * bundle serves every analytics event, so each one clears it before filling. Auth failures reach
 * the listener as -100 and server-login failures as -101, which lets the listener tell the two
 * phases apart.
 */
package app.launcher;

import android.content.Intent;

/**
 * Facebook account login impl
 */
public class FacebookLoginMethod extends LoginMethod {
    /**
     * Built from host.getActivity() in the constructor. release nulls it, so later
     * onActivityResult calls skip it and a second release does nothing.
     */
    FacebookHelper facebookHelper;

    public FacebookLoginMethod(LoginHost host, int loginType) {
        super(host, loginType);
        facebookHelper = new FacebookHelper(host.getActivity());
    }

    @Override
    protected void startLogin(LoginStateListener listener) {
        // params is reused, and every event clears it first.
        this.listener = listener;
        // for analytics
        if (AccountShareHooks.getTracker() != null) {
            params.clear();
            params.putString("name_s", "click_login_facebook");
            params.putString("from_source_s", "page_login");
            AccountShareHooks.getTracker().logEvent(67262581, params);
        }
        facebookHelper.start(new LoginCallback() {
            @Override
            public void onStateChange(int state) {
                if (FacebookLoginMethod.this.listener != null) {
                    FacebookLoginMethod.this.listener.onLoginStart(loginType);
                }
            }

            @Override
            public void onSuccess(int code, String token) {
                // for analytics
                if (AccountShareHooks.getTracker() != null) {
                    params.clear();
                    params.putString("name_s", "AC_op_auth");
                    params.putString("category_s", "facebook");
                    params.putString("from_source_s", "page_login");
                    params.putString("result_code_s", "true");
                    AccountShareHooks.getTracker().logEvent(67244405, params);
                }
                // onAuthEnd fires before loginWithToken, so the listener sees the auth phase end
                // even if the host is gone and the server login never starts.
                if (FacebookLoginMethod.this.listener != null) {
                    FacebookLoginMethod.this.listener.onAuthEnd();
                }
                loginWithToken(token);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // for analytics
                if (AccountShareHooks.getTracker() != null) {
                    params.clear();
                    params.putString("name_s", "AC_op_auth");
                    params.putString("category_s", "facebook");
                    params.putString("from_source_s", "page_login");
                    params.putString("result_code_s", "false");
                    AccountShareHooks.getTracker().logEvent(67244405, params);
                }
                if (FacebookLoginMethod.this.listener != null) {
                    FacebookLoginMethod.this.listener.onAuthEnd();
                    // -100 marks an auth-phase failure, as against -101 for a server-login failure
                    // below; the helper's errorCode is dropped and only its message is passed on.
                    FacebookLoginMethod.this.listener.onLoginError(-100, msg);
                }
            }
        });
    }

    private void loginWithToken(final String token) {

        // Without a live host this returns with no listener callback, since both the request and
        // the later bind need the host activity.
        if (host == null || host.isDestroyed())
            return;

        LoginRequest loginRequest = new LoginRequest(host.getActivity());

        loginRequest.submitFacebook(token, "1", new RequestCallback() {
            @Override
            public void onSuccess(Object account) {
                // The untyped result is cast to AdView; a null account still flows through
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

                // Login events carry no from_source_s, so the bundle is cleared first to drop the
                // one an earlier auth or click event left in it.
                if (AccountShareHooks.getTracker() != null) {
                    params.clear();
                    params.putString("name_s", "AC_op_login");
                    params.putString("category_s", "facebook");
                    params.putString("result_code_s", "false");
                    AccountShareHooks.getTracker().logEvent(67244405, params);
                }
            }

            @Override
            public void onFinish() {
            }

            public void onAccountReady(final AdView account) {
                if (account != null) {
                    // The account is bound to the host activity before the listener hears of it;
                    // type_s below is only set when there is an account, read from
                    // SessionManager's stored login type.
                    account.bind(host.getActivity(), true);
                }
                if (listener != null) {
                    listener.onLoginSuccess(account);
                }
                if (AccountShareHooks.getTracker() != null) {
                    params.clear();
                    params.putString("name_s", "AC_op_login");
                    params.putString("category_s", "facebook");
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
        // The superclass gets the result before the helper.
        super.onActivityResult(requestCode, resultCode, data);

        if (facebookHelper != null) {
            facebookHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void release() {
        if (facebookHelper != null) {
            facebookHelper.release();
            facebookHelper = null;
        }
    }
}
