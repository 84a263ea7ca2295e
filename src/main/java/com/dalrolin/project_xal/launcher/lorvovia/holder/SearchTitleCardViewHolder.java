/*
 * Runs the search card in the card list: its search bar leads to keyword search, to the launcher's
 * global search page or to voice search, and it shows a placeholder hint. The bar is looked up and
 * its listeners are attached in onViewRecycled, so loadTitle and onViewHidden rely on that call
 * having run first. While the view is shown the holder stays registered with the card store, and
 * onViewDetached unregisters it. EventBus delivers messages to onEventMainThread on the main
 * thread, where ids 3 and 5 reload the hint.
 */
package com.dalrolin.project_xal.launcher.lorvovia.holder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;

import com.dalrolin.project_xal.launcher.LauncherActivity;
import com.dalrolin.project_xal.launcher.search.widget.LauncherSearchBar;
import com.dalrolin.project_xal.launcher.search.widget.LegoSearchBar;
import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.R;

import app.launcher.LauncherApp;
import app.launcher.CardListController;
import app.launcher.CardPresenter;
import app.launcher.EventMessage;
import app.launcher.PlaceholderHelper;
import app.launcher.ProviderRegistry2;
import app.launcher.SearchLauncher;
import app.launcher.SearchTitleCardFactory;
import app.launcher.SmartCenterManager;
import app.launcher.LauncherStatsReporter;
import app.launcher.VoiceSearchHelper;
import app.launcher.WeakHandler;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class SearchTitleCardViewHolder extends CardPresenter<SearchTitleCardFactory> {

    /**
     * Context given at construction. The bar-click and voice paths check whether this context, not
     * the clicked view's context, is a LauncherActivity.
     */
    private Context context;
    /**
     * Set only by bindSearchBar, so it is null until onViewRecycled has run.
     */
    private LegoSearchBar searchBar;

    public SearchTitleCardViewHolder(Context context, CardListController cardListController) {
        super(context, cardListController);
        this.context = context;
    }
    @Override
    public int hasPermission() {
        return 2131493335;
    }

    @Override
    public void onViewShown(View view) {
        super.onViewShown(view);
        // Paired with the unregister call in onViewDetached, so the registration lasts from show
        // to detach.
        SmartCenterManager.getInstance().getCardStore().register(this);
    }

    @Override
    public void onViewDetached(View view) {
        super.onViewDetached(view);
        SmartCenterManager.getInstance().getCardStore().unregister(this);
    }

    @Override
    public void onViewRecycled(View view) {
        // Looks the bar up again in the recycled view, so searchBar always points at the view last
        // passed here.
        bindSearchBar(view);
    }

    private void bindSearchBar(View view) {
        searchBar = view.findViewById(R.id.search_bar);
        searchBar.setOnSearchButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                LauncherStatsReporter.reportSearch("ter_search_button",
                        ProviderRegistry2.getChannelProvider().getChannel(LauncherApp.getContext(), "smart_screen"),
                        "ter_smart_screen");
                String word = searchBar.getText();
                // An empty or null text makes the click do nothing beyond the stats report above.
                if (!TextUtils.isEmpty(word)) {
                    // A query that matches the default hint opens the global search page with that
                    // word. Any other text starts a keyword search directly, using the holder's
                    // context rather than the view's.
                    if (LauncherSearchBar.isDefaultQuery(context, word)) {
                        // Resolves the activity from the clicked view's context; nothing happens
                        // unless it is a LauncherActivity.
                        Activity activity = WeakHandler.findActivityFromContext(context);
                        if (activity instanceof LauncherActivity) {
                            Bundle bundle = new Bundle();
                            bundle.putString("search_main_page_key_word", word);
                            bundle.putString("search_main_page_from_srouce", "ter_smart_screen");
                            ((LauncherActivity)activity).switchToGlobalSearch(Launcher.HintListener.GLOBAL_SEARCH,false, true, bundle);
                        }
                    } else {
                        SearchLauncher.startSearch(SearchTitleCardViewHolder.this.context, searchBar.getText(),
                                "ter_desktop", "keyword_input");
                    }
                }
            }
        });
        // Tapping the bar itself always opens the global search page with the bar's current text,
        // even an empty one, but only when the constructor context is a LauncherActivity.
        searchBar.setOnSearchBarClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherStatsReporter.reportSearchBarLorvoVia();
                Bundle bundle = new Bundle();
                bundle.putString("search_main_page_key_word", searchBar.getText());
                bundle.putString("search_main_page_from_srouce", "ter_smart_screen");
                if(context instanceof LauncherActivity){
                    ((LauncherActivity)context).switchToGlobalSearch(Launcher.HintListener.GLOBAL_SEARCH,false, true, bundle);
                }
            }
        });
        searchBar.setOnVoiceButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context instanceof LauncherActivity){
                    VoiceSearchHelper.startVoiceSearch((Activity) context, 5);
                }
            }
        });
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        // Ids 3 and 5 both reload the hint; every other id is ignored.
        switch (eventMessage.id) {
            case 3:
                loadTitle();
                break;
            case 5:
                loadTitle();
            default:
                break;
        }
    }

    @Override
    public void onViewAttached(View view) {
        super.onViewAttached(view);
    }

    @Override
    public void bindData(SearchTitleCardFactory data, int position) {

    }

    private void loadTitle() {
        // Fetches the hint for the "smart_screen" key and writes it into the bar, which must
        // already have been set by onViewRecycled.
        String title = PlaceholderHelper.getPlaceholder(context, "smart_screen");
        searchBar.setText(title);
    }

    @Override
    public void onViewHidden(View view) {
        super.onViewHidden(view);
        searchBar.clearPressListener();
    }
}
