/*
 * Sets up the LorvoVia components at startup: init registers the gate class, routes analytics to
 * LorvoViaCallbacks, supplies the default locale and hands card links to MessageHelper, while
 * isLorvoViaEnabled reads a stored on/off switch.
 */
package app.launcher;

import android.content.Context;

import java.util.Locale;

public class LorvoViaInitializer {
    public static void init() {
        LorvoViaRegistry.getInstance().setGateClass(LorvoViaGate.class);

        AnalyticsManager.getInstance().setSink(new LorvoViaCallbacks());

        LorvoViaRegistry.getInstance().setLocaleProvider(new LocaleProvider() {
            @Override
            public Locale getLocale() {
                // The locale is looked up on every call, so a later change of the default locale
                // is picked up.
                return Locale.getDefault();
            }
        });

        LorvoViaRegistry.getInstance().setCardLauncher(new CardLauncher() {
            @Override
            public void launchCard(Context context, String cardHref) {
                MessageHelper.show(context, cardHref);
            }
        });
    }

    public static boolean isLorvoViaEnabled() {
        return PreferenceUtils.getBoolean(LauncherApp.getContext(), "l_func_sp", "key_smart_screen_enable", true);
    }
}
