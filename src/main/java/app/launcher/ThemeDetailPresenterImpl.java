/*
 * Drives the theme detail screen. handleIntent reads the theme, source type and id from the intent
 * extras, then shows the passed theme, reports failure when offline, or fetches details from the
 * server. loadData fetches the same details when online, except for source types 4 and 6.
 * handleIntent has to run before any fetch, because the request reads the stored theme's id.
 * Applying a theme checks whether its package is installed, then applies it or falls back to the
 * Play Store, a web page or a direct download. Click reports turn the source type into tracking
 * fields.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.elbelix.customize.requests.bean.ThemeBean;
import com.elbelix.customize.requests.db.ThemeWallpaperDb;

import java.util.Locale;

import org.interlaken.common.net.ApkDownloadManager;

public class ThemeDetailPresenterImpl implements ThemeDetailContract.ThemeDetailPresenter {

    /**
     * Read from the "id" extra; used as the tracking position for source types 6 and 3.
     */
    private int themeId;
    /**
     * Parcelable read from the extras; its id keys the detail request and it is shown directly for
     * most source types.
     */
    private ThemeBean theme;
    /**
     * Read from the "from" extra, and 0 when that key is absent. It chooses the branches in
     * handleIntent, loadData, the server callback and reportDetailClick.
     */
    private int fromType;
    private Context context;
    private ThemeDetailContract.ThemeDetailView view;
    private ThemeWallpaperDb themeDb;

    public ThemeDetailPresenterImpl(Context context, ThemeDetailContract.ThemeDetailView detailView) {
        this.context = context;
        this.view = detailView;
        themeDb = WallpaperDatabaseHolder.getInstance().getDatabase(context);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void loadData() {
        // Type 6 has already been fetched by handleIntent, and type 4 is never fetched; when
        // offline nothing happens here.
        if (AppUtils.isNetworkConnected(context) && fromType != 6 && fromType != 4) {
            loadThemeDetail();
        }
    }

    @Override
    public void onPageChanged(int fromId, long fromVersion) {

    }

    @Override
    public void handleIntent(Intent intent) {
        Bundle data = intent.getExtras();
        // Without extras nothing is read or shown, and the fields keep their earlier values.
        if (data != null){
            // The key is ThemeBean's fully qualified class name, so the sender must use the same
            // key.
            theme = data.getParcelable(ThemeBean.class.getName());
            fromType = data.getInt("from");
            themeId = data.getInt("id");

            // Offline, every type except 4 goes straight to onLoadFailed. Type 6 waits for server
            // data; all others show the theme passed in.
            if (!AppUtils.isNetworkConnected(context) && fromType != 4) {
                view.onLoadFailed();
            } else if (fromType == 6) {
                loadThemeDetail();
            } else {
                view.showThemeInfo(theme);
            }
        }
    }

    /**
     * Requests the first page (offset 0, limit 24) of details for the stored theme at this
     * device's density level; theme must already be set by handleIntent.
     */
    private void loadThemeDetail() {
        ExtraRequest detailRequest = new ExtraRequest();
        detailRequest.setId(theme.getId());
        detailRequest.setOffset("0");
        detailRequest.setLimit("24");
        detailRequest.setDpi(AppUtils.getDensityLevel(context));

        ThemeWallpaperApi.getInstance(context).fetchThemeDetail(new DataLoadCallback<ThemeDetailBean>() {
            @Override
            public void onSuccess(LoadResult<ThemeDetailBean> result) {
                // A null result or null data is dropped silently, so the view gets neither content
                // nor onLoadFailed.
                if (result == null || result.data == null) {
                    return;
                }

                // Only type 6 takes its theme info from the server, since other types already
                // showed the theme from the intent.
                if (fromType == 6) {
                    view.showThemeInfo(result.data.getThemeDetailInfo());
                }
                // Recommendations are shown only when the list is non-empty.
                if (result.data.getThemeDetailRecommend() != null && result.data.getThemeDetailRecommend().size() > 0) {
                    if (fromType == 6) {
                        // For type 6 the recommendations follow 300 ms after the theme info; the
                        // Handler posts to the Looper of the thread running this callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.showRecommend(result.data);
                            }
                        }, 300);
                    } else {
                        view.showRecommend(result.data);
                    }
                }
            }

            @Override
            public void onFailure(LoadResult<ThemeDetailBean> erroredResult) {
                view.onLoadFailed();
            }
        }, detailRequest);
    }

    @Override
    public void applyOrDownloadTheme(ThemeBean themeDetail) {
        openThemeByPackage(themeDetail);
    }

    @Override
    public void reportThemeClick(ThemeBean popularTheme, int pos, String source) {
        // A null or empty source means the click came from the recommendation list and is reported
        // with its position; otherwise it is a detail click tagged with the source.
        String from = source;
        if (TextUtils.isEmpty(from)) {
            reportRecommendClick(popularTheme, pos);
        } else {
            reportDetailClick(popularTheme, from);
        }
    }

    public void reportRecommendClick(ThemeBean themeItem, int index) {
        // A null item is ignored; the id string is sent in two argument slots.
        if (themeItem == null) {
            return;
        }
        String id = String.valueOf(themeItem.getId());
        EventTracker.trackSelectionEvent(
                "themes_item",
                id,
                "theme_detail_recommand",
                String.valueOf(id),
                themeItem.getMeta(),
                index,
                null,
                "");
    }

    public void reportDetailClick(ThemeBean themeDetail, String from) {
        if (themeDetail == null) {
            return;
        }
        String id = String.valueOf(themeDetail.getId());
        String container, position;
        // Maps the source type to a container and position. For example, type 3 with themeId 42
        // gives "theme_categories" and "42", and type 5 uses the theme's own id. Types 0 and 4,
        // and any unmapped value, fall back to "themes" and "hot".
        if (fromType == 1) {
            container = "themes";
            position = "hot";
        } else if (fromType == 2) {
            container = "themes";
            position = "new";
        } else if (fromType == 6) {
            container = "theme_campaign";
            position = String.valueOf(themeId);
        } else if (fromType == 3) {
            container = "theme_categories";
            position = String.valueOf(themeId);
        } else if (fromType == 5) {
            container = "theme_detail_recommand";
            position = id;
        } else {
            container = "themes";
            position = "hot";
        }
        EventTracker.trackTypedEvent(
                "themes_detail",
                id,
                container,
                position,
                from,
                themeDetail.getMeta());
    }

    private void openThemeByPackage(ThemeBean themeDetail) {
        // A theme without a package name can be neither applied nor downloaded, so the call does
        // nothing.
        if (TextUtils.isEmpty(themeDetail.getPname())) {
            return;
        }
        // An installed package is applied directly; otherwise the theme is fetched through its
        // store link or a download.
        boolean isInstalled = AppUtils.isPackageInstalled(context, themeDetail.getPname());
        if (isInstalled) {
            applyTheme(themeDetail);
        } else {
            openThemeLink(themeDetail, context, false);
        }
    }

    /**
     * Uses the package of the given theme. On success every activity in the stack is finished.
     */
    private void applyTheme(ThemeBean themeDetail) {
        ThemeApi.fetchTheme(themeDetail.getPname(), new ThemeCallback() {
            @Override
            public void onSuccess() {
                ThemeActivityStack.getInstance().finishAllActivities();
            }

            @Override
            public void onError() {
                // On failure only a toast is shown and the activity stack stays open.
                ToastUtils.showToast(context, context.getResources().getString(ThemeStoreResourceIds.StringRes.theme_ui_setting_failed));
            }
        });
    }

    public void openThemeLink(ThemeBean themeDetail, Context context, boolean onlySupportIntent) {
        String gpUrl = themeDetail.getGpurl();
        // With no Play Store URL the zip URL is downloaded directly; otherwise the Play Store is
        // tried first.
        if (TextUtils.isEmpty(gpUrl)) {
            downloadTheme(context, themeDetail, onlySupportIntent);
        } else {
            openGooglePlay(context, themeDetail, onlySupportIntent);
        }
    }

    public void downloadTheme(Context context, ThemeBean themeDetail, boolean onlySupportIntent) {
        // Builds a download request from the theme's zip URL, title and package name and hands it
        // to ApkDownloadManager.
        ApkDownloadManager manager = new ApkDownloadManager(context);
        ApkDownloadManager.DownloadRequest request = new ApkDownloadManager.DownloadRequest();
        request.url = themeDetail.getZipurl();
        request.title = themeDetail.getTitle();
        request.packageName = themeDetail.getPname();
        manager.download(request);
    }

    public void openGooglePlay(Context context, ThemeBean themeDetail, boolean onlySupportIntent) {
        // Devices flagged to avoid Google Play, or lacking it, go straight to the theme's web
        // page.
        if (DeviceIdUtils.shouldAvoidGooglePlay(context) || !GooglePlayChecker.isGooglePlayInstalled(context)) {
            openWebPage(context, themeDetail);
            return;
        }
        // openPlayStore returns false for an invalid URL or a failed launch; both cases fall back
        // to the web page.
        if (openPlayStore(context, themeDetail.getGpurl(), true,
                        ThemeStoreResourceIds.AnimRes.window_fade_in, ThemeStoreResourceIds.AnimRes.window_fade_out)) {

        } else {
            openWebPage(context, themeDetail);
        }
    }

    private void openWebPage(Context context, ThemeBean themeDetail) {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String region = locale.getCountry();

        // Builds a language tag from the default locale, e.g. language "pt" with country "BR"
        // gives "pt_BR", and a locale with no country gives just "pt".
        String langCode;
        if (!TextUtils.isEmpty(region)) {
            langCode = language + "_" + region;
        } else {
            langCode = language;
        }

        // Locale.US keeps the formatting independent of the user's locale; the page is keyed by
        // the theme's package name.
        String link = String.format(Locale.US,
                "http://themes.example/theme/%s.html?lang=%s",
                themeDetail.getPname(), langCode);

        IoUtils.openUrl(context, link);
    }

    /**
     * Returns true only when Google Play is installed, the URL is valid and the activity starts
     * without throwing; any exception is logged and yields false.
     */
    @SuppressLint("WrongConstant")
    protected static boolean openPlayStore(
            Context context, String url, boolean animation, int enterAnim, int exitAnim) {
        boolean supportGp = GooglePlayChecker.isGooglePlayInstalled(context);
        if (!IoUtils.isValidUrl(url)) {
            return false;
        }
        boolean openAsApp = false;
        if (supportGp) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Targets the Play Store package so the link opens in that app rather than in a
                // browser chooser.
                intent.setPackage("com.android.vending");
                // NEW_TASK lets the launch work from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // The transition override applies only when the context is an Activity and
                // animation was requested.
                if ((context instanceof Activity) && animation) {
                    Activity activity = (Activity) context;
                    activity.overridePendingTransition(enterAnim, exitAnim);
                }
                openAsApp = true;
            } catch (Exception e) {
                Log.i("GPUtils", "", e);
            }
        }
        return openAsApp;
    }
}
