// Stand-in for the hidden platform class com.android.internal.app.AlertActivity: an activity that shows itself as an alert built from mAlertParams.
package com.android.internal.app;

import android.app.Activity;
import android.os.Bundle;

public class AlertActivity extends Activity {
    protected AlertController mAlert;
    protected AlertController.AlertParams mAlertParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAlert = new AlertController(this);
        mAlertParams = new AlertController.AlertParams();
    }

    protected void setupAlert() {
        mAlert.installContent(mAlertParams);
    }
}
