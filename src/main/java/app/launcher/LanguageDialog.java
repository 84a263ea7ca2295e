/*
 * Builds a title-less dialog with an optional top icon, a title in the app's chosen news language
 * and a LanguageView listing the given languages. The constructor stores its arguments before
 * calling initViews, because initViews lays out everything at once from those fields.
 * getLanguageView exposes the list so a LanguageListener can be attached to it.
 */
package app.launcher;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

public class LanguageDialog extends Dialog {

    private Context context;
    private int iconRes;
    private String message;
    private TextView titleView;
    private List<NewsLanguage> channels;
    private LanguageView languageView;

    public LanguageDialog(Context context, int iconRes, String message, List<NewsLanguage> items) {
        super(context);
        // The no-title feature must be requested before setContentView runs in initViews, since a
        // window rejects feature requests once its content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        this.iconRes = iconRes;
        this.message = message;
        this.channels = items;
        initViews();
    }

    private void initViews() {
        setContentView(AppRes.ContentLayout.contents_ui_common_dialog);
        ViewGroup dialogLayout = (ViewGroup) findViewById(AppRes.ContentId.common_dialog_layout);
        // The dialog takes 90% of the screen width, e.g. 1080 px gives 972 px; its height wraps
        // the content.
        int width = (int)(ScreenUtils.getScreenWidth(context) * 0.9f);
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogLayout.setLayoutParams(lParams);

        ImageView topIcon = (ImageView) dialogLayout.findViewById(AppRes.ContentId.common_dialog_top_icon);
        // A resource id of 0 or less hides the icon instead of loading a drawable.
        if (iconRes > 0) {
            topIcon.setImageDrawable(context.getResources().getDrawable(iconRes));
        } else {
            topIcon.setVisibility(View.GONE);
        }

        titleView = (TextView) dialogLayout.findViewById(AppRes.ContentId.common_dialog_top_title);
        FrameLayout languageLayout = (FrameLayout) dialogLayout.findViewById(AppRes.ContentId.language_layout);

        applyLocaleTitle();
        // initViews runs only from the constructor, so the first branch builds the view with
        // languageLayout as its parent. LanguageView inflates its own layout into that parent, and
        // the view itself is then added after it.
        if (null == languageView) {
            languageView = new LanguageView(context, channels, languageLayout);
        } else {
            languageView.setItems(channels);
        }
        languageLayout.addView(languageView);
    }

    // Shows the title in the news language chosen in the app, not the system one
    private void applyLocaleTitle() {
        String lang = NewsPrefs.getLang(context);
        String res = lang;
        String country = "";
        // "zh-tw" is split into the language "zh" and the region "TW", because the stored value
        // is not a valid language code on its own.
        if(lang.equals("zh-tw")) {
            res = "zh";
            country = "TW";
        }
        Locale locale = new Locale(res, country);
        // From API 17, a configuration context carrying only the chosen locale resolves the
        // string. Older versions build a Resources object from the device configuration with the
        // locale swapped in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration conf = new Configuration();
            conf.setLocale(locale);
            Context localizedContext = getContext().createConfigurationContext(conf);
            titleView.setText(LocaleStrings.getString(localizedContext, AppRes.StringIds.news_ui_bottom_tab_news));
        } else {
            Configuration conf = new Configuration(getContext().getResources().getConfiguration());
            conf.locale = locale;
            Resources resources = new Resources(getContext().getAssets(), getContext().getResources().getDisplayMetrics(), conf);
            titleView.setText(resources.getString(AppRes.StringIds.news_ui_bottom_tab_news));
        }
    }

    public LanguageView getLanguageView() {
        return languageView;
    }

}
