/*
 * Shows a list of news languages passed in through the intent and lets the user switch the news
 * feed to one of them. start packs a MenuGroup into the intent extras; onCreate builds the views,
 * then readIntentData pulls that MenuGroup back out and setupRecycler marks the entry whose text
 * matches the stored ContentSettings value. Tapping a row runs selectItem, which keeps exactly one
 * entry selected and shows the confirm button only when the choice differs from the stored one.
 * Confirming reports the change, writes the new language and country to NewsPrefs and
 * ContentSettings, opens HomeActivity and clears the local cache.
 */
package com.velsania.incubator.news.language.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsania.incubator.news.base.BaseActivity;
import com.velsania.incubator.news.home.activity.HomeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.launcher.AppRes;
import app.launcher.ContentSettings;
import app.launcher.DividerItemDecoration;
import app.launcher.IntentHookHelper;
import app.launcher.IntentHookManager;
import app.launcher.LanguageListAdapter;
import app.launcher.LocaleStrings;
import app.launcher.LocalCacheCleaner;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import app.launcher.MenuGroup;
import app.launcher.NewsLanguage;
import app.launcher.NewsPrefs;
import app.launcher.FeedStatsReporter;
import app.launcher.StatusBarUtils;
import app.launcher.CommonUtils;
import app.launcher.UserLanguageSettings;

public class LanguageActivity extends BaseActivity {

    private LinearLayout rootLayout;
    private ImageView backImage;
    private TextView titleText;
    private RecyclerView recyclerView;
    private LanguageListAdapter adapter;
    private MenuGroup menuInfo;
    private List<NewsLanguage> languageList = new ArrayList<NewsLanguage>();
    /**
     * Holds the row last tapped in selectItem; the confirm handler reads its lang and country, so
     * it stays an empty NewsLanguage until a row is tapped.
     */
    private NewsLanguage selectedItem = new NewsLanguage();
    private ImageView okImage;

    /**
     * Bundles the menu under the MenuGroup class name, the same key readIntentData reads back, and
     * starts the screen through IntentHookHelper when IntentHookManager is enabled, otherwise
     * directly through the given context.
     */
    public static LanguageActivity start(Context context, MenuGroup menu) {
        LanguageActivity activity = new LanguageActivity();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(MenuGroup.class.getName(), menu);
        intent.putExtras(bundle);
        intent.setClass(context, LanguageActivity.class);
        if (IntentHookManager.getInstance().isEnabled()) {
            IntentHookHelper.dispatchIntent(1, intent, null, context);
        } else {
            context.startActivity(intent);
        }

        return activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(AppRes.ContentLayout.contents_ui_activity_languge);
        applyStatusBar();
        initViews();
        readIntentData();
    }

    /**
     * StatusBarUtils' own device checks pick mode 1 or 2, and every other device falls back to
     * mode 3.
     */
    private void applyStatusBar() {
        if(StatusBarUtils.isXiaomi()) {
            StatusBarUtils.setStatusBarMode(this, 1);
        } else if(StatusBarUtils.isMeizu()) {
            StatusBarUtils.setStatusBarMode(this, 2);
        } else {
            StatusBarUtils.setStatusBarMode(this, 3);
        }
    }

    @Override
    public int getLayoutId() {
        return AppRes.ContentLayout.contents_ui_activity_languge;
    }

    /**
     * NewApi is suppressed for setLayoutDirection, which exists only from API 17; updateTitle
     * checks the version itself.
     */
    @SuppressLint("NewApi")
    @Override
    public void initViews() {
        rootLayout = (LinearLayout) findViewById(AppRes.ContentId.language_root);
        backImage = findViewById(AppRes.ContentId.back_iv);
        titleText = findViewById(AppRes.ContentId.title_tv);
        recyclerView = findViewById(AppRes.ContentId.language_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayout.VERTICAL));

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        okImage = (ImageView) findViewById(AppRes.ContentId.ok_iv);
        okImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserLanguageSettings.setUserLanguageSet(LanguageActivity.this);
                // The report takes the old country-and-language pair from NewsPrefs before
                // applyLanguage overwrites it, e.g. old "en_US" and new "fr_FR", so this call must
                // stay ahead of applyLanguage.
                FeedStatsReporter.reportLanguageChange(NewsPrefs.getCountryAndLang(LanguageActivity.this), selectedItem.getLang() + "_" + selectedItem.getCountry());

                applyLanguage(selectedItem);
                // applyLanguage has already opened HomeActivity and called finish(), which only
                // schedules the close, so this cleanup still runs inside the click handler.
                LocalCacheCleaner.clearLocalCache(LanguageActivity.this);
            }
        });

        // Layout direction and back arrow follow the RTL check: a right-pointing arrow for RTL
        // languages, the normal arrow otherwise.
        if (CommonUtils.isRtlLanguage(LanguageActivity.this)) {
            rootLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            backImage.setImageResource(AppRes.DrawableIds.contents_ui_icon_right_back);
        } else {
            rootLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            backImage.setImageResource(AppRes.DrawableIds.contents_ui_icon_back);
        }
        updateTitle();
    }

    /**
     * The title uses the news language stored in NewsPrefs, not the device locale. "zh-tw" is
     * split into the language "zh" and the region "TW" when building the Locale.
     */
    private void updateTitle() {
        String lang = NewsPrefs.getLang(this);
        Locale locale = lang.equals("zh-tw") ? new Locale("zh", "TW") : new Locale(lang);
        // From API 17 a configuration context overrides only the locale; older builds copy the
        // current configuration into a standalone Resources with the locale replaced. Either path
        // looks the title up in the stored news language.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration config = new Configuration();
            config.setLocale(locale);
            Context context = LanguageActivity.this.createConfigurationContext(config);
            titleText.setText(LocaleStrings.getString(context, AppRes.StringIds.news_language_switch_title));
        } else {
            Configuration config = new Configuration(getResources().getConfiguration());
            config.locale = locale;
            Resources resources = new Resources(getAssets(), getResources().getDisplayMetrics(), config);
            titleText.setText(resources.getString(AppRes.StringIds.news_language_switch_title));

        }
    }

    @Override
    public void loadData() {
        readIntentData();
    }

    @Override
    public void initialize() {
        applyWindowStyle();
    }

    @Override
    public void onReady() {

    }

    /**
     * The menu is read under the MenuGroup class name that start writes; without extras the list
     * stays empty and no adapter is set.
     */
    private void readIntentData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            menuInfo = (MenuGroup) bundle.getSerializable(MenuGroup.class.getName());
            setupRecycler();
        }
    }

    private void setupRecycler() {
        languageList = menuInfo.getMenu();
        if (languageList != null && languageList.size() > 0) {
            // Rows are matched by display text against the stored ContentSettings value, so only a
            // row whose text equals it exactly starts out selected.
            String lang = ContentSettings.getCountryLanguage(LanguageActivity.this);
            for (NewsLanguage rLang : languageList) {
                if (lang.equals(rLang.getText())) {
                    rLang.setSelect(true);
                }
            }
            adapter = new LanguageListAdapter(LanguageActivity.this, languageList);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(new LanguageListAdapter.OnLanguageClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (languageList != null && languageList.size() > 0) {
                        selectItem(position);
                    }
                }
            });
        }
    }

    /**
     * Clears every other row and selects the tapped one, e.g. tapping position 1 of three
     * deselects 0 and 2. The confirm button is hidden when the tapped row's text equals the stored
     * language, so re-picking the current language cannot be confirmed; adapter.refresh redraws
     * the new flags.
     */
    private void selectItem(int position) {
        NewsLanguage rLang;
        String lang = ContentSettings.getCountryLanguage(LanguageActivity.this);
        for (int i = 0; i < languageList.size(); i++) {
            rLang = languageList.get(i);
            if (i != position) {
                rLang.setSelect(false);
            } else {
                rLang.setSelect(true);
                selectedItem = rLang;
                if (lang.equals(rLang.getText())) {
                    hideOkButton();
                } else {
                    showOkButton();
                }
            }
        }
        adapter.refresh();
    }

    private void showOkButton() {
        okImage.setVisibility(View.VISIBLE);
    }

    private void hideOkButton() {
        okImage.setVisibility(View.GONE);
    }

    /**
     * Stores the choice in four places: the language code, a "lang_country" pair such as "fr_FR",
     * the country, and the display text that setupRecycler later compares rows against.
     */
    private void applyLanguage(NewsLanguage language) {
        String country = language.getCountry();
        String lang = language.getLang();
        String text = language.getText();

        String oldLang = NewsPrefs.getLang(LanguageActivity.this);
        String oldCountry = NewsPrefs.getNewsCountry(LanguageActivity.this);

        // The previous pair is saved as the last choice only when both language and country
        // change: en/US to fr/FR records en and US, while en/US to en/GB records nothing.
        if (!oldLang.equals(lang) && !oldCountry.equals(country)) {
            //record oldLang and oldCountry
            NewsPrefs.setLastChoiceLang(this, oldLang);
            NewsPrefs.setLastChoiceCountry(this, oldCountry);
        }

        NewsPrefs.setLang(LanguageActivity.this, lang);
        NewsPrefs.setCountryAndLang(LanguageActivity.this, lang + "_" + country);
        NewsPrefs.setNewsCountry(LanguageActivity.this, country);
        ContentSettings.setCountryLanguage(this, text);

        HomeActivity.launch(LanguageActivity.this, 5);
        finish();
    }

    @Override
    public void onLoadStart(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadEnd(RefreshLayout refreshLayout) {

    }
}
