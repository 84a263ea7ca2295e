/*
 * Plays one feed video at the top of the screen and lists recommended videos below it, making each
 * finished or tapped video the current one. handleIntent reads the video from the launching intent
 * and takes one of two paths. With no play URL it fetches the video's detail from the network.
 * Otherwise it searches the stored video pages for a matching id. Both paths end in setupAdapter,
 * which adds the detail header, requests the first recommendation page and starts the player.
 * currentVideo and currentIndex are shared by the player callbacks, the list click handler and the
 * scroll helper, while pageNumber counts recommendation pages requested since the last intent.
 */
package com.velsania.incubator.news.video.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsania.incubator.cards.widget.player.VideoFrameLayout;
import com.velsania.incubator.news.base.BaseActivity;
import com.velsania.incubator.news.buzz.widget.NewsDetailOutlineView;
import com.velsania.incubator.news.photo.widget.recycle.WrapContentLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import app.launcher.AppRes;
import app.launcher.AppRes.ContentId;
import app.launcher.AppRes.ContentLayout;
import app.launcher.AppRes.StringIds;
import app.launcher.BaseListAdapter;
import app.launcher.BaseViewHolder;
import app.launcher.CardFactory;
import app.launcher.CardRes.AnimationIds;
import app.launcher.CardViewCreator;
import app.launcher.ChannelInfo;
import app.launcher.ChannelNewsResponse;
import app.launcher.DividerItemDecoration;
import app.launcher.ViewUtils;
import app.launcher.HeaderFooterAdapter;
import app.launcher.IconNewsHolder;
import androidx.recyclerview.widget.SimpleItemAnimator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import app.launcher.NewsLoadListener;
import app.launcher.NewsLoadResult;
import app.launcher.LocaleManager;
import app.launcher.LocaleStrings;
import app.launcher.NewsApi;
import app.launcher.NewsImageLoader;
import app.launcher.NewsPrefs;
import app.launcher.PagedNewsRequest;
import app.launcher.PlayerCallbacks;
import app.launcher.ShareIntentUtils;
import app.launcher.FeedStatsReporter;
import app.launcher.SuspensionVideoManager;
import app.launcher.VideoDetailHeader;
import app.launcher.FeedVideoItem;
import app.launcher.VideoPlayerManager;
import app.launcher.VideoRepository;
import app.launcher.CommonUtils;
import app.launcher.ItemStatistics;
import androidx.core.content.ContextCompat;

/**
 * Implements the header's share listener, so the share button in VideoDetailHeader ends up in
 * onShareClick and shares whatever currentVideo is at that moment.
 */
public class VideoDetailActivity extends BaseActivity implements VideoDetailHeader.OnShareClickListener {

    /**
     * The video now in the player; replaced by the detail response, the stored copy, autoplay in
     * onFinish and list taps, and read by every stats report.
     */
    private FeedVideoItem currentVideo;
    /**
     * Incremented before each recommendation request, so the first request asks for page 1;
     * onNewIntent resets it to 0.
     */
    private int pageNumber = 0;
    private HeaderFooterAdapter wrapperAdapter;
    private VideoListAdapter recommendAdapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView backButton;
    private NewsDetailOutlineView outlineView;
    /**
     * Index into the recommendation list of the video that onFinish will play next. A tap on a
     * list item sets it to the index after that item.
     */
    private int currentIndex;
    private VideoDetailHeader videoDetailView;
    /**
     * Created only in loadVideoBeanList, so it stays null on the network detail path and
     * updateVideoBeanStats then saves nothing.
     */
    private VideoRepository videoBeanManager;
    /**
     * The stored page whose list held the current video, set only when loadVideoBeanList finds a
     * matching id; while null, onStop writes nothing back.
     */
    private ChannelNewsResponse videoBeanPage;

    private VideoFrameLayout videoPane;
    private FrameLayout videoListPane;
    /**
     * Set by both LocaleManager callbacks in handleIntent and passed to the player;
     * formatViewCount returns an empty string while it is null.
     */
    private Resources resources;

    private boolean isLoading = false;

    @Override
    public int getLayoutId() {
        return ContentLayout.contents_ui_activity_video_detail;
    }

    @Override
    public void initViews() {
        // recyclerView, refreshLayout and outlineView are looked up here, and the loading methods
        // below use them without null checks, so they must be assigned before any load starts.
        videoPane = findViewById(ContentId.video_pane_flyt);
        videoListPane = findViewById(ContentId.contents_ui_video_list_flyt);

        initListViews();

        initHeaderViews();

        initData();
    }


    @Override
    public void onNewIntent(Intent intent) {
        // The new intent replaces the stored one so handleIntent reads it. Resetting pageNumber
        // and currentIndex makes recommendations start again from page 1 and autoplay from the
        // first item.
        super.onNewIntent(intent);
        setIntent(intent);
        pageNumber = 0;
        currentIndex = 0;
        handleIntent();
    }

    @Override
    public void handleIntent() {
        Intent intent = getIntent();
        // A missing intent or missing video closes the screen through onBackPressed, which also
        // runs onPageBack.
        if (intent == null) {
            onBackPressed();
            return;
        }

        currentVideo = (FeedVideoItem) intent.getSerializableExtra(FeedVideoItem.class.getName());

        if (currentVideo == null) {
            onBackPressed();
            return;
        }

        // Both the applied and the fallback outcome store the returned Resources in the same
        // field, so later text and player setup use whichever one was given.
        LocaleManager.getInstance().applyLocale(context, new LocaleManager.LocaleCallback() {
            @Override
            public void onApplied(Resources res) {
                resources = res;
            }

            @Override
            public void onFallback(Resources res) {
                resources = res;
            }
        });
        // An empty play URL sends the id to the detail request, whose result supplies the play URL
        // from source_url. A non-empty URL goes to the stored-list lookup and also shows the GDPR
        // toast.
        if (TextUtils.isEmpty(currentVideo.getPlayUrl())) {
            loadVideoDetail(currentVideo);

        } else {
            loadVideoBeanList();
            CommonUtils.showGdprToast(this, resources);
        }
    }

    /**
     * Wraps the list adapter so the detail header sits at adapter position 0, ahead of every
     * recommendation. Each call builds new adapters and a new header that replace the old ones,
     * requests page pageNumber + 1 and starts playing currentVideo.
     */
    private void setupAdapter() {
        recommendAdapter = new VideoListAdapter();
        wrapperAdapter = new HeaderFooterAdapter<>(recommendAdapter);
        videoDetailView = new VideoDetailHeader(this, currentVideo);

        videoDetailView.setOnShareClickListener(this);
        wrapperAdapter.addHeader(videoDetailView);
        recyclerView.setAdapter(wrapperAdapter);

        requestRecommendVideos(false);
        setDetailMode(currentVideo);
        setupPlayer(currentVideo, resources);
    }

    /**
     * The mode string is sent with every play report, so videos played on this screen report
     * "details".
     */
    private void setDetailMode(FeedVideoItem model) {
        model.setMode("details");
    }

    /**
     * Registers the player callbacks again on every call, replacing the previous set, and hands
     * the video to the suspension manager before binding and starting playback.
     */
    private void setupPlayer(FeedVideoItem model, Resources res) {
        SuspensionVideoManager.getInstance().setCard(model);
        videoPane.setVideoPlayerStats(new PlayerCallbacks.ControlsCallback() {
            @Override
            public void onFinish() {
                // Autoplay continues only while currentIndex is inside the recommendation list;
                // past the end, finishing a video leaves the player as it is. For example, after a
                // tap on index 2, currentIndex is 3, so the next finish plays item 3.
                if (recommendAdapter != null && recommendAdapter.getItems() != null && currentIndex < recommendAdapter
                        .getItems().size()) {
                    // Resets the finished video's progress before it is replaced, so it no longer
                    // carries its end position.
                    currentVideo.setProgress(0);
                    currentVideo = recommendAdapter.getItems().get(currentIndex);
                    setDetailMode(currentVideo);
                    setupPlayer(currentVideo, resources);
                    FeedStatsReporter.reportVideoPlay(currentVideo.getId() + "", currentVideo.getCategoryID(),
                            currentVideo.getDuration(), currentVideo.getProgress(), currentVideo.getSecond(),
                            "succeeded", null, currentVideo.getMode(), "begin", currentVideo.getSource(),
                            currentVideo.getDuration(), currentVideo.getCountry(), currentVideo.getLang());


                    // Advanced after the report and player setup, so the next finish moves one
                    // item further. Once it equals the list size, autoplay stops.
                    currentIndex++;

                    if (videoDetailView != null) {
                        videoDetailView.bindData(currentVideo);
                    }
                    scrollToCurrentPosition();
                }
            }

            @Override
            public void onStart() {
                if (null != currentVideo) {
                    // The start report's elapsed value is the time since the video's before-buffer
                    // timestamp; the pause report below uses the same measure.
                    SuspensionVideoManager.getInstance().setDisplayMode(1);
                    FeedStatsReporter.reportVideoPlay(currentVideo.getId() + "", currentVideo.getCategoryID(),
                            currentVideo.getDuration(), currentVideo.getProgress(), currentVideo.getSecond(),
                            "load_succeeded", null, currentVideo.getMode(), "start", currentVideo
                                    .getSource(), System.currentTimeMillis() - currentVideo.getBeforeBufferTime(),
                            currentVideo.getCountry(), currentVideo.getLang());
                }
            }

            @Override
            public void onPause() {
                if (null != currentVideo) {
                    SuspensionVideoManager.getInstance().setDisplayMode(2);
                    FeedStatsReporter.reportVideoPlay(currentVideo.getId() + "", currentVideo.getCategoryID(),
                            currentVideo.getDuration(), currentVideo.getProgress(), currentVideo.getSecond(),
                            "abort_stoped", null, currentVideo.getMode(), null, currentVideo.getSource(),
                            System.currentTimeMillis() - currentVideo.getBeforeBufferTime(), currentVideo.getCountry(),
                            currentVideo.getLang());
                }
            }
        });
        videoPane.setVideoSuspension(null);
        videoPane.setVideoData(model, res);
        videoPane.play();
    }

    /**
     * Scrolls to adapter position currentIndex. Because the header occupies position 0, that is
     * list item currentIndex - 1, the video just started. For example, with currentIndex 1 it
     * scrolls to position 1, which shows item 0.
     */
    private void scrollToCurrentPosition() {
        if (recommendAdapter != null && recommendAdapter.getItemCount() > currentIndex) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            layoutManager.scrollToPositionWithOffset(currentIndex, 0);
            layoutManager.setStackFromEnd(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Runs the framework's back handling first, then BaseActivity's onPageBack.
        super.onBackPressed();
        onPageBack();
    }

    /**
     * Batches that arrive before setupAdapter has created the adapter are dropped.
     */
    private void appendRecommendList(List<FeedVideoItem> categories) {
        if (recommendAdapter != null) {
            recommendAdapter.appendVideos(categories);
        }
    }

    /**
     * An inner class, so it reads and updates the activity's currentIndex, currentVideo, resources
     * and wrapperAdapter directly.
     */
    public class VideoListAdapter extends BaseListAdapter<FeedVideoItem> {

        VideoListAdapter() {
            context = VideoDetailActivity.this;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((BaseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
            // The click listener is attached once per holder. It reads the holder's layout
            // position at click time, so it stays correct after the holder is rebound to another
            // item.
            final BaseViewHolder holder = new CardFactory().createCard(context, parent, 250);
            if (holder != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getLayoutPosition();
                        if (items == null || items.size() == 0) {
                            return;
                        }
                        // the list has a header view in front of the items
                        int index = position - 1;
                        if (index < items.size()) {
                            // Points autoplay at the item after the tapped one. Tapping position 3
                            // plays index 2, then onFinish plays index 3.
                            currentIndex = index + 1;
                            currentVideo = items.get(index);
                            currentVideo.setProgress(0);
                            setDetailMode(currentVideo);
                            setupPlayer(currentVideo, resources);

                            if (videoDetailView != null) {
                                videoDetailView.bindData(currentVideo);
                            }

                            VideoPlayerManager.getInstance().reportPlayEvent("video_play_next", currentVideo);

                            // The reported position is the adapter position, which counts the
                            // header, not the list index.
                            FeedStatsReporter.reportClick(String.valueOf(currentVideo.getId()),
                                    "video_details", "video", position, currentVideo.getSource(), currentVideo.getStats_ext_info(),
                                    currentVideo.getCountry(), currentVideo.getLang());
                        }
                    }
                });
            }
            return holder;
        }

        @Override
        public void bindItem(BaseViewHolder holder, int position) {
            super.bindItem(holder, position);
            // A null item returns before initHolder, leaving the holder as super.bindItem left it.
            final FeedVideoItem item = items.get(position);

            if (item == null) {
                return;
            }

            holder.initHolder(holder);

            // The cast relies on CardFactory returning IconNewsHolder cards for this list.
            IconNewsHolder viewHolder = (IconNewsHolder) holder;
            if (!TextUtils.isEmpty(item.getArticle_title())) {
                viewHolder.title.setText(item.getArticle_title());
            }

            bindAuthor(context.getApplicationContext(), item, holder);

            ChannelInfo authorInfo = item.getAuthor();

            int viewCount = 0;
            ItemStatistics statistics = item.getStatistics();
            if (statistics != null) {
                viewCount = statistics.getView_count();
            }


            // formatViewCount already ends with a middle dot. With an author name and 12 views,
            // the text is the name, a dot, "12" plus the view-count string, and a trailing dot.
            // With 0 views it is the name and a dot.
            if (authorInfo != null && !TextUtils.isEmpty(authorInfo.getName())) {
                String bottomText = authorInfo.getName() + " \u00B7 " + formatViewCount(viewCount);
                holder.infoText.setText(bottomText);
            } else {
                holder.infoText.setText(formatViewCount(viewCount));
            }

            // The first photo is the thumbnail. Without a usable one, the icon gets the video-card
            // background color instead.
            if (item.getPhotos() != null && item.getPhotos().size() != 0 && item.getPhotos().get(0) != null) {
                NewsImageLoader.load(context, viewHolder.itemIcon, item.getPhotos().get(0), 3);
            } else {
                viewHolder.itemIcon.setBackgroundResource(AnimationIds.news_ui__color_video_card_img_bg);
            }

            // adText holds the formatted duration and is hidden when the duration is zero or less,
            // so a rebound holder does not keep an old label.
            if (item.getDuration() > 0) {
                viewHolder.adText.setVisibility(View.VISIBLE);
                viewHolder.adText.setText(ViewUtils.formatTime(item.getDuration()));
            } else {
                viewHolder.adText.setVisibility(View.GONE);
            }
            // Reported on every bind, so an item scrolled off and back on screen is reported
            // again.
            FeedStatsReporter.reportImpression(String.valueOf(item.getId()),
                    "video_details", CardViewCreator.getCategory(item.getType()), item.getSource(), item.getStats_ext_info(),
                    item.getCountry(), item.getLang());
        }

        /**
         * Returns an empty string until resources is set or when the count is zero or negative.
         * Otherwise it returns the count, the localized view-count string and a separator.
         */
        private String formatViewCount(int count) {
            String formatedString = "";
            if (resources == null) {
                return formatedString;
            }

            String df = resources.getString(StringIds.news_ui_video_detail_view_count_text);

            if (count > 0) {
                return count + df + " \u00B7 ";
            }
            return "";
        }

        /**
         * Null or empty batches are ignored, and the list is created as a LinkedList on first use.
         * wrapperAdapter is notified rather than this adapter because it is the one attached to
         * the RecyclerView.
         */
        public void appendVideos(List<FeedVideoItem> categories) {
            if (categories == null || categories.isEmpty()) {
                return;
            }

            if (items == null) {
                items = new LinkedList<>();
            }

            insertItems(true, categories);
            if (items.isEmpty()) {
                items.addAll(categories);
                if (wrapperAdapter != null) {
                    wrapperAdapter.notifyDataSetChanged();
                }
            } else {
                int size = items.size();
                items.addAll(size, categories);
                if (wrapperAdapter != null) {
                    wrapperAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The outline view is a placeholder shown while loading and hidden on both outcomes. A null
     * result leaves the screen without an adapter or player, and a failure shows the error page.
     */
    private void loadVideoDetail(final FeedVideoItem item) {
        outlineView.setVisibility(View.VISIBLE);

        PagedNewsRequest request = new PagedNewsRequest();
        request.setId(item.getId());

        NewsApi.getInstance(context).requestVideoDetail(new NewsLoadListener<FeedVideoItem>() {
            @Override
            public void onSuccess(NewsLoadResult<FeedVideoItem> result) {
                outlineView.setVisibility(View.GONE);
                if (result == null || result.data == null) {
                    return;
                }
                // The response replaces the intent's copy. Its source_url, when present, becomes
                // the play URL the player uses.
                currentVideo = result.data;
                if (!TextUtils.isEmpty(currentVideo.getSource_url())) {
                    currentVideo.setPlayUrl(currentVideo.getSource_url());
                }

                setupAdapter();
            }

            @Override
            public void onFailure(NewsLoadResult<FeedVideoItem> result) {
                outlineView.setVisibility(View.GONE);
                showErrorPage();
            }
        }, request);
    }

    /**
     * The page number is pre-incremented, so requests ask for pages 1, 2, 3 and so on. A failed
     * request still uses up its page number. Only the video's first category is sent, and the
     * language only when the preference is set.
     */
    private void requestRecommendVideos(boolean isLoadMore) {
        PagedNewsRequest request = new PagedNewsRequest();
        request.setId(currentVideo.getId());

        String language = NewsPrefs.getLang(this);
        if (!TextUtils.isEmpty(language)) {
            request.setLang(language);
        }

        request.setPage(++pageNumber);
        if (currentVideo.getCategories() != null && currentVideo.getCategories().length > 0) {
            request.setCategory(currentVideo.getCategories()[0]);
        }
        // finishLoadMore is called only for footer-driven loads, on success and on failure alike,
        // including empty results, so the footer never stays in its loading state. The first
        // request from setupAdapter never touches it.
        final boolean isPullUp = isLoadMore;
        NewsApi.getInstance(context).requestRecommendVideo(new NewsLoadListener<ChannelNewsResponse>() {
            @Override
            public void onSuccess(NewsLoadResult<ChannelNewsResponse> result) {

                if (isPullUp) {
                    refreshLayout.finishLoadMore();
                }
                if (result == null || result.data == null) {
                    return;
                }

                List<FeedVideoItem> es = result.data.getList();

                if (es == null || es.size() == 0) {
                    return;
                }
                appendRecommendList(es);
            }

            @Override
            public void onFailure(NewsLoadResult<ChannelNewsResponse> result) {
                if (isPullUp) {
                    refreshLayout.finishLoadMore();
                }
            }
        }, request);
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        requestRecommendVideos(true);
    }

    @Override
    public void onEmptyAction() {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Page duration is reported only once stayTime is set and a video is loaded.
        if (stayTime > 0 && currentVideo != null) {
            FeedStatsReporter.reportPageDuration("videodetail", CardViewCreator
                            .getCategory(currentVideo.getType()), stayTime, currentVideo.getCountry(),
                    currentVideo.getLang());
        }
    }

    @Override
    public void onStop() {
        // Clears the player callbacks, rebinds the current video data, then copies the header's
        // like and dislike state back into storage.
        super.onStop();
        videoPane.setVideoPlayerStats(null);
        videoPane.setVideoData(currentVideo, resources);
        updateVideoBeanStats();
    }

    /**
     * Copies the header's like count, dislike count and tag into the stored page entry whose id
     * matches currentVideo at stop time, stopping at the first match. The page is saved through
     * the repository even when no entry matched.
     */
    private void updateVideoBeanStats() {
        if (videoBeanPage != null) {
            List<FeedVideoItem> videoBeans = videoBeanPage.getList();
            if (videoBeans == null || videoBeans.size() <= 0) {
                return;
            }
            ItemStatistics videoBeanStats;
            for (FeedVideoItem videoBean : videoBeans) {
                videoBeanStats = videoBean.getStatistics();
                if (videoBeanStats == null) {
                    continue;
                }
                if (videoBean.getId() == currentVideo.getId()) {
                    if (videoDetailView != null) {
                        videoBeanStats.setLike_count(videoDetailView.likeCount);
                        videoBeanStats.setDislike_count(videoDetailView.dislikeCount);
                        videoBeanStats.setLike_dislike_tag(videoDetailView.likeDislikeTag);
                        break;
                    }
                }
            }
            if (videoBeanManager != null) {
                videoBeanManager.updateVideoBean(videoBeanPage);
            }
        }
    }


    private void initHeaderViews() {

        backButton = findViewById(ContentId.video_detail_activity_back_iv);
        outlineView = findViewById(ContentId.content_ui_news_detail_outlineview);

        backButton.setOnClickListener(backClickListener);
    }

    private void initListViews() {
        recyclerView = findViewById(ContentId.content_ui_common_recycleview);
        refreshLayout = findViewById(ContentId.content_ui_common_smartlayout);

        // Vertical list with a divider. Change animations are turned off, so item change
        // notifications redraw without the default cross-fade.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        refreshLayout.setOnRefreshListener(this).setOnLoadMoreListener(this);
        setRefreshHeader(refreshLayout, ContextCompat.getColor(context, AppRes
                .ColorIds.white), ContextCompat.getColor(context, AppRes.ColorIds.refresh_layout_title_color));
        setRefreshFooter(refreshLayout, ContextCompat.getColor(context, AppRes
                .ColorIds.white), ContextCompat.getColor(context, AppRes.ColorIds.refresh_layout_title_color));
        // Pull-to-refresh is off and only load-more is on, so the footer is the only way to
        // request further pages.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
    }


    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // Reacts only to the back button's id, because onBackPressed also finishes the screen.
            if (viewId == ContentId.video_detail_activity_back_iv) {
                onBackPressed();
                return;
            }
        }
    };


    /**
     * Searches the stored pages for the current video's id. The first match replaces currentVideo
     * with the stored copy and remembers its page for onStop. setupAdapter runs once whether the
     * result is null, matches or has no match.
     */
    private void loadVideoBeanList() {
        videoBeanManager = new VideoRepository(this);
        videoBeanManager.queryVideoBeanList(new VideoRepository.EmptyVideoListCallback() {

            @Override
            public void queryVideoBeanList(List<ChannelNewsResponse> videoBeans) {
                super.queryVideoBeanList(videoBeans);

                if (videoBeans == null) {
                    setupAdapter();
                    return;
                }

                for (ChannelNewsResponse bean : videoBeans) {
                    List<FeedVideoItem> videoItems = bean.getList();

                    if (videoItems == null || videoItems.size() <= 0) {
                        continue;
                    }

                    for (FeedVideoItem item : videoItems) {
                        if (item.getId() == currentVideo.getId()) {
                            currentVideo = item;
                            videoBeanPage = bean;
                            setupAdapter();
                            return;
                        }
                    }
                }
                setupAdapter();
            }

        });
    }

    @Override
    public void onShareClick() {
        shareVideo(currentVideo);
    }

    private void shareVideo(FeedVideoItem model) {
        if (model == null) {
            return;
        }
        String title = model.getArticle_title();
        String url = model.getShare_url();
        // The share text follows the app's language preference, not the device locale.
        String lang = NewsPrefs.getLang(context);
        // "zh-tw" is not a language code that Locale(String) accepts as a language, so it is
        // split into the language "zh" and the region "TW" before the share text is localized.
        Locale myLocale = lang.equals("zh-tw") ? new Locale("zh", "TW") : new Locale(lang); //转换语言
        String content;
        // From API 17, a localized context is built with createConfigurationContext. Older
        // versions build a Resources from a copied configuration; that local variable shadows the
        // field, so the activity's resources stay unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration conf = new Configuration();
            conf.setLocale(myLocale);
            Context localizedContext = context.createConfigurationContext(conf);
            // The share text is the title, the share URL in brackets, then the localized share
            // string.
            content = title + " [" + url + "] " + LocaleStrings.getString(localizedContext, StringIds.contents_ui__news_share);
        } else {
            Configuration conf = new Configuration(context.getResources().getConfiguration());
            conf.locale = myLocale;
            Resources resources = new Resources(context.getAssets(), context.getResources().getDisplayMetrics(), conf);
            content = title + " [" + url + "] " + resources.getString(StringIds.contents_ui__news_share);
        }

        ShareIntentUtils.shareTextChooser(this, model.getArticle_title(), content);

        FeedStatsReporter.reportEvent("content_share", null, "video_detials", "default", null);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
