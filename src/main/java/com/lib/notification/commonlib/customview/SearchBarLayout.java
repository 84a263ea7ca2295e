/*
 * Implements a search bar view that filters a list of setting group items as the user types and
 * reports matches through SearchCallback. Each text change trims the input: blank text calls
 * onSearchCleared, and other text runs AppSearcher.search with this view as its
 * SearchResultListener. onSearchResult wraps the matches in one reused SettingGroupItem and
 * forwards it as a one-element list. toggleSearchBar swaps the bar with the anchor views and moves
 * focus and the soft keyboard; when it hides the bar, it also clears the text and resets the
 * searcher. setApps, setAnchorViews and setSearchCallback must all run before the user types or
 * the bar is toggled.
 */
package com.lib.notification.commonlib.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import app.launcher.AppResources;
import app.launcher.AppSearcher;
import app.launcher.ExpandableChild;
import app.launcher.ExpandableNode;
import app.launcher.SettingGroupItem;
import app.launcher.SearchResultListener;
import app.launcher.SearchViewAnimator;

/**
 * T only bounds the list passed to setApps; whatever T is, the result handed to the callback is
 * always a plain SettingGroupItem.
 */
public class SearchBarLayout<T extends SettingGroupItem> extends RelativeLayout implements View.OnClickListener , SearchResultListener{

    private EditText searchEditText;
    private ImageView backButton;

    private InputMethodManager inputMethodManager;
    private View hiddenView, contentView;
    private Context context;
    private boolean usageAccessGranted;
    private SearchCallback searchCallback;
    private AppSearcher appSearcher;

    /**
     * Created on the first result, then overwritten in place by every later search.
     */
    private SettingGroupItem searchResult;
    private List<ExpandableNode> results;

    public SearchBarLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SearchBarLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        initViews();
    }

    public void setSearchCallback(SearchCallback searchCallback) {
        this.searchCallback = searchCallback;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Passing this as the root attaches the inflated children to this layout, so rootView is
        // this view and the lookups below search its own children.
        View rootView = LayoutInflater.from(context).inflate(AppResources.layout.nm_layout_search_bar, this);

        backButton = (ImageView) rootView.findViewById(AppResources.id.search_bar_back_btn);
        searchEditText = (EditText) rootView.findViewById(AppResources.id.search_bar_edit_text);

        getUsageAccessStatus();
        backButton.setOnClickListener(this);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString().trim();

                // Because the keyword is trimmed first, text made only of spaces, such as "   ",
                // counts as empty and clears the results instead of searching.
                if (TextUtils.isEmpty(keyword)) {
                    // searchCallback is used without a null check, so setSearchCallback must run
                    // before any text change, including the one caused by toggleSearchBar(false).
                    searchCallback.onSearchCleared();

                } else {
                    // Until setApps has created the searcher, non-blank input is ignored and no
                    // callback fires.
                    if(appSearcher != null) {
                        appSearcher.search(keyword, SearchBarLayout.this);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.id.search_bar_back_btn) {
            toggleSearchBar(false);
        }
    }

    public void setAnchorViews(View hideAwareView, View holdGroup) {
        hiddenView = hideAwareView;
        contentView = holdGroup;
    }

    public void setApps(List<T> mAllAppsList) {
        appSearcher = new AppSearcher<>(mAllAppsList);
    }

    @Override
    public void onSearchResult(String keyword, ArrayList<ExpandableChild> children) {
        String title;
        // An empty match list is still forwarded, so the caller receives a group with the
        // empty-list title and no children.
        if(children.size() > 0) {
            title = context.getString(AppResources.string.notification_manager_search_result_list);

        }else{
            title = context.getString(AppResources.string.notification_manager_search_result_empty_list);
        }

        if(searchResult == null){
            searchResult = new SettingGroupItem();
        }

        if(results == null ){
            results = new ArrayList<>();
        }
        searchResult.title = title;
        searchResult.children = children;

        results.add(searchResult);

        searchCallback.onSearchResults(results);

        // The list handed to onSearchResults is emptied as soon as the callback returns, and the
        // same SettingGroupItem is reused for every search, so a callback that keeps either must copy it
        // first.
        results.clear();

    }


    /**
     * 切换搜索的显示/隐藏
     */
    public void toggleSearchBar(boolean show) {
        // Toggling does nothing until setAnchorViews has supplied hiddenView; contentView is
        // passed to the animator without a check of its own.
        if (hiddenView == null || searchEditText == null || inputMethodManager == null) {
            return;
        }
        if (show) {
            hiddenView.setVisibility(View.INVISIBLE);
            searchEditText.requestFocus();

            SearchViewAnimator.animate(this, hiddenView, contentView, true);
            inputMethodManager.showSoftInput(searchEditText, 0);
        } else {
            hiddenView.setVisibility(View.VISIBLE);
            // Clearing the text fires afterTextChanged with an empty keyword, so the callback gets
            // onSearchCleared while the bar is being hidden.
            searchEditText.setText("");

            SearchViewAnimator.animate(this, hiddenView, contentView, false);

            inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

            if (appSearcher != null) {
                appSearcher.reset(true);
            }
        }
    }

    public void setUsageAccessStatus(boolean usageAccessGranted) {
        this.usageAccessGranted = usageAccessGranted;
    }

    private boolean getUsageAccessStatus() {
        return usageAccessGranted;
    }

    /**
     * Returns false when no anchor views are set, and otherwise whether this view was VISIBLE
     * before the call. The finally block hides the bar whenever it is still visible, even on the
     * early return from the catch.
     */
    public boolean hideIfVisible() {
        if (hiddenView == null) {
            return false;
        }

        boolean wasVisible;
        try {
            wasVisible = getVisibility() == View.VISIBLE;
        }catch (Exception e){
            return true;
        }finally {
            if (getVisibility() == View.VISIBLE) {
                toggleSearchBar(false);
            }
        }


        return wasVisible;
    }

    /**
     * Implemented by the screen that owns the bar: onSearchCleared for blank or cleared text, and
     * onSearchResults once per finished search.
     */
    public interface SearchCallback {
        void onSearchCleared();

        void onSearchResults(List<ExpandableNode> results);
    }

}
