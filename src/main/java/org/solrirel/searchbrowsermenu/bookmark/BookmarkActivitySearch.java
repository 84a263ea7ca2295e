/*
 * Shows the saved bookmarks in a list and lets the user open one, or, in edit mode, select several
 * and delete them. onCreate finds the views, wires the click listeners, then registers the
 * activity with DownloadTaskManager. The loaded list comes back through onBookmarksLoaded and is
 * posted to a Handler, which hands it to the adapter and then updates the edit button. As its own
 * ValueListener the activity keeps the select-all checkbox, the selection count and the edit
 * button up to date. The editMode flag decides whether a row click toggles selection or opens the
 * browser activity.
 */
package org.solrirel.searchbrowsermenu.bookmark;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.launcher.BookmarkAdapter;
import app.launcher.BookmarkInfo;
import app.launcher.BookmarkListener;
import app.launcher.DownloadTaskManager;
import app.launcher.EventDispatcher2;
import app.launcher.SearchEngineHelper;
import app.launcher.SearchResources;
import app.launcher.TintedDrawable;
import app.launcher.ValueListener;

import org.solrirel.searchcommonui.activity.SearchThemeBaseActivitySearch;

public class BookmarkActivitySearch extends SearchThemeBaseActivitySearch implements ValueListener, BookmarkListener {
    private FrameLayout backButtonLayout;
    private ImageView backIcon;
    private FrameLayout editButtonLayout;
    private ImageView editIcon;
    private RelativeLayout editLayout;
    private FrameLayout selectButtonLayout;
    private ImageView selectAllIcon;
    private FrameLayout deleteButtonLayout;
    private ImageView cancelEditIcon;
    private ListView suggestionListView;
    private TextView emptyView;
    private TextView selectNumText;

    private BookmarkAdapter adapter;
    /**
     * True between enterEditMode and exitEditMode; it changes what a row click and the back key
     * do.
     */
    private boolean editMode = false;

    /**
     * Mirrors the select-all checkbox; it is flipped by that button and set by onBooleanValue,
     * which keeps the flag and the image in step.
     */
    private boolean allSelected;

    /**
     * Set to this activity in initViews; row clicks report their all-selected result through it.
     */
    private ValueListener selectAllCallback;

    /**
     * Last list delivered to the handler; null until the first load. Row clicks scan it to decide
     * whether every bookmark is selected.
     */
    private ArrayList<BookmarkInfo> bookmarks;

    /**
     * Built in a field initializer, so it handles messages on the thread that created the
     * activity. Message what 1 carries the loaded list as obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Replaces the reference, so later select-all checks scan the same list the
                // adapter was given.
                bookmarks = (ArrayList<BookmarkInfo>) msg.obj;
                if (adapter != null) {
                    adapter.setBookmarks(bookmarks);
                }
                // Runs after setBookmarks, so getCount already reflects the new list.
                updateEditButtons();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SearchResources.Layout2.tersearch_activity_bookmark);

        // Listeners need the views found in initViews, and the adapter exists before any load
        // result can arrive.
        initViews();
        initListeners();
        loadBookmarks();
    }

    private void initViews() {
        backButtonLayout = (FrameLayout) this.findViewById(SearchResources.Id.back_btn_layout);
        backIcon = (ImageView) this.findViewById(SearchResources.Id.bookmark_back);
        editButtonLayout = (FrameLayout) this.findViewById(SearchResources.Id.edit_btn_layout);
        editIcon = (ImageView) this.findViewById(SearchResources.Id.bookmark_edit);
        editLayout = (RelativeLayout) this.findViewById(SearchResources.Id.bookmark_edit_layout);
        selectButtonLayout = (FrameLayout) this.findViewById(SearchResources.Id.select_btn_layout);
        selectAllIcon = (ImageView) this.findViewById(SearchResources.Id.bookmark_select_all);
        deleteButtonLayout = (FrameLayout) this.findViewById(SearchResources.Id.delete_btn_layout);
        cancelEditIcon = (ImageView) this.findViewById(SearchResources.Id.bookmark_cancel_edit);

        suggestionListView = (ListView) this.findViewById(SearchResources.Id.suggestion_listview);
        emptyView = (TextView) this.findViewById(SearchResources.Id.empty_view);
        selectNumText = (TextView) this.findViewById(SearchResources.Id.bookmark_select_num);

        selectAllCallback = this;

        TintedDrawable tintBack = new TintedDrawable(getResources().getDrawable(SearchResources.Drawable2.tersearch_back),
                getResources().getColor(SearchResources.Color2.tersearch_text_black),
                getResources().getColor(SearchResources.Color2.tersearch_blue));
        backIcon.setImageDrawable(tintBack);

        TintedDrawable editTint = new TintedDrawable(getResources().getDrawable(SearchResources.Drawable2.tersearch_bookmark_edit_icon),
                getResources().getColor(SearchResources.Color2.tersearch_text_black),
                getResources().getColor(SearchResources.Color2.tersearch_blue));
        editIcon.setImageDrawable(editTint);

        // ListView shows the empty view whenever the adapter reports no rows.
        suggestionListView.setEmptyView(emptyView);
        adapter = new BookmarkAdapter(this);
        adapter.setBookmarkListener(this);
        suggestionListView.setAdapter(adapter);
    }

    private void initListeners() {
        backButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });

        editButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterEditMode();
            }
        });

        selectButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the state first, then pushes it both to the checkbox image and, through
                // the adapter, to every row.
                allSelected = !allSelected;
                if (allSelected) {
                    selectAllIcon.setImageResource(SearchResources.Drawable2.tersearch_checkbox_on);
                } else {
                    selectAllIcon.setImageResource(SearchResources.Drawable2.tersearch_checkbox_uncheck_bg_white);
                }

                if (adapter != null) {
                    adapter.setAllSelected(allSelected);
                }
            }
        });

        deleteButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter does the deletion; edit mode is left afterwards even when the
                // adapter is null.
                if (adapter != null) {
                    adapter.deleteSelected();
                }
                exitEditMode();
            }
        });

        cancelEditIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitEditMode();
            }
        });

        suggestionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // A missing adapter or a position with no bookmark ends the click without doing
                // anything.
                if (adapter == null) return;
                BookmarkInfo info = adapter.getBookmark(position);
                if (info == null) return;

                if (editMode) {
                    // Toggles the bookmark's own flag, then redraws this row's checkbox directly,
                    // before the adapter refresh.
                    info.selected = !info.selected;

                    View selectView = view.findViewById(SearchResources.Id.select);
                    if (selectView != null && selectView instanceof ImageView) {
                        if (info.selected) {
                            ((ImageView) selectView).setImageResource(SearchResources.Drawable2.tersearch_checkbox_on);
                            ((ImageView) selectView).setColorFilter(getResources().getColor(SearchResources.Color2.tersearch_blue), PorterDuff.Mode.MULTIPLY);
                        } else {
                            ((ImageView) selectView).setImageResource(SearchResources.Drawable2.tersearch_checkbox_uncheck_bg_dark);
                            ((ImageView) selectView).clearColorFilter();
                        }
                    }

                    if (adapter != null) {
                        adapter.refresh();
                    }

                    // Select-all turns true only when this click selected an item and every
                    // bookmark in the list is selected. For example, with 3 bookmarks of which 2
                    // are already selected, selecting the third reports true; deselecting any item
                    // reports false.
                    if (info.selected) {
                        // An empty or not-yet-loaded list never counts as all selected.
                        if (null == bookmarks || bookmarks.isEmpty()) {
                            selectAllCallback.onBooleanValue(false);
                            return;
                        }
                        boolean allValid = true;
                        for (BookmarkInfo bookmarkInfo : bookmarks) {
                            if (!bookmarkInfo.selected) {
                                allValid = false;
                                break;
                            }
                        }
                        if (allValid) {
                            selectAllCallback.onBooleanValue(true);
                        } else {
                            selectAllCallback.onBooleanValue(false);
                        }
                    } else {
                        selectAllCallback.onBooleanValue(false);
                    }
                } else {
                    //check url
                    String inputUrl = null;
                    if (info != null) {
                        // The data URI uses the url and falls back to the title, but the next
                        // check returns for any bookmark without a url.
                        inputUrl = (info.url != null ? info.url : info.title);
                    }

                    if (info.url == null) return;

                    // Reports the open with its trigger, the current search engine key and the
                    // tab, before the browser is launched.
                    Bundle args = new Bundle();
                    args.putString("trigger_s", "ter_bookmarks");
                    args.putString("search_engine_s", SearchEngineHelper.getSearchEngineKey(BookmarkActivitySearch.this));
                    args.putString("tab_s", "ter_web");
                    EventDispatcher2.sendEvent(67262837, args);

                    // The target class is resolved by name at runtime; finish() afterwards removes
                    // the bookmark list from the back stack.
                    Intent bookmarkIntent = new Intent(BookmarkActivitySearch.this, getTabBarActivityClass());
                    bookmarkIntent.putExtra("search_browser_activity_url", info.url);
                    bookmarkIntent.putExtra("search_browser_activity_urlcheck_type", "bookmark");
                    bookmarkIntent.setData(Uri.parse(inputUrl));
                    startActivity(bookmarkIntent);
                    finish();
                }
            }
        });
    }

    /**
     * Looks the class up by name, so no compile-time reference is needed. If loading fails it
     * returns null, and the exception is swallowed.
     */
    public Class getTabBarActivityClass() {
        Class tabBarClass = null;
        try {
            tabBarClass = Class.forName("org.solrirel.searchbrowser.SearchBrowserTabBarActivitySearch");
        } catch (Exception e) {
        }
        return tabBarClass;
    }

    /**
     * Each time edit mode opens, select-all is reset to unchecked, then the edit bar and delete
     * button are shown.
     */
    private void enterEditMode() {
        selectAllIcon.setImageResource(SearchResources.Drawable2.tersearch_checkbox_uncheck_bg_white);
        allSelected = false;

        editLayout.setVisibility(View.VISIBLE);
        deleteButtonLayout.setVisibility(View.VISIBLE);

        adapter.setEditMode(true);
        editMode = true;
    }

    /**
     * Hides the edit controls and clears every selection through the adapter. The select-all icon
     * is left as it is, since enterEditMode resets it on the next entry.
     */
    private void exitEditMode() {
        editLayout.setVisibility(View.GONE);
        deleteButtonLayout.setVisibility(View.GONE);

        adapter.setEditMode(false);
        if (adapter != null) {
            adapter.setAllSelected(false);
        }
        editMode = false;
    }

    /**
     * Empties any earlier list, then registers for results; the list itself arrives later through
     * onBookmarksLoaded.
     */
    private void loadBookmarks() {
        if (bookmarks != null) {
            bookmarks.clear();
        }
        DownloadTaskManager.getInstance(this).addListener(this);
    }

    /**
     * Edit is enabled only when there is at least one row; with zero rows the icon is dimmed to
     * 0.2 alpha and the button is disabled.
     */
    private void updateEditButtons() {
        int size = (adapter != null ? adapter.getCount() : 0);
        if (size > 0) {
            editIcon.setAlpha(1f);
            editButtonLayout.setEnabled(true);
        } else {
            editIcon.setAlpha(0.2f);
            editButtonLayout.setEnabled(false);
        }
    }

    private void closeActivity() {
        finish();
    }

    /**
     * Keeps allSelected and the checkbox image in step; calls made before initViews has found the
     * icon are ignored.
     */
    @Override
    public void onBooleanValue(boolean selected) {
        if (selectAllIcon != null) {
            if (selected) {
                allSelected = true;
                selectAllIcon.setImageResource(SearchResources.Drawable2.tersearch_checkbox_on);
            } else {
                allSelected = false;
                selectAllIcon.setImageResource(SearchResources.Drawable2.tersearch_checkbox_uncheck_bg_white);
            }
        }
    }

    @Override
    public void onStringValue(String s) {
        // Any string value is taken only as a cue to recheck whether edit should be enabled.
        updateEditButtons();
    }

    @Override
    public void onIntValue(int value) {
        // Puts the count into the format string; for example, value 2 fills its placeholder with
        // 2.
        String result = String.format(getResources().getString(SearchResources.Strings.bookmark_select_num), value);
        selectNumText.setText(result);
    }

    @Override
    public void onBookmarksLoaded(ArrayList<BookmarkInfo> bookmarks) {
        // Posts the list as message what 1 instead of touching the adapter here, so the handler
        // applies it on its own thread.
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(1, bookmarks));
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The first back press only leaves edit mode, and a second one closes the screen;
                // returning true stops the default back handling from also running.
                if (editMode) {
                    exitEditMode();
                } else {
                    finish();
                }
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
