// Stand-in for the account SDK's base activity: an Activity that drops the title bar unless the subclass turns the feature off.
package org.ellalor.account.core.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class BaseActivity extends Activity {

    /** Whether the screen goes without a title bar. */
    public boolean isFeatureEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (isFeatureEnabled()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
    }
}
