package app.launcher;

import android.content.Context;

/**
 * The signed-in account of the app, set when an account is bound after a login
 * (AdView.bind hands it here) and cleared with null on logout.
 */
public final class ContextHelper {
    private static volatile AdView account;

    private ContextHelper() {
    }

    public static void setLoginInfo(Context context, AdView info) {
        account = info;
    }

    public static AdView getLoginInfo(Context context) {
        return account;
    }

    public static AdView getAdView(Context context) {
        return getLoginInfo(context);
    }

    public static AdView getAccount(Context context) {
        return getLoginInfo(context);
    }

    public static boolean isLoggedIn(Context context) {
        return getLoginInfo(context) != null;
    }
}
