package app.launcher;

import android.content.Context;

import org.ellalor.account.ui.view.LoginActivity;

/**
 * Opens the account screen of the sign-in service.
 */
public class ProfileLauncher {
    public static void launch(Context context) {
        LoginActivity.a(context);
    }
}
