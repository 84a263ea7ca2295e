/*
 * Builds a single-choice list of search engines, with one SearchEngineItemView per engine from
 * SearchEngineUtils.getEngines. The row whose SEInfo equals the current "homepage" engine starts
 * checked. The activity listens to every row; when one becomes checked, it unchecks the rest and
 * saves that engine, so at most one row stays checked and the stored engine follows the user's
 * choice. The status bar is colored before the layout is set, and the back arrow closes the
 * screen.
 */
package com.dalrolin.search.searchengine;

import android.app.Activity;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.launcher.ColorResolver;
import app.launcher.ResourceIds;
import app.launcher.SearchEngineUtils;
import app.launcher.StatusBarTintHelper;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import org.solrirel.searchprotocol.lib.SEInfo;

public class SearchEngineListActivity extends Activity implements SearchEngineItemView.OnCheckedChangeListener {

    private LinearLayout listContainer;

    /**
     * Every row added by addEngineItem, in list order; onCheckedChanged walks this list to uncheck
     * the other rows.
     */
    private ArrayList<SearchEngineItemView> itemViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarColor(this, ResourceIds.Color.setting_action_bar_color);
        setContentView(ResourceIds.Layout2.search_settings_search_engine_list_activity);

        listContainer = (LinearLayout) findViewById(ResourceIds.Id.search_engine_list_container);

        ImageView back = (ImageView) findViewById(ResourceIds.Id.back);
        back.setImageDrawable(createBackIcon());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadEngines();
    }

    private StateListDrawable createBackIcon() {
        VectorDrawableCompat backNormal = VectorDrawableCompat.create(getResources(),
                ResourceIds.Drawable.search_ic_arrow_back_white_24dp, getTheme());
        VectorDrawableCompat backPressed = VectorDrawableCompat.create(getResources(),
                ResourceIds.Drawable.search_ic_arrow_back_pressed_24dp, getTheme());

        StateListDrawable stateListDrawable = new StateListDrawable();
        // The pressed state must be added before the empty state set. StateListDrawable uses the
        // first entry that matches, and an empty set matches every state, so reversing the order
        // would hide the pressed image.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                backPressed);
        stateListDrawable.addState(new int[]{}, backNormal);
        return stateListDrawable;
    }

    private void addEngineItem(LayoutInflater inflater, ViewGroup container, SEInfo engine, boolean checked) {
        // Inflated with attachToRoot false so the returned view is the row itself; it is then
        // added to container explicitly below.
        SearchEngineItemView itemView = (SearchEngineItemView) inflater.inflate(ResourceIds.Layout2.search_settings_search_engine_item, container, false);
        itemView.setText(engine.name);
        itemView.setSELogo(engine.iconDownloadUrl);
        // The SEInfo kept as the tag is what onCheckedChanged reads back to save the chosen
        // engine.
        itemView.setTag(engine);
        itemView.setCheckedIcons(VectorDrawableCompat.create(getResources(),
                ResourceIds.Drawable.search_checkable_checked, getTheme()),
                VectorDrawableCompat.create(getResources(),
                        ResourceIds.Drawable.search_checkable_unchecked, getTheme()));
        container.addView(itemView);
        // The listener is attached before setChecked, so when checked is true this call already
        // runs onCheckedChanged and saves the engine again. The row joins itemViews only
        // afterwards, so that call unchecks only earlier rows.
        itemView.setOnCheckedChangeListener(this);
        itemView.setChecked(checked);
        itemViews.add(itemView);
    }

    private void loadEngines() {
        LayoutInflater inflater = getLayoutInflater();
        List<SEInfo> engines = SearchEngineUtils.getEngines(this, "");
        SEInfo currentEngine = SearchEngineUtils.getCurrentEngine(this, "homepage");
        for (int i = 0, count = engines.size(); i < count; i++) {
            SEInfo engine = engines.get(i);
            // If more than one engine equals currentEngine, the last of them stays checked,
            // because each later check unchecks the earlier rows.
            addEngineItem(inflater, listContainer, engine, engine.equals(currentEngine));
        }
    }

    @Override
    public void onCheckedChanged(SearchEngineItemView checkable, boolean isChecked) {
        // Unchecks arrive here as false and are ignored, so the setChecked(false) calls in the
        // loop do not save anything or loop back.
        if (isChecked) {
            int count = itemViews.size();
            for (int i = 0; i < count; i++) {
                SearchEngineItemView itemView = itemViews.get(i);
                if (checkable != itemView) {
                    itemView.setChecked(false);
                }
            }

            SearchEngineUtils.saveEngine(getApplicationContext(), (SEInfo) checkable.getTag());

        }
    }

    /**
     * Colors the status bar with the given color resource. On Lollipop and later, it requests a
     * stable fullscreen layout, has the window draw the system bar background, and sets the
     * resolved color. On KitKat, it makes the status bar translucent and tints it through
     * StatusBarTintHelper. Returns the tint view's height on the KitKat path and 0 in every other
     * case, including when the window is null.
     */
    private static int applyStatusBarColor(Activity activity, int colorId) {
        if (null == activity.getWindow()) {
            return 0;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.getAttributes().systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorResolver.resolveColor(activity, colorId));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarTintHelper tintManager = new StatusBarTintHelper(activity);
            tintManager.setTintColor(colorId);
            tintManager.setTranslucentStatus(true);
            return tintManager.getStatusBarView().getLayoutParams().height;
        }
        return 0;
    }
}
