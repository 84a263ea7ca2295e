/*
 * Picks a consent page from the core's mode. Modes 1, 2 and 3 map to the three page types, and any
 * other mode returns null, which PagePresenter treats as having no page.
 */
package app.launcher;

import android.app.Activity;

public class PageFactory {
    public static String pageName;

    public static ConsentPage createPage(Activity activity) {
        int type = FantasyCore.getInstance().getMode();

        switch (type) {
            case 1:
                return new DiyBlockPage(activity);
            case 2:
                return new DiyNotifyPage(activity);
            case 3:
                return new PrivacySplashPage(activity);
        }
        return null;
    }
}
