// Stand-in for the outside short-link library's redirect provider (com.lanvavik.libzurich): names its authority; no provider is registered, so queries find nothing.
package com.lanvavik.libzurich.redirect;

import android.content.Context;

public class RedirectProvider {

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".redirect";
    }
}
