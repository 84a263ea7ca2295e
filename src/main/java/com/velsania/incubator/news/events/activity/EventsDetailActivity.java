/*
 * Opens a detail screen for an event and builds its header bar with a title, a share button and a
 * close button. The static start method packs the url and title into intent extras, and
 * createHeaderView later reads the title back from the launching intent. Sharing builds a message
 * in the language saved in the news preferences rather than the device language, hands it to a
 * text chooser and logs a share event.
 */
package com.velsania.incubator.news.events.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.browser.lib.millionaire.BaseMillionAireActivity;
import com.velsania.incubator.news.buzz.widget.TitleBar;

import java.util.Locale;

import app.launcher.AppRes;
import app.launcher.CommonUtils;
import app.launcher.IntentHookHelper;
import app.launcher.IntentHookManager;
import app.launcher.LocaleManager;
import app.launcher.LocaleStrings;
import app.launcher.NewsPrefs;
import app.launcher.ShareIntentUtils;
import app.launcher.FeedStatsReporter;

public class EventsDetailActivity extends BaseMillionAireActivity {
    private TitleBar titleBar;
    private Resources resources;
    private final String playStoreUrl = "https://play.google.com/store/apps/details?id=com.example.launcher";

    public EventsDetailActivity() {
    }

    /**
     * Puts "url" and "title" extras on an explicit intent for this class. If the hook manager is
     * enabled, the intent goes to the hook helper with the given view. Otherwise it is started
     * directly from the given context.
     */
    public static EventsDetailActivity start(Context context, View activityView,
                                             String url, String title) {
        EventsDetailActivity activity = new EventsDetailActivity();
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.setClass(context, EventsDetailActivity.class);
        if (IntentHookManager.getInstance().isEnabled()) {
            IntentHookHelper.dispatchIntent(0, intent, activityView, context);
        } else {
            context.startActivity(intent);
        }
        return activity;
    }

    @Override
    public View createHeaderView() {
        View view = LayoutInflater.from(this).inflate(AppRes.ContentLayout.contents_ui_common_base_head_layout, null);
        titleBar = (TitleBar) view.findViewById(AppRes.ContentId.title_bar);
        // The title comes from the "title" extra set by start. An empty or missing extra leaves
        // the title bar's own text in place.
        final String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
        view.findViewById(AppRes.ContentId.activity_news_back_iv).setVisibility(View.GONE);
        //隐藏浮窗和返回键
        view.findViewById(AppRes.ContentId.content_ui_picture_detail_rlyt).setVisibility(View.GONE);
        // The third menu slot becomes the share button. It shares the header title with the fixed
        // store link, not with the url extra.
        titleBar.setThirdMenuVisible(true);
        titleBar.setThirdMenuImageResource(AppRes.ContentDrawable.contents_ui_icon_video_share);
        titleBar.setThirdMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareEvent(title, playStoreUrl);
            }
        });
        titleBar.setFirstMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both callbacks store the Resources they receive in the field, and the toast call below
        // reads that field.
        LocaleManager.getInstance().applyLocale(this, new LocaleManager.LocaleCallback() {
            @Override
            public void onApplied(Resources resources) {
                EventsDetailActivity.this.resources = resources;
            }

            @Override
            public void onFallback(Resources resources) {
                EventsDetailActivity.this.resources = resources;

            }
        });
        CommonUtils.showGdprToast(this, resources);
        return view;
    }

    private void shareEvent(String title, String url) {
        // Nothing is shared or logged unless both the title and the link are non-empty.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
            String lang = NewsPrefs.getLang(EventsDetailActivity.this);
            // "zh-tw" is not a valid language code for Locale, so it is split into "zh" and "TW".
            Locale locale = lang.equals("zh-tw") ? new Locale("zh", "TW") : new Locale(lang);    //设置目标语言类型
            String message;
            Configuration tempConfiguration;
            Resources res;
            // From API level 17, the share text is read through a context made from a new
            // configuration that holds only the chosen locale. Older levels copy the current
            // configuration, swap its locale and build a separate Resources over the same assets
            // and display metrics.
            if (Build.VERSION.SDK_INT >= 17) {
                Configuration configuration = new Configuration();
                configuration.setLocale(locale);
                Context ctx = createConfigurationContext(configuration);
                String shareString = LocaleStrings.getString(ctx, AppRes.StringIds.contents_ui__news_share);
                // For a title "Quiz" and link "L", the message is "Quiz [L] " followed by the
                // localized share text.
                message = title + " [" + url + "] " + shareString;
            } else {

                tempConfiguration = new Configuration(getResources().getConfiguration());
                tempConfiguration.locale = locale;
                res = new Resources(getAssets(), getResources().getDisplayMetrics(), tempConfiguration);
                message = title + " [" + url + "] " + res.getString(AppRes.StringIds.contents_ui__news_share);
            }
            ShareIntentUtils.shareTextChooser(EventsDetailActivity.this, title, message);
            FeedStatsReporter.logEvent("content_share", null, "video_detials", "default", null);
        }
    }

}
