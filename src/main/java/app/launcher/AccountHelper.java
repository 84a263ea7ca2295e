/*
 * Answers whether lock recovery has been set up. A lazily built singleton keeps the first Context
 * it receives and fetches the AccountManager, but hasRecoveryAccount reads LockPrefs and not any
 * account.
 */
package app.launcher;

import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

public class AccountHelper {

    private static AccountManager accountManager;

    private Context context;

    private static AccountHelper instance = null;

    private AccountHelper(Context context) {
        this.context = context;
        accountManager = AccountManager.get(context);
    }

    /**
     * Not synchronized. Later calls ignore their argument and return the instance built with the
     * first context.
     */
    public static AccountHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AccountHelper(context);
        }
        return instance;
    }


    public boolean hasRecoveryAccount() {
        if (context == null) {
            return false;
        }
        // The stored security answer is what gets tested here, and any non-empty value counts as a
        // recovery account.
        String accountName = LockPrefs.getInstance().getSecurityAnswer();
        if (TextUtils.isEmpty(accountName)) {
            return false;
        } else {
            return true;
        }
    }
}
