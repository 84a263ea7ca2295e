/*
 * Starts or stops the account-sync keep-alive. Both calls look up the first account of the app's
 * own type and act on a sync authority built from the package name. Both return false when no
 * account is found or the lookup throws. Starting marks the account syncable, turns automatic sync
 * on and adds a periodic sync with an empty extras bundle. Stopping removes that periodic sync and
 * turns automatic sync off.
 */
package com.gardevio.model;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import com.gardevio.common.AlexListener;
import com.gardevio.common.DaemonParam;
import com.gardevio.common.GardevioDaemon;

/**
 * Keep-alive through account sync: the system's periodic sync of the app's own account wakes the
 * process. It starts only when such an account exists (type = package name + ".gardevio").
 */
public class AccountGardevioDaemon extends GardevioDaemon {

    /** Settings of this module; "periodic" is the sync period in seconds (default one hour). */
    public static class Builder extends DaemonParam {
        public Builder() {
            super(AccountGardevioDaemon.class.getName());
            put("periodic", 3600L);
        }
    }

    private static Account findAccount(Context context) {
        try {
            Account[] accounts = AccountManager.get(context).getAccountsByType(context.getPackageName() + ".gardevio");
            // Only the first matching account is used. With none, null tells both callers to give
            // up.
            return accounts.length > 0 ? accounts[0] : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String authority(Context context) {
        return context.getPackageName() + ".gardevio.sync";
    }

    @Override
    public boolean startGardevioDaemon(Context context, AlexListener alexListener, DaemonParam daemonParam) {
        Account account = findAccount(context);
        if (account == null) {
            return false;
        }
        // A missing param, or a period that is not above zero, falls back to 3600 seconds; for
        // example, a stored -5 gives 3600.
        long period = daemonParam != null && daemonParam.getLong("periodic") > 0 ? daemonParam.getLong("periodic") : 3600L;
        ContentResolver.setIsSyncable(account, authority(context), 1);
        ContentResolver.setSyncAutomatically(account, authority(context), true);
        ContentResolver.addPeriodicSync(account, authority(context), new Bundle(), period);
        return true;
    }

    @Override
    public boolean stopGardevioDaemon(Context context, AlexListener alexListener, DaemonParam daemonParam) {
        Account account = findAccount(context);
        if (account == null) {
            return false;
        }
        // The empty Bundle matches the extras given to addPeriodicSync, which the platform uses
        // together with the account and authority to find the sync to remove.
        ContentResolver.removePeriodicSync(account, authority(context), new Bundle());
        ContentResolver.setSyncAutomatically(account, authority(context), false);
        return true;
    }
}
