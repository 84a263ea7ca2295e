/*
 * Shows one theme's details, meaning preview images, title with size, author, an apply or download
 * button and a list of recommended themes, and lets an installed theme be uninstalled. start packs
 * the theme bean and a from type into the intent. initData reads them, adjusts the title bar and
 * overlay, and asks a ThemeDetailPresenterImpl to load data, which answers through showThemeInfo,
 * showRecommend or onLoadFailed. The button label and actionType are recomputed from the package's
 * install state on bind and on each resume. The downloadPending and deletePending flags set by
 * clicks are checked in onResume to post ThemeEvents once the install or uninstall has taken
 * effect.
 */
package com.elbelix.customize.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elbelix.customize.requests.bean.ThemeBean;
import com.elbelix.customize.view.RLoopRecyclerView;
import com.elbelix.customize.view.ThemeUICommonListView;

import java.text.DecimalFormat;
import java.util.List;

import app.launcher.ThemeActivityStack;
import app.launcher.AppUtils;
import org.greenrobot.eventbus.EventBus;
import app.launcher.PreviewAdapter;
import app.launcher.R;
import app.launcher.ThemeApi;
import app.launcher.ThemeDetailBean;
import app.launcher.ThemeDetailContract;
import app.launcher.ThemeDetailPresenterImpl;
import app.launcher.ThemeViewHolder;
import app.launcher.ThemeEvent;

public class ThemeDetailActivity extends BaseActivity implements View.OnClickListener,
        ThemeViewHolder.OnThemeClickListener, ThemeDetailContract.ThemeDetailView{


    private RelativeLayout recommendLayout;
    private ThemeUICommonListView hotRecyclerView;

    private TextView applyButton;
    private RLoopRecyclerView previewRecyclerView;
    private PreviewAdapter previewAdapter;
    private TextView lineView;
    private TextView titleView;
    private TextView authorView;

    /**
     * Created in findViews, which initViews calls before initData, so it is set before
     * handleIntent and loadData run.
     */
    private ThemeDetailContract.ThemeDetailPresenter presenter;
    private ThemeBean themeBean;
    /**
     * Holds "apply" or "download" as last chosen by updateApplyButton; it is left unchanged when
     * the theme is already in use.
     */
    private String actionType = "";
    /**
     * Read from the "from" extra. Type 4 keeps the delete menu and enables the uninstall check in
     * onResume, and type 6 shows the loading overlay at start.
     */
    private int fromType;
    /**
     * Set when the button triggers a download; onResume clears it once the package shows up as
     * installed.
     */
    private boolean downloadPending;
    /**
     * Set by the delete menu before the uninstall request; onResume finishes the screen once the
     * package is gone.
     */
    private boolean deletePending;
    /**
     * Refreshed by updateApplyButton, which onResume calls before reading it.
     */
    private boolean isInstalled;


    /**
     * A null context makes this a no-op. The bean travels as a Parcelable keyed by its class name,
     * alongside the "from" and "id" ints.
     */
    public static void start(Context context, ThemeBean themeBean, int fromType, int id) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ThemeBean.class.getName(), themeBean);
        bundle.putInt("from", fromType);
        bundle.putInt("id",id);
        intent.putExtras(bundle);
        intent.setClass(context, ThemeDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.theme_ui_activity_theme_detail;
    }

    @Override
    protected void initViews() {
        // Registered as a fragment activity as well, so the title bar's first menu can close all
        // such activities at once through finishFragmentActivities.
        ThemeActivityStack.getInstance().addFragmentActivity(this);
        // The title starts empty and is filled by bindThemeInfo once data arrives.
        setTitleText("");
        findViews();
        initPreviewRecycler();

    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            themeBean = bundle.getParcelable(ThemeBean.class.getName());
            fromType = bundle.getInt("from");

            // Only type 4 launches keep the delete menu.
            if (fromType != 4) {
                hideThirdMenu();
            }

            // For type 6 the overlay replaces the content and shows the spinner until
            // bindThemeInfo calls showContent.
            if (fromType == 6) {
                showException();
                showLoading();
            }
        }

        // Runs even when there are no extras, because the presenter reads the intent itself.
        presenter.handleIntent(getIntent());
        presenter.loadData();

    }

    @Override
    protected void onReload() {
        // Shows the overlay, hides the error view inside it and shows the spinner, so only the
        // loading indicator is visible while the data reloads.
        showException();
        hideException();
        showLoading();

        presenter.handleIntent(getIntent());
        presenter.loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes isInstalled first, so the checks below see the current package state after
        // returning from an install or uninstall screen.
        updateApplyButton();
        if (fromType == 4) {
            // For type 4, if a delete was requested and the package is now absent, the screen
            // posts event 10005 and closes. For other types, once a pending download is installed,
            // event 10006 is posted and the flag cleared so it is posted only once.
            if (!isThemeInstalled() && deletePending) {
                EventBus.getDefault().post(new ThemeEvent(10005));
                this.finish();
            }
        } else {
            if (downloadPending && isInstalled) {
                downloadPending = false;
                EventBus.getDefault().post(new ThemeEvent(10006));
            }
        }
    }

    private void findViews() {
        // Initialize views.
        lineView = (TextView) findViewById( R.id.tv_line);
        recommendLayout = (RelativeLayout) findViewById( R.id.recommend_layout);
        titleView = (TextView) findViewById( R.id.theme_title);
        authorView = (TextView) findViewById( R.id.theme_author);
        hotRecyclerView = (ThemeUICommonListView) findViewById( R.id.theme_hot_recycler_view);
        hotRecyclerView.setHasFixedSize(true);
        hotRecyclerView.setNestedScrollingEnabled(false);
        applyButton = (TextView) findViewById( R.id.apply_theme);
        applyButton.setOnClickListener(this);
        // Closes every activity registered through addFragmentActivity, not only this one.
        titleBar.setFirstMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThemeActivityStack.getInstance().finishFragmentActivities();
            }
        });
        titleBar.setThirdMenuImageResource(R.drawable.theme_ui_delete_black_icon);
        titleBar.setThirdMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before uninstallPackage so that onResume, after the system
                // uninstall screen returns, checks whether the package is gone.
                deletePending = true;
                AppUtils.uninstallPackage(ThemeDetailActivity.this,themeBean.getPname());
            }
        });

        hotRecyclerView.setThemeItemListener(this);
        // Initialize presenter.
        hotRecyclerView.setNestedScrollingEnabled(false);
        presenter = new ThemeDetailPresenterImpl(this, this);
    }

    private void initPreviewRecycler() {
        previewRecyclerView = (RLoopRecyclerView) findViewById( R.id.recyclerview_horizontal);
        previewRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        previewAdapter = new PreviewAdapter(this);
        // Tapping a preview opens the full image viewer at that position with the current bean.
        previewAdapter.setOnItemClickListener(new PreviewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ThemePreviewImageActivity.start(ThemeDetailActivity.this, themeBean, position);
            }
        });
    }

    /**
     * A null bean is ignored. Otherwise it replaces the stored one, so later button clicks and
     * uninstalls act on it.
     */
    private void bindThemeInfo(ThemeBean themeBean) {
        if (themeBean == null) {
            return;
        }

        // bind theme information.
        this.themeBean = themeBean;
        updateApplyButton();
        showContent();
        // Remote HD images take priority; otherwise previews come from installed local themes with
        // the same package name.
        if (themeBean.getHdImg() != null && themeBean.getHdImg().length > 0) {
            previewAdapter.setImageUrls(themeBean.getHdImg(), false);
            previewRecyclerView.setAdapter(previewAdapter);
        } else {
            String pkName = this.themeBean.getPname();
            List<ThemeBean> localThemes = ThemeApi.queryThemes(pkName, true);
            if (localThemes != null && localThemes.size() > 0) {
                for (int i = 0; i < localThemes.size(); i++) {
                    ThemeBean localTheme = localThemes.get(i);
                    // Only the first entry with an exactly equal package name is used. The loop
                    // stops there even when that entry has no drawables, and in that case no
                    // adapter is set.
                    if (localTheme.getPname().equals(pkName)) {
                        if (localTheme.getDrawables() != null && localTheme.getDrawables().length > 0) {
                            previewAdapter.setDrawables(localTheme.getDrawables(), true);
                            previewRecyclerView.setAdapter(previewAdapter);
                        }
                        break;
                    }
                }
            }
        }

        // Converts bytes to megabytes with one decimal: 3670016 / 1048576 = 3.5, shown as "Title
        // (3.5M)". A size of zero or less leaves the size out of the title.
        float size = (float)themeBean.getSize();
        size /= (1024 * 1024);
        DecimalFormat format = new DecimalFormat("0.0");

        if (size > 0) {
            titleView.setText(themeBean.getTitle() + " (" + format.format(size) + "M)");
        } else {
            titleView.setText(themeBean.getTitle());
        }
        authorView.setText(themeBean.getAuthor());
        setTitleText(themeBean.getTitle());
    }

    private boolean isThemeInstalled() {
        if (themeBean == null) return false;
        return AppUtils.isPackageInstalled(this, themeBean.getPname());
    }

    /**
     * Does nothing until both the bean and the button exist, since onResume can run before any
     * data is bound.
     */
    private void updateApplyButton() {
        if (themeBean == null || applyButton == null) {
            return;
        }
        applyButton.setEnabled(true);

        String packageName = themeBean.getPname();

        isInstalled = AppUtils.isPackageInstalled(this, packageName);
        // An installed package that is not the current theme root gives "apply". An installed
        // package equal to the root gives "using" and a disabled button, so no click reaches
        // onClick. A package that is not installed gives "download". An empty root counts as no
        // theme in use.
        if (isInstalled) {
            String rootPackageName = ThemeApi.getThemeRoot();
            if (TextUtils.isEmpty(rootPackageName)) {
                applyButton.setText(R.string.theme_ui_apply);
                actionType = "apply";
            } else if (rootPackageName.equals(packageName)) {
                applyButton.setText(R.string.theme_ui_using);
                applyButton.setEnabled(false);
            } else {
                applyButton.setText(R.string.theme_ui_apply);
                actionType = "apply";
            }
        } else {
            applyButton.setText(R.string.theme_ui_detail_download);
            actionType = "download";
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a bean is known.
        if (v == applyButton) {
            // apply or download the theme.
            if(themeBean == null){
                return;
            }
            // The presenter decides the action from the bean; actionType is used only for
            // reporting and to mark a pending download.
            presenter.applyOrDownloadTheme(themeBean);
            presenter.reportThemeClick(themeBean, 0, actionType);
            if (actionType.equals("download")) {
                downloadPending = true;
            }
        }
    }

    @Override
    public void showThemeInfo(ThemeBean themeBean) {
        // Beans without a package name are dropped, since the install checks and the local preview
        // lookup key on it.
        if (themeBean != null && !TextUtils.isEmpty(themeBean.getPname())) {
            bindThemeInfo(themeBean);
        }
    }

    @Override
    public void showRecommend(ThemeDetailBean detailBean) {
        // The divider and the recommend section are shown only for a non-empty list; the list view
        // receives the data either way.
        if (detailBean.getThemeDetailRecommend() != null && detailBean.getThemeDetailRecommend().size() > 0) {
            lineView.setVisibility(View.VISIBLE);
            recommendLayout.setVisibility(View.VISIBLE);
        }
        hotRecyclerView.setData(detailBean.getThemeDetailRecommend(), 0);
    }


    @Override
    public void onLoadFailed() {
        // With no usable bean from the intent, the error view is shown with the network status.
        // Otherwise the intent's bean is bound, so the page still shows what it already has.
        if (themeBean == null || TextUtils.isEmpty(themeBean.getPname())) {
            showException();
            hideLoading();
            showNetworkError();
        } else {
            bindThemeInfo(themeBean);
        }
    }

    @Override
    public void onResult(ThemeDetailContract.ThemeDetailPresenter presenter) {

    }

    @Override
    public void onItemClick(View view, ThemeBean themeBean, int position) {
        // Opens a new detail screen for the recommended theme with from type 5, which hides the
        // delete menu there, and reports the click with its list position.
        ThemeDetailActivity.start(this, themeBean, 5, 0);
        presenter.reportThemeClick(themeBean, position, "");
    }
}
