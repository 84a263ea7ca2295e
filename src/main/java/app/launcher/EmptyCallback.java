/*
 * Provides five event hooks whose bodies do nothing, so every call on a plain instance is a no-op
 * and any behaviour comes only from overriding a hook.
 */
package app.launcher;

import android.net.Uri;
import android.os.Bundle;

public class EmptyCallback {

    public void onEvent(int i, Uri uri, boolean b, Bundle bundle) {
        // ignore
    }

    public void onResult(int i, Bundle bundle) {
        // ignore
    }

    public void onData(Bundle bundle) {
        // ignore
    }

    public void onMessage(String s, Bundle bundle) {
        // ignore
    }

    public void onNotice(String s, Bundle bundle) {
        // ignore
    }

}
