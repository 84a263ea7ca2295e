// Stand-in for Play services' GoogleAuthUtil (GoogleAuthHelper reaches it by reflection): the token of the local account entered on the sign-in screen, whose e-mail the account chooser gave.
package com.google.android.gms.auth;

import android.content.Context;

import org.ellalor.account.ui.view.LoginActivity;

public final class GoogleAuthUtil {
    public static String getToken(Context context, String accountName, String scope) {
        return LoginActivity.token(context);
    }

    public static void clearToken(Context context, String token) {
    }
}
