/*
 * Shows one category of themes. start passes a serializable CategoryBean, and initData reads it
 * back, sets the formatted category title and adds a ThemeListFragment for that category into the
 * fragment container. The title bar's first menu just finishes the activity.
 */
package com.elbelix.customize.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.launcher.CategoryBean;
import app.launcher.ThemeStoreUtils;
import androidx.fragment.app.FragmentTransaction;
import app.launcher.R;
import app.launcher.ThemeListFragment;

public class ThemeListActivity extends BaseActivity{



    private CategoryBean category;

    /**
     * A null context makes this a no-op. The category is keyed by its class name, which initData
     * uses to read it back.
     */
    public static void start(Context context, CategoryBean category) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CategoryBean.class.getName(), category);
        intent.putExtras(bundle);
        intent.setClass(context, ThemeListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.theme_ui_activity_theme_list;
    }

    @Override
    protected void initViews() {
        hideTitleMenu();
        titleBar.setThirdMenuVisible(false);
        titleBar.setFirstMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, neither the title nor the fragment is set, and the screen stays empty.
        if (bundle != null) {
            category = (CategoryBean) bundle.getSerializable(CategoryBean.class.getName());

            setTitleText(ThemeStoreUtils.formatTitle(category.getTitle()));

            showCategory(category);
        }

    }

    @Override
    protected void onReload() {
    }


    private void showCategory(CategoryBean category) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is built from the category id and list type 3, and it is added rather than
        // replaced on each initData call.
        ThemeListFragment fragment = ThemeListFragment.newInstance(category.getId(), 3);
        transaction.add(R.id.fragment_container, fragment);
        transaction.commit();
    }

}
