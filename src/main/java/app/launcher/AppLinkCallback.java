/*
 * Receives the deferred app link lookup started by CampaignAppLinkHandler.fetchCampaignAppLink.
 * When the result carries a non-empty native URL argument, the URL is stored through
 * CampaignAppLinkHandler.saveAppLink; a missing result or an empty URL is only logged.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.applinks.AppLinkData;

final class AppLinkCallback implements AppLinkData.CompletionHandler {

    /**
     * Context captured when the fetch starts, used for preference storage.
     */
    final Context context;

    @Override
    public final void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
        if (appLinkData != null) {
            String url = appLinkData.getArgumentBundle().getString("com.facebook.platform.APPLINK_NATIVE_URL");
            if (!TextUtils.isEmpty(url)) {
                CampaignAppLinkHandler campaignAppLinkHandler = CampaignAppLinkHandler.INSTANCE;

                CampaignAppLinkHandler.saveAppLink(campaignAppLinkHandler, context, url);
            } else {
                Log.w("CampaignAppLinkHandler", "Empty URL");
            }
        } else {
            Log.d("CampaignAppLinkHandler", "Cannot get AppLinkData");
        }
    }

    AppLinkCallback(Context context) {
        this.context = context;
    }
}
