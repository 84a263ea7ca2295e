/*
 * Shows the first-run guide screen. It inflates the guide layout, builds a GuidePresenter from the
 * saved state and launch intent, and forwards lifecycle, save-state, back-key and permission
 * callbacks to it. On creation it asks LicenseManager whether to skip. A false answer finishes the
 * guide at once, and a true answer shows the next page. Any attached GuideFragmentBase gets the
 * presenter as its callback. hideGuideOverlay swaps the guide content for the container's loading
 * view.
 */
package com.dalrolin.project_xal.launcher.guide;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.launcher.AppCacheManager;
import app.launcher.GuideFragmentBase;
import app.launcher.GuidePresenter;
import app.launcher.LicenseManager;
import app.launcher.LocaleHelper;
import app.launcher.PackageCache;
import app.launcher.SystemBarHelper;

import com.dalrolin.project_xal.launcher.InnerLocaleChangeAppCompatActivity;
import com.dalrolin.xallauncher.R;

import java.util.Locale;

public class InitialGuideActivity extends InnerLocaleChangeAppCompatActivity {
    public static boolean guideShown = false;
    private InitialGuideContainer guideContainer;
    private GuideFragmentBase guideFragment;
    private GuidePresenter guideController;
    private View guideRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // The light-status-bar flag only exists from API 23, so older devices keep the default
        // status bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        initViews();
        guideController = new GuidePresenter(this, savedInstanceState);
        guideController.setLaunchIntent(getIntent());
        // A fragment declared in the layout can attach during setContentView, before the presenter
        // exists, so it got a null callback in onAttachFragment; it is set again here once the
        // presenter is built.
        if (guideFragment != null) {
            guideFragment.setCallback(guideController);
        }
        LicenseManager licenseManager = LicenseManager.getInstance(this);

        // The result is used directly: false finishes the guide without showing any page, and only
        // true goes on to showNextPage.
        boolean isRejected = licenseManager.shouldSkip();
        if (!isRejected) {
            guideController.finishGuide();
            return;
        }

        guideController.showNextPage();
    }


    public void initViews() {
        guideContainer = findViewById(R.id.guide_view);
        guideRootView = guideContainer.findViewById(R.id.root_container);
        // The root is laid out behind the system bars, so bottom padding equal to the navigation
        // bar height keeps content from sitting under it.
        int bottomSystembarHeight = SystemBarHelper.getInstance(this).getNavigationBarHeight();
        guideRootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        guideRootView.setPadding(0, 0, 0, bottomSystembarHeight);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (guideController != null) {
            guideController.saveState(outState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (guideController != null) {
            guideController.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (guideController != null) {
            guideController.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (guideController != null) {
            guideController.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored only when a presenter exists and reports its current page done; in every
        // other case the default back handling runs.
        if (guideController == null || !guideController.isCurrentPageDone()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (guideController != null) {
            guideController.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof GuideFragmentBase) {
            guideFragment = (GuideFragmentBase) fragment;
            guideFragment.setCallback(guideController);
        }
    }

    @Override
    public void recreateActivity() {
        // Locale work only runs while the guide fragment is added, because onShown and the
        // container refresh need a live fragment.
        if (guideFragment != null && guideFragment.isAdded()) {
            // The stored locale is applied to both the application context and this activity so
            // that resources from either resolve in the new language.
            LocaleHelper.applyStoredLocale(getApplicationContext());
            LocaleHelper.applyStoredLocale(this);
            Locale locale = LocaleHelper.getStoredLocale(this);
            AppCacheManager cacheManager = AppCacheManager.getInstance();
            // PackageCache is updated only when an AppCacheManager instance exists; with a null
            // manager neither cache is touched.
            if (cacheManager != null) {
                cacheManager.setLocale(locale);
                PackageCache.getInstance(getApplicationContext()).setLocale(locale);
            }
            guideFragment.onShown();
            if (guideContainer != null) {
                guideContainer.setLoadingDescription();
            }
        }
    }

    /**
     * 隐藏引导内容并显示加载页面
     */
    public void hideGuideOverlay() {
        // Hiding the root and showing the loading view are separate null checks, so either step
        // runs even if the other view was never found.
        if (guideRootView != null) {
            guideRootView.setVisibility(View.GONE);
        }
        if (null != guideContainer) {
            guideContainer.showLoading();
        }
    }
}
