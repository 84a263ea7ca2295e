package app.launcher;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A page of the first-run guide. The guide's presenter is its callback: a page that is done
 * calls notifyBackClicked and the presenter shows the next page.
 */
public abstract class GuideFragmentBase extends Fragment {
    protected GuidePresenter callback;

    protected final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            notifyBackClicked();
        }
    };

    public void setCallback(GuidePresenter callback) {
        this.callback = callback;
    }

    public void notifyBackClicked() {
        if (callback != null) {
            callback.showNextPage();
        }
    }

    /** Called when the page is shown again, e.g. after the language changed. */
    public void onShown() {
    }

    /** True when the page consumes the back key. */
    public boolean onBackPressed() {
        return false;
    }
}
