/*
 * Passes LauncherActivity lifecycle and input hooks to a LorvoViaController. The controller is
 * created on the first setupLorvoVia and kept for the life of this object. setUp runs on each
 * setupLorvoVia and again after binding, and resume, pause and destroy are passed on. Back and
 * menu presses go to the controller's smart screen. The app list goes to AppListManager,
 * permission results go to the card store, settings and theme screens open through DeepLinkRouter,
 * and the feature queries return fixed answers.
 */
package app.launcher;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.dalrolin.project_xal.launcher.LauncherActivity;
import com.dalrolin.project_xal.launcher.settings.main.XalSettingsActivity;
import com.dalrolin.xallauncher.InsettableFrameLayout;
import com.dalrolin.xallauncher.Launcher;
import com.elbelix.customize.activity.ThemeMainActivity;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * Callbacks for LauncherActivity. Most hooks do nothing; the real work goes to the smart screen
 * controller, which exists only after setupLorvoVia has run.
 */
public class LauncherCallbacksImpl implements AllAppsCallbacks {

    /**
     * Null until setupLorvoVia; nothing sets it back to null.
     */
    private LorvoViaController menuHelper;
    private LauncherActivity launcherActivity;

    public LauncherCallbacksImpl(LauncherActivity launcherActivity) {
        this.launcherActivity = launcherActivity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStateChanged(int type) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onPostCreate(Bundle bundle) {

    }

    @Override
    public void onViewClicked(View view) {

    }

    @Override
    public void onShortcutsShown(View view, int shortcutsHeight) {

    }

    @Override
    public void onItemClicked(Object tag) {

    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returns false until setupLorvoVia has run, or while the controller has no smart
        // screen.
        if (menuHelper != null && menuHelper.getLorvoVia() != null) {
            return menuHelper.getLorvoVia().onMenuPressed();
        }
        return false;
    }

    @Override
    public void bindAllApplications(ArrayList<AllAppsEntry> apps) {
        // the app list the search, the cleaners and the folder picker read
        AppListManager.getInstance().reset(apps);
    }

    @Override
    public void onResumeStateChanged(boolean isResumed) {

    }

    @Override
    public boolean startSearch(String searchQuery, boolean onlyLoadApps, Bundle extras,
                     Rect searchViewLocationOnScreen) {
        return false;
    }

    @Override
    public Launcher.Overlay createOverlay(InsettableFrameLayout ifl, DragController dragController) {
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the permission names are posted, under event code 9; the request code and grant
        // results are not included.
        SmartCenterManager.getInstance().getCardStore().post(new EventMessage(9, permissions));
    }

    @Override
    public void onResume() {
        if (menuHelper != null) {
            // Passed on only after setupLorvoVia has created the controller; onPause below does
            // the same.
            menuHelper.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onViewLongClicked(View v) {

    }

    @Override
    public void onWorkspaceShown(boolean preserveScroll) {

    }

    @Override
    public void onPause() {
        if (menuHelper != null) {
            menuHelper.onPause();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onViewAttached(View v) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void openThemeSettings(View view) {
        // Uses the intent DeepLinkRouter resolves, with CLEAR_TOP added, and otherwise the
        // explicit intent with no extra flags. view must not be null, because its tag is passed
        // along.
        Intent intent = new Intent(launcherActivity,
                ThemeMainActivity.class);
        Intent resolveIntent = DeepLinkRouter.resolveIntent(launcherActivity, intent);
        if (resolveIntent != null) {
            resolveIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent = resolveIntent;
        }
        launcherActivity.startActivitySafely(view, intent, view.getTag());
    }

    @Override
    public void onHomeIntent() {

    }

    @Override
    public void openSettings(View view) {
        Intent intent = new Intent(launcherActivity, XalSettingsActivity.class);
        Intent resolveIntent = DeepLinkRouter.resolveIntent(launcherActivity, intent);
        if (resolveIntent != null) {
            // Unlike the theme intent, a resolved settings intent also gets NEW_TASK; the
            // unresolved one gets no flags.
            resolveIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent = resolveIntent;
        }
        launcherActivity.startActivitySafely(view, intent, view.getTag());
    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onViewDetached(View view) {

    }

    @Override
    public void onDestroy() {
        // The controller is torn down but kept, so a later setupLorvoVia reuses it and calls
        // setUp again.
        if (menuHelper != null) {
            menuHelper.tearDown();
        }
    }

    @Override
    public void onViewRemoved(View view) {

    }

    @Override
    public void onDetachedFromWindow() {

    }

    @Override
    public boolean onBackPressed() {
        if (menuHelper != null && menuHelper.getLorvoVia() != null) {
            // Returns false whenever there is no smart screen, which leaves back handling to the
            // caller.
            return menuHelper.getLorvoVia().onBackPressed();
        }
        return false;
    }

    @Override
    public void onPageSwitched() {

    }

    @Override
    public void onInteractionBegin() {

    }

    @Override
    public void onInteractionEnd() {

    }

    @Override
    public void onDragStarted() {

    }

    @Override
    public void onDragEnded() {

    }

    @Override
    public void onBindingFinished() {
        // binding cleared the pages: the smart screen's page goes back in
        if (menuHelper != null) {
            menuHelper.setUp();
        }
    }

    @Override
    public boolean hasOverlay() {
        // Consistent with createOverlay, which returns null.
        return false;
    }

    @Override
    public boolean isLorvoViaEnabled() {
        // LorvoViaInitializer decides this, not this class.
        return LorvoViaInitializer.isLorvoViaEnabled();
    }

    @Override
    public void setupLorvoVia() {
        if (menuHelper == null) {
            // Created once and reused by later calls, so setUp can run many times on the same
            // controller.
            menuHelper = new LorvoViaController(launcherActivity);
        }
        menuHelper.setUp();
    }

    @Override
    public View getSearchBar() {
        return null;
    }

    @Override
    public boolean isAllAppsEnabled() {
        // Fixed feature answers: all apps and widgets are on, custom content and the search
        // overlay are off.
        return true;
    }

    @Override
    public boolean isWidgetsEnabled() {
        return true;
    }

    @Override
    public boolean isCustomContentEnabled() {
        return false;
    }

    @Override
    public boolean isSearchOverlayEnabled() {
        return false;
    }

    @Override
    public PageController getPageController() {
        return null;
    }

    public void onUpdateEvent(CodeEvent event) {
        // Only event code 1010004 re-registers the handler, and it is ignored before
        // setupLorvoVia.
        if (event.code == 1010004) {
            if (menuHelper != null) {
                menuHelper.registerHandler();
            }
        }
    }


}
