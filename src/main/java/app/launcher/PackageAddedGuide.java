package app.launcher;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dalrolin.project_xal.launcher.guide.function.LauncherGuideController;

/**
 * When the app a campaign link points to (a store link with its package id) gets installed while
 * the launcher is in front, the app is opened once.
 */
public class PackageAddedGuide extends LauncherStateGuide {

    public PackageAddedGuide(LauncherGuideController controller) {
        super(controller);
    }

    @Override
    public void onIntentReceived(Intent intent) {
        if (intent == null || !Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
                || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false) || intent.getData() == null) {
            return;
        }
        Uri link = CampaignAppLinkHandler.INSTANCE.getSavedAppLink(controller.getLauncherContext());
        String campaignPackage = link == null || !link.isHierarchical() ? null : link.getQueryParameter("id");
        String added = intent.getData().getSchemeSpecificPart();
        if (!TextUtils.isEmpty(campaignPackage) && campaignPackage.equals(added)) {
            controller.launchApp(added);
            controller.removeGuide(this);
        }
    }

    @Override
    protected void showGuide() {
    }

    @Override
    protected void hideGuide() {
    }
}
