/*
 * Starts an invite share described by a JSON object, and reports the result to the rest of the
 * app. A user who is not logged in is sent to a login-agent activity with the share details
 * instead. A logged-in user gets a ShareLauncher share, and its callback logs an analytics event
 * and dispatches "true" or "false" under the "share" key through ResultDispatcher. Any exception
 * thrown while doing so is swallowed.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;
import org.ellalor.credit.model.UIController;

public class InviteShare {

    /**
     * The context is used for the login check, for starting the login agent and as the share
     * builder's context.
     */
    Context context;

    public InviteShare(Context context) {
        this.context = context;
    }

    public void share(JSONObject inviteObj) {
        // A null request is dropped without dispatching any result.
        if (inviteObj == null) {
            return;
        }
        try {
            // optString yields an empty string for missing keys, and an empty sharePackage makes
            // ShareLauncher use the system chooser.
            String sharePkg = inviteObj.optString("sharePackage");
            String shareTitle = inviteObj.optString("shareTitle");
            String shareContent = inviteObj.optString("shareContent");
            String shareLink = inviteObj.optString("shareLink");
            String shareType = inviteObj.optString("shareType");
            if (!ContextHelper.isLoggedIn(context)) {
                // not logged in yet: hand the share request over to the login agent
                Intent intent = new Intent(TextUtils.concat(context.getPackageName(), ".share.loginAgent").toString());
                // Only the package, title and content reach the login agent, and the link and type
                // are not passed on.
                intent.putExtra("_page_from", "account_invite_friend");
                intent.putExtra("_target_pkg", sharePkg);
                intent.putExtra("share_title", shareTitle);
                intent.putExtra("share_content", shareContent);
                // After handing off to the login agent, no share result is dispatched here.
                CommonUtil.startActivity(context, intent);
                return;
            }
            ShareLauncher.share(ShareLauncher.builder(context)
                    .setPackage(sharePkg)
                    .setTitle(shareTitle)
                    .setContent(shareContent)
                    .setLink(shareLink)
                    .setType(shareType)
                    .setCallback(new ShareCallback() {
                        @Override
                        public void onSuccess(Context context, String pkg) {
                            // Logging happens only when a log watcher is registered, but the
                            // result dispatch below runs either way.
                            if (UIController.getInstance().getAlexLogWatcher() != null) {
                                String category = "";
                                // Category maps the Messenger package to "messenger" and the
                                // Facebook package to "facebook"; any other package, such as
                                // "sms", logs an empty category.
                                if (TextUtils.equals(pkg, "com.facebook.orca")) {
                                    category = "messenger";
                                } else if (TextUtils.equals(pkg, "com.facebook.katana")) {
                                    category = "facebook";
                                }

                                Bundle bundle = new Bundle();
                                bundle.putString("name_s", "account_invite_friend");
                                bundle.putString("action_s", "share");
                                bundle.putString("category_s", category);
                                bundle.putString("from_source_s", "invite_friend");
                                // Success logs result code "1" and failure logs "0", and both use
                                // the same event id and name.
                                bundle.putString("result_code_s", "1");
                                UIController.getInstance().getAlexLogWatcher().log(67244405, bundle);
                            }
                            // The outcome travels in the message string, with success sent as
                            // "true" under an OK status.
                            PluginResult result = new PluginResult(PluginResult.Status.OK, "true");
                            ResultDispatcher.getInstance().dispatch("share", result);
                        }

                        @Override
                        public void onFailure(Context context, String pkg) {
                            if (UIController.getInstance().getAlexLogWatcher() != null) {
                                String category = "";
                                if (TextUtils.equals(pkg, "com.facebook.orca")) {
                                    category = "messenger";
                                } else if (TextUtils.equals(pkg, "com.facebook.katana")) {
                                    category = "facebook";
                                }

                                Bundle bundle = new Bundle();
                                bundle.putString("name_s", "account_invite_friend");
                                bundle.putString("action_s", "share");
                                bundle.putString("category_s", category);
                                bundle.putString("result_code_s", "0");
                                bundle.putString("from_source_s", "invite_friend");
                                UIController.getInstance().getAlexLogWatcher().log(67244405, bundle);
                            }
                            // Failure is also sent with an OK status, and only the "false" string
                            // tells it apart from success.
                            PluginResult result = new PluginResult(PluginResult.Status.OK, "false");
                            ResultDispatcher.getInstance().dispatch("share", result);
                        }
                    }));
        } catch (Exception e) {
        }
    }

}
