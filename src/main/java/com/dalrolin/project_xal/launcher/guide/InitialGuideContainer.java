/*
 * Wraps the guide screen and holds a loading view that is looked up once after inflation.
 * showLoading makes that view visible and lays it out full-screen behind the system bars.
 * setLoadingDescription replaces its text with the locale-check tip.
 */
package com.dalrolin.project_xal.launcher.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dalrolin.project_xal.launcher.guide.loading.LauncherLoadingView;
import com.dalrolin.xallauncher.InsettableFrameLayout;
import com.dalrolin.xallauncher.R;

/**
 * Launcher引导页面外层包裹view
 *
 */
public class InitialGuideContainer extends InsettableFrameLayout {

    private LauncherLoadingView loadingView;

    public InitialGuideContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookup runs after inflation because child views exist only then; if the layout has
        // no such id, loadingView stays null and both public methods do nothing.
        loadingView = findViewById(R.id.launcher_loading);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 显示引导结束，launcher加载中页面
     */
    public void showLoading() {
        if (loadingView != null) {
            loadingView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void setLoadingDescription() {
        if (loadingView != null) {
            loadingView.setDescription(getResources().getString(R.string.applyLocaleCheckTip));
        }
    }
}
