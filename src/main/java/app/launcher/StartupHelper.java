/*
 * Registers the theme service holder with BinderProvider at startup.
 */
package app.launcher;

public class StartupHelper {

    public static void init() {
        BinderProvider.register(ThemeService.createServiceHolder());
    }
}
