/*
 * Fills one container with two groups of rows. Each row reports its category and then opens a
 * settings screen. The back arrow finishes the activity. The bus subscription lasts from onCreate
 * to onDestroy, and while it is active the activity reacts to one code.
 */
package com.dalrolin.project_xal.launcher.settings.launcher;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import androidx.appcompat.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrolin.project_xal.launcher.lang.SelectLanguageActivity;
import com.dalrolin.project_xal.launcher.settings.BeautifyDesktopActivity;
import com.dalrolin.project_xal.launcher.settings.informationauthorize.UserCrashReportPrivacyActivity;
import com.dalrolin.project_xal.launcher.settings.informationauthorize.UserExperienceAuthorizeActivity;
import com.dalrolin.project_xal.launcher.settings.informationauthorize.UserPersonalizedAdRecommendationActivity;
import com.dalrolin.project_xal.launcher.settings.informationauthorize.UserPersonalizedContentRecommendationActivity;
import com.dalrolin.project_xal.launcher.settings.privacy.UserPrivacyManagerActivity;
import com.wx.widget.ListItem;

import app.launcher.BusRegistry;
import app.launcher.CodeEvent;
import app.launcher.IconFontText;
import app.launcher.ListItemFactory;
import app.launcher.SettingsReporter;

/**
 * The launcher's own settings, opened from the settings home: desktop look, language, privacy
 * and the data-use choices. Like the settings home it closes on code 1010016 of bus 1010000.
 */
public class XalLauncherSettingsActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xal_launcher_settings);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.launcher_settings_title);
        ImageView back = (ImageView) findViewById(R.id.left_back_arrow);
        back.setVisibility(View.VISIBLE);
        back.setImageDrawable(IconFontText.createIcon(R.string.icon_back, R.string.abc_font_family_display_1_material));
        back.setOnClickListener(this);

        ViewGroup container = (ViewGroup) findViewById(R.id.launcher_settings_container);
        // First group: desktop look and language. Both groups pass the same numeric arguments to
        // ListItemFactory, so they are built alike.
        ListItemFactory.addItems(container, 14.0F, 0.50F, 0, 16,
                item(R.string.launcher_settings_desktop, "desktop", BeautifyDesktopActivity.class),
                item(R.string.launcher_settings_language, "language", SelectLanguageActivity.class));
        // Second group: the privacy manager and the four data-use consent screens, each with its
        // own reporting category.
        ListItemFactory.addItems(container, 14.0F, 0.50F, 0, 16,
                item(R.string.launcher_settings_privacy, "privacy", UserPrivacyManagerActivity.class),
                item(R.string.user_experience_title, "user_experience", UserExperienceAuthorizeActivity.class),
                item(R.string.user_personalized_ad_recommendation_title, "personalized_ad",
                        UserPersonalizedAdRecommendationActivity.class),
                item(R.string.user_personalized_content_recommendation_title, "personalized_content",
                        UserPersonalizedContentRecommendationActivity.class),
                item(R.string.user_crash_report_privacy_title, "crash_report", UserCrashReportPrivacyActivity.class));

        // Paired with the unregister in onDestroy, so events reach the activity only during its
        // lifetime.
        BusRegistry.getBus(1010000).register(this);
    }

    /**
     * category and target are final so the row's listener can capture them. On each tap the report
     * goes out before the activity starts.
     */
    private ListItem item(int title, final String category, final Class<? extends Activity> target) {
        return ListItemFactory.createItem(this).withTitle(title).withClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsReporter.reportLauncherSettings(category);
                startActivity(new Intent(XalLauncherSettingsActivity.this, target));
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow uses this listener; the rows have their own listeners from item().
        if (view.getId() == R.id.left_back_arrow) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusRegistry.getBus(1010000).unregister(this);
    }

    /**
     * MAIN delivery runs this on the UI thread where finish is called; any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeEvent event) {
        if (event.code == 1010016) {
            finish();
        }
    }
}
