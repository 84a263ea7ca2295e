/*
 * Consent page that reports its events under the tag diy_notify.
 */
package app.launcher;

import android.app.Activity;

public class DiyNotifyPage extends ConsentPage {
    public DiyNotifyPage(Activity activity) {
        super(activity);
    }

    @Override
    public String getPageTag() {
        return "diy_notify";
    }
}
