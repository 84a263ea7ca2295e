/*
 * Sends the builder's text through an ACTION_SEND intent, either aimed at one package or shown in
 * the system chooser. ShareLauncher uses it for the generic case and as the fallback when another
 * handler throws. It has no result flow, so onActivityResult does nothing.
 */
package app.launcher;

import android.content.Intent;
import android.text.TextUtils;

public class ShareIntentHandler implements ShareHandler {

    ShareLauncher.ShareBuilder builder;

    public ShareIntentHandler(ShareLauncher.ShareBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void execute() throws Exception {
        try {
            String result = builder.buildText();
            // Empty text, meaning no title, content or link, sends nothing and reports nothing.
            if (TextUtils.isEmpty(result)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (TextUtils.isEmpty(builder.type)) {
                // With no type set, the intent is sent as plain text.
                intent.setType("text/plain");
            } else {
                intent.setType(builder.type);
            }
            intent.putExtra(Intent.EXTRA_SUBJECT, builder.title);
            intent.putExtra(Intent.EXTRA_TEXT, result);
            if (builder.image != null) {
                intent.putExtra(Intent.EXTRA_STREAM, builder.image);
            }
            // NEW_TASK lets the intent start from a non-Activity context such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Without a package the user picks an app in a chooser titled with the share string;
            // otherwise the intent goes straight to that package.
            if (TextUtils.isEmpty(builder.packageName)) {
                String title = builder.context.getString(AccountShareResources.StringRes.share);
                Intent sharer = Intent.createChooser(intent, title);
                builder.context.startActivity(sharer);
            } else {
                intent.setPackage(builder.packageName);
                builder.context.startActivity(intent);
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
