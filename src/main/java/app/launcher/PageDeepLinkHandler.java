/*
 * Resolves VIEW deep links to Page entries and launches them. A static module-to-target index,
 * built once from Page.values(), answers findPage. resolveDeepLink succeeds only when a page
 * exists, and toIntent, used by start, copies the link's params into the launch intent before the
 * page sets its activity and extras.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class PageDeepLinkHandler implements DeepLinkHandler {
    public static final Companion Companion = new Companion();
    private static final HashMap<Module, HashMap<String, Page>> PAGES_BY_MODULE = new HashMap<>();

    static {
        for (Page page : Page.values()) {
            if (!PAGES_BY_MODULE.containsKey(page.module)) {
                PAGES_BY_MODULE.put(page.module, new HashMap<>());
            }

            PAGES_BY_MODULE.get(page.module).put(page.target, page);
        }
    }

    @Override
    public DeepLinkObject resolveDeepLink(Context context, DeepLinkAction action, Module module,
                                          String target, Map<String, String> params, Intent originalIntent) {
        final Page page = findPage(module, target);
        // The object keeps the caller's params rather than the page extras; the page is looked up
        // again in toIntent.
        return page != null ? new DeepLinkObject(this, action, module, target, params, originalIntent) : null;
    }

    @Override
    public void start(Context context, DeepLinkObject deepLinkObject, Intent intent, Bundle bundle) {
        context.startActivity(toIntent(context, deepLinkObject, intent), bundle);
    }

    @Override
    public Intent toIntent(Context context, DeepLinkObject deepLinkObject, Intent intent) {
        // Falls back to the intent captured at resolve time; whichever intent is chosen is changed
        // in place.
        final Intent launchIntent = intent == null ? deepLinkObject.originalIntent : intent;
        final String packageName = "com.cools10.launcher.super.launchers.s10launcher";
        launchIntent.setPackage(packageName);

        // Add FLAG_ACTIVITY_NEW_TASK if context is not an activity context
        if (!(context instanceof Activity)) {
            // Android requires this flag when an activity is started from a context that is not an
            // Activity.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // params must be non-null here; every value is added as a String extra.
        for (Map.Entry<String, String> entry : deepLinkObject.params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // An empty or null from value is recorded as "unknown", so that extra is never empty.
            if (TextUtils.equals(key, "from") && TextUtils.isEmpty(value)) {
                value = "unknown";
            }
            launchIntent.putExtra(key, value);
        }

        // The object must come from resolveDeepLink, which builds one only when this lookup
        // succeeds. Page extras are written after params and win on a shared key.
        final Page page = findPage(deepLinkObject.module, deepLinkObject.target);
        return page.pack(context, launchIntent);
    }

    /**
     * Returns null for an unknown module (null included) or for a target the module does not list.
     */
    private Page findPage(Module module, String target) {
        if (PAGES_BY_MODULE.containsKey(module)) {
            final HashMap<String, Page> pageHashMap = PAGES_BY_MODULE.get(module);
            if (pageHashMap.containsKey(target)) {
                return pageHashMap.get(target);
            }
        }

        return null;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
