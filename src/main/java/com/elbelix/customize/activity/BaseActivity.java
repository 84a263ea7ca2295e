/*
 * Provides a shared screen skeleton for the theme activities: a title bar, a content container
 * that receives each subclass's layout, and an overlay container that holds both an error view and
 * a loading indicator. onCreate runs a fixed sequence: the base layout, view lookup and subclass
 * layout inflation, then the subclass's initViews and initData hooks, status bar tinting and
 * registration in ThemeActivityStack. Subclasses switch between content, error and loading with
 * the protected show and hide helpers, and react to the error view's reload tap through onReload.
 */
package com.elbelix.customize.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.elbelix.customize.view.BaseExceptionView;
import com.elbelix.customize.view.BaseLoadingIndicatoriew;
import com.elbelix.customize.view.TitleBar;

import app.launcher.ThemeActivityStack;
import app.launcher.AppUtils;
import app.launcher.ThemeStoreUtils;
import app.launcher.LoadingDialog;
import app.launcher.PlatformUtil;
import app.launcher.R;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Receives the layout from getLayoutResId before initViews runs, so subclasses can find their
     * own views in it there.
     */
    protected FrameLayout contentLayout;
    /**
     * title部分视图
     */
    protected TitleBar titleBar;

    /**
     * 异常视图
     */
    protected FrameLayout exceptionLayout;
    /**
     * Lives inside exceptionLayout together with loadingView, so exceptionLayout must be visible
     * for either child to appear.
     */
    protected BaseExceptionView exceptionView;
    protected BaseLoadingIndicatoriew loadingView;
    protected LoadingDialog progressDialog;

    /**
     * Called after the subclass layout is inflated into contentLayout, so findViewById already
     * reaches the subclass's views.
     */
    protected abstract void initViews();

    /**
     * Runs right after initViews, so any object created there, such as a presenter, is already
     * available here.
     */
    protected abstract void initData();

    /**
     * Invoked when the user taps reload in the error view, through reloadListener.
     */
    protected abstract void onReload();


    /**
     * Built as a field initializer, so it exists before onCreate attaches it to the error view in
     * initExceptionView.
     */
    protected BaseExceptionView.OnTapReloadListener reloadListener = new BaseExceptionView.OnTapReloadListener() {
        @Override
        public void onTapReload() {
            onReload();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    /**
     * findViews must run before initViews because it locates the title bar and containers and
     * inflates the subclass layout that initViews works on. Status bar tinting comes after data
     * setup, and the activity is pushed onto ThemeActivityStack last.
     */
    private void initActivity() {
        setContentView(R.layout.base_activity);
        findViews();
        initViews();
        initData();
        applyStatusBarTint();
        ThemeActivityStack.getInstance().addActivity(this);
    }

    private void findViews() {
        // Initialize views.
        exceptionLayout = (FrameLayout) findViewById( R.id.exception_layout);
        contentLayout = (FrameLayout) findViewById( R.id.content_ui_common_contentview);
        titleBar = (TitleBar) findViewById( R.id.titlebar);
        initExceptionView();
        initLoadingView();
        // A result of 0 means the subclass has no layout, and the content container stays empty;
        // otherwise the layout is inflated and attached directly to contentLayout.
        if (getLayoutResId() != 0) {
            getLayoutInflater().inflate(getLayoutResId(), contentLayout);
        }
    }

   protected void showTitleMenu() {
        titleBar.hideBar();
    }

    protected void hideTitleMenu() {
        titleBar.showBar();
    }

    protected void hideThirdMenu() {
        titleBar.setThirdMenuVisible(false);
    }

    protected void setTitleText(String text) {
        titleBar.setTitle(text);
    }

    /**
     * The error view fills the overlay and starts hidden; the overlay itself is shown or hidden by
     * showContent and showException.
     */
    private void initExceptionView() {
        exceptionView = new BaseExceptionView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        exceptionLayout.addView(exceptionView, params);
        exceptionView.setTapReload(reloadListener);
        hideException();
    }

    /**
     * Hiding exceptionLayout also hides the loading indicator, because it lives in the same
     * overlay.
     */
    protected void showContent() {
        if (contentLayout.getVisibility() == View.GONE) {
            contentLayout.setVisibility(View.VISIBLE);
        }
        exceptionLayout.setVisibility(View.GONE);
    }

    /**
     * Only swaps the two containers; which child of the overlay is visible is decided separately
     * by hideException, showLoading or showNetworkError.
     */
    protected void showException() {
        if (contentLayout.getVisibility() == View.VISIBLE) {
            contentLayout.setVisibility(View.GONE);
        }
        exceptionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the current connectivity to the error view so it can reflect it. Only the error view
     * itself is made visible, so showException is also needed for the overlay to appear, as in
     * ThemeDetailActivity.onLoadFailed.
     */
    protected void showNetworkError() {
        boolean isNetworkConnected = AppUtils.isNetworkConnected(this);
        exceptionView.setNetworkStatus(isNetworkConnected);
        exceptionView.setVisibility(View.VISIBLE);
    }

    protected void hideException() {
        if (exceptionView.getVisibility() == View.VISIBLE) {
            exceptionView.setVisibility(View.GONE);
        }
    }

    /**
     * Added after the error view into the same overlay, and hidden at start.
     */
    private void initLoadingView() {
        loadingView = new BaseLoadingIndicatoriew(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        exceptionLayout.addView(loadingView, params);
        hideLoading();
    }

    protected void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    protected void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }


   /**
    * Any dialog still referenced is dismissed before a new one is built, so progressDialog holds
    * at most one dialog. Each new dialog takes the given cancelable flag.
    */
   protected void showProgressDialog(boolean cancelable) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new LoadingDialog(this, cancelable);
       ThemeStoreUtils.showDialog(progressDialog);
    }

    /**
     * The field keeps its reference after dismissal; showProgressDialog dismisses it again before
     * replacing it.
     */
    protected void hideProgressDialog() {
        if (progressDialog != null) {
            ThemeStoreUtils.dismissDialog(progressDialog);
        }
    }

    /**
     * The default of 0 tells findViews to inflate nothing; subclasses override this to supply
     * their content layout.
     */
    protected int getLayoutResId() {
        return 0;
    }

    /**
     * Wallpaper detail screens always get a black status bar. Every other screen takes the first
     * supported option in this order: mode 1, mode 2, the primary color tint, and mode 3 as the
     * fallback.
     */
    private void applyStatusBarTint(){
        if(this instanceof  WallpaperDetailActivity){
            PlatformUtil.setStatusBarColor(this, R.color.black);
        }else {
            if (PlatformUtil.isFirstModeSupported()) {
                PlatformUtil.setStatusBarMode(this, 1);
            } else if (PlatformUtil.isSecondModeSupported()) {
                PlatformUtil.setStatusBarMode(this, 2);
            } else if (PlatformUtil.isColorTintSupported()) {
                PlatformUtil.setStatusBarColor(this, R.color.colorPrimary);
            } else {
                PlatformUtil.setStatusBarMode(this, 3);
            }
        }
    }




}
