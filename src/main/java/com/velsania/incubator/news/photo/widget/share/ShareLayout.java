/*
 * Builds a horizontal row of share icons: one each for Facebook, WhatsApp and Twitter when that
 * app is installed, plus an email button when some activity handles ACTION_SEND. setShareInfo or
 * setShareInfoWithSource fills the title, URL, Uri and share text that the click handlers read, so
 * it must run before a click for real content to go out. Each click also logs a content_share
 * event naming its target. setReadMode swaps every created button between gray and colored
 * drawables.
 */
package com.velsania.incubator.news.photo.widget.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;
import java.util.Locale;

import app.launcher.AppRes;
import app.launcher.LocaleStrings;
import app.launcher.NewsPrefs;
import app.launcher.ScreenUtils;
import app.launcher.ShareIntentUtils;
import app.launcher.FeedStatsReporter;
import app.launcher.ViewUtils;

public class ShareLayout extends LinearLayout {
    private Context context;

    private ImageView facebookButton;
    private ImageView whatsappButton;
    private ImageView twitterButton;
    private ImageView emailButton;

    private String shareTitle;
    private String shareUrl;
    private String shareText;
    private Uri shareUri;

    private long publishTime;
    private int sourceType;

    private boolean readMode = false;

    /**
     * Keeps Integer.MAX_VALUE until a share info setter stores commCount.
     */
    private int maxCount = Integer.MAX_VALUE;

    public ShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews();
    }

    private static int dpToPx(Context context, float value) {
        return ScreenUtils.dpToPx(context, value);
    }

    private void initViews() {

        // Converted with the constructor's context, so the icon is 35dp square and each side
        // margin is 12dp.
        int margin = dpToPx(context, 12);
        int iconSize = dpToPx(context, 35);

        setOrientation(HORIZONTAL);

        // One LayoutParams object is shared by every button, so adjacent icons sit 24dp apart and
        // share identical size and margins.
        LayoutParams lp = new LayoutParams(iconSize, iconSize);
        lp.setMargins(margin, 0, margin, 0);

        // facebook
        if (ViewUtils.isAppInstalled(context, "com.facebook.katana")) {
            facebookButton = new ImageView(context);
            facebookButton.setLayoutParams(lp);
            // Field initializers run before this constructor body, so readMode is still false here
            // and the colored icon is chosen; gray icons only appear after setReadMode(true).
            if (readMode) {
                facebookButton.setImageResource(AppRes.DrawableIds.contents_ui_icon_gray_facebook);
            } else {
                facebookButton.setImageResource(AppRes.DrawableIds.contents_ui_icon_facebook);
            }
            facebookButton.setPadding(dpToPx(context, 5), dpToPx(context, 5), dpToPx(context, 5), dpToPx(context, 5));
            facebookButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler reads the share fields at click time, so the latest values from
                    // setShareInfoWithSource are sent.
                    ShareIntentUtils.shareImageAndTextToApp(context, "com.facebook.katana", shareText, shareTitle, shareUri, 5);

                    FeedStatsReporter.logEvent("content_share", null, "news_detials", "Facebook", null);
                }
            });
            addView(facebookButton);
        }

        // whatsapp
        if (ViewUtils.isAppInstalled(context, "com.whatsapp")) {
            whatsappButton = new ImageView(context);
            whatsappButton.setLayoutParams(lp);
            whatsappButton.setPadding(dpToPx(context, 5), dpToPx(context, 5), dpToPx(context, 5), dpToPx(context, 5));
            if (readMode) {
                whatsappButton.setImageResource(AppRes.DrawableIds.contents_ui_icon_gray_whatsapp);
            } else {
                whatsappButton.setImageResource(AppRes.DrawableIds.contents_ui_icon_whatsapp);
            }
            whatsappButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareIntentUtils.shareImageAndTextToApp(context, "com.whatsapp", shareText, shareTitle, shareUri, 5);

                    FeedStatsReporter.logEvent("content_share", null, "news_detials", "WhatsApp", null);
                }
            });

            addView(whatsappButton);
        }

        // twitter
        if (ViewUtils.isAppInstalled(context, "com.twitter.android")) {
            twitterButton = new ImageView(context);
            twitterButton.setLayoutParams(lp);
            twitterButton.setPadding(dpToPx(context, 5), dpToPx(context, 5), dpToPx(context, 5), dpToPx(context, 5));
            if (readMode) {
                twitterButton.setImageResource(AppRes.DrawableIds.contents_ui_icon_gray_twitter);
            } else {
                twitterButton.setImageResource(AppRes.DrawableIds.contents_ui_icon_twitter);
            }
            twitterButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareIntentUtils.shareImageAndTextToApp(context, "com.twitter.android", shareText, shareTitle, shareUri, 5);

                    FeedStatsReporter.logEvent("content_share", null, "news_detials", "Twitter", null);
                }
            });
            addView(twitterButton);
        }

        // email
        if(hasEmailClient()) {
            emailButton = new ImageView(context);
            emailButton.setLayoutParams(lp);
            if (readMode) {
                emailButton.setImageResource(AppRes.DrawableIds.contents_ui_icon_gray_email);
            } else {
                emailButton.setImageResource(AppRes.DrawableIds.contents_ui_icon_email);
            }
            emailButton.setPadding(dpToPx(context, 5), dpToPx(context, 5), dpToPx(context, 5), dpToPx(context, 5));
            emailButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends only title and text, without shareUri, through a general text share.
                    ShareIntentUtils.shareTextToAllApps(context, shareTitle, shareText);

                    FeedStatsReporter.logEvent("content_share", null, "news_detials", "Email", null);
                }
            });
            addView(emailButton);
        }
    }

    public final void setShareInfo(String title, String url, long publishTime, int commCount) {
        // Uses source type 0.
        setShareInfoWithSource(title, url, publishTime, commCount, 0);
    }

    public final void setShareInfoWithSource(String title, String url, long publishTime, int commCount, int sourceType) {
        shareUrl = url;
        shareTitle = title;

        // An empty url clears shareUri.
        if (!TextUtils.isEmpty(shareUrl)) {
            // The Uri is parsed once here and reused by every app button click.
            shareUri = Uri.parse(shareUrl);
        } else {
            shareUri = null;
        }

        // 添加新闻所属语言
        String lang = NewsPrefs.getLang(context);
        // "zh-tw" becomes the language "zh" with the region "TW" for the share suffix.
        Locale locale = lang.equals("zh-tw") ? new Locale("zh", "TW") : new Locale(lang);
        Resources res = context.getResources();
        // Both branches read the same suffix string in the news language from NewsPrefs rather
        // than the device language; API 17 and later use a configuration context, older versions
        // build a Resources object from a copy of the current configuration.
        if (Build.VERSION.SDK_INT >= 17) {
            Configuration config = new Configuration();
            config.setLocale(locale);
            Context newContext = context.createConfigurationContext(config);

            // Result has the form title, space, URL in square brackets, space, localized suffix; a
            // null title or URL appears as the text "null" through string concatenation.
            shareText = shareTitle + " [" + shareUrl + "] " + LocaleStrings.getString(newContext, AppRes.StringIds.contents_ui__news_share);
        } else {
            Configuration config = new Configuration(res.getConfiguration());
            config.locale = locale;
            Resources newRes = new Resources(context.getAssets(), res.getDisplayMetrics(), config);

            shareText = shareTitle + " [" + shareUrl + "] " + newRes.getString(AppRes.StringIds.contents_ui__news_share);
        }

        this.publishTime = publishTime;
        this.maxCount = commCount;
        this.sourceType = sourceType;
    }

    private boolean hasEmailClient() {
        // Queries installed activities at view construction, so an email client installed later is
        // not picked up by this view.
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();

            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("plain/text");
            List<ResolveInfo> listEmail = pm.queryIntentActivities(emailIntent, 0);

            // A null or empty result means no activity handles the intent, so no email button is
            // added.
            return listEmail != null && !listEmail.isEmpty();
        } catch (Exception e) {
            // If the query throws, the email button is still shown.
            return true;
        }
    }

    public void setReadMode(boolean readMode) {
        // Only buttons created in initViews are updated; the row is not rebuilt and no buttons are
        // added or removed.
        this.readMode = readMode;
        if (this.readMode) {
            if (facebookButton != null) {
                facebookButton.setImageResource(AppRes.DrawableIds.contents_ui_icon_gray_facebook);
            }
            if (whatsappButton != null) {
                whatsappButton.setImageResource(AppRes.DrawableIds.contents_ui_icon_gray_whatsapp);
            }
            if (twitterButton != null) {
                twitterButton.setImageResource(AppRes.DrawableIds.contents_ui_icon_gray_twitter);
            }
            if (emailButton != null) {
                emailButton.setImageResource(AppRes.DrawableIds.contents_ui_icon_gray_email);
            }
        } else {
            if (facebookButton != null) {
                facebookButton.setImageResource(AppRes.DrawableIds.contents_ui_icon_facebook);
            }
            if (whatsappButton != null) {
                whatsappButton.setImageResource(AppRes.DrawableIds.contents_ui_icon_whatsapp);
            }
            if (twitterButton != null) {
                twitterButton.setImageResource(AppRes.DrawableIds.contents_ui_icon_twitter);
            }
            if (emailButton != null) {
                emailButton.setImageResource(AppRes.DrawableIds.contents_ui_icon_email);
            }
        }
    }
}
