/*
 * Shares a link card through the Messenger message dialog and relays the SDK result to the
 * builder's ShareCallback as success or failure. execute needs an Activity and builds the content
 * from the builder's title, content and link. It registers the callback under request code 102,
 * and onActivityResult must be fed the host's activity results so the SDK can finish the flow.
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
import com.facebook.share.widget.MessageDialog;

/**
 * Same flow as FacebookShareHandler, but it goes through MessageDialog with request code 102 and
 * reports the Messenger package in every outcome.
 */
public class MessengerShareHandler implements ShareHandler {

    ShareLauncher.ShareBuilder builder;
    CallbackManager callbackManager;
    Activity activity;
    /**
     * Every outcome reaches builder.callback only when both the builder and its callback are
     * non-null, and cancel counts as failure.
     */
    private FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            handleSuccess(result);
        }

        public void handleSuccess(Sharer.Result result) {
            if (builder != null && builder.callback != null) {
                builder.callback.onSuccess(builder.context, "com.facebook.orca");
            }
        }

        @Override
        public void onCancel() {
            if (builder != null && builder.callback != null) {
                builder.callback.onFailure(builder.context, "com.facebook.orca");
            }
        }

        @Override
        public void onError(FacebookException error) {
            if (builder != null && builder.callback != null) {
                builder.callback.onFailure(builder.context, "com.facebook.orca");
            }
        }
    };

    public MessengerShareHandler(Activity activity, ShareLauncher.ShareBuilder builder) {
        this.builder = builder;
        this.activity = activity;
    }

    @Override
    public void execute() throws Exception {
        // MessageDialog is built from an Activity, so a null one ends the share with an exception.
        if (activity == null) {
            throw new Exception("Messenger can not share");
        }
        // Unlike the Facebook handler, the CallbackManager is created once and reused when execute
        // runs again on the same instance.
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        // The local ShareLinkContent builder shadows the field, so this.builder supplies the
        // parameters.
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        builder.setContentTitle(this.builder.title);
        builder.setContentDescription(this.builder.content);
        builder.setContentUrl(Uri.parse(this.builder.link));
        MessageDialog shareDialog = new MessageDialog(activity);
        ShareLinkContent linkContent = builder.build();
        // Content the dialog cannot show throws before registration, so builder.callback hears
        // nothing.
        if (!shareDialog.canShow(linkContent)) {
            throw new Exception("Messenger can not share");
        }
        // Request code 102 routes this dialog's result to the callback through callbackManager.
        shareDialog.registerCallback(callbackManager, callback, 102);
        shareDialog.show(linkContent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before the first execute are dropped because no manager exists yet.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
