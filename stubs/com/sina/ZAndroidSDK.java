// Stand-in for the vendor's private SDK entry point (com.sina.ZAndroidSDK): records that the app initialised it.
package com.sina;

import android.content.Context;

public final class ZAndroidSDK {
    private static volatile Context appContext;

    private ZAndroidSDK() {
    }

    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }
}
