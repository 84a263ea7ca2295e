/*
 * Gets an OAuth token for a Google account, reaching Google Play services only by reflection. A
 * missing library class becomes a -103 failure. start checks service availability, then
 * pickAccount either takes the device's only Google account or launches the account chooser under
 * request 1000. fetchToken then requests the token on a bolts background Task and delivers it to
 * the LoginCallback on the UI thread. Recoverable token errors start a Play services activity
 * under request 1001, so the host must forward onActivityResult. That method resumes with the
 * chosen account or finishes with the returned token.
 */
package app.launcher;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;
import bolts.Task;
import bolts.Continuation;

public class GoogleAuthHelper {
    private Dialog errorDialog;
    /**
     * The LoginHost that supplies the activity for every Play services and AccountManager call and
     * starts the chooser and recovery activities.
     */
    private LoginHost context;
    private LoginCallback callback;
    /**
     * Set by pickAccount when there is a single account, or by onActivityResult from the chooser.
     * start does not clear it, so it persists across attempts.
     */
    private String accountName;

    public GoogleAuthHelper(LoginHost context) {
        this.context = context;
    }

    /**
     * Cleared by start and set only when a token arrives through the 1001 recovery result;
     * verifyAuthorized reports -102 while it is false.
     */
    private boolean authorized;

    public void start(LoginCallback callback) {
        this.callback = callback;
        authorized = false;
        // A missing host fails at once with -100 before onStateChange, so the listener never sees
        // a login start.
        if (context == null) {
            if (callback != null) {
                callback.onFailure(-100, "mContext null");
            }
            return;
        }

        if (callback != null) {
            // State 2 is sent before any checks, so GoogleLoginMethod reports a login start even
            // when availability then fails.
            callback.onStateChange(2);
        }

        try {
            // api is unboxed to int while SUCCESS stays an Integer, so the != below unboxes
            // SUCCESS and compares the two by value.
            int api = (Integer) ReflectUtil.invokeStatic("com.google.android.gms.common.GooglePlayServicesUtil",
                    "isGooglePlayServicesAvailable", new Class[]{Context.class}, new Object[]{context.getActivity()});
            Integer success = (Integer) ReflectUtil.getStaticField("com.google.android.gms.common.ConnectionResult", "SUCCESS");
            if (api != success) {
                // Any status other than SUCCESS fails the attempt with -100. A user-recoverable
                // status first shows the Play services error dialog, and the failure is still
                // reported after it.
                Boolean recoverable = (Boolean) ReflectUtil.invokeStaticByArgs("com.google.android.gms.common.GooglePlayServicesUtil",
                        "isUserRecoverableError", new Object[]{api});
                if (recoverable) {
                    showErrorDialog(api);
                }
                if (callback != null) {
                    callback.onFailure(-100, "missing google lib");
                }
                return;
            }
            pickAccount();
        } catch (Exception e) {
            if (callback != null) {
                if (e instanceof ClassNotFoundException) {
                    callback.onFailure(-103, "missing google lib");
                } else if (callback != null) {
                    callback.onFailure(-102, "INVALID_AUDIENCE");
                }
            }
        }
    }

    /**
     * Fetches the Play services error dialog for the given status and shows it with DialogUtil.
     * The dialog is given request code 1001, the code onActivityResult treats as the recovery
     * result. Reflection failures go to the callback as -103 or -102, as in start.
     */
    private void showErrorDialog(int api) {
        try {
            errorDialog = (Dialog) ReflectUtil.invokeStatic("com.google.android.gms.common.GooglePlayServicesUtil",
                    "getErrorDialog", new Class[]{int.class, Activity.class, int.class},
                    new Object[]{api, context.getActivity(), 1001});
            DialogUtil.show(errorDialog);
        } catch (Exception e) {
            if (callback != null) {
                if (e instanceof ClassNotFoundException) {
                    callback.onFailure(-103, "missing google lib");
                } else if (callback != null) {
                    callback.onFailure(-102, "INVALID_AUDIENCE");
                }
            }
        }
    }

    /**
     * With exactly one Google account the token is fetched at once. With none or several, the
     * platform chooser starts under request 1000 and the flow resumes in onActivityResult. A null
     * array returns with no callback.
     */
    private void pickAccount() {
        Activity activity = context.getActivity();
        AccountManager accountManager = AccountManager.get(activity);
        Account[] accounts = accountManager.getAccountsByType("com.google");
        if (accounts == null) {
            return;
        }

        if (accounts.length == 1) {
            accountName = accounts[0].name;
            fetchToken();
        } else {
            Intent intent;
            // From Android M the seven-argument newChooseAccountIntent is used; older versions
            // need the eight-argument form, which takes an alwaysPromptForAccount flag, passed
            // here as true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                intent = AccountManager.newChooseAccountIntent(null, null,
                        new String[]{"com.google"}, null, null, null, null);
            } else {
                intent = AccountManager.newChooseAccountIntent(null, null,
                        new String[]{"com.google"}, true, null, null, null, null);
            }
            context.startActivityForResult(intent, 1000);
        }
    }

    private void fetchToken() {
        if (accountName == null) {
            pickAccount();
        } else {
            if (!NetworkUtil.isNetworkAvailable(context.getActivity())) {
                if (callback != null)
                    callback.onFailure(-101, "network not connected");
                return;
            }
            // The blocking token request runs on a bolts background thread; only the continuation
            // below returns to the UI thread.
            Task.callInBackground(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return getToken();
                }

                // A clearToken failure is ignored and the second request still runs, and its
                // result is returned even if null. A null first token, or any exception, returns
                // null; failures caught here are reported from the background thread.
                public String getToken() throws Exception {
                    try {
                        String token = requestToken();
                        if (token != null) {
                            try {
                                // drop the cached token and request a fresh one
                                ReflectUtil.invokeStatic("com.google.android.gms.auth.GoogleAuthUtil", "clearToken",
                                        new Class[]{Context.class, String.class},
                                        new Object[]{context.getActivity(), token});
                            } catch (Exception ex) {
                            }
                            token = requestToken();
                            return token;
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            if (e instanceof ClassNotFoundException) {
                                callback.onFailure(-103, "missing google lib");
                            } else {
                                callback.onFailure(-102, "INVALID_AUDIENCE");
                            }
                        }
                    }
                    return null;
                }
            }).onSuccess(new Continuation<String, Object>() {
                @Override
                public Object then(Task<String> task) throws Exception {
                    // Only a non-null token is delivered; a null one sends nothing from this
                    // continuation.
                    if (task.getResult() != null) {
                        if (callback != null) {
                            callback.onSuccess(2, task.getResult());
                        }
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    /**
     * The scope joins the client id from CommonUtil with the PLUS_LOGIN and PROFILE scope
     * constants, separated by a space, and the token is requested for accountName. An exception
     * from getToken arrives wrapped in InvocationTargetException and is unwrapped for handleError.
     * Other failures go to the callback as -103 or -102, and every failure returns null.
     */
    private String requestToken() throws IOException {
        try {
            final String scope_key =
                    "oauth2:server:client_id:"
                            + CommonUtil.getClientId(context.getActivity())
                            + ":api_scope:"
                            +
                            ((String) ReflectUtil.getStaticField("com.google.android.gms.common.Scopes", "PLUS_LOGIN"))
                            + " "
                            + ((String) ReflectUtil.getStaticField("com.google.android.gms.common.Scopes", "PROFILE"));

            return (String) ReflectUtil.invokeStatic("com.google.android.gms.auth.GoogleAuthUtil", "getToken",
                    new Class[]{Context.class, String.class, String.class},
                    new Object[]{context.getActivity(), accountName, scope_key});
        } catch (InvocationTargetException e) {
            // the exception thrown by GoogleAuthUtil itself
            handleError(e.getTargetException());
        } catch (Exception e) {
            if (callback != null) {
                if (e instanceof ClassNotFoundException) {
                    callback.onFailure(-103, "missing google lib");
                } else {
                    callback.onFailure(-102, "INVALID_AUDIENCE");
                }
            }
        }
        return null;
    }

    /**
     * Posts to the UI thread, because requestToken calls it from the background thread and it may
     * show a dialog or start an activity. A missing or destroyed host, or a null throwable, ends
     * it with no callback.
     */
    public void handleError(final Throwable e) {
        if (context == null || context.isDestroyed() || e == null)
            return;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both exception classes are looked up by name, so a missing Play services
                    // library lands in the catch below as -103.
                    Class availabilityExceptionClass = Class.forName("com.google.android.gms.auth.GooglePlayServicesAvailabilityException");
                    Class recoverableExceptionClass = Class.forName("com.google.android.gms.auth.UserRecoverableAuthException");
                    if (availabilityExceptionClass.isInstance(e)) {
                        // Google Play services is not available.
                        int statusCode = (Integer) ReflectUtil.invokeMethod(e, "getConnectionStatusCode");
                        showErrorDialog(statusCode);
                    } else if (recoverableExceptionClass.isInstance(e)) {
                        // Unable to authenticate, but the user can fix this.
                        // Forward the user to an activity in Google Play services.
                        final Intent intent = (Intent) ReflectUtil.invokeMethod(e, "getIntent");
                        context.startActivityForResult(intent, 1001);
                    } else {
                        if (callback != null)
                            callback.onFailure(-102, "INVALID_AUDIENCE");
                    }
                } catch (Exception ex) {
                    if (callback != null) {
                        if (ex instanceof ClassNotFoundException) {
                            callback.onFailure(-103, "missing google lib");
                        } else {
                            callback.onFailure(-102, "UNKNOWN ERROR");
                        }
                    }
                }
            }
        });

    }

    /**
     * Request 1000 is the account chooser: OK stores the chosen name and retries fetchToken, and
     * any other result fails with -106. Request 1001 is the recovery result: an auth token in the
     * extras marks the helper authorized and is delivered with code 2. OK without a token fails
     * with -102, and any other result fails with -107. Other request codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                fetchToken();
            } else {
                if (callback != null) {
                    callback.onFailure(-106, "user cancel pick account");
                }
            }
        } else if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String token = bundle.getString(AccountManager.KEY_AUTHTOKEN);
                    if (token != null) {
                        authorized = true;
                        if (callback != null) {
                            callback.onSuccess(2, token);
                        }
                        return;
                    }
                }
                if (callback != null) {
                    callback.onFailure(-102, "unknown error");
                }
            } else {
                if (callback != null) {
                    callback.onFailure(-107, "user cancel authorization");
                }
            }
        }
    }

    /**
     * Reports -102 with an empty message unless a token came through the 1001 recovery path since
     * the last start; once authorized it does nothing.
     */
    public void verifyAuthorized() {
        if (!authorized) {
            if (callback != null) {
                callback.onFailure(-102, "");
            }
        }
    }
}
