/*
 * Carries one resolved deep link (its action, module, target, params and incoming intent) together
 * with the handler that resolved it. start and toIntent are forwarded to that handler, so callers
 * need not keep the handler themselves.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

class DeepLinkObject {
    final DeepLinkHandler resolver;
    final DeepLinkAction action;
    final Module module;
    final String target;
    final Map<String, String> params;
    final Intent originalIntent;

    DeepLinkObject(DeepLinkHandler resolver, DeepLinkAction action, Module module, String target, Map<String, String> params, Intent originalIntent) {
        this.resolver = resolver;
        this.action = action;
        this.module = module;
        this.target = target;
        // The map is stored as given, not copied, so later changes by the caller show up when
        // toIntent reads it.
        this.params = params;
        this.originalIntent = originalIntent;
    }

    void start(Context context, Intent intent, Bundle bundle) {
        resolver.start(context, this, intent, bundle);
    }

    Intent toIntent(Context context, Intent intent) {
        return resolver.toIntent(context, this, intent);
    }
}
