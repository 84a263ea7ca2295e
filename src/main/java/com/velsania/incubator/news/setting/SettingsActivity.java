/*
 * Shows a settings screen with a quick-view toggle and a language row. start() puts a MenuGroup
 * into the launch intent and starts this activity either through IntentHookHelper or through plain
 * startActivity. readIntentExtras takes the MenuGroup back out, and the language row passes it on
 * to LanguageActivity. bindViews wires the listeners, loads the toggle state and country label,
 * picks layout direction and back icon from the RTL check, then fills the titles in the saved
 * language. The toggle writes every change straight to preferences.
 */
package com.velsania.incubator.news.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velsania.incubator.news.base.BaseActivity;
import com.velsania.incubator.news.language.activity.LanguageActivity;

import java.util.Locale;

import app.launcher.AppRes;
import app.launcher.CommonUtils;
import app.launcher.ContentSettings;
import app.launcher.IntentHookHelper;
import app.launcher.IntentHookManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import app.launcher.LocaleStrings;
import app.launcher.MenuGroup;
import app.launcher.NewsPrefs;
import app.launcher.PreferenceUtils;

public class SettingsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private LinearLayout settingRoot;
    private TextView titleBarTv;
    private ImageView backIv;
    private LinearLayout languageLayout;
    private TextView countryTextTv;
    private ToggleButton quickSwitch;
    private TextView quickTv;
    private TextView languageTitleTv;

    /**
     * MenuGroup taken from the intent extras; it stays null when the activity starts without
     * extras, and then the language row does nothing.
     */
    private MenuGroup settingItem;

    /**
     * Start activity.
     *
     * @param context  the context
     * @param sourceIv the source iv
     * @param settings the settings
     * @return the activity
     */
    public static SettingsActivity start(Context context, View sourceIv, MenuGroup settings) {
        SettingsActivity setting = new SettingsActivity();
        Intent settingActivity = new Intent();
        Bundle mBundle = new Bundle();
        // The key is MenuGroup's class name, the same key readIntentExtras reads with, so changing
        // one side breaks the other.
        mBundle.putSerializable(MenuGroup.class.getName(), settings);
        settingActivity.putExtras(mBundle);
        settingActivity.setClass(context, SettingsActivity.class);
        // When the hook manager is enabled, the intent and the tapped view go to IntentHookHelper
        // instead of being started directly.
        if (IntentHookManager.getInstance().isEnabled()) {
            IntentHookHelper.dispatchIntent(0, settingActivity, sourceIv, context);
        } else {
            context.startActivity(settingActivity);
        }
        return setting;
    }

    @Override
    public int getLayoutId() {
        return AppRes.ContentLayout.contents_ui_activity_setting;
    }

    @Override
    public void setupViews() {
        initWindow();
        bindViews();
    }

    @Override
    public void setupData() {
        readIntentExtras();
    }

    /**
     * This screen uses no refresh layout, so both load callbacks and releaseResources do nothing.
     */
    @Override
    public void onLoadStart(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadFinish(RefreshLayout refreshLayout) {

    }

    @Override
    public void releaseResources() {

    }

    @SuppressLint("NewApi")
    private void bindViews() {
        settingRoot = (LinearLayout) findViewById(AppRes.ContentId.setting_root);
        titleBarTv = (TextView) findViewById(AppRes.ContentId.title_bar_tv);
        quickTv = (TextView) findViewById(AppRes.ContentId.quick_tv);
        languageTitleTv = (TextView) findViewById(AppRes.ContentId.language_title_tv);
        countryTextTv = (TextView) findViewById(AppRes.ContentId.country_text_tv);
        quickSwitch = (ToggleButton) findViewById(AppRes.ContentId.quick_switch);
        backIv = (ImageView) findViewById(AppRes.ContentId.back_iv);
        languageLayout = (LinearLayout) findViewById(AppRes.ContentId.language_layout);
        // The listener is attached before setChecked, so if the button is not already in the saved
        // state, setChecked fires onCheckedChanged, which writes the same value back.
        quickSwitch.setOnCheckedChangeListener(this);
        backIv.setOnClickListener(this);
        languageLayout.setOnClickListener(this);
        quickSwitch.setChecked(isQuickViewEnabled());
        String country = ContentSettings.getCountryLanguage(this);
        // RTL languages mirror the whole root layout and swap in the right_back drawable for the
        // back button; all other languages force LTR.
        if (CommonUtils.isRtlLanguage(this)) {
            settingRoot.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            backIv.setImageResource(AppRes.DrawableIds.contents_ui_icon_right_back);
        } else {
            settingRoot.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            backIv.setImageResource(AppRes.DrawableIds.contents_ui_icon_back);
        }
        countryTextTv.setText(country);
        applyLocalizedTitles();
    }

    /**
     * Looks up the three title strings in the saved in-app language rather than the device's, so
     * the labels follow the user's choice. For example, "en" gives Locale("en").
     */
    private void applyLocalizedTitles() {

        String lang = NewsPrefs.getLang(SettingsActivity.this);

        // Locale(String) takes a language code only, so the "zh-tw" setting is built from its
        // language and region parts.
        Locale myLocale;
        if (lang.equals("zh-tw")) {
            myLocale = new Locale("zh", "TW");
        } else {
            myLocale = new Locale(lang);
        }

        // From API 17, a configuration holding only the locale is applied over this context, so
        // the rest of the current configuration is kept and strings come through LocaleStrings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration conf = new Configuration();
            conf.setLocale(myLocale);
            Context localizedContext = createConfigurationContext(conf);

            String setting = LocaleStrings.getString(localizedContext, AppRes.ContentString.news_ui__settings_title);

            titleBarTv.setText(setting);

            String language_switch = LocaleStrings.getString(localizedContext, AppRes.ContentString.news_language_switch_title);

            languageTitleTv.setText(language_switch);

            String quick = LocaleStrings.getString(localizedContext, AppRes.ContentString.news_ui__settings_item_txt_quick_view_mode);

            quickTv.setText(quick);

        } else {
            // Older versions copy the full current configuration, replace only its locale and
            // build a separate Resources from it, so the activity's own resources stay unchanged.
            Configuration conf = new Configuration(this.getResources().getConfiguration());

            conf.locale = myLocale;

            Resources res = new Resources(getAssets(), getResources().getDisplayMetrics(), conf);

            String setting = res.getString(AppRes.ContentString.news_ui__settings_title);

            titleBarTv.setText(setting);

            String language_switch = res.getString(AppRes.ContentString.news_language_switch_title);

            languageTitleTv.setText(language_switch);

            String quick = res.getString(AppRes.ContentString.news_ui__settings_item_txt_quick_view_mode);

            quickTv.setText(quick);
        }
    }

    /**
     * A null extras bundle leaves settingItem unchanged.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            settingItem = (MenuGroup) bundle.getSerializable(MenuGroup.class.getName());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == AppRes.ContentId.back_iv) {
            finish();
        } else if (view.getId() == AppRes.ContentId.language_layout) {
            // Without a MenuGroup from the intent, the tap is ignored.
            if (settingItem != null) {
                LanguageActivity.start(this, settingItem);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Every toggle change is saved immediately, including one triggered by setChecked in
        // bindViews.
        saveQuickViewEnabled(isChecked);
    }

    /**
     * Reads the same "contentsdk" and "quick_view" pair that saveQuickViewEnabled writes, passing
     * false for the unset case.
     */
    private boolean isQuickViewEnabled() {
        return PreferenceUtils.getBoolean(this, "contentsdk", "quick_view", false);
    }

    private void saveQuickViewEnabled(boolean isChecked) {
        PreferenceUtils.putBoolean(this, "contentsdk", "quick_view", isChecked);
    }
}
