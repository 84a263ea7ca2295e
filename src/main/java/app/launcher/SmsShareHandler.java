/*
 * Sends the builder's combined text through SmsSender. ShareLauncher uses it only for the "sms"
 * package, and it has no activity-result step.
 */
package app.launcher;

import android.content.Intent;
import android.text.TextUtils;

public class SmsShareHandler implements ShareHandler {

    ShareLauncher.ShareBuilder builder;

    public SmsShareHandler(ShareLauncher.ShareBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void execute() throws Exception {
        String result = builder.buildText();
        // Empty text sends nothing and reports no outcome.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Any exception thrown here reaches ShareLauncher.launch, which then retries the share as
        // an intent.
        SmsSender.send(builder.context, result, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
