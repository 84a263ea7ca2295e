/*
 * Shows a photo set full screen in a swipeable pager with a counter, a caption bar, and save and
 * share buttons. loadData reads an ArticleItem from the intent and either binds it at once or,
 * when its title or extra items are missing, fetches the full set by id through NewsApi and binds
 * the result on the main thread. bindPhotos fills the first page's counter and captions, builds
 * the PhotoPagerAdapter and wires the share layout; page changes then update the counter, caption
 * and bar visibility. Saving goes through ImageDownloadManager, whose progress reaches saveHandler
 * as Message codes shown as toasts, and each pause reports a page view.
 */
package com.velsania.incubator.news.photo.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velsania.incubator.news.base.BaseActivity;
import com.velsania.incubator.news.photo.widget.LeftViewPager;
import com.velsania.incubator.news.photo.widget.share.ShareLayout;

import java.util.ArrayList;
import java.util.Locale;

import app.launcher.AppRes;
import app.launcher.ArticleItem;
import app.launcher.CardViewCreator;
import app.launcher.CommonUtils;
import app.launcher.ImageDownloadManager;
import app.launcher.ImageSaveHandler;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import app.launcher.NewsLoadListener;
import app.launcher.NewsLoadResult;
import app.launcher.LocaleStrings;
import app.launcher.NewsApi;
import app.launcher.NewsPrefs;
import app.launcher.PhotoItem;
import app.launcher.PhotoPagerAdapter;
import app.launcher.SaveMessageCallback;
import app.launcher.ScreenUtils;
import app.launcher.ShareIntentUtils;
import app.launcher.FeedStatsReporter;
import app.launcher.ToastHelper;
import app.launcher.ViewUtils;

public class PictureDetailActivity extends BaseActivity implements View.OnClickListener {

    private LeftViewPager viewPager;
    private TextView countText;
    private ImageView downloadImage;
    private ImageView backImage;
    private TextView bottomTitle;
    private TextView bottomContent;
    private ScrollView bottomScroll;
    private LinearLayout bottomLayout;
    private PhotoPagerAdapter pagerAdapter;
    private ArrayList<ArticleItem> photoList;
    private ArticleItem photoData;
    /**
     * Index of the page last reported by onPageSelected; downloadPhoto saves the picture at this
     * index, so before any swipe it points at the first page.
     */
    private int currentPosition;
    /**
     * Whether the caption bar should be showing; photo taps flip it, and onPageSelected only
     * re-shows the bar while it is true.
     */
    private boolean barsVisible = true;
    private int screenHeight;
    /**
     * Caption bar height in pixels, computed from 186dp on the first call to animateBottomBar and
     * cached.
     */
    private int bottomHeight;
    private View floatingSpacer;
    private FrameLayout shareButton;
    private ShareLayout shareLayout;
    private FrameLayout progressLayout;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (pagerAdapter == null) {
                return;
            }
            // Tells the adapter which page is current, then reads that page's PhotoItem for the
            // counter and caption.
            currentPosition = position;
            pagerAdapter.setSelectedIndex(position);
            PhotoItem photoItem = pagerAdapter.getPictureAt(position);
            // -1 marks a page with no PhotoItem; the check below then clears the counter and hides
            // both the save button and the bar.
            int index = -1;
            int count = -1;
            if (photoItem != null) {
                index = photoItem.getIndex();
                count = photoItem.getCount();
                bottomContent.setText(photoItem.getPhoto_title());
            }

            if (index > -1 && count > 0) {
                // The counter shows the 1-based position with a white slash, e.g. index 2 of 8
                // becomes "3 / 8".
                countText.setText(Html.fromHtml(((index + 1) + "<font color='#ffffff'> / </font>" + count)));
                ViewUtils.setViewVisibility(downloadImage, View.VISIBLE);
                // A bar the user hid with a tap stays hidden while swiping; otherwise it is shown
                // again without animation.
                if (!barsVisible) {
                    return;
                } else {
                    barsVisible = true;
                    animateBottomBar(barsVisible, false);
                }
            } else {
                countText.setText("");
                ViewUtils.setViewVisibility(downloadImage, View.GONE);
                animateBottomBar(false, false);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private PhotoPagerAdapter.OnPhotoClickListener pagerClickListener = new PhotoPagerAdapter.OnPhotoClickListener() {
        @Override
        public void onPhotoClick(int position) {
            // Toggles from the bar's actual on-screen state rather than from barsVisible, so the
            // flag and the view agree after each tap.
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                barsVisible = false;
            } else {
                barsVisible = true;
            }
            setBottomBarVisible(barsVisible);
        }
    };

    @Override
    public int getLayoutId() {
        return AppRes.ContentLayout.contents_ui_activity_picture_detail;
    }


    @Override
    public void initialize() {
        initBase();
        viewPager = (LeftViewPager) this.findViewById(AppRes.ContentId.picture_detail_vp);
        countText = (TextView) this.findViewById(AppRes.ContentId.activity_news_picture_detail_count_tv);
        backImage = (ImageView) this.findViewById(AppRes.ContentId.activity_news_picture_detail_back_iv);
        downloadImage = (ImageView) this.findViewById(AppRes.ContentId.activity_news_picture_detail_download_iv);
        bottomTitle = (TextView) this.findViewById(AppRes.ContentId.activity_news_picture_detail_bottom_title_tv);
        bottomContent = (TextView) this.findViewById(AppRes.ContentId.activity_news_picture_detail_bottom_tv);
        bottomScroll = (ScrollView) this.findViewById(AppRes.ContentId.activity_news_picture_detail_bottom_sv);
        bottomLayout = (LinearLayout) this.findViewById(AppRes.ContentId.activity_news_picture_detail_bottom_ll);
        shareButton = (FrameLayout) this.findViewById(AppRes.ContentId.btn_share);
        progressLayout = (FrameLayout) this.findViewById(AppRes.ContentId.progress_fl);
        floatingSpacer = this.findViewById(AppRes.ContentId.floating_bar_spacer);

        shareLayout = (ShareLayout) this.findViewById(AppRes.ContentId.share_layout);

        bottomLayout = (LinearLayout) this.findViewById(AppRes.ContentId.activity_news_picture_detail_bottom_ll);
        backImage.setOnClickListener(this);
        downloadImage.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        if (CommonUtils.isRtlLanguage(PictureDetailActivity.this)) {
            backImage.setImageResource(AppRes.DrawableIds.contents_ui_icon_white_right_back);
        }
        applyWindowStyle();
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent so loadData reads the new extras rather than those
        // of the first launch.
        setIntent(intent);
        loadData();
    }

    @Override
    public void loadData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        photoData = (ArticleItem) intent.getSerializableExtra(ArticleItem.class.getName());
        // The list is recreated on every load, so a new intent does not add pages to those of an
        // earlier one.
        photoList = new ArrayList<>();
        if (photoData == null) {
            bottomLayout.setVisibility(View.GONE);
            return;
        }

        // The bar is shown only when both a title and a share URL are present; either one empty
        // hides it.
        if (!TextUtils.isEmpty(photoData.getArticle_title()) && !TextUtils.isEmpty(photoData.getShare_url())) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

        // An item with no title, or with a title but no entries in getMores, is treated as
        // partial: the save button is hidden and the full set is fetched by id. Otherwise the item
        // is bound as it is.
        if (TextUtils.isEmpty(photoData.getArticle_title())) {
            ViewUtils.setViewVisibility(downloadImage, View.GONE);
            requestPhotoDetail();
        } else {
            if (photoData.getMores() == null || photoData.getMores().size() == 0) {
                ViewUtils.setViewVisibility(downloadImage, View.GONE);
                requestPhotoDetail();
            } else {
                bindPhotos();
            }
        }
    }

    /**
     * The list holds the single ArticleItem. showPhotoInfo runs before the pager is built because
     * the change listener is added only after the adapter, so the first page's counter and
     * captions are set here.
     */
    private void bindPhotos() {
        photoList.add(photoData);
        showPhotoInfo(photoData);
        setupPager();
        setShareInfo(photoData);
    }

    private void requestPhotoDetail() {
        // Failures leave the screen as it is. On success the new item replaces photoData and
        // binding is posted to the main looper, so the view updates run on the UI thread whichever
        // thread delivers the callback.
        NewsApi.getInstance(this).requestImageSetDetail(new NewsLoadListener<ArticleItem>() {
            @Override
            public void onFailure(NewsLoadResult<ArticleItem> result) {
            }

            @Override
            public void onSuccess(NewsLoadResult<ArticleItem> result) {
                if (result == null) {
                    return;
                }
                if (result.data == null) {
                    return;
                }
                photoData = result.data;
                (new Handler(Looper.getMainLooper())).post(new Runnable() {
                    @Override
                    public void run() {
                        bindPhotos();
                    }
                });

            }
        }, photoData.getId());
    }

    private void setShareInfo(ArticleItem data) {
        if (data == null) {
            return;
        }
        // Hands the title, share URL, id and type to the share layout; a null item leaves the
        // layout unchanged.
        shareLayout.setShareInfo(data.getArticle_title(), data.getShare_url(), data.getId(), data.getType());
    }

    private void setupPager() {
        // The adapter gets pagerClickListener so taps on a photo toggle the caption bar.
        pagerAdapter = new PhotoPagerAdapter(this, photoList, pagerClickListener);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    private void showPhotoInfo(ArticleItem data) {
        // The share layout is revealed and the spacer hidden for any item; the counter and
        // captions change only when the item has photos, always starting at page 1, e.g. "1 / 4"
        // for four photos.
        ViewUtils.setViewVisibility(shareLayout, View.VISIBLE);
        ViewUtils.setViewVisibility(floatingSpacer, View.GONE);
        if (data.getPhotos() != null && !data.getPhotos().isEmpty()) {
            int count = data.getPhotos().size();
            if (count == 0) {
                finish(); // 没有图片数据，不显示详情
            }
            int position = 0;
            PhotoItem photo = data.getPhotos().get(position);
            countText.setText(Html.fromHtml(((position + 1) + "<font color='#ffffff'> / </font>" + count)));
            bottomTitle.setText(data.getArticle_title());
            bottomContent.setText((photo != null ? photo.getPhoto_title() : ""));
        }
    }

    private void setBottomBarVisible(boolean visible) {
        animateBottomBar(visible, false);
    }

    /**
     * Both sizes are measured once and cached. With shouldAnimate, showing slides the scroll view
     * from bottomHeight to 0 and hiding slides it from 0 to -bottomHeight over 300 ms; every
     * caller in this class passes false, so the scroll view is simply shown or hidden.
     * bottomLayout's visibility is set in both modes.
     */
    private void animateBottomBar(boolean visible, boolean shouldAnimate) {
        if (bottomHeight == 0) {
            bottomHeight = ViewUtils.dpToPx(getApplicationContext(), 186.0F);
        }
        if (screenHeight == 0) {
            screenHeight = ScreenUtils.getScreenHeight(getApplicationContext());
        }
        if (visible) {
            if (shouldAnimate) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(bottomScroll, "translationY", (float) bottomHeight, 0);
                objectAnimator.setDuration(300);
                objectAnimator.start();
            } else {
                ViewUtils.setViewVisibility(bottomScroll, View.VISIBLE);
            }
            ViewUtils.setViewVisibility(bottomLayout, View.VISIBLE);
        } else {
            if (shouldAnimate) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(bottomScroll, "translationY", 0, (float) -bottomHeight);
                objectAnimator.setDuration(300);
                objectAnimator.start();
            } else {
                ViewUtils.setViewVisibility(bottomScroll, View.GONE);
            }
            ViewUtils.setViewVisibility(bottomLayout, View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the back button goes through onBackPressed so onBeforeBack runs
        // before the screen closes.
        if (v.getId() == AppRes.ContentId.activity_news_picture_detail_download_iv) {
            downloadPhoto();
        } else if (v.getId() == AppRes.ContentId.activity_news_picture_detail_back_iv) {
            onBackPressed();
        } else if (v.getId() == AppRes.ContentId.btn_share) {
            shareArticle(photoData);
        } else if (v.getId() == AppRes.ContentId.btn_collect) {
            collect();
        }

    }

    @Override
    public void onBackPressed() {
        onBeforeBack();
        super.onBackPressed();
    }

    private void shareArticle(ArticleItem data) {
        if (data == null) {
            return;
        }
        String shareTitle = data.getArticle_title();
        String shareUrl = data.getShare_url();
        // The language comes from NewsPrefs, with "zh-tw" mapped to Locale zh_TW, so the share
        // suffix is in the news language. The text reads title, URL in brackets, then the suffix,
        // e.g. "Title [url] " followed by the localized string.
        String lang = NewsPrefs.getLang(context);
        String shareContent;
        Locale locale = lang.equals("zh-tw") ? new Locale("zh", "TW") : new Locale(lang);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration config = new Configuration();
            config.setLocale(locale);
            Context localeContext = context.createConfigurationContext(config);
            shareContent = shareTitle + " [" + shareUrl + "] " + LocaleStrings.getString(localeContext, AppRes.StringIds.contents_ui__news_share);
        } else {
            Configuration config = new Configuration(context.getResources().getConfiguration());
            config.locale = locale;
            Resources resources = new Resources(context.getAssets(), context.getResources().getDisplayMetrics(), config);
            shareContent = shareTitle + " [" + shareUrl + "] " + resources.getString(AppRes.StringIds.contents_ui__news_share);
        }
        ShareIntentUtils.shareTextChooser(this, shareTitle, shareContent);
    }

    private void downloadPhoto() {
        // Uses the page from the last onPageSelected; a page without a PhotoItem saves nothing.
        if (currentPosition > -1 && pagerAdapter != null) {
            PhotoItem photoItem = pagerAdapter.getPictureAt(currentPosition);
            if (photoItem != null) {
                String url;
                // A local copy is preferred; the original URL is used only when getLocal_url is
                // empty.
                if (!TextUtils.isEmpty(photoItem.getLocal_url())) {
                    url = photoItem.getLocal_url();
                } else {
                    url = photoItem.getOrigin_url();
                }
                ToastHelper.getInstance().showText(this, LocaleStrings.getString(this, AppRes.StringIds.news_ui__saving));
                ImageDownloadManager.getInstance().load(getApplicationContext(), url, saveHandler);
            }
        }
    }

    @Override
    public void onLoadStart(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadEnd(RefreshLayout refreshLayout) {

    }

    /**
     * Results arrive as Messages: 111 hides the progress overlay and, when msg.obj holds an
     * ArticleItem, shows the save button and refills the counter and captions from it; 1 and 2
     * show the saving and saved toasts; any other code or a null message shows the failure toast.
     */
    private ImageSaveHandler saveHandler = new ImageSaveHandler(this, new SaveMessageCallback() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                if (msg.what == 111) {
                    setLoadingVisible(false);
                    ArticleItem item = (ArticleItem) msg.obj;
                    if (item != null) {
                        ViewUtils.setViewVisibility(downloadImage, View.VISIBLE);
                        showPhotoInfo(item);
                    }
                } else if (msg.what == 1) { // 正在保存
                    ToastHelper.getInstance().showText(PictureDetailActivity.this,
                            LocaleStrings.getString(PictureDetailActivity.this.context, AppRes.StringIds.news_ui__saving));
                } else if (msg.what == 2) { // 保存成功
                    ToastHelper.getInstance().showText(PictureDetailActivity.this,
                            LocaleStrings.getString(PictureDetailActivity.this.context, AppRes.StringIds.news_ui__save_successful));
                } else { // 保存失败
                    ToastHelper.getInstance().showText(PictureDetailActivity.this,
                            LocaleStrings.getString(PictureDetailActivity.this.context, AppRes.StringIds.news_ui__save_failure));
                }
            } else { // 保存失败
                ToastHelper.getInstance().showText(PictureDetailActivity.this,
                        LocaleStrings.getString(PictureDetailActivity.this.context, AppRes.StringIds.news_ui__save_failure));
            }
        }
    });

    /**
     * Shows or hides the progress overlay; saveHandler hides it when a code 111 message arrives.
     */
    public void setLoadingVisible(boolean visible) {
        if (visible) {
            ViewUtils.setViewVisibility(progressLayout, View.VISIBLE);
        } else {
            ViewUtils.setViewVisibility(progressLayout, View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A page view is reported on every pause once an item is loaded, with the category derived
        // from the item type plus its source, country and language.
        if (photoData != null) {
            FeedStatsReporter.reportPageView(
                    "picturedetail",
                    CardViewCreator.getCategory(photoData.getType()),
                    photoData.getSource(), photoData.getCountry(), photoData.getLang());
        }
    }

    private void collect() {

    }

    @Override
    public void onReady() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImageDownloadManager.shutdown();
    }
}
