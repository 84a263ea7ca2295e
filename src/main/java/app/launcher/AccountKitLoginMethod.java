/*
 * Runs the email or phone sign-in in two phases. First, startLogin logs a click event and hands a
 * LoginCallback to AccountKitHelper. When the helper reports a token, loginWithToken submits it
 * through LoginRequest and reports the account to the LoginStateListener. The host has to forward
 * activity and permission results to this object, and from here they reach the helper. The
 * inherited params bundle serves every analytics event, so each event clears and refills it before
 * logging. Both an auth failure and a server-login failure reach the listener as -101.
 */
package app.launcher;

import android.content.Intent;

/**
 * Email or Phone login impl
 */
public class AccountKitLoginMethod extends LoginMethod {
    /**
     * Built in the constructor from the same host and login type; starting, result forwarding and
     * release all go through it.
     */
    AccountKitHelper accountKitHelper;

    public AccountKitLoginMethod(LoginHost host, int loginType) {
        super(host, loginType);
        accountKitHelper = new AccountKitHelper(host, loginType);
    }

    @Override
    protected void startLogin(LoginStateListener listener) {
        // params is shared by all events here, and every event clears it first.
        this.listener = listener;
        // login type 6 is the phone flow, any other one the email flow
        final boolean isPhone = loginType == 6;
        // for analytics
        if (AccountShareHooks.getTracker() != null) {
            params.clear();
            params.putString("name_s", isPhone ? "click_login_accountkit_phone" : "click_login_accountkit_email");
            params.putString("from_source_s", "page_login");
            AccountShareHooks.getTracker().logEvent(67262581, params);
        }

        accountKitHelper.start(new LoginCallback() {
            @Override
            public void onStateChange(int state) {
                // The callbacks read the listener field, not the startLogin parameter, so they use
                // whichever listener is set when the helper calls back.
                if (AccountKitLoginMethod.this.listener != null) {
                    AccountKitLoginMethod.this.listener.onLoginStart(loginType);
                }
            }

            @Override
            public void onSuccess(int code, String token) {
                // for analytics
                if (AccountShareHooks.getTracker() != null) {
                    params.clear();
                    params.putString("name_s", "AC_op_auth");
                    params.putString("category_s", isPhone ? "accountkit_phone" : "accountkit_email");
                    params.putString("result_code_s", "true");
                    params.putString("from_source_s", "page_login");
                    AccountShareHooks.getTracker().logEvent(67244405, params);
                }

                if (AccountKitLoginMethod.this.listener != null) {
                    // onAuthEnd fires before loginWithToken, so the listener sees the auth phase
                    // end even when the host is gone and the server login never starts.
                    AccountKitLoginMethod.this.listener.onAuthEnd();
                }
                loginWithToken(token);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // for analytics
                if (AccountShareHooks.getTracker() != null) {
                    params.clear();
                    params.putString("name_s", "AC_op_auth");
                    params.putString("category_s", isPhone ? "accountkit_phone" : "accountkit_email");
                    params.putString("result_code_s", "false");
                    params.putString("from_source_s", "page_login");
                    AccountShareHooks.getTracker().logEvent(67244405, params);
                }
                if (AccountKitLoginMethod.this.listener != null) {
                    AccountKitLoginMethod.this.listener.onAuthEnd();
                    // The helper's errorCode is not passed on; the listener gets -101 with the
                    // helper's message, right after onAuthEnd.
                    AccountKitLoginMethod.this.listener.onLoginError(-101, msg);
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (accountKitHelper != null) {
            accountKitHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void loginWithToken(final String token) {

        // A missing or destroyed host ends the flow with no listener callback, since the request
        // and the later bind both need the host activity.
        if (host == null || host.isDestroyed())
            return;

        LoginRequest loginRequest = new LoginRequest(host.getActivity());
        loginRequest.submit(loginType, token,
                "1", null, null, null, null, null, null, new RequestCallback() {
                    @Override
                    public void onSuccess(Object account) {
                        // The untyped result is cast to AdView; a null result survives the cast
                        // and is still reported as success by onAccountReady.
                        onAccountReady((AdView) account);
                    }

                    @Override
                    public void onCancel() {
                        if (AccountKitLoginMethod.this.listener != null) {
                            AccountKitLoginMethod.this.listener.onLoginCancel(loginType);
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
                            // The login events test loginType again instead of isPhone, with the
                            // same outcome. They carry no from_source_s, so clearing the bundle
                            // first is what drops the one left by earlier events.
                            params.putString("category_s", loginType == 6 ?
                                    "accountkit_phone" :
                                    "accountkit_email");
                            params.putString("result_code_s", "false");
                            AccountShareHooks.getTracker().logEvent(67244405, params);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }

                    // Binds a non-null account to the host activity, then tells the listener,
                    // passing null through if the request gave none, then logs. type_s is added
                    // only for a non-null account and comes from SessionManager's current login
                    // type.
                    public void onAccountReady(final AdView account) {
                        if (account != null) {
                            account.bind(host.getActivity(), true);
                        }
                        if (listener != null) {
                            listener.onLoginSuccess(account);
                        }
                        if (AccountShareHooks.getTracker() != null) {
                            params.clear();
                            params.putString("name_s", "AC_op_login");
                            params.putString("category_s", loginType == 6 ?
                                    "accountkit_phone" :
                                    "accountkit_email");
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
    public void release() {
        // The helper reference is kept after release, so onActivityResult and
        // onRequestPermissionsResult still forward to it.
        if (accountKitHelper != null) {
            accountKitHelper.release();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results reach the helper before the superclass, the opposite order to
        // onActivityResult.
        if (accountKitHelper != null) {
            accountKitHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
