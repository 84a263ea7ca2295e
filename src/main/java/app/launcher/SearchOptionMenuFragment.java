/*
 * Shows the browser's option menu as a fragment. Its items open activities, ask the host activity
 * (which must implement SearchMenuActions) to act, or, for the two bookmark items, first request
 * consent. Every click ends by hiding the fragment with the menu's in and out animations and
 * telling the host to close its shortcut menu. Showing or hiding the fragment passes the
 * visibility to the host; showing it also re-styles the share and add-bookmark items from the
 * current channel state. pendingAction records which bookmark item was tapped, so that onConsent
 * knows which branch to take.
 */
package app.launcher;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.solrirel.searchbrowsermenu.bookmark.BookmarkActivitySearch;
import org.solrirel.searchbrowsermenu.download.DownloadListActivitySearch;
import org.solrirel.searchbrowsermenu.settings.BrowserDataClearActivitySearch;

/**
 * 搜索option menu fragment
 */
public class SearchOptionMenuFragment extends Fragment implements View.OnClickListener, ConsentCallback {

    private Drawable addIconEnabled; // 添加bookmark story 图标
    private Drawable addIconDisabled; // 添加bookmark story 图标
    private Drawable addedIcon; // 已添加 图标
    private TextView addBookmarkItem; //添加bookmark story

    private Drawable shareIconEnabled; // share图标
    private Drawable shareIconDisabled; // share图标
    private TextView shareItem; //share story

    /**
     * Set by casting the activity in onAttach and cleared in onDestroy; until it is set,
     * refreshState and the visibility updates do nothing.
     */
    private SearchMenuActions listener;

    // 用于bookmark story同意后的分支处理
    private int pendingAction = 0; // 0， 书签 1 加书签

    /**
     * Items are refreshed before the host learns the menu is visible, so it is shown already
     * styled for the current channel.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(listener != null) {
            if (!hidden) {
                refreshState();
            }
            listener.setForegroundVisible(!hidden);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the menu and routes every item's clicks to onClick. It builds enabled and disabled
     * tinted icon pairs for share and add-bookmark, then calls refreshState so the first display
     * matches the channel state. The findViewById results are used without null checks, so the
     * layout must contain every item id.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(SearchResources.Layout2.tersearch_option_menu, container, false);
        TextView bookmarkItem = rootView.findViewById(SearchResources.Id.menu_bookmark);
        bookmarkItem.setOnClickListener(this);

        Resources resources = getResources();
        // Both share icons are built once here; updateShareItem later swaps between them and does
        // not re-tint.
        shareIconEnabled = new TintedDrawable(
                resources.getDrawable(SearchResources.Drawable2.tersearch_menu_share),
                resources.getColor(SearchResources.Color2.tersearch_menu_enabled_color),
                resources.getColor(SearchResources.Color2.tersearch_menu_enabled_color)
        );
        shareIconDisabled = new TintedDrawable(
                resources.getDrawable(SearchResources.Drawable2.tersearch_menu_share),
                resources.getColor(SearchResources.Color2.tersearch_menu_disabled_color),
                resources.getColor(SearchResources.Color2.tersearch_menu_disabled_color)
        );

        TextView copyLinkItem = rootView.findViewById(SearchResources.Id.menu_copy_link);
        copyLinkItem.setOnClickListener(this);

        TextView exitItem = rootView.findViewById(SearchResources.Id.menu_exit);
        exitItem.setOnClickListener(this);

        TextView downloadItem = rootView.findViewById(SearchResources.Id.menu_download);
        downloadItem.setOnClickListener(this);

        addIconEnabled = new TintedDrawable(
                resources.getDrawable(SearchResources.Drawable2.tersearch_add_collection),
                resources.getColor(SearchResources.Color2.tersearch_menu_enabled_color),
                resources.getColor(SearchResources.Color2.tersearch_menu_enabled_color)
        );
        addIconDisabled = new TintedDrawable(
                resources.getDrawable(SearchResources.Drawable2.tersearch_add_collection),
                resources.getColor(SearchResources.Color2.tersearch_menu_disabled_color),
                resources.getColor(SearchResources.Color2.tersearch_menu_disabled_color)
        );
        addedIcon = new TintedDrawable(
                resources.getDrawable(SearchResources.Drawable2.tersearch_added_collection),
                resources.getColor(SearchResources.Color2.tersearch_white),
                resources.getColor(SearchResources.Color2.tersearch_white)
        );
        addBookmarkItem = rootView.findViewById(SearchResources.Id.menu_add_to_bookmark);
        // Starts with the enabled icon; refreshState at the end can replace it.
        addBookmarkItem.setCompoundDrawablesWithIntrinsicBounds(null, addIconEnabled, null, null);
        addBookmarkItem.setOnClickListener(this);

        TextView clearDataItem = rootView.findViewById(SearchResources.Id.menu_clear_data);
        clearDataItem.setOnClickListener(this);

        TextView shareView = rootView.findViewById(SearchResources.Id.menu_share);
        shareItem = shareView;
        Drawable[] allDrawables = shareView.getCompoundDrawables();
        // Index 1 of the compound drawables (left, top, right, bottom) is the top icon.
        Drawable drawable = allDrawables[1];
        if(drawable != null) {
            // This filter colours only the icon from the layout, and updateShareItem replaces that
            // icon whenever a listener is present.
            drawable.setColorFilter(0xff787878, PorterDuff.Mode.MULTIPLY);
        }
        shareView.setOnClickListener(this);

        refreshState();


        return rootView;
    }

    /**
     * An enabled current channel greys out share and add-bookmark; any other state enables both.
     */
    private void refreshState() {
        if(listener != null) {
            if(listener.isCurrentChannelEnabled()) {
                updateAddBookmarkItem(false);
                updateShareItem(false);
            } else {
                updateShareItem(true);
                updateAddBookmarkItem(true);
            }
        }
    }

    /**
     * A host activity that does not implement SearchMenuActions makes this cast throw a
     * ClassCastException. The host is told the menu is in the foreground as soon as it attaches.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (SearchMenuActions)activity;
        if(listener != null) {
            listener.setForegroundVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Clearing the listener keeps later callbacks from reaching a destroyed host through the
     * null-checked paths.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
    }

    /**
     * Each branch handles one item id. Whichever item it was, the fragment then hides itself and
     * asks the host to close its shortcut menu, but only while it is still attached to an
     * activity.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        Activity activity = getActivity();
        int id = v.getId();
        if(id == SearchResources.Id.menu_bookmark) {
            // Both bookmark items request consent with the same value, 536870912; only
            // pendingAction, 0 to open the list and 1 to add, tells them apart in onConsent.
            pendingAction = 0;
            SearchFantasyManager.requestBookmarkConsent(activity, this, 536870912);
        } else if(id == SearchResources.Id.menu_add_to_bookmark) {
            pendingAction = 1;
            SearchFantasyManager.requestBookmarkConsent(activity, this, 536870912);
        } else if(id == SearchResources.Id.menu_download) {
            // Download and clear-data open their own activities first and then notify the host.
            if(activity != null){
                activity.startActivity(new Intent(activity, DownloadListActivitySearch.class));
                listener.onDownloadMenu();
            }
        } else if(id == SearchResources.Id.menu_share) {
            if(listener != null){
                listener.onShareMenu();
            }
        } else if(id == SearchResources.Id.menu_clear_data) {
            if(activity != null){
                activity.startActivity(new Intent(activity, BrowserDataClearActivitySearch.class));
                listener.onClearDataMenu();
            }
        } else if(id == SearchResources.Id.menu_copy_link) {
            if(listener != null){
                listener.copyUrl();
            }
        } else if(id == SearchResources.Id.menu_exit) {
            if(listener != null){
                listener.onQuitMenu();
            }
        }
        // hide keeps the fragment in the manager, so a later show triggers onHiddenChanged(false),
        // which refreshes the items without rebuilding the view.
        if(activity != null) {
            FragmentManager manager = activity.getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setCustomAnimations(SearchResources.Anim.tersearch_option_menu_in, SearchResources.Anim.tersearch_option_menu_out);
            transaction.hide(this).commit();
            if(listener != null){
                listener.closeShortcutMenu();
            }
        }
    }

    /**
     * Enabled uses the selector background, the normal text colour and the enabled icon. Disabled
     * clears the background with resource 0 and uses the summary colour and the disabled icon.
     * Does nothing before onCreateView has found the view.
     */
    public void updateShareItem(boolean enabled) {
        if (shareItem != null) {
            shareItem.setBackgroundResource(enabled ? SearchResources.Drawable2.tersearch_selector_menu_bg : 0);
            shareItem.setTextColor(getResources().getColor((enabled ? SearchResources.Color2.tersearch_menu_text_normal : SearchResources.Color2.tersearch_preference_summary)));
            if (shareIconEnabled != null && shareIconDisabled != null) {
                shareItem.setCompoundDrawablesWithIntrinsicBounds(null, enabled ? shareIconEnabled : shareIconDisabled, null, null);
            }
        }
    }

    public void updateAddBookmarkItem(boolean enabled) {
        if (addBookmarkItem != null) {
            // Every call resets the label to the add-bookmark string, whichever state is applied.
            addBookmarkItem.setText(SearchResources.Strings.search_add_bookmark);
            addBookmarkItem.setBackgroundResource(enabled ? SearchResources.Drawable2.tersearch_selector_menu_bg : 0);
            addBookmarkItem.setTextColor(getResources().getColor((enabled ? SearchResources.Color2.tersearch_menu_text_normal : SearchResources.Color2.tersearch_preference_summary)));
            if (addIconEnabled != null && addIconDisabled != null) {
                addBookmarkItem.setCompoundDrawablesWithIntrinsicBounds(null, enabled ? addIconEnabled : addIconDisabled, null, null);
            }
        }
    }

    /**
     * Runs when consent is granted, and pendingAction from the last bookmark click picks the
     * branch. Any value other than 0 or 1 does nothing.
     */
    @Override
    public void onConsent() {
        if(pendingAction == 0) {
            Activity activity = getActivity();
            if(activity != null) {
                activity.startActivity(new Intent(activity, BookmarkActivitySearch.class));
                listener.onBookmarkMenu();
            }
        } else if(pendingAction == 1) {
            if(listener != null) {
                listener.onAddBookmarkMenu();
            }
        }
    }
}
