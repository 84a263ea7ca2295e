/*
 * Shares a link card through the Facebook share dialog and turns the SDK's result into the
 * builder's ShareCallback. execute builds the content from the builder's fields, creates a fresh
 * CallbackManager and shows the dialog under request code 101. The host activity must then pass
 * its activity results to onActivityResult, because only then can the SDK reach the callback
 * below.
 */
package app.launcher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

/**
 * Shares the builder's title, content and link through ShareDialog. Cancel and error both report
 * onFailure. Every outcome reports the Facebook package, whatever builder.packageName was.
 */
public class FacebookShareHandler implements ShareHandler {

    ShareLauncher.ShareBuilder builder;
    CallbackManager callbackManager;
    Activity activity;
    /**
     * Relays each SDK outcome to builder.callback, and skips it silently when either the builder
     * or its callback is null.
     */
    private FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            handleSuccess(result);
        }

        public void handleSuccess(Sharer.Result result) {
            if (builder != null && builder.callback != null) {
                builder.callback.onSuccess(builder.context, "com.facebook.katana");
            }
        }

        @Override
        public void onCancel() {
            if (builder != null && builder.callback != null) {
                builder.callback.onFailure(builder.context, "com.facebook.katana");
            }
        }

        @Override
        public void onError(FacebookException error) {
            if (builder != null && builder.callback != null) {
                builder.callback.onFailure(builder.context, "com.facebook.katana");
            }
        }
    };

    public FacebookShareHandler(Activity activity, ShareLauncher.ShareBuilder builder) {
        this.builder = builder;
        this.activity = activity;
    }

    @Override
    public void execute() throws Exception {
        // ShareDialog needs an Activity, so without one the share fails at once with an exception.
        if (activity == null) {
            throw new Exception("Facebook can not share");
        }
        // A new CallbackManager is made on every execute, so results meant for an earlier dialog
        // can no longer reach its callback.
        callbackManager = CallbackManager.Factory.create();
        // This local builder shadows the field, and this.builder is used to read the share
        // parameters.
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        builder.setContentTitle(this.builder.title);
        builder.setContentDescription(this.builder.content);
        // Uri.parse is given builder.link directly, so a null or empty link becomes the content
        // URL as it is.
        builder.setContentUrl(Uri.parse(this.builder.link));
        ShareDialog shareDialog = new ShareDialog(activity);
        ShareLinkContent linkContent = builder.build();
        // When the dialog cannot show this content, the exception is thrown before any callback is
        // registered, so no outcome is reported.
        if (!shareDialog.canShow(linkContent)) {
            throw new Exception("Facebook can not share");
        }
        // Request code 101 ties the dialog's activity result to this callback through
        // callbackManager.
        shareDialog.registerCallback(callbackManager, callback, 101);
        shareDialog.show(linkContent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calls made before execute, when no manager exists yet, are ignored.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
