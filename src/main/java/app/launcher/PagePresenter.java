/*
 * Passes activity lifecycle calls to the consent page that PageFactory built. Each step is
 * reported under the activity's class name and the page tag. Every method does nothing when no
 * page was built.
 */
package app.launcher;

import android.app.Activity;
import android.content.Intent;

public class PagePresenter {

    private ConsentPage page;
    private String pageName;

    public PagePresenter(Activity activity) {
        page = PageFactory.createPage(activity);
        pageName = activity.getClass().getName();
    }

    public void onCreatePage() {
        if (page != null) {
            page.onPrepare();
        }
    }

    public void onResume(Activity activity) {
        if (page == null) {
            return;
        }
        // onPrepare runs on every resume, not only the first one.
        onCreatePage();

        EventReporter.reportTextEvent(pageName, page.getPageTag(), "create");

        Intent nextIntent = (Intent) activity.getIntent().getParcelableExtra("intent_key");
        page.setNextIntent(nextIntent);
        // If agreement is already recorded, or needsRefresh returns true, the page opens the next
        // screen and the activity finishes. The page falls back to its default screen when
        // startNextPage returns false. Otherwise the page stays so the user can agree.
        if (FantasyUtils.isAgreed()) {
            if (!page.startNextPage()) {
                page.launchDefaultPage();
            }
            activity.finish();
            return;
        }
        if (FantasyUtils.needsRefresh(activity)) {
            if (!page.startNextPage()) {
                page.launchDefaultPage();
            }
            activity.finish();
        }
    }

    public void destroy() {
        if (page != null) {
            EventReporter.reportTextEvent(pageName, page.getPageTag(), "destroy");
            page.onPageReady();
        }
        page = null;
    }

    public boolean handleBack() {
        // The result is the page's isEnabled value. On the splash page this is true only for a
        // second back press within one second.
        if (page != null && page.isEnabled()) {
            EventReporter.reportTextEvent(pageName, page.getPageTag(), "on_back");
            return true;
        }
        return false;
    }

    public void start() {
        if (page != null) {
            page.onEnter();
            EventReporter.reportTextEvent(pageName, page.getPageTag(), "start");
        }
    }

    public void stop() {
        if (page != null) {
            page.onExit();
            EventReporter.reportTextEvent(pageName, page.getPageTag(), "stop");
        }
    }

    public void setVisible(boolean visible) {
        if (page != null) {
            page.onConsentChanged(visible);
        }
    }
}
