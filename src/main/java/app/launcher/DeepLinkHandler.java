/*
 * Contract for deep link handlers: resolveDeepLink must be implemented, while start does nothing
 * by default and toIntent by default returns the given intent or else the one captured at resolve
 * time.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

interface DeepLinkHandler {
    DeepLinkObject resolveDeepLink(Context context, DeepLinkAction action, Module module, String target, Map<String, String> params, Intent originalIntent);

    default void start(Context context, DeepLinkObject deepLinkObject, Intent intent, Bundle bundle) {
    }

    default Intent toIntent(Context context, DeepLinkObject deepLinkObject, Intent intent) {
        return intent == null ? deepLinkObject.originalIntent : intent;
    }
}
