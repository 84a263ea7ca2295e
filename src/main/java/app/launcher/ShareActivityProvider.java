/*
 * Returns FBShareActivity as the activity class for sharing, as a class rather than an instance.
 */
package app.launcher;

import android.app.Activity;

import org.ellalor.share.sms.ui.FBShareActivity;

public class ShareActivityProvider {

    public static Class<? extends Activity> getShareActivityClass() {
        return FBShareActivity.class;
    }


}
