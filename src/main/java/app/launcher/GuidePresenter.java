/*
 * Runs the first-launch guide inside a FragmentActivity. The guide keeps a queue of pages and
 * shows each page's fragment under one tag. It steps through stage codes: 101 at start, 102 after
 * agreement, 201 while finishing and 202 once home is launched. showNextPage takes pages from the
 * queue until one yields a fragment. When none is left, or the agreement state does not allow more
 * pages, finishGuide removes the page, stores usage access and starts home. A second later
 * checkState finishes the activity. After agreement, a home-key watcher enables automatic
 * finishing, and saveState/constructor carry the queue and index across recreation.
 */
package app.launcher;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalrolin.project_xal.launcher.guide.InitialGuideActivity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import androidx.fragment.app.FragmentManager;


public class GuidePresenter implements Handler.Callback {
    /**
     * Fixed page order shared by all presenters; saveState looks pages up in it by pageIndex - 1.
     */
    private static final ArrayList<GuidePage> allPages = new ArrayList<>();

    static {
        allPages.add(new FirstGuidePage());
        allPages.add(new ConditionalGuidePage());
    }

    /**
     * Stage code: 101 initially, 102 after onAgreed, 201 set by finishGuide, 202 by launchMain;
     * checkState compares it with 200.
     */
    private int stage = 101;
    private WeakCallbackHandler handler;
    private HomeKeyWatcher flowController;
    private FragmentActivity activity;
    private PermissionHelper permissionHelper;
    private ArrayDeque<GuidePage> pendingPages;
    /**
     * Incremented for every page shown and every removal; saveState writes pageIndex - 1.
     */
    private int pageIndex;
    private Intent launchIntent;
    private boolean needsAgreement;
    private boolean stateSaved;
    private boolean canAutoProceed;

    public GuidePresenter(FragmentActivity activity, Bundle savedState) {
        this.activity = activity;
        this.permissionHelper = new PermissionHelper();
        this.handler = WeakCallbackHandler.create(this);
        this.flowController = new HomeKeyWatcher(activity);
        // ColorDrawable(0) is fully transparent, so the window shows nothing behind the guide
        // fragments.
        this.activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        if (savedState == null) {
            buildPages();
        } else {
            // Restores the queue and index under the same keys saveState writes; buildPages is
            // skipped so the queue is not rebuilt from allPages.
            pendingPages = (ArrayDeque<GuidePage>) savedState.getSerializable("guide_activity_fragment");
            pageIndex = savedState.getInt("GuideActivity_mCurrentPageIndex");
        }
        // True when an agreement is already stored; showNextPage keeps showing pages whenever it
        // is false.
        needsAgreement = !LicenseManager.getInstance(this.activity).isNotAgreed();
    }

    public void onResume() {
        // Cleared on resume so checkState may exit the app again; saveState sets it.
        stateSaved = false;
    }

    /**
     * The guard on stages 201 and above makes repeat calls no-ops. Usage access is stored in preferences and settings
     * before main is launched.
     */
    public void finishGuide() {
        if (stage == 201 || stage == 202) {
            return;
        }
        this.stage = 201;
        removeCurrentPage();
        Context appContext = this.activity.getApplicationContext();
        boolean hasUsageAccess = UsageAccessUtil.hasUsageAccess(appContext);
        PreferenceUtils.saveBoolean(appContext, "l_core_sp", "sp_k_u_p_a_i", hasUsageAccess);
        AppEnvironment.getInstance().getSettings().setUsageAccess(hasUsageAccess);
        launchMain(appContext);
    }

    private void launchMain(Context context) {
        // Second guard so home is started at most once even if launchMain is reached again.
        if (stage == 202) {
            return;
        }
        stage = 202;
        InitialGuideActivity.guideShown = true;
        // Zero enter and exit animation resources, so the switch to home has no transition.
        Bundle bundle = ActivityOptions.makeCustomAnimation(context, 0, 0).toBundle();
        HomeLauncher.startHomeWithOptions(context, bundle);
        if (handler != null) {
            // After 1000 ms checkState sees stage 202 (above 200) and finishes this activity
            // unless it is already finishing or destroyed.
            handler.postDelayed(new Runnable() {
                public void run() {
                    checkState();
                }
            }, 1000L);
        }
    }

    public void refresh() {
        checkState();
    }

    public void onDestroy() {
        if (this.flowController != null) {
            flowController.unregister();
            flowController.setListener(null);
        }
    }

    public void checkState() {
        LicenseManager licenseManager = LicenseManager.getInstance(activity.getApplication());
        boolean shouldSkip = licenseManager.shouldSkip();
        // Automatic finishing needs a prior home press (canAutoProceed), a license state that
        // skips the guide, and a stage below 200; finishGuide then raises the stage so the next
        // check finishes the activity in the same call.
        if ((canAutoProceed) && (shouldSkip) && stage < 200) {
            finishGuide();
        }
        if (stage > 200) {
            if (!this.activity.isFinishing() && !activity.isDestroyed())
                activity.finish();
            return;
        }
        // Reached only with stage 200 or below: when shouldSkip is false and no state was saved
        // since the last resume, the app exits.
        if ((!shouldSkip) && (!stateSaved)) {
            exitApp();
        }
    }


    public void exitApp() {
        Context appContext = activity.getApplicationContext();
        // Stored agreement is cleared first; killProcess on its own pid then ends the process
        // after finish is requested.
        LicenseManager.getInstance(appContext).setAgreed(appContext, false);
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        this.permissionHelper.handleResult(requestCode, permissions, grantResults);
    }

    private void buildPages() {
        // Only pages whose isAvailable is true are queued, in allPages order.
        pendingPages = new ArrayDeque<>();
        for (GuidePage guidePage : allPages)
            if (guidePage.isAvailable()) {
                pendingPages.add(guidePage);
            }
    }

    public void showNextPage() {
        boolean shouldSkip = LicenseManager.getInstance(activity).shouldSkip();
        // When the guide is skipped, a deep link in the launch intent or a saved campaign link
        // takes over and the activity finishes without showing pages.
        if (shouldSkip) {
            if (handleLaunchIntent()) {
                activity.finish();
                return;
            }

            Uri dynamicLink = CampaignAppLinkHandler.INSTANCE.getSavedAppLink(activity);
            if (dynamicLink != null && DeepLinkRouter.routeUri(activity, dynamicLink, null)) {
                activity.finish();
                return;
            }
        }
        // && binds tighter than ||: pages are shown when the queue head is a FirstGuidePage, or
        // whenever needsAgreement is false; e.g. agreed with only a ConditionalGuidePage left, the
        // queue is cleared and the guide finishes.
        if ((pendingPages.size() >= 1) && ((pendingPages.getFirst() instanceof FirstGuidePage)) || (!needsAgreement)) {
            Object page = null;
            Fragment fragment = null;
            // Pages whose createFragment returns null are dropped; the loop stops at the first
            // page that yields a fragment, and if the queue runs out first, finishGuide is called.
            while (pendingPages.size() > 0) {
                page = pendingPages.poll();
                if (page == null) continue;
                fragment = ((GuidePage) page).createFragment();
                if (fragment != null) {
                    break;
                }
            }
            if ((page != null) && (fragment != null)) {
                // The enter animation takes the page's getTitleResId value; the exit animation
                // takes getIconResId only when a guide fragment is already shown, otherwise 0, so
                // the first page has no exit animation.
                int exitAnimationResId = ((GuidePage) page).getTitleResId();
                int titleResId = activity.getSupportFragmentManager().findFragmentByTag("guide_activity_fragment") != null ? ((GuidePage) page).getIconResId() : 0;
                // Every page uses the same tag so removeCurrentPage and isCurrentPageDone can find
                // it; commitAllowingStateLoss lets the replace run even after saveState.
                activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(exitAnimationResId, titleResId).replace(2131297094, fragment, "guide_activity_fragment").commitAllowingStateLoss();
                pageIndex += 1;
            } else {
                finishGuide();
            }
        } else {
            // Queue is emptied so a later saveState stores no pages.
            pendingPages.clear();
            finishGuide();
        }
    }

    public void removeCurrentPage() {
        FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
        Fragment currentFragment = fragmentManager.findFragmentByTag("guide_activity_fragment");
        if (currentFragment != null) {
            if (currentFragment.getView() != null) {
                // The view is hidden at once because the removal transaction runs later, with no
                // animation.
                currentFragment.getView().setVisibility(View.INVISIBLE);
            }
            fragmentManager.beginTransaction().setCustomAnimations(0, 0).remove(currentFragment).commitAllowingStateLoss();
        }
        FragmentActivity current = this.activity;
        // Only an InitialGuideActivity host has its guide overlay hidden.
        if ((current instanceof InitialGuideActivity)) {
            ((InitialGuideActivity) current).hideGuideOverlay();
        }
        pageIndex += 1;
    }

    public boolean isCurrentPageDone() {
        Fragment fragment = this.activity.getSupportFragmentManager().findFragmentByTag("guide_activity_fragment");
        // Returns the fragment's onBackPressed result; false when no guide fragment exists or it
        // is not a GuideFragmentBase.
        if ((fragment instanceof GuideFragmentBase)) {
            return ((GuideFragmentBase) fragment).onBackPressed();
        }
        return false;
    }

    public void onAgreed() {
        Context applicationContext = this.activity.getApplicationContext();
        // Persists agreement, moves to stage 102 and starts the home-key watcher whose listener
        // can later finish the guide automatically.
        LicenseManager.getInstance(applicationContext).setAgreed(applicationContext, true);
        this.stage = 102;
        this.flowController.register();
        this.flowController.setListener(new FlowListener());
        LauncherInitializer.Companion.initialize(this.activity.getApplicationContext());
        AppFilterManager.getInstance().startAsyncLoad(applicationContext);
        // The icon reshape setting is turned on only on a first launch with the theme feature
        // enabled.
        if ((HomeLauncher.isFirstLaunch(applicationContext)) && (ThemeSwitch.isFeatureEnabled())) {
            LauncherSettings.getInstance().putBoolean("sp_reshape_icons", true);
        }
    }

    public void setLaunchIntent(Intent intent) {
        launchIntent = intent;
    }

    public boolean handleLaunchIntent() {
        // Only intents carrying a data URI are routed; anything else returns false.
        if ((launchIntent != null) && (launchIntent.getData() != null)) {
            return DeepLinkRouter.routeIntent(activity, launchIntent, null);
        }
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    class FlowListener implements HomeKeyWatcher.Listener {
        private FlowListener() {
        }

        public void onHomePressed() {
            // The first home press allows checkState to finish the guide on its own.
            canAutoProceed = true;
            checkState();
        }

        public void onRecentAppsPressed() {
        }
    }

    public void saveState(Bundle outState) {
        // Set before writing so checkState does not exit the app until onResume clears it again.
        stateSaved = true;
        // Puts the page at allPages[pageIndex - 1] back at the head of the queue when the index is
        // in range and that page is not already first, so a restore shows it again.
        if (pageIndex > 0 && pageIndex < pendingPages.size() && pendingPages.peekFirst() != allPages.get(pageIndex - 1)) {
            pendingPages.addFirst(allPages.get(pageIndex - 1));
        }
        outState.putSerializable("guide_activity_fragment", pendingPages);
        // Stored as pageIndex - 1 and read back directly into pageIndex by the constructor.
        outState.putInt("GuideActivity_mCurrentPageIndex", pageIndex - 1);
    }
}
