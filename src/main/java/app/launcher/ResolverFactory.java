/*
 * Chooses the deep link handler for an action: VIEW gets a new PageDeepLinkHandler on each call,
 * and any other action gets a lambda handler.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

public class ResolverFactory {

    public DeepLinkHandler createResolver(DeepLinkAction action, Module module) {
        if (action == DeepLinkAction.VIEW) {
            return new PageDeepLinkHandler();
        } else {
            // The lambda supplies only resolveDeepLink, which returns null for any input, so other
            // actions never resolve; start and toIntent keep the interface defaults.
            return (context, action1, module1, target, params, originalIntent) ->
                    resolveDefault(context, action1, module1, target, params, originalIntent);
        }
    }

    private static DeepLinkObject resolveDefault(Context context, DeepLinkAction action,
                                                 Module module, String target, Map params, Intent originalIntent) {
        return null;
    }
}
