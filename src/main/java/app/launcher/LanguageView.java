/*
 * Shows a language list with a description and OK/Cancel buttons, all texted in the app's news
 * language. The constructor inflates the layout into the given parent, localises the texts, sets
 * up the RecyclerView with a LanguageAdapter and then wires the clicks. That order matters because
 * each step uses fields the step before assigned. Button clicks go straight to an optional
 * LanguageListener. A list tap posts a NewsEvent, notifies the listener and then marks that entry
 * as the only selected one.
 */
package app.launcher;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

public class LanguageView extends RelativeLayout {

    private Button okButton;
    private Button cancelButton;

    private TextView descView;
    private RelativeLayout rootLayout;
    private RecyclerView recyclerView;
    private LanguageAdapter adapter;

    /**
     * May stay null; every callback checks it before use.
     */
    private LanguageListener listener;
    private List<NewsLanguage> items;

    /**
     * Callbacks for a tapped list position and for the two buttons.
     */
    public interface LanguageListener {
        void onItemSelected(int index);
        void onConfirm();
        void onCancel();
    }

    public LanguageView(Context context, List<NewsLanguage> items, ViewGroup parent) {
        super(context);
        this.items = items;
        initViews(parent);
        initRecycler();
        bindListeners();
    }

    public void setLanguageListener(LanguageListener listener) {
        this.listener = listener;
    }

    private void initViews(ViewGroup parent) {
        // With a parent given, inflate attaches the layout to it and returns the parent, so the
        // lookups below search the parent rather than this view.
        View rootView = LayoutInflater.from(getContext()).inflate(AppRes.ContentLayout.contents_ui_language_view, parent);
        rootLayout = (RelativeLayout) rootView.findViewById(AppRes.ContentId.common_dialog_layout);
        descView = (TextView) rootView.findViewById(AppRes.ContentId.common_dialog_content);
        recyclerView = (RecyclerView) rootView.findViewById(AppRes.ContentId.content_ui_news_detail_recyleview);
        okButton = (Button) rootView.findViewById(AppRes.ContentId.common_dialog_right_button);
        cancelButton = (Button) rootView.findViewById(AppRes.ContentId.common_dialog_left_button);
        // Runs after the lookups because it writes into descView and both buttons.
        applyLocale();
    }

    // Shows the texts in the news language chosen in the app, not the system one
    private void applyLocale() {
        String lang = NewsPrefs.getLang(getContext());
        String res = lang;
        String country = "";
        // "zh-tw" is split into the language "zh" and the region "TW", because the stored value
        // is not a valid language code on its own.
        if(lang.equals("zh-tw")) {
            res = "zh";
            country = "TW";
        }
        Locale locale = new Locale(res, country);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration conf = new Configuration();
            conf.setLocale(locale);
            Context localizedContext = getContext().createConfigurationContext(conf);
            descView.setText(LocaleStrings.getString(localizedContext, AppRes.StringIds.news_ui_dialog_hint_desc));
            okButton.setText(LocaleStrings.getString(localizedContext, AppRes.StringIds.news_ui_dialog_button_ok));
            cancelButton.setText(LocaleStrings.getString(localizedContext, AppRes.StringIds.news_ui_dialog_button_cancle));
        } else {
            Configuration conf = new Configuration(getResources().getConfiguration());
            conf.locale = locale;
            Resources resources = new Resources(getContext().getAssets(), getResources().getDisplayMetrics(), conf);
            descView.setText(resources.getString(AppRes.StringIds.news_ui_dialog_hint_desc));
            okButton.setText(resources.getString(AppRes.StringIds.news_ui_dialog_button_ok));
            cancelButton.setText(resources.getString(AppRes.StringIds.news_ui_dialog_button_cancle));
        }
    }

    private void initRecycler() {
        LinearLayoutManager lm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        // Tells the RecyclerView that adapter changes do not alter its own size.
        recyclerView.setHasFixedSize(true);
        // Draws a divider between the vertical rows.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new LanguageAdapter(getContext(), items);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Must run after initRecycler, since the adapter it registers on is created there.
     */
    private void bindListeners() {
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onConfirm();
                }
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onCancel();
                }
            }
        });

        adapter.setClickListener(new LanguageAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps on a null or empty list do nothing. Otherwise the event is posted first,
                // the listener hears the position next, and the selection flags are updated last.
                if (items != null && items.size() > 0) {
                    EventHub.getInstance().post(new NewsEvent(303042, position));
                    if (null != listener) {
                        listener.onItemSelected(position);
                    }
                    selectItem(position);
                }
            }
        });
    }

    private void setDescTv(String message) {
        if (null == descView) {
            return;
        }

        descView.setText(message);
    }

    private void setOkBtn(String okbtn) {
        if (null == okButton) {
            return;
        }
        okButton.setText(okbtn);
    }

    private void setOkCancel(String cancel) {
        if (null == cancelButton) {
            return;
        }
        cancelButton.setText(cancel);
    }


    /**
     * Colours both this view and the inflated root layout, which was attached to the parent rather
     * than to this view.
     */
    public void setLanguageViewBackgroundColor(int color) {
        setBackgroundColor(color);
        rootLayout.setBackgroundColor(color);
    }


    /**
     * The colour is passed to the adapter as a string; before the adapter exists, the call does
     * nothing.
     */
    public void setAdapterItemLayoutBackgroundColor(String color) {
        if (null != adapter) {
            adapter.setHighlightColor(color);
        }
    }

    /**
     * Both this view and the adapter receive the new list.
     */
    public void setItems(List<NewsLanguage> items) {
        // Later taps then flag entries within the new list.
        this.items = items;
        if (null != adapter) {
            adapter.setItems(items);
        }
    }

    /**
     * Flags only the entry at selectedIndex and clears the rest, e.g. three items and index 1 give
     * false, true, false. An index outside the list clears every flag. The adapter is then
     * refreshed so the rows redraw with the new flags.
     */
    private void selectItem(int selectedIndex) {
        ContentSettings.getCountryLanguage(getContext());
        for (int i = 0; i < items.size(); i++) {
            NewsLanguage item = items.get(i);
            if (i != selectedIndex) {
                item.setSelect(false);
            } else {
                item.setSelect(true);
            }
        }
        adapter.refresh();
    }
}
