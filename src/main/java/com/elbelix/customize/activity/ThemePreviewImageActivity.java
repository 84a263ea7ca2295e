/*
 * Shows a theme's preview images full screen in a swipeable ViewPager, opening at a given page,
 * and closes the page when any image is tapped. start() puts the theme and the start index into
 * the intent. initData() reads them back and, if the theme has no HD image, looks the theme up
 * again by package name. setupPager() then binds a PreviewGalleryAdapter and jumps to the index.
 */
package com.elbelix.customize.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.launcher.PreviewGalleryAdapter;
import app.launcher.R;
import app.launcher.ThemeApi;

import com.elbelix.customize.requests.bean.ThemeBean;

import java.util.List;

/**
 * 主题预览图页面
 */
public class ThemePreviewImageActivity extends BaseActivity {

    private ViewPager viewPager;
    private PreviewGalleryAdapter adapter;

    private ThemeBean themeBean;
    private int position;

    /**
     * The theme is stored as a Parcelable under ThemeBean's class name and the page under
     * "position"; initData reads the same two keys back, so the names must stay in step. Nothing
     * starts when ctx is null.
     */
    public static void start(Context ctx, ThemeBean theme, int initPos) {
        if (ctx != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable(ThemeBean.class.getName(), theme);
            bundle.putInt("position", initPos);
            intent.putExtras(bundle);
            intent.setClass(ctx, ThemePreviewImageActivity.class);
            ctx.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.theme_ui_activity_theme_preview_image;
    }

    @Override
    protected void initViews() {
        showTitleMenu();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            themeBean = extras.getParcelable(ThemeBean.class.getName());
            // A theme without an HD image is replaced by the first result of ThemeApi.queryThemes
            // for its package name; when the query returns null or an empty list, the bean that
            // was passed in is kept.
            if (themeBean.getHdImg() == null) {
                List<ThemeBean> themeBeans = ThemeApi.queryThemes(themeBean.getPname(), true);
                if (themeBeans != null && themeBeans.size() > 0) {
                    themeBean = themeBeans.get(0);
                }
            }
            position = extras.getInt("position");
            showTheme(themeBean, position);
        }
    }

    @Override
    protected void onReload() {
    }

    private void showTheme(ThemeBean theme, int curPos) {
        if (theme == null) {
            return;
        }
        setupPager(theme, curPos);
    }

    private void setupPager(ThemeBean theme, int curPos) {
        //预览大图的适配器
        adapter = new PreviewGalleryAdapter(this, theme);
        viewPager.setAdapter(adapter);
        // The start page is set after the adapter, so the pager already has pages to move to;
        // showTheme skips all of this when the theme is null.
        viewPager.setCurrentItem(curPos);
        //viewpager中图片的点击事件
        //点击预览界面时，关闭该页面
        adapter.setClickListener(new PreviewGalleryAdapter.PreviewClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                finish();
            }
        });
    }
}
