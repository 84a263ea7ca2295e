// Stand-in for the ad SDK's (Stark) network adapter base: an ad network's adapter extends it; the one that ships is the Athena stand-in (AthenaNative), which answers placeholders.
package org.saturn.stark.core;

import android.content.Context;

import app.launcher.AdLoadCallback;
import app.launcher.AdParams;

public abstract class BaseCustomNetWork {

    public abstract boolean isSupport();

    public abstract String getSourceTag();

    public abstract void loadAd(Context context, AdParams params, AdLoadCallback callback);
}
