/*
 * Wraps a single-line EditText that filters a list of lock items by the typed text. setApps builds
 * the AppSearchFilter that queries run on. Each text change cancels any pending search and starts
 * a new one. Its results are split into a locked and an unlocked group and handed to the
 * SearchCallback. expand and collapse show or hide an attached container, swap the visibility of a
 * second view, and move focus and the soft keyboard with them.
 */
package com.dalrolin.project_xal.launcher.applock.widget.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.launcher.AppGroup;
import app.launcher.AppLockItem;
import app.launcher.AppSearchFilter;
import app.launcher.ChildItem;
import app.launcher.GroupItem;
import com.dalrolin.project_xal.launcher.R;

/**
 * Search field over the lock list. Typing filters the apps by label and reports them as a locked
 * and an unlocked group; an empty field reports the search cleared.
 */
public class SearchBarLayout extends LinearLayout implements TextWatcher {

    /**
     * Receives search outcomes. onSearchResult gets two groups, locked first. onSearchCleared
     * fires when the trimmed query is empty or setApps has not been called yet.
     */
    public interface SearchCallback {
        void onSearchResult(List<GroupItem> groups);

        void onSearchCleared();
    }

    private final EditText input;
    private SearchCallback callback;
    private AppSearchFilter<AppLockItem> filter;
    private View container;
    private View hiddenWhileExpanded;
    /**
     * True between expand and collapse; collapse reads it to report whether anything was closed.
     */
    private boolean expanded;

    public SearchBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        input = new EditText(context);
        input.setSingleLine(true);
        input.setHint(android.R.string.search_go);
        input.addTextChangedListener(this);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSearchCallback(SearchCallback callback) {
        this.callback = callback;
    }

    /** container is shown while the bar is open; other is hidden meanwhile. */
    public void attachViews(View container, View other) {
        this.container = container;
        this.hiddenWhileExpanded = other;
        if (container != null) {
            // The container starts hidden and is shown only by expand.
            container.setVisibility(GONE);
        }
    }

    public void setApps(List<AppLockItem> apps) {
        // Each call builds a new filter over the given list; text typed before the first call only
        // reports the search cleared.
        filter = new AppSearchFilter<>(apps);
    }

    /** The list adapter already reflects the usage-access state; the search needs nothing more. */
    public void setUsageAccessStatus(boolean hasAccess) {
    }

    public void expand(boolean showKeyboard) {
        expanded = true;
        if (container != null) {
            container.setVisibility(VISIBLE);
        }
        if (hiddenWhileExpanded != null) {
            // INVISIBLE rather than GONE keeps the other view's space in the layout, so the views
            // around it do not shift while the bar is open.
            hiddenWhileExpanded.setVisibility(INVISIBLE);
        }
        input.requestFocus();
        if (showKeyboard) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(input, 0);
            }
        }
    }

    /** Returns false when the bar was not open. */
    public boolean collapse() {
        if (!expanded) {
            return false;
        }
        expanded = false;
        // Clearing the text runs afterTextChanged with an empty query, which cancels the pending
        // search and calls onSearchCleared before the views are swapped back.
        input.setText("");
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
        if (container != null) {
            container.setVisibility(GONE);
        }
        if (hiddenWhileExpanded != null) {
            hiddenWhileExpanded.setVisibility(VISIBLE);
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed, so a query of only spaces counts as empty.
        String query = s.toString().trim();
        if (filter != null) {
            // The previous query's search is cancelled even when the new text clears the search.
            filter.cancelPending(true);
        }
        if (TextUtils.isEmpty(query) || filter == null) {
            if (callback != null) {
                callback.onSearchCleared();
            }
            return;
        }
        // Results arrive through the launcher's SearchCallback, not this class's interface, and
        // are regrouped before being handed on.
        filter.search(query, new app.launcher.SearchCallback() {
            @Override
            public void onResult(String q, ArrayList<ChildItem> results) {
                if (callback != null) {
                    callback.onSearchResult(toGroups(results));
                }
            }
        });
    }

    /**
     * Puts each result in the locked or unlocked group by isLocked, keeping result order within
     * each group. Both groups are always returned, locked first, even when one is empty. For
     * example, results A (locked), B, C (locked) give locked [A, C] and unlocked [B].
     */
    private List<GroupItem> toGroups(List<ChildItem> results) {
        AppGroup locked = new AppGroup();
        AppGroup unlocked = new AppGroup();
        locked.name = getContext().getString(R.string.applock_group_locked);
        unlocked.name = getContext().getString(R.string.applock_group_unlocked);
        for (ChildItem item : results) {
            (((AppLockItem) item).isLocked() ? locked : unlocked).children.add(item);
        }
        List<GroupItem> groups = new ArrayList<>();
        groups.add(locked);
        groups.add(unlocked);
        return groups;
    }
}
