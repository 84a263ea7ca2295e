/*
 * Builds the launcher's main settings screen. onCreate fills a vertical container with a bold
 * header entry, two grouped lists of system shortcuts, and a bottom list of feedback, update,
 * optional rate and about entries; each click handler reports an analytics event and then opens a
 * screen or runs an action. onResume refreshes the update badge and shows the header only while
 * this launcher is not the default home app, and onBackPressed may show a rate dialog instead of
 * leaving. A static weak reference and an event-bus subscription are both set in onCreate and
 * removed in onDestroy, and bus code 1010016 closes the screen. Permission results are passed on
 * to the fragment tagged "SwitchSettings".
 */
package com.dalrolin.project_xal.launcher.settings.main;

import org.greenrobot.eventbus.Subscribe;

import androidx.appcompat.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dalrolin.project_xal.launcher.settings.XalSystemUpdateActivity;
import com.dalrolin.project_xal.launcher.settings.feedback.FeedbackActivity;
import com.dalrolin.project_xal.launcher.settings.launcher.XalLauncherSettingsActivity;
import com.sina.RateDialogHelper;
import com.wx.widget.ListItem;

import java.lang.ref.WeakReference;

import app.launcher.CodeEvent;
import app.launcher.SettingsLauncher;
import app.launcher.RomDetector;
import app.launcher.BusRegistry;
import app.launcher.IconFontText;
import app.launcher.GuideEventLogger;
import app.launcher.DefaultLauncherUtils;
import app.launcher.SecuritySettingsGuide;
import app.launcher.FloatTipManager;
import app.launcher.RateUsDialogLauncher;
import app.launcher.SettingsReporter;
import app.launcher.SettingsHeaderState;
import app.launcher.ListItemFactory;
import app.launcher.HomeLauncher;
import app.launcher.UpdateChecker;
import app.launcher.LauncherApp;
import app.launcher.ColorResolver;

import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("LongLogTag")
public class XalSettingsActivity extends AppCompatActivity {
    /**
     * Static so other code can reach the live instance. It is weak so it does not keep a destroyed
     * activity alive. onDestroy clears it and sets it to null while it still points to that instance.
     */
    public static WeakReference<Activity> activityRef;
    /**
     * Kept as a field so refreshBadge can swap its trailing arrow on every resume after onCreate
     * has built it.
     */
    private ListItem updateItem;
    /**
     * The header and its divider are stored together so updateHeaderVisibility can hide or show
     * both; they are only assigned in addHeaderItem, which onCreate calls before any onResume.
     */
    private ListItem headerItem;
    private View headerDivider;

    @Override
    public void onBackPressed() {
        // The dialog path needs both flags unset or false; for example, once "click_later" is
        // stored as true, later becomes false and back leaves the screen normally.
        SharedPreferences preferences = this.getSharedPreferences("apprater", MODE_PRIVATE);
        boolean show = !preferences.getBoolean("dontshowagain", false);
        boolean later = !preferences.getBoolean("click_later", false);
        boolean g = show && later;
        if (g) {
            SharedPreferences.Editor editor = preferences.edit();
            // In this branch super.onBackPressed is not called, so the back press is consumed and
            // the activity stays open behind the dialog; the editor is handed over uncommitted.
            RateDialogHelper.showRateDialog(this, editor, true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Inserts the header at index 0 so it sits above every entry added afterwards, then keeps the
     * returned divider so it can be toggled with the header.
     */
    private void addHeaderItem(ViewGroup container) {
        headerItem = ListItemFactory.createItem(this).withTitle(2131756496)
                .withIcon(IconFontText.createIcon(2131755770, R.string.abc_font_family_display_1_material))
                .withClickListener(this::onBoostClick)
                .setArrow(IconFontText.createIcon(2131755858, 2131100218));
        headerItem.setPadding(0, 4, 0, 4);

        TextView title = headerItem.getTitle();
        title.setTextColor(ColorResolver.getColor(this, R.string.abc_font_family_display_1_material));
        title.setTextSize(16);
        TextPaint paint = title.getPaint();
        // Bold is faked through the TextPaint rather than by changing the typeface.
        paint.setFakeBoldText(true);

        container.addView(headerItem, 0);
        headerDivider = ListItemFactory.addDivider(container, 0, 17, 1);
    }

    /**
     * The header click opens the default-launcher guide, logs a click for guide 2 and tells
     * SettingsHeaderState about the click.
     */
    private void onBoostClick(View view) {
        DefaultLauncherUtils.showDefaultGuide(this);
        GuideEventLogger.click(2).report();
        SettingsHeaderState.onHeaderClicked();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        byte[] byteData = Base64.decode("TW9kIGJ5IHdXdy5DaGlhU2VBUEsuQ29t", 0);
        String message = new String(byteData);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        super.onCreate(savedInstanceState);

        setContentView(2131493467);
        // Each new instance replaces the reference, so the most recently created screen is the one
        // other code reaches.
        activityRef = new WeakReference<Activity>(this);
        // The light status bar flag exists only from API 23, hence the check for a version above
        // 22; LAYOUT_FULLSCREEN lets content draw under the status bar.
        if (Build.VERSION.SDK_INT > 22) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        TextView title = (TextView) findViewById(2131297943);
        title.setText(2131756452);

        LinearLayout container = (LinearLayout) findViewById(2131297965);
        addHeaderItem(container);
        ListItemFactory.addDivider(container, 0, 17, 3);

        //System settings
        addItemGroup(
                container,
                ListItemFactory.createItem(this).withTitle(2131756482)
                        .withIcon(IconFontText.createIcon(2131755745, 2131100217))
                        .withClickListener(this::onSystemSettingsClick),
                ListItemFactory.createItem(this).withTitle(2131756449)
                        .withIcon(IconFontText.createIcon(2131755830, R.string.abc_font_family_display_1_material))
                        .withClickListener(this::onLauncherSettingsClick)
        );

        // Second grouped list, added after the first so it appears below it in the container.
        addItemGroup(
                container,
                ListItemFactory.createItem(this).withTitle(2131756460)
                        .withIcon(IconFontText.createIcon(2131755772, 2131100201))
                        .withClickListener(this::onDisplayClick),
                ListItemFactory.createItem(this).withTitle(2131756498)
                        .withIcon(IconFontText.createIcon(2131755841, 2131100203))
                        .withClickListener(this::onSoundClick),
                ListItemFactory.createItem(this).withTitle(2131756450)
                        .withIcon(IconFontText.createIcon(2131755752, 2131100199))
                        .withClickListener(this::onBatteryClick),
                ListItemFactory.createItem(this).withTitle(2131756447)
                        .withIcon(IconFontText.createIcon(2131755743, 2131100197))
                        .withClickListener(this::onAppsClick)
        );

        ListItem feedback = ListItemFactory.createItem(this).withTitle(2131756462)
                .withIcon(IconFontText.createIcon(2131755784, 2131100201))
                .withClickListener(this::onFeedbackClick);
        ListItem about = ListItemFactory.createItem(this).withTitle(2131756443)
                .withIcon(IconFontText.createIcon(2131755858, R.string.abc_font_family_display_1_material))
                .withClickListener(this::onAboutClick);

        updateItem = ListItemFactory.createItem(this).withTitle(2131756454)
                .withIcon(IconFontText.createIcon(2131755759, 2131100203))
                .withClickListener(this::onUpdateClick);

        // The rate entry is added only when RateUsDialogLauncher allows it, and it also changes
        // the order: with it, feedback comes before update; without it, update comes first.
        if (RateUsDialogLauncher.canShow(this, 2)) {
            ListItem rate = ListItemFactory.createItem(this).withTitle(2131756489)
                    .withIcon(IconFontText.createIcon(2131755815, 2131100218))
                    .withClickListener(this::onRateClick);
            ListItemFactory.addItems(container, 0, 0.50F, 0, 72, feedback, updateItem, rate, about);
        } else {
            ListItemFactory.addItems(container, 0, 0.50F, 0, 72, updateItem, feedback, about);
        }

        // Subscribes to bus 1010000 so onEventMainThread receives CodeEvents; onDestroy
        // unregisters from the same bus id.
        BusRegistry.getBus(1010000).register(this);
    }

    /**
     * Every click handler below follows the same pattern: report a settings-homepage click event
     * with its own key, then open the matching screen or action.
     */
    private void onSystemSettingsClick(View view) {
        SettingsReporter.reportSettingsHomepage("system_settings", "click");

        SettingsLauncher.openSettings(this);
    }

    private void onLauncherSettingsClick(View view) {
        SettingsReporter.reportSettingsHomepage("APUS_settings", "click");

        startActivity(new Intent(this, XalLauncherSettingsActivity.class));
    }

    private void onDisplayClick(View view) {
        SettingsReporter.reportSettingsHomepage("Display", "click");

        SettingsLauncher.openDisplaySettings(this);
    }

    private void onSoundClick(View view) {
        SettingsReporter.reportSettingsHomepage("Sound_vibration", "click");

        SettingsLauncher.openSoundSettings(this);
    }

    private void onBatteryClick(View view) {
        SettingsReporter.reportSettingsHomepage("Battery_performance", "click");

        SettingsLauncher.openPowerUsageSettings(this);
    }

    private void onAppsClick(View view) {
        SettingsReporter.reportSettingsHomepage("Apps_manager", "click");

        SettingsLauncher.openAppManager(this);
    }

    private void onFeedbackClick(View view) {
        SettingsReporter.reportSettingsHomepage("Feedback_help", "click");

        FeedbackActivity.start(this);
    }

    private void onAboutClick(View view) {
        SettingsReporter.reportSettingsHomepage("About_APUS", "click");

        startActivity(new Intent(this, XalSystemUpdateActivity.class));
    }

    private void onUpdateClick(View view) {
        SettingsReporter.reportSettingsHomepage("Check_update", "click");

        // The application context is passed, not the activity.
        UpdateChecker.checkForUpdate(getApplicationContext());
    }

    private void onRateClick(View view) {
        SettingsReporter.reportSettingsHomepage("Rate_us", "click");

        RateUsDialogLauncher.show(this, 2);
    }

    /**
     * Grouped lists differ from the bottom list only in the first argument, 14.0F here versus 0
     * there.
     */
    private void addItemGroup(ViewGroup container, ListItem... items) {
        ListItemFactory.addItems(container, 14.0F, 0.50F, 0, 72, items);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the static reference only if it still points to this instance, so a newer
        // instance created before this one's onDestroy keeps its reference.
        if (activityRef != null && activityRef.get() == this) {
            activityRef.clear();
            activityRef = null;
        }

        // Must use the same bus id as the register call in onCreate.
        BusRegistry.getBus(1010000).unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshBadge();
        FloatTipManager.getInstance().dismissAfterDelay();

        // After the user comes back from the security settings guide on either Funtouch variant,
        // the default-launcher guide is shown once and the waiting flag is cleared so later
        // resumes do not repeat it.
        if (SecuritySettingsGuide.isWaitingForReturn() &&
                (RomDetector.isFuntouchOs25 || RomDetector.isFuntouchOs30)) {
            DefaultLauncherUtils.showDefaultGuide(this);
            SecuritySettingsGuide.setWaitingForReturn(false);
        }

        // Show the header item only while this launcher is not the default one.
        updateHeaderVisibility();
    }

    /**
     * Runs on every resume, so making this launcher the default elsewhere hides the header on
     * return; each resume while it is not the default logs another impression for guide 2.
     */
    private void updateHeaderVisibility() {
        boolean isDefault = HomeLauncher.isDefaultLauncher(LauncherApp.getInstance());
        if (isDefault) {
            headerItem.setVisibility(View.GONE);
            headerDivider.setVisibility(View.GONE);
        } else {
            headerItem.setVisibility(View.VISIBLE);
            headerDivider.setVisibility(View.VISIBLE);
            GuideEventLogger.impression(2).report();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        FloatTipManager.getInstance().dismissAfterDelay();
    }

    private void refreshBadge() {
        boolean hasUpdate = UpdateChecker.hasNewVersion(LauncherApp.getContext());

        // Passing null when there is no new version clears any arrow set on an earlier resume, so
        // the badge disappears after an update.
        IconFontText arrow = hasUpdate ? IconFontText.createIcon(2131755802, 2131100202, (short) 2) : null;
        updateItem.setArrow(arrow);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results to the switch fragment looked up by its tag, whose controller
        // handles the request.
        Fragment page = getSupportFragmentManager().findFragmentByTag("SwitchSettings");
        page.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeEvent event) {
        // Only code 1010016 is handled; other codes are ignored. MAIN thread mode means finish
        // runs on the UI thread.
        switch (event.code) {
            case 1010016:
                finish();
                break;
        }
    }
}
