/*
 * Shows the wallpaper list of one category. start puts the CategoryBean in the intent extras;
 * initData reads it back, sets the formatted title and adds a WallpaperListFragment built from the
 * category id. initViews hides the title menus and makes the first menu close the screen.
 */
package com.elbelix.customize.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.launcher.CategoryBean;
import app.launcher.ThemeStoreUtils;
import app.launcher.ThemeStoreResourceIds;
import app.launcher.WallpaperListFragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * 壁纸列表界面.<br/>
 *
 */
public class WallpaperListActivity extends BaseActivity {

    private CategoryBean category;

    /**
     * Does nothing for a null context; the category goes in as a Serializable under the class-name
     * key that initData reads.
     */
    public static void start(Context context, CategoryBean category) {
        if (context != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable(CategoryBean.class.getName(), category);
            intent.putExtras(bundle);
            intent.setClass(context, WallpaperListActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutResId() {
        return ThemeStoreResourceIds.LayoutRes.theme_ui_activity_theme_list;
    }

    @Override
    protected void initViews() {
        hideTitleMenu();
        titleBar.setThirdMenuVisible(false);
        titleBar.setFirstMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            category = (CategoryBean) bundle.getSerializable(CategoryBean.class.getName());
            setTitleText(ThemeStoreUtils.formatTitle(category.getTitle()));
            loadWallpaperFragment(category);
        }
    }

    /**
     * 加载分类壁纸列表.<br/>
     *
     * @param category 分类
     */
    private void loadWallpaperFragment(CategoryBean category) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        WallpaperListFragment fragment = WallpaperListFragment.newInstance(category
                .getId(), 9);
        ft.add(ThemeStoreResourceIds.IdRes.fragment_container, fragment);
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost of the add being lost if the activity is later restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onReload() {
    }
}
