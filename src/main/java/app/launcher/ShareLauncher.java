/*
 * Routes a share request built with ShareBuilder to the matching platform flow. An empty package
 * uses the system share intent, and Facebook and Messenger packages whose ShareConfig flag is on
 * open FBShareActivity. "sms" goes to SmsShareHandler, and any other package is shared by intent
 * only if it is installed, otherwise it is reported as an error and a failure. A handler that
 * throws during execute is retried once as a plain share intent with the same builder.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.ellalor.share.sms.ui.FBShareActivity;

public class ShareLauncher {

    /**
     * Handlers read these public fields directly. The constructor is private, so builder(context)
     * is the only way to create one.
     */
    public static class ShareBuilder {
        public String packageName;
        public Context context;
        public String title;
        public String content;
        /**
         * No setter exists for image, so it stays null unless assigned directly.
         */
        public Uri image;

        public String link;
        public String type;
        public ShareCallback callback;

        private ShareBuilder(Context context) {
            this.context = context;
        }

        public ShareBuilder setPackage(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public ShareBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public ShareBuilder setType(String type) {
            this.type = type;
            return this;
        }

        public ShareBuilder setCallback(ShareCallback callback) {
            this.callback = callback;
            return this;
        }

        public ShareBuilder setLink(String link) {
            this.link = link;
            return this;
        }

        /**
         * Joins the parts without separators: title "Hi", content "Join" and link "L" give
         * "HiJoin( L )", and empty parts are skipped.
         */
        public String buildText() {
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(title)) {
                sb.append(title);
            }
            if (!TextUtils.isEmpty(content)) {
                sb.append(content);
            }
            if (!TextUtils.isEmpty(link)) {
                sb.append("( ").append(link).append(" )");
            }
            return sb.toString();
        }
    }

    public ShareBuilder builder;
    /**
     * Kept so onActivityResult can reach the handler that is running.
     */
    public ShareHandler handler;

    public ShareLauncher(ShareBuilder builder) {
        this.builder = builder;
    }

    public static ShareBuilder builder(Context context) {
        return new ShareBuilder(context);
    }

    /**
     * The launcher is not returned, and only the Facebook path keeps a reference to it, through
     * setShareParams.
     */
    public static void share(ShareBuilder builder) {
        ShareLauncher launcher = new ShareLauncher(builder);
        launcher.launch();
    }

    public void launch() {
        // A missing builder or context ends the share without calling the callback.
        if (builder == null) {
            return;
        }
        if (builder.context == null) {
            return;
        }
        if (TextUtils.isEmpty(builder.packageName)) {
            handler = new ShareIntentHandler(builder);
        } else {
            // A Facebook package whose flag is off skips this branch and ends up as an ordinary
            // installed-app intent share.
            if ("com.facebook.katana".equals(builder.packageName) && ShareConfig.getInstance(builder.context).isFacebookEnabled()) {
                launchFacebookShare();
                return;
            } else if ("com.facebook.orca".equals(builder.packageName) && ShareConfig.getInstance(builder.context).isMessengerEnabled()) {
                // The Messenger package also takes the shared Facebook path, which checks that
                // Messenger is installed.
                launchFacebookShare();
                return;
            } else if ("sms".equals(builder.packageName)) {
                handler = new SmsShareHandler(builder);
            } else {
                boolean hasApp = PackageUtil.isInstalled(builder.context, builder.packageName);
                if (!hasApp) {
                    // An app that is not installed is reported to the error listener with code
                    // -4116 and to the callback as a failure, and handler stays null so nothing
                    // runs.
                    AccountShareHooks.getErrorListener().onError(builder.context.getApplicationContext(),
                            -4116, builder.context.getResources().getString(AccountShareResources.StringRes.invite_friend_no_app));
                    if (builder.callback != null) {
                        builder.callback.onFailure(builder.context.getApplicationContext(), builder.packageName);
                    }
                } else {
                    handler = new ShareIntentHandler(builder);
                }
            }
        }
        if (handler != null) {
            try {
                handler.execute();
            } catch (Exception e) {
                // fall back to the plain system share intent
                try {
                    // The fallback keeps the builder's packageName, so an "sms" share is retried
                    // as an intent aimed at the package "sms".
                    new ShareIntentHandler(builder).execute();
                } catch (Exception ignore) {

                }
            }

        }
    }

    private void launchFacebookShare() {
        // The Facebook package goes ahead without an install check, while the Messenger package
        // requires Messenger to be installed.
        if (!TextUtils.equals(builder.packageName, "com.facebook.orca") || PackageUtil.isInstalled(
                builder.context, "com.facebook.orca")) {
            // Parameters are handed over before start, so the activity can read them when it
            // launches.
            FBShareActivity.setShareParams(this);
            FBShareActivity.start(builder.context);
        } else {
            AccountShareHooks.getErrorListener().onError(builder.context.getApplicationContext(),
                    -4116, builder.context.getResources().getString(AccountShareResources.StringRes.invite_friend_no_app));
            if (builder.callback != null) {
                builder.callback.onFailure(builder.context.getApplicationContext(), builder.packageName);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is forwarded on the launchFacebookShare path, because it never assigns handler.
        if (handler != null) {
            handler.onActivityResult(requestCode, resultCode, data);
        }
    }

}
