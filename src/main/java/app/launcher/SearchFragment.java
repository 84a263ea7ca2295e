/*
 * Hosts the search screen: a search bar, a main page, and a result page inflated from a ViewStub
 * on the first non-empty query. Typed text goes through onQueryChanged, which strips it and either
 * shows the main page or hands the query to the result page. The host drives visibility through
 * pause and stop, which set the visible flag and start or stop every page, while onResume and
 * onPause track the fragment lifecycle. Pages get onPageResume only when both flags hold and
 * onPagePause when either drops, each once per change. restoreState reads the keyword and source
 * from a bundle and schedules the keyboard to open.
 */
package app.launcher;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;

import com.dalrolin.search.main.framework.SearchBar;
import com.dalrolin.search.main.framework.SearchMainLayout;
import com.dalrolin.search.main.framework.SearchMainPageLayout;
import com.dalrolin.search.main.framework.SearchResultPageLayout;
import com.dalrolin.search.setting.view.SearchSettingActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment implements SearchBar.SearchBarListener, SearchMainLayout.KeyEventCallback, SearchResultPageLayout.OnSearchTextChangeListener, ViewLifecycle, BoundsListener {
    private String fromSource;
    private SearchMainLayout mainLayout;
    private SearchMainPageLayout mainPage;
    /**
     * Set back to true by stop, so the keyboard is scheduled once per visible session, on the next
     * restoreState.
     */
    private boolean needsHint = true;
    /**
     * Records whether pages last got onPageResume, so repeated calls to notifyPageActive or
     * notifyPageInactive do nothing.
     */
    private boolean pageActive;
    /**
     * The main page is added in onCreateView and the result page when first inflated; start, stop,
     * resume and pause calls go to every entry.
     */
    private List<SearchPageListener> pages = new ArrayList();
    private boolean resumed;
    private SearchResultPageLayout resultPage;
    private SearchBar searchBar;
    private boolean visible;
    /**
     * Shows the keyboard, and only while the layout is shown. It is posted 30 ms after
     * restoreState.
     */
    private Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            if (SearchFragment.this.mainLayout.isShown()) {
                SearchFragment.this.searchBar.showKeyboard();
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.mainLayout = (SearchMainLayout) layoutInflater.inflate(ResourceIds.Layout2.fragment_search_main, viewGroup, false);
        this.searchBar = (SearchBar) this.mainLayout.findViewById(ResourceIds.Id.search_bar);
        this.searchBar.setSearchBarListener(this);
        // Clearing first keeps a recreated view from leaving the old pages in the list.
        this.pages.clear();
        this.mainPage = (SearchMainPageLayout) this.mainLayout.findViewById(ResourceIds.Id.search_main_pager);
        this.pages.add(this.mainPage);
        this.mainLayout.setKeyEventUpCallBack(this);
        return this.mainLayout;
    }

    @Override
    public void onResume() {
        resumed = true;
        if (mainPage.getVisibility() == View.VISIBLE) {
            mainPage.updateCardVisibility();
        }
        super.onResume();
        // resumed was just set, so this depends only on whether the host has called pause without
        // a later stop.
        if (visible && resumed) {
            notifyPageActive();
        }
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
        notifyPageInactive();
    }

    @Override
    public void onDestroy() {
        // Removes a pending keyboard task so it does not run after the fragment is gone.
        searchBar.removeCallbacks(showKeyboardTask);
        super.onDestroy();
    }

    @Override
    public void start() {
        searchBar.removeCallbacks(showKeyboardTask);
        searchBar.hideKeyboard();
        searchBar.dismissDialog();
    }

    @Override
    public void restoreState(Bundle bundle) {
        String keyword = "";
        // With a null bundle, fromSource keeps its previous value and the keyword stays empty.
        if (bundle != null) {
            keyword = bundle.getString("search_main_page_key_word");
            fromSource = bundle.getString("search_main_page_from_srouce");
        }
        searchBar.setFromSource(fromSource);
        mainPage.setFromSource(fromSource);
        // getString may return null; TextUtils.isEmpty treats null as empty, so null and empty
        // both fall back to the homepage hint text.
        if (TextUtils.isEmpty(keyword)) {
            keyword = SearchHelper.getInstance(getActivity()).getHintText("homepage");
        }
        searchBar.setHintWords(keyword);
        showMainPage();
        scheduleHint();
    }

    private void showMainPage() {
        mainPage.updateCardVisibility();
        // onPageStart fires only when coming back from the hidden state while visible, so the main
        // page is not started twice.
        if (visible && mainPage.getVisibility() == View.GONE) {
            mainPage.onPageStart();
        }
        mainPage.setVisibility(View.VISIBLE);
        if (resultPage != null) {
            resultPage.onPageStop();
            resultPage.setVisibility(View.GONE);
        }
    }

    private void submitQuery(String query) {
        if (!TextUtils.isEmpty(query)) {
            showResultPage(query);
        }
    }

    private void showResultPage(String query) {
        // The stub is inflated once and resultPage is reused afterward; if the stub cannot be
        // found, the query is dropped.
        if (resultPage == null) {
            ViewStub viewStub = (ViewStub) mainLayout.findViewById(ResourceIds.Id.search_result_view_stub);
            if (viewStub == null) {
                return;
            }
            viewStub.inflate();
            resultPage = (SearchResultPageLayout) mainLayout.findViewById(ResourceIds.Id.search_result_page);
            resultPage.setOnChangeSearchBarTextListener(this);
            pages.add(resultPage);
            // A newly inflated page missed any earlier broadcast to pages, so it is added and
            // started here.
            resultPage.onPageStart();
        }
        mainPage.onPageStop();
        mainPage.setVisibility(View.GONE);
        resultPage.setFromSource(fromSource);
        resultPage.scheduleSearch(query);
        // A page coming back from GONE gets its suggestions reset and is started again; one
        // already visible only gets the new query.
        if (View.GONE == resultPage.getVisibility()) {
            resultPage.resetSuggest();
            resultPage.onPageStart();
        }
        resultPage.setVisibility(View.VISIBLE);
    }

    @Override
    public void pause() {
        // Despite its name, this marks the screen visible: it refreshes the bar, starts every page
        // and refreshes the app repository.
        visible = true;
        searchBar.refresh();
        mainPage.resetScroll();
        for (SearchPageListener searchPageListener : pages) {
            if (searchPageListener != null) {
                searchPageListener.onPageStart();
            }
        }
        AppRepository.getInstance(getContext()).refresh();
        if (visible && resumed) {
            notifyPageActive();
        }
    }

    @Override
    public void stop() {
        // Clears the input and hides the keyboard and dialog so the next showing starts empty.
        visible = false;
        for (SearchPageListener searchPageListener : pages) {
            if (searchPageListener != null) {
                searchPageListener.onPageStop();
            }
        }
        searchBar.removeCallbacks(showKeyboardTask);
        searchBar.clearInputText();
        searchBar.hideKeyboard();
        searchBar.dismissDialog();
        needsHint = true;
        notifyPageInactive();
    }

    private void scheduleHint() {
        if (needsHint) {
            needsHint = false;
            // Removing first leaves at most one keyboard task pending.
            searchBar.removeCallbacks(showKeyboardTask);
            searchBar.postDelayed(showKeyboardTask, 30);
        }
    }

    @Override
    public void onQueryChanged(String query) {
        if (query != null) {
            // Example: "  50% off* " becomes "50 off"; a query of only "%" or "*" becomes empty
            // and shows the main page.
            query = query.trim().replaceAll("%", "").replaceAll("\\*", "");
        }
        if (TextUtils.isEmpty(query)) {
            showMainPage();
        } else {
            submitQuery(query);
        }
    }

    @Override
    public void onSearch(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            SearchLauncher.startSearch(getActivity(), keyword, fromSource, "keyword_input");
        }
    }

    @Override
    public void onVoiceClick() {
        // Request code 11 must match the check in onActivityResult.
        VoiceSearch.startVoiceSearch(this, 11);
    }

    @Override
    public void onEngineClick() {
        // Started from the activity, so its result goes to the activity, not to this fragment's
        // onActivityResult.
        getActivity().startActivityForResult(new Intent(getActivity(), SearchSettingActivity.class), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 11) {
            // The parsed voice text is logged as a voice trigger and put into the search bar.
            String parseResult = VoiceSearch.parseResult(resultCode, intent);
            SearchEventLogger.logTriggerEngineNavigation("ter_voice", SessionInfo.fromActivity(getActivity()), fromSource);
            searchBar.setSearchWords(parseResult);
        }
    }

    @Override
    public boolean onBackKeyUp() {
        return mainPage.isCollapsed();
    }

    /**
     * Back first clears non-empty input, then is consumed if the main page is dismissable; false
     * lets back go on to the host.
     */
    @Override
    public boolean onBackKeyDown() {
        if (!searchBar.isInputEmpty()) {
            searchBar.clearIfNotEmpty();
            return true;
        } else if (mainPage.isDismissable()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onDispatchTouch(MotionEvent motionEvent) {
        // A touch outside the search bar hides the keyboard.
        // Returning false lets the touch continue to dispatch.
        if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            // Raw coordinates are screen-based, matching the global visible rect of the bar.
            Rect rect = new Rect();
            searchBar.getGlobalVisibleRect(rect);
            if (!rect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
                searchBar.hideKeyboard();
            }
            if (mainPage.getVisibility() == View.VISIBLE) {
                mainPage.handleHistoryTouch(motionEvent);
            }
        }
        return false;
    }

    /**
     * Called by the result page to copy its text into the search bar.
     */
    @Override
    public void onSearchTextChanged(String text) {
        if (searchBar != null) {
            searchBar.setSearchWords(text);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Only refreshes the engine icon; the input text is left as is.
     */
    public void clearSearchBar() {
        searchBar.refreshEngineIcon();
    }

    @Override
    public void onBoundsChanged(Rect rect) {
    }

    /**
     * Sends onPageResume to every page, once per switch from inactive.
     */
    private void notifyPageActive() {
        if (!pageActive) {
            pageActive = true;
            for (SearchPageListener searchPageListener : pages) {
                if (searchPageListener != null) {
                    searchPageListener.onPageResume();
                }
            }
        }
    }

    private void notifyPageInactive() {
        if (pageActive) {
            pageActive = false;
            for (SearchPageListener searchPageListener : pages) {
                if (searchPageListener != null) {
                    searchPageListener.onPagePause();
                }
            }
        }
    }
}
