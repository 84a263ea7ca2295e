/*
 * Implements the desktop search bar: a horizontal row with a search button, an optional voice
 * button and a fading hint text. setupWorkspaceSearchBar must be called with the launcher activity
 * to wire the handlers. A tap on the bar opens the launcher's global search with the current hint
 * as its keyword. The search button does the same for a default hint and passes any other
 * non-empty hint to SearchLauncher.startSearch. When registered as a lifecycle observer, it
 * refreshes the placeholder on each resume; on the second resume before the guide preference is
 * set, it shows a bold guide hint once and records that it did.
 */
package com.dalrolin.project_xal.launcher.search.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrolin.project_xal.launcher.LauncherActivity;
import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.R;

import app.launcher.LauncherApp;
import app.launcher.InteractionIconFont;
import app.launcher.PlaceholderHelper;
import app.launcher.PreferenceUtils;
import app.launcher.SearchHelper;
import app.launcher.SearchLauncher;
import app.launcher.SearchProviderRegistry;
import app.launcher.LauncherStatsReporter;
import app.launcher.VoiceSearchHelper;

import org.uma.graphics.view.EnhancedLinearLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class LauncherSearchBar extends EnhancedLinearLayout implements LifecycleObserver {
    TextView searchButton;
    TextView voiceButton;
    FadeTextView hintText;

    private Context context;
    /**
     * Counts resumes of this instance only while the guide has not been shown; it is not
     * persisted, so a new instance starts from zero.
     */
    private int hintShowCount = 0;
    /**
     * A reused Rect, so padding queries do not allocate.
     */
    private Rect paddingRect;

    public LauncherSearchBar(Context context, AttributeSet attr) {
        super(context, attr);

        paddingRect = new Rect();
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);

        // inflate attaches the layout's views directly under this LinearLayout.
        inflate(context, R.layout.lawnchair_search_bar, this);
        Typeface typeface = InteractionIconFont.getTypeface();

        searchButton = findViewById(R.id.search_button);
        searchButton.setTypeface(typeface);

        voiceButton = findViewById(R.id.voice_search_button);
        voiceButton.setTypeface(typeface);

        hintText = findViewById(R.id.lawnchair_search_text);

        // Voice availability is checked once at construction; the button's visibility is not
        // updated later.
        if (VoiceSearchHelper.isVoiceSearchAvailable(getContext())) {
            voiceButton.setVisibility(VISIBLE);
        } else {
            voiceButton.setVisibility(GONE);
        }
    }

    public void setupWorkspaceSearchBar(final LauncherActivity launcher) {
        voiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the constructor's context rather than the launcher argument, and voice
                // search starts only when that context is a LauncherActivity.
                if (LauncherSearchBar.this.context instanceof LauncherActivity) {
                    VoiceSearchHelper.startVoiceSearch((Activity) (LauncherSearchBar.this.context), 6);
                }
            }
        });

        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //显式在桌面搜索框发起搜索
                LauncherStatsReporter.reportSearch("ter_search_button", SearchProviderRegistry.getInstance().getProviderName(LauncherApp.getApplication(), "desktop"), "ter_desktop");
                // With an empty hint, the button reports the search and does nothing else.
                if (!TextUtils.isEmpty(hintText.getText())) {
                    String query = hintText.getText().toString();
                    // A default hint is not sent as a query; global search opens with the
                    // search_go label as its keyword.
                    if (isDefaultQuery(context, query)) {
                        String hint = getResources().getString(android.R.string.search_go);
                        Bundle bundle = new Bundle();
                        bundle.putString("search_main_page_key_word", hint);
                        bundle.putString("search_main_page_from_srouce", "ter_desktop");
                        launcher.switchToGlobalSearch(Launcher.HintListener.GLOBAL_SEARCH, true, true, bundle);
                    } else {
                        SearchLauncher.startSearch(launcher, query, "ter_desktop","keyword_input");
                    }
                }
            }
        });

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the launcher is already in the global search state.
                if (launcher.getState() != Launcher.HintListener.GLOBAL_SEARCH) {
                    String query = "";
                    if (hintText.getText() != null) {
                        query = hintText.getText().toString();
                    }
                    // Either default string is swapped for the search_go label, so a prompt is
                    // never used as the keyword.
                    if (isDefaultQuery(LauncherSearchBar.this.context, query)) {
                        query = getResources().getString(android.R.string.search_go);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("search_main_page_key_word", query);
                    bundle.putString("search_main_page_from_srouce", "ter_desktop");
                    launcher.switchToGlobalSearch(Launcher.HintListener.GLOBAL_SEARCH, true, true, bundle);
                    LauncherStatsReporter.reportSearchBarDesktop();

                }
            }
        });

        this.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LauncherStatsReporter.reportEvent(16969589);
                // Returns false, so the long press is reported but not consumed.
                return false;
            }
        });
        // Starts an empty search on SearchHelper, using the launcher as the context.
        resetSuggestions(launcher);
    }

    private static String getHintText(Context ctx) {
        return ctx.getResources().getString(R.string.search_bar_hint2);
    }

    /**
     * True when the query equals either the app's hint string or the system search_go label;
     * TextUtils.equals also accepts null.
     */
    public static boolean isDefaultQuery(Context ctx, String query) {
        return TextUtils.equals(getHintText(ctx), query)
                || TextUtils.equals(ctx.getResources().getString(android.R.string.search_go), query);
    }

    /**
     * Returns only the bottom padding of the background drawable and assumes a background is set.
     */
    public int getSearchBarVerticalPadding() {
        getBackground().getPadding(paddingRect);
        return paddingRect.bottom;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        refreshHint(getContext());
        boolean yellowGuideShown = PreferenceUtils.getBoolean(context,
                "l_guide_sp",
                "sp_key_launcher_gf_show_search_bar_start_time", false);
        if (!yellowGuideShown) {
            // Example: on the first resume the count becomes 1; on the second it becomes 2 and the
            // guide shows, which sets the preference so later resumes skip this block. The <= 2
            // check stops the count from growing past 3.
            if (hintShowCount <= 2) {
                hintShowCount++;
                if (hintShowCount == 2) {
                    showGuideHint();
                }
            }
        }
    }

    private void showGuideHint() {
        // refreshHint recognises this guide style by its bold typeface and resets it on the next
        // refresh.
        hintText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        hintText.setTextColor(getResources().getColor(R.color.yellow_guide_text_color));
        // refreshHint runs just before this in onResume, so the guide text replaces the
        // placeholder it set.
        hintText.fadeInText(getHintText(context), null);
        PreferenceUtils.putBoolean(context, "l_guide_sp",
                "sp_key_launcher_gf_show_search_bar_start_time", true);
    }

    private static void resetSuggestions(Context context) {
        SearchHelper.getInstance(context).startSearch("");
    }

    public void refreshHint(Context context) {
        if (hintText != null) {
            // The bold style marks the guide hint; it is reverted to normal text and color before
            // the placeholder is shown.
            if (hintText.getTypeface() != null && hintText.getTypeface().isBold()) {
                hintText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                hintText.setTextColor(getResources().getColor(R.color.search_bar_hint_text_color));
            }
            String placeholder =  PlaceholderHelper.getPlaceholder(context, "desktop");
            hintText.setText(placeholder);
        }
    }
}
