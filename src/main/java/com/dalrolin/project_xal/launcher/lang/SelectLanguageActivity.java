/*
 * Shows a list of languages and applies a picked language at once, without restarting the screen.
 * initViews records the starting language. onItemSelected stores the new locale through
 * LocaleHelper, pushes it into this activity's Resources, and rebuilds the title and the list.
 * Leaving by the back arrow or the back key calls reportLanguageSelection, which passes the
 * starting and current language codes to LanguageReporter.
 */
package com.dalrolin.project_xal.launcher.lang;

import androidx.appcompat.R;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrolin.project_xal.launcher.InnerLocaleChangeAppCompatActivity;

import java.util.Locale;

import app.launcher.IconFontText;
import app.launcher.LanguageItem;
import app.launcher.LanguageReporter;
import app.launcher.LocaleAdapter;
import app.launcher.LocaleListController;
import app.launcher.LocaleHelper;

public class SelectLanguageActivity extends InnerLocaleChangeAppCompatActivity implements View.OnClickListener,
        LocaleAdapter.OnLocaleSelectListener {
    /**
     * Only gates the debug log in onItemSelected. Nothing shown sets it to true.
     */
    private boolean debugEnabled = false;
    /**
     * Language code at creation time. reportLanguageSelection compares it with the code stored
     * when the screen is left.
     */
    private String initialLanguage;
    private RecyclerView recyclerView;
    private LocaleListController adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492910);
        initViews();
    }

    private void initViews() {
        TextView title = (TextView) findViewById(2131297943);
        title.setText(2131756433);
        ImageView backImage = (ImageView) findViewById(2131296321);
        backImage.setVisibility(View.VISIBLE);
        backImage.setImageDrawable(IconFontText
                .createIcon(2131755832, R.string.abc_font_family_display_1_material));
        backImage.setOnClickListener(this);
        enlargeTouchArea(backImage);
        recyclerView = (RecyclerView) findViewById(2131297322);
        // 初始化语言列表
        adapter = new LocaleListController(recyclerView, this, this, false);

        // 记录初始语言
        Locale storedLocale = LocaleHelper.getStoredLocale(getApplicationContext());
        // A null stored locale means no language has been saved yet, so the system default stands
        // in. reportLanguageSelection uses the same fallback, so both codes follow the same rule.
        if (storedLocale == null) {
            storedLocale = Locale.getDefault();
        }
        initialLanguage = storedLocale.getLanguage();
    }

    @Override
    public void onItemSelected(View view, int position, boolean byUser) {
        LanguageItem tag = (LanguageItem) view.getTag();
        if (debugEnabled) {
            Log.d("SelectLanguage", "onItemClickListener tag [ " + tag.code + " ] position [ " + position + " ] " +
                    "language " + "[ "
                    + tag.title + " ] selected [ " + byUser + " ]");
        }
        LocaleHelper.changeLocale(SelectLanguageActivity.this, tag.code);
        Resources resources = getResources();
        Locale locale = LocaleHelper.getStoredLocale(this);
        if (locale == null) {
            locale = Locale.getDefault();
        }
        // Copies the current configuration, swaps in the stored locale and applies it with
        // updateConfiguration. This makes the getString call below, and the rebuilt list, resolve
        // text in the new language while this activity keeps running.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        TextView title = (TextView) findViewById(2131297943);
        title.setText(resources.getString(2131756433));
        // A new controller is built on the same RecyclerView so the rows are drawn again with the
        // updated resources.
        adapter = new LocaleListController(recyclerView, this, this, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131296321:
                reportLanguageSelection();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The Rect starts at all zeros, so the area becomes left -100, top -100, right 200, bottom 200
     * in the parent's coordinates. Touches there are sent to the back image. The delegate is set
     * on the image's parent, which replaces any delegate the parent already had.
     */
    private void enlargeTouchArea(final View backImage) {
        Rect area = new Rect();
        area.top -= 100;
        area.left -= 100;
        area.right += 200;
        area.bottom += 200;
        ((ViewGroup) backImage.getParent())
                .setTouchDelegate(new TouchDelegate(area, backImage));
    }

    /**
     * Left empty, so a recreate request from LocaleChangeBroadcastReceiver leaves this screen as
     * it is. onItemSelected refreshes the visible text itself.
     */
    @Override
    public void recreateActivity() {
    }

    @Override
    public void onBackPressed() {
        reportLanguageSelection();
        super.onBackPressed();
    }

    /**
     * Example: opened in "en", "fr" picked, then back pressed: the report gets "en" and "fr". If
     * nothing changed, both codes are the same.
     */
    private void reportLanguageSelection() {
        Locale storedLocale = LocaleHelper.getStoredLocale(getApplicationContext());
        if (storedLocale == null) {
            storedLocale = Locale.getDefault();
        }
        String currentLanguage = storedLocale.getLanguage();
        LanguageReporter.reportLanguageChange("pro_settings", initialLanguage, currentLanguage);
    }
}
