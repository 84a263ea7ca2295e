/*
 * Loads and reports theme lists for four list types: hot (1), new (2), category (3) and local (4).
 * The remote types page using offset with a page size of 12, plus a server version. onCreate
 * resets both values, onPageChanged advances offset and stores the version it receives, and
 * loadData picks the loader by listType. Each loader pushes results to themeView; on an empty or
 * failed response it sets the view's loading state and rolls offset back one page. Clicks and
 * fully visible items are reported through EventTracker, with page and group labels derived from
 * listType. A banner click sets campaignPending, which relabels the next hot-list report as a
 * campaign.
 */
package app.launcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.recyclerview.widget.GridLayoutManager;

import com.elbelix.customize.activity.ThemeDetailActivity;
import com.elbelix.customize.requests.bean.ThemeBean;
import com.elbelix.customize.view.ThemeUICommonListView;

import java.util.ArrayList;
import java.util.List;

public class ThemeListPresenter implements ThemeListContract.ThemeCardPresenter {
    private ThemeListContract.ThemeGroupView themeView;
    private int categoryId;
    private Context context;
    /**
     * These type codes are compared against listType. Any other listType makes loadData do
     * nothing, and the reports fall back to the hot/themes labels.
     */
    private final int hotType = 1;
    private final int newType = 2;
    private final int categoryType = 3;
    private final int localType = 4;
    private int listType;
    /**
     * Set just before a type-1 banner click calls reportThemeExposure. On the hot list that call
     * consumes the flag; on other list types it stays set.
     */
    private boolean campaignPending;
    /**
     * Server version from the last page, sent back with the next request. It is 0 after onCreate.
     */
    private int version;
    private int offset = 0;
    private int pageLimit = 12;

    public ThemeListPresenter(Context context, ThemeListContract.ThemeGroupView themeView, int categoryId, int listType) {
        this.context = context;
        this.themeView = themeView;
        this.categoryId = categoryId;
        this.listType = listType;
    }

    @Override
    public void onCreate() {
        offset = 0;
        version = 0;
    }

    @Override
    public void onPageChanged(int version, long timestamp) {
        // Advances one page at a time, for example 0 to 12 to 24. The timestamp argument is not
        // used here.
        offset += pageLimit;
        this.version = version;
    }

    @Override
    public void onItemClick(BannerBean bean, int position) {
        if (bean == null) {
            return;
        }
        // Banner type 1 opens the detail page for the banner's theme id. Types 2 and 3 save the
        // theme at the banner URL through ThemeApi. Any other type is only tracked.
        switch (bean.getType()) {
            case 1:
                ThemeBean themeBean = new ThemeBean();
                themeBean.setId(bean.getThemeId());
                ThemeDetailActivity.start(context, themeBean, 6, bean.getId());
                campaignPending = true;
                reportThemeExposure(themeBean, position);
                return;
            case 2:
            case 3:
                Uri parse = Uri.parse(bean.getUrl());
                ThemeApi.saveTheme(context, parse);
                return;
            default:
                EventTracker.trackNameIdEvent("theme_campaign", String.valueOf(bean.getId()));
        }
    }

    @Override
    public void onThemeClick(ThemeBean bean, int position) {
        reportThemeExposure(bean, position);
    }

    /**
     * Reports a single theme selection. The labels start as hot/themes and change by listType, and
     * the local list (type 4) sends nothing.
     */
    public void reportThemeExposure(ThemeBean item, int position) {
        if (item == null) {
            return;
        }
        String id = String.valueOf(item.getId());
        String bizArg = "";
        String group = "hot";
        String page = "themes";
        int listType = this.listType;
        if (listType == hotType) {
            group = "hot";
            page = "themes";
            // A pending campaign click replaces the labels once. For example, theme 57 opened from
            // a banner reports page theme_campaign with group "57". The flag then resets, so later
            // taps report hot/themes.
            if (campaignPending) {
                campaignPending = false;
                group = String.valueOf(id);
                page = "theme_campaign";
            }
        } else if (listType == newType) {
            group = "new";
            page = "themes";
        } else if (listType == categoryType) {
            group = String.valueOf(categoryId);
            page = "theme_categories";
        }
        if (listType != localType) {
            String meta = item.getMeta();
            EventTracker.trackSelectionEvent("themes_item", id, page, group, meta, position, null, bizArg);
        }
    }

    @Override
    public void bindListView(ThemeUICommonListView uICommonListView, SparseIntArray themeVisibleMap) {
        reportVisibleThemes(uICommonListView, themeVisibleMap);
    }

    /**
     * themeVisibleMap belongs to the caller and is kept across calls. Its value is the adapter
     * position where the id was first seen.
     */
    private void reportVisibleThemes(ThemeUICommonListView uICommonListView, SparseIntArray themeVisibleMap) {
        GridLayoutManager layoutManager = (GridLayoutManager) uICommonListView.getLayoutManager();
        int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
        if (firstVisibleItem >= 0 && lastVisibleItem >= 0 && lastVisibleItem >= firstVisibleItem) {
            StringBuilder stringBuilder = new StringBuilder(((lastVisibleItem - firstVisibleItem) + 1) * 10 + 1);
            // adSb collects each new theme's meta in the same order as the ids, separated by ';',
            // with an empty slot for a null meta. This keeps the two strings aligned index by
            // index: ids "3,9" with metas "a" and null give "a;".
            StringBuilder adSb = new StringBuilder(((lastVisibleItem - firstVisibleItem) + 1) * 40 + 1);
            boolean first = true;
            // each theme is reported only the first time it is fully visible
            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                ThemeBean item = (ThemeBean) uICommonListView.getThemeListAdapter().getItem(i);
                if (item != null) {
                    if (themeVisibleMap.indexOfKey(item.getId()) < 0) {
                        themeVisibleMap.put(item.getId(), i);
                        if (!first) {
                            stringBuilder.append(",");
                            adSb.append(";");
                        }
                        first = false;
                        stringBuilder.append(item.getId());
                        adSb.append(item.getMeta() != null ? item.getMeta() : "");
                    }
                }
            }
            // These labels match reportThemeExposure but have no campaign case. Unlike a click,
            // the local type keeps the hot/themes labels here and is still reported.
            String group = "hot";
            String page = "themes";
            int listType = this.listType;
            if (listType == hotType) {
                group = "hot";
                page = "themes";
            } else if (listType == newType) {
                group = "new";
                page = "themes";
            } else if (listType == categoryType) {
                group = String.valueOf(categoryId);
                page = "theme_categories";
            }
            // Nothing is sent when no new id was found in the visible range.
            if (stringBuilder.length() > 0) {
                EventTracker.trackThemeItem(stringBuilder.toString(), page, group, adSb.toString());
            }
        }
    }

    @Override
    public void loadData() {
        if (listType == hotType) {
            loadHotThemes();
        } else if (listType == newType) {
            loadNewThemes();
        } else if (listType == categoryType) {
            loadCategoryThemes();
        } else if (listType == localType) {
            loadLocalThemes();
        }
    }

    /**
     * Requests one page of new themes at the current offset and version, with the screen density
     * level.
     */
    private void loadNewThemes() {
        StringIdRequest request = new StringIdRequest();
        request.setVersion(version);
        request.setDpi(AppUtils.getDensityLevel(context));
        request.setOffset(String.valueOf(offset));
        request.setLimit(String.valueOf(pageLimit));
        ThemeWallpaperApi.getInstance(context).fetchNewThemes(new DataLoadCallback<ThemeNewListResult>() {
            @Override
            public void onSuccess(LoadResult<ThemeNewListResult> response) {
                if (response != null && response.data != null && response.data.getThemeNewVoList() != null && response.data.getThemeNewVoList().size() > 0) {
                    // The server's version and end flag go to the view together with the list.
                    themeView.showThemes(response.data.getThemeNewVoList(), response.data.getVersion(), response.data.isEnd());
                    return;
                }
                // For an empty page, the loading state follows the server's end flag. With no data
                // at all, it is set to false.
                if (response != null && response.data != null) {
                    themeView.setLoading(response.data.isEnd());
                } else {
                    themeView.setLoading(false);
                }
                // Rolling back one page means the next onPageChanged lands on the same offset
                // again. For example, 24 drops to 12, and the following advance requests 24 once
                // more.
                decrementOffset();
            }

            @Override
            public void onFailure(LoadResult<ThemeNewListResult> response) {
                if (response != null && response.data != null) {
                    themeView.setLoading(response.data.isEnd());
                } else {
                    themeView.setLoading(false);
                }
                decrementOffset();
            }
        }, request);
    }

    /**
     * Category requests send categoryId as the id. On success the view always receives version 0.
     */
    private void loadCategoryThemes() {
        IntIdRequest request = new IntIdRequest();
        request.setId(categoryId);
        request.setVersion(version);
        request.setDpi(AppUtils.getDensityLevel(context));
        request.setOffset(String.valueOf(offset));
        request.setLimit(String.valueOf(pageLimit));
        ThemeWallpaperApi.getInstance(context).fetchThemeCategoryDetails(new DataLoadCallback<ThemeDetailListResult>() {
            @Override
            public void onSuccess(LoadResult<ThemeDetailListResult> response) {
                if (response != null && response.data != null && response.data.getThemeDetailsList() != null && response.data.getThemeDetailsList().size() > 0) {
                    themeView.showThemes(response.data.getThemeDetailsList(), 0, response.data.isEnd());
                    return;
                }
                // Here a list that is present but empty sets loading to true, instead of using the
                // end flag. A missing list or response sets it to false.
                if (response != null && response.data != null && response.data.getThemeDetailsList() != null) {
                    themeView.setLoading(true);
                } else {
                    themeView.setLoading(false);
                }
                decrementOffset();
            }

            @Override
            public void onFailure(LoadResult<ThemeDetailListResult> response) {
                if (response != null && response.data != null) {
                    themeView.setLoading(response.data.isEnd());
                } else {
                    themeView.setLoading(false);
                }
                decrementOffset();
            }
        }, request);
    }

    /**
     * The hot response has three parts, each handled separately. The hot tag goes to
     * showCategories. The banners go to showTags, which is called on every success, with an empty
     * list when no banners came. The themes page goes to showThemes.
     */
    private void loadHotThemes() {
        StringIdRequest request = new StringIdRequest();
        request.setVersion(version);
        request.setDpi(AppUtils.getDensityLevel(context));
        request.setOffset(String.valueOf(offset));
        request.setLimit(String.valueOf(pageLimit));
        ThemeWallpaperApi.getInstance(context).fetchHotThemes(new DataLoadCallback<ThemeHotResult>() {
            @Override
            public void onSuccess(LoadResult<ThemeHotResult> response) {
                if (response != null && response.data != null && response.data.getThemeHotTag() != null) {
                    themeView.showCategories(response.data.getThemeHotTag());
                }
                if (response != null && response.data != null && response.data.getThemeHotBanner() != null) {
                    List<BannerBean> result = response.data.getThemeHotBanner();
                    themeView.showTags(result);
                } else {
                    themeView.showTags(new ArrayList<>());
                }
                // Only the theme list drives paging. If it is empty, the loading state and offset
                // rollback still apply, even though tags and banners were already shown.
                if (response != null && response.data != null && response.data.getThemeHotList() != null && response.data.getThemeHotList().getThemeNewVoList() != null && response.data.getThemeHotList().getThemeNewVoList().size() > 0) {
                    themeView.showThemes(response.data.getThemeHotList().getThemeNewVoList(), response.data.getThemeHotList().getVersion(), response.data.getThemeHotList().isEnd());
                    return;
                }
                if (response != null && response.data != null && response.data.getThemeHotList() != null) {
                    themeView.setLoading(response.data.getThemeHotList().isEnd());
                } else {
                    themeView.setLoading(false);
                }
                decrementOffset();
            }

            @Override
            public void onFailure(LoadResult<ThemeHotResult> response) {
                if (response != null && response.data != null && response.data.getThemeHotList() != null) {
                    themeView.setLoading(response.data.getThemeHotList().isEnd());
                } else {
                    themeView.setLoading(false);
                }
                decrementOffset();
            }
        }, request);
    }

    /**
     * Builds the list synchronously: the default entry comes first, then themes returned by
     * ThemeApi.queryThemes for the installed package names. Every entry gets dcount -1. The
     * entry whose pname equals the applied package is marked applying, or the default entry when
     * no package is applied.
     */
    public void loadLocalThemes() {
        PnamesRequest request = new PnamesRequest();
        // The same joined package-name string is set on the request and passed to queryThemes.
        String pnames = ThemeAppScanner.joinThemePackageNames(this.context);
        request.setPnames(pnames);
        List<ThemeBean> themeList = new ArrayList<>();
        String defaultName = this.context.getResources().getString(R.string.theme_ui_default);
        ThemeBean themeBean = new ThemeBean();
        // With an empty pname, the default entry never equals a non-empty applied package, so in
        // the loop only the empty-root branch can mark it.
        themeBean.setPname("");
        themeBean.setDefaultTheme(true);
        themeBean.setTimg("default");
        themeBean.setTitle(defaultName);
        themeBean.setDcount(-1);
        themeList.add(themeBean);
        List<ThemeBean> localResult = ThemeApi.queryThemes(pnames, false);
        themeList.addAll(localResult);
        if (themeList.size() > 0) {
            for (ThemeBean bean : themeList) {
                String pname = bean.getPname();
                bean.setDcount(-1);
                String isUse = ThemeApi.getThemeRoot();
                if (TextUtils.isEmpty(isUse)) {
                    if (bean.isDefaultTheme()) {
                        bean.setApplying(true);
                    }
                } else {
                    if (pname.equals(isUse)) {
                        bean.setApplying(true);
                    }
                }
            }
            // Local themes come in one batch, so the view gets version 0 and true in the end
            // position.
            themeView.showThemes(themeList, 0, true);
        } else {
            themeView.setLoading(true);
        }
    }

    /**
     * Steps back one page of 12 when offset is positive. Offset changes here only in steps of 12,
     * so it never goes negative.
     */
    private void decrementOffset() {
        if (offset > 0) {
            offset -= 12;
        }
    }

}
