/*
 * Keeps one campaign app link in the "l_core_sp" preferences under "s_p_k_ca_ap_lk.3", which
 * getSavedAppLink parses as a Uri. Two sources feed it: a deferred app link fetched through
 * AppLinkData, and a referrer string. A referrer link always overwrites the saved link and is also
 * kept under its own key. A deferred link is kept under a third key and becomes the saved link
 * only while no referrer link is stored, so the referrer wins whichever arrives first.
 */
package app.launcher;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.applinks.AppLinkData;

public final class CampaignAppLinkHandler {

    public static final CampaignAppLinkHandler INSTANCE = new CampaignAppLinkHandler();

    private CampaignAppLinkHandler() {
        // No-op
    }

    /**
     * Returns null when nothing non-empty is stored.
     */
    public final Uri getSavedAppLink(Context context) {
        Intrinsics.checkNotNull(context, "context");
        String link = PreferenceUtils.getString(context, "l_core_sp", "s_p_k_ca_ap_lk.3", null);
        if (!TextUtils.isEmpty(link)) {
            return Uri.parse(link);
        }
        return null;
    }

    public final void fetchCampaignAppLink(Context context) {
        Intrinsics.checkNotNull(context, "context");

        AppLinkData.fetchDeferredAppLinkData(context, new AppLinkCallback(context));
    }

    /**
     * Example: referrer "utm_source=x&applink=y" gives "y", which is stored. A referrer without an
     * applink parameter stores nothing.
     */
    public final void handleReferrer(Context context, String referrer) {
        Intrinsics.checkNotNull(context, "context");
        Intrinsics.checkNotNull(referrer, "referrer");

        // This is a hack to allow for extracting using the Uri class
        String queryName = "applink";
        String query = "scheme://host/path?" + referrer;
        String campaignAppLink = Uri.parse(query).getQueryParameter(queryName);
        if (!TextUtils.isEmpty(campaignAppLink)) {
            storeReferrerLink(context, campaignAppLink);
        }
    }

    private void storeAppLink(Context context, String link) {
        SharedPreferences coreSharedPreferences = PrefsHelper.getPreferences(context, "l_core_sp");
        SharedPreferences.Editor spEditor = coreSharedPreferences.edit();
        spEditor.putString("s_p_k_ca_ap_lk.f.b.sd.5", link);
        String referrerLink = coreSharedPreferences.getString("s_p_k_ca_ap_lk.g.p.rer.9", null);
        if (TextUtils.isEmpty(referrerLink)) {
            spEditor.putString("s_p_k_ca_ap_lk.3", link);
        }
        spEditor.apply();
    }

    private void storeReferrerLink(Context context, String link) {
        SharedPreferences coreSharedPreferences = PrefsHelper.getPreferences(context, "l_core_sp");
        SharedPreferences.Editor spEditor = coreSharedPreferences.edit();
        spEditor.putString("s_p_k_ca_ap_lk.g.p.rer.9", link);
        spEditor.putString("s_p_k_ca_ap_lk.3", link);
        spEditor.apply();
    }

    /**
     * Static entry that lets AppLinkCallback reach the private storeAppLink through the given
     * instance.
     */
    public static final void saveAppLink(CampaignAppLinkHandler handler, Context context, String link) {
        handler.storeAppLink(context, link);
    }
}
