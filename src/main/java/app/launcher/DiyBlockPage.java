/*
 * Consent page that reports its events under the tag diy_block.
 */
package app.launcher;

import android.app.Activity;

public class DiyBlockPage extends ConsentPage {
    public DiyBlockPage(Activity activity) {
        super(activity);
    }

    @Override
    public String getPageTag() {
        return "diy_block";
    }
}
