/*
 * Adapts a mixed feed of news or ad items, articles and videos, held in the inherited items list,
 * to a RecyclerView. createHolder builds a card per view type through CardFactory. bindItem sends
 * each item to a type-specific binder through ItemDispatcher, wires the share and dismiss buttons,
 * and reports an impression. setData puts new items and pinned top and hot items at the front, and
 * addData appends items at the end; dismissing items until fewer than five remain asks
 * OnLoadMoreListener for more. Taps pass through the filter built by setClickListener, which opens
 * a detail screen and reports the click.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsania.incubator.cards.widget.player.VideoFrameLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("unchecked")
public class NewsAdapter extends BaseListAdapter<NewsBase> {

    /**
     * Asked for more items whenever a dismiss leaves fewer than five items in the list.
     */
    private OnLoadMoreListener loadMoreListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    private Activity activity;
    /**
     * The pinned lists from the last setData call, kept so that a later call with an empty list
     * can take them back out of items.
     */
    private List<NewsBase> topItems;
    private List<NewsBase> hotItems;
    private String sourceName;
    private Resources resources;

    /**
     * Passed to DetailNavigator only when a NewsItem is opened; articles and videos are opened
     * with 0.
     */
    private int sourceType;

    public NewsAdapter(Activity activity, int sourceType, String sourceName, Resources resources) {
        this.activity = activity;
        // Also fills the inherited context field, so getContext() used in the player callbacks
        // returns this activity.
        this.context = activity;
        this.topItems = new ArrayList<>();
        this.hotItems = new ArrayList<>();
        this.sourceName = sourceName;
        this.sourceType = sourceType;
        this.resources = resources;
    }

    /**
     * Decides in setupShareActions whether each card's show-more view is visible and acts as a
     * dismiss button. The first constructor leaves it true.
     */
    private boolean showMoreButton = true;

    public NewsAdapter(Activity activity, int sourceType, boolean showMoreButton, String sourceName, Resources resources) {
        this.activity = activity;
        this.context = activity;
        this.topItems = new ArrayList<>();
        this.hotItems = new ArrayList<>();
        this.showMoreButton = showMoreButton;
        this.sourceType = sourceType;
        this.sourceName = sourceName;
        this.resources = resources;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        CardFactory cardFactory = new CardFactory();
        // Video cards (25) are built with the alternate video layout (251)
        if (viewType == 25) {
            holder = cardFactory.createCard(activity, parent, 251);
        } else {
            holder = cardFactory.createCard(activity, parent, viewType);
        }

        if (holder != null) {
            // The holder is stored as the view's tag so itemClickListener can recover its current
            // position from the tapped view.
            holder.itemView.setTag(holder);
            holder.itemView.setOnClickListener(itemClickListener);
        }
        return holder;
    }

    @Override
    public void bindItem(final BaseViewHolder holder, final int position) {
        // Out-of-range positions are skipped rather than thrown, because binding can run after
        // items has shrunk.
        if (holder == null) {
            return;
        }
        if (items == null) {
            return;
        }
        if (position >= items.size()) {
            return;
        }
        final NewsBase item = items.get(position);
        holder.setHolder(holder);

        ItemDispatcher dispatcher = new ItemDispatcher();
        dispatcher.dispatch(item, new ItemDispatcher.Listener() {
            @Override
            public void onVisit(NewsItem item) {
                bindNewsItem(item, holder);
            }

            @Override
            public void onVisit(FeedVideoItem videoItem) {
                // The cast relies on createHolder having built the video card for this item's view
                // type.
                VideoHolderAlt videoHolder = (VideoHolderAlt) holder;

                videoHolder.title.setVisibility(View.GONE);
                videoHolder.videoTitle.setText(videoItem.getArticle_title());
                VideoFrameLayout videoPane = videoHolder.videoPane;
                videoPane.bindVideo(position, NewsAdapter.this, videoItem, resources);

                final ChannelInfo channelInfo = videoItem.getAuthor();
                // A video without author info stops here, so it gets no author text, button
                // listeners, player callbacks or headline report.
                if (channelInfo == null) {
                    return;
                }

                ItemStatistics statistics = item.getStatistics();
                int view_count = statistics != null ? statistics.getView_count() : 0;

                if (!TextUtils.isEmpty(channelInfo.getIcon())) {
                    ImageLoadHelper.loadWithTransform(activity.getApplicationContext(), channelInfo.getIcon(), videoHolder.userIcon);
                } else if (!TextUtils.isEmpty(channelInfo.getName())) {
                    videoHolder.userIcon.setText(NameFormatter.format(channelInfo.getName()));
                }

                if (TextUtils.isEmpty(channelInfo.getName())) {
                    // formatViewCount gives either "<count><suffix> · " or an empty string, so
                    // with no channel name this line shows only the count, or nothing.
                    videoHolder.videoDesc.setText(formatViewCount(view_count));
                } else {
                    videoHolder.videoDesc.setText(channelInfo.getName() + " · " + formatViewCount(view_count));
                }

                CommonUtils.setTimeAgoText(activity, videoHolder.videoDescTime, channelInfo.getLoadTime());

                videoHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the holder's position at click time, not the bound position,
                        // because earlier removals shift items after binding.
                        removeItem(holder.getLayoutPosition());

                        if (items != null && items.size() < 5) {
                            if (loadMoreListener != null) {
                                loadMoreListener.loadMore();
                            }
                        }
                    }
                });

                videoHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    	FeedStatsReporter.reportShareClick("content_share",
                          null, "list", "default", null);
                        shareItem(holder, "com.whatsapp", 2);
                    }
                });

                // Tags the video with this adapter's tag so that later reports can be matched to
                // this list.
                videoItem.setRequestId(getTag());

                videoPane.setTrackingTouch(new VideoFrameLayout.TrackingTouchListener() {
                    @Override
                    public void onStartTrackingTouch() {
                        StateNotifier.getInstance().notifyStart();
                    }

                    @Override
                    public void onStopTrackingTouch() {
                        StateNotifier.getInstance().notifyStop();
                    }
                });

                videoPane.setClickPlayer(new PlayerCallbacks.ClickCallback() {
                    @Override
                    public void onClick(View view) {
                        int position = holder.getLayoutPosition();

                        clickListener.onViewEvent(view, position);
                    }
                });

                PlayerCallbacks.ControlsCallback playerControlCallback = new PlayerCallbacks.ControlsCallback() {

                    @Override
                    public void onFinish() {
                        if (videoItem != null) {
                            FeedStatsReporter.reportVideoStatus("" + videoItem.getId(), videoItem.getCategoryID(), videoItem.getDuration(),
                              videoItem.getProgress(), videoItem.getSecond(), "succeeded", null,
                              videoItem.getMode(), "begin", videoItem.getSource(), videoItem.getDuration(),
                              videoItem.getCountry(), videoItem.getLang());
                        }
                    }

                    @Override
                    public void onStart() {
                        if (videoItem != null) {
							CommonUtils.showGdprToast(getContext(), resources);
							// The timing value here is the milliseconds elapsed since the video's
							// before-buffer time was recorded.
							FeedStatsReporter.reportVideoStatus("" + videoItem.getId(), videoItem.getCategoryID(),
                              videoItem.getDuration(), videoItem.getProgress(), videoItem.getSecond(), "load_succeeded", null,
                              videoItem.getMode(), "start", videoItem.getSource(), System.currentTimeMillis() - videoItem.getBeforeBufferTime(),
                              videoItem.getCountry(), videoItem.getLang());
                        }
                    }

                    @Override
                    public void onPause() {
                        if (videoItem != null) {
                            FeedStatsReporter.reportVideoStatus("" + videoItem.getId(), videoItem.getCategoryID(),
                              videoItem.getDuration(), videoItem.getProgress(), videoItem.getSecond(), "stoped", null,
                              videoItem.getMode(), null, videoItem.getSource(), System.currentTimeMillis() - videoItem.getBeforeBufferTime(),
                              videoItem.getCountry(), videoItem.getLang());
                        }
                    }
                };

                videoPane.setVideoPlayerStats(playerControlCallback);

                FeedStatsReporter.reportVideoHeadline(getTag(), "" + item.getId(), "Videos", item.getSource(), "list",
                  "headline", "" + item.getAbsPosition(), item.getStats_ext_info());
            }

            @Override
            public void onVisit(ArticleItem item) {
                bindArticleItem(item, holder);
            }

        });
        // Runs for every card type, so every holder created by CardFactory needs the share and
        // show-more views.
        setupShareActions(holder);

        bindAuthor(activity.getApplicationContext(), item, holder);

        if (activity != null) {
            FeedStatsReporter.reportNewsShow("" + item.getId(), sourceName,
              CardViewCreator.getCategory(item.getType()),
              item.getSource(), item.getStats_ext_info(),
              NewsPrefs.getNewsCountry(activity), NewsPrefs.getLang(activity));
        }
    }

    private String formatViewCount(int view_count) {
        // Returns an empty string when there are no resources or no views. For example, 1200 views
        // becomes "1200" + the view-count string + " · ".
        if (resources == null) {
            return "";
        }
        String string = resources.getString(R.string.news_ui_video_detail_view_count_text);
        String count = "";
        if (view_count > 0) {
            count = view_count + string + " · ";
        }

        return count;
    }

    private void bindNewsItem(final NewsItem newsItem, BaseViewHolder holder) {
        // Show codes 11 to 14 each pick a holder class and the views to fill; any other code binds
        // nothing here except the tags below.
        switch (newsItem.getShow()) {
            case 11: {
                AdIconHolder iconHolder = (AdIconHolder) holder;
                if (!TextUtils.isEmpty(newsItem.getTitle())) {
                    iconHolder.title.setText(newsItem.getTitle());
                }

                List<ImageInfo> images = newsItem.getImages();
                loadImages(null, images, iconHolder.itemIcon);
                break;
            }
            case 12: {
                SharePanelHolder shareHolder = (SharePanelHolder) holder;

                if (!TextUtils.isEmpty(newsItem.getTitle())) {
                    shareHolder.title.setText(newsItem.getTitle());
                }
                break;
            }
            case 13: {
                AdSingleImageHolder singleImageHolder = (AdSingleImageHolder) holder;
                singleImageHolder.title.setText(newsItem.getTitle());
                if (!TextUtils.isEmpty(newsItem.getTitle())) {
                    singleImageHolder.title.setText(newsItem.getTitle());
                }

                List<ImageInfo> images = newsItem.getImages();

                loadImages(null, images, singleImageHolder.banner);
                break;
            }
            case 14: {
                AdGalleryHolder galleryHolder = (AdGalleryHolder) holder;
                if (!TextUtils.isEmpty(newsItem.getTitle())) {
                    galleryHolder.title.setText(newsItem.getTitle());
                }

                List<ImageInfo> images = newsItem.getImages();

                loadImages(null, images, galleryHolder.icon1, galleryHolder.icon2, galleryHolder.icon3);
                break;
            }
        }
        updateTopHotTags(newsItem, holder);
    }

    private void updateTopHotTags(NewsItem newsItem, BaseViewHolder holder) {
        // Only one tag is shown at a time, and the top tag wins when an item is both top and hot.
        if (newsItem.isTops()) {
            ViewUtils.setViewVisibility(holder.topsTag, View.VISIBLE);
            ViewUtils.setViewVisibility(holder.hotTag, View.GONE);
        } else if (newsItem.isHot()) {
            ViewUtils.setViewVisibility(holder.hotTag, View.VISIBLE);
            ViewUtils.setViewVisibility(holder.topsTag, View.GONE);
        } else {
            ViewUtils.setViewVisibility(holder.hotTag, View.GONE);
            ViewUtils.setViewVisibility(holder.topsTag, View.GONE);
        }
    }

    private void bindArticleItem(ArticleItem articleItem, final BaseViewHolder holder) {
        // Show codes 21 to 24 each pick a holder class; the picture-count label and up to three
        // icons are filled from the article's photos.
        switch (articleItem.getShow()) {
            case 21: {
                NewsSingleImageHolder singleImageHolder = (NewsSingleImageHolder) holder;

                if (!TextUtils.isEmpty(articleItem.getArticle_title())) {
                    singleImageHolder.title.setText(articleItem.getArticle_title());
                }

                List<PhotoItem> images = articleItem.getPhotos();
                loadImages(singleImageHolder.pictureCount, images, singleImageHolder.banner);
                break;
            }
            case 22: {
                NewsGalleryHolder galleryHolder = (NewsGalleryHolder) holder;
                if (!TextUtils.isEmpty(articleItem.getArticle_title())) {
                    galleryHolder.title.setText(articleItem.getArticle_title());
                }

                List<PhotoItem> images = articleItem.getPhotos();

                loadImages(galleryHolder.pictureCount, images,
                  galleryHolder.item1Icon,
                  galleryHolder.item2Icon,
                  galleryHolder.item3Icon);
                break;
            }
            case 23: {
                GalleryPictureHolderAlt pictureHolder = (GalleryPictureHolderAlt) holder;
                if (!TextUtils.isEmpty(articleItem.getArticle_title())) {
                    pictureHolder.title.setText(articleItem.getArticle_title());
                }

                List<PhotoItem> photos = articleItem.getPhotos();

                loadImages(pictureHolder.pictureCount, photos,
                  pictureHolder.item1Icon,
                  pictureHolder.item2Icon,
                  pictureHolder.item3Icon);
                break;
            }
            case 24: {
                GalleryPictureHolder pictureHolder = (GalleryPictureHolder) holder;
                if (!TextUtils.isEmpty(articleItem.getArticle_title())) {
                    pictureHolder.title.setText(articleItem.getArticle_title());
                }

                List<PhotoItem> photos = articleItem.getPhotos();

                loadImages(pictureHolder.pictureCount, photos,
                  pictureHolder.item1Icon,
                  pictureHolder.item2Icon,
                  pictureHolder.item3Icon);

                break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range or empty lists return the position itself as the type; in range, show code
        // 25 becomes 251 to match createHolder.
        if (items == null || items.size() <= 0 || position >= items.size()) {
            return position;
        }
        if (items.get(position).getShow() == 25) {
            return 251;
        }

        return items.get(position).getShow();
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }

        return 0;
    }

    /**
     * Shared by every card view; reads the holder from the view tag set in createHolder and passes
     * its current position to the click filter.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = -1;
            if (clickListener != null) {
                BaseViewHolder tag = (BaseViewHolder) view.getTag();
                position = tag.getLayoutPosition();
                clickListener.onViewEvent(view, position);
            }
        }
    };

    /**
     * A share mode of 5 sends the text to a fixed app package, while mode 2 opens the system
     * chooser, as decided at the end of shareItem.
     */
    private void setupShareActions(final BaseViewHolder holder) {
        holder.facebookShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	FeedStatsReporter.reportShareClick("content_share",
                  null, "list", "Facebook", null);
                shareItem(holder, "com.facebook.katana", 5);
            }
        });
        holder.whatsappShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	FeedStatsReporter.reportShareClick("content_share",
                  null, "list", "WhatsApp", null);
                shareItem(holder, "com.whatsapp", 5);
            }
        });
        holder.moreShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	FeedStatsReporter.reportShareClick("content_share",
                  null, "list", "default", null);
                shareItem(holder, "com.whatsapp", 2);
            }
        });

        if (showMoreButton) {
            holder.showMoreView.setVisibility(View.VISIBLE);
            holder.showMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The show-more view dismisses the card. Once fewer than five items are left,
                    // the load-more listener is asked to refill the list.
                    removeItem(holder.getLayoutPosition());
                    if (items != null && items.size() < 5) {
                        if (loadMoreListener != null) {
                            loadMoreListener.loadMore();
                        }
                    }
                }
            });
        } else {
            holder.showMoreView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the share text from the item under the holder at click time. Only news items (type
     * 1), articles (type 5) and video types have a title and share URL; other types share nothing.
     */
    private void shareItem(BaseViewHolder holder, String packageName, int shareMode) {
        int position = holder.getLayoutPosition();
        NewsBase baseItem = items.get(position);
        if (baseItem == null) {
            return;
        }
        String title = null;
        String sUrl = null;
        if (baseItem.getType() == 1) {
            NewsItem item = (NewsItem) baseItem;
            title = item.getTitle();
            sUrl = item.getSurl();
        } else if (baseItem.getType() == 5) {
            ArticleItem item = (ArticleItem) baseItem;
            title = item.getArticle_title();
            sUrl = item.getShare_url();

        } else if (NewsBase.isVideoResType(baseItem.getType())) {
            FeedVideoItem item = (FeedVideoItem) baseItem;
            title = item.getArticle_title();
            sUrl = item.getShare_url();
        } else {
            return;
        }

        Uri imageUri = null;
        if (!TextUtils.isEmpty(sUrl)) {
            imageUri = Uri.parse(sUrl);
        }

        String lang = NewsPrefs.getLang(activity);
        String localeString = "";
        String country = "";

        // "zh-tw" is split into the language "zh" and the region "TW".
        if (lang.equals("zh-tw")) {
            localeString = "zh";
            country = "TW";
        } else {
            localeString = lang;
        }
        Locale locale = new Locale(localeString, country);
        Resources resources = null;
        String text;

        // From API 17 the localized share suffix comes from a configuration context. Older
        // versions build a Resources object with the overridden locale instead. Both produce title
        // + " [" + url + "] " + suffix.
        if (Build.VERSION.SDK_INT >= 17) {
            Configuration config = new Configuration();
            config.setLocale(locale);

            Context configurationContext = activity.createConfigurationContext(config);
            text = title + " [" + sUrl + "] "
              + LocaleStrings.getString(configurationContext, R.string.contents_ui__news_share);

        } else {
            Configuration config = new Configuration(
              activity.getResources().getConfiguration());
            config.locale = locale;

            resources = new Resources(activity.getAssets(), activity.getResources().getDisplayMetrics(), config);
            text = title + " [" + sUrl + "] " + resources.getString(R.string.contents_ui__news_share);
        }

        if (shareMode == 2) {
            ShareIntentUtils.shareTextChooser(activity, title, text);
        } else {
            ShareIntentUtils.shareImageAndTextToApp(activity, packageName, text, title, imageUri, shareMode);
        }
    }

    public static interface OnLoadMoreListener {
        void loadMore();
    }

    public void setData(List<? extends NewsBase> data, List<NewsBase> topItems, List<NewsBase> hotItems) {
        // Created lazily as a LinkedList, since both setData and addData may be the first call.
        if (items == null) {
            items = new LinkedList<>();
        }

        if (data != null && !data.isEmpty()) {
            List<NewsBase> items = filterVisible((List<NewsBase>) data);
            insertItems(false, items);
            if (this.items.isEmpty()) {
                this.items.addAll(items);
                notifyDataSetChanged();
            } else {
                // New items go in front of the existing ones. The pinned lists are then placed at
                // the front, hot items first and top items after them, so top items end up first:
                // data [a, b], hot [h] and top [t] give [t, h, a, b, ...].
                this.items.addAll(0, items);
                notifyItemRangeInserted(0, items.size());
            }
        }
        setHotItems(hotItems);
        setTopItems(topItems);
        // Refreshes the whole list, because the pinned-item moves above send no change
        // notifications of their own.
        notifyDataSetChanged();
    }

    /**
     * Keeps only items whose show code ItemFilter accepts, in their original order.
     */
    private List<NewsBase> filterVisible(List<NewsBase> items) {
        List<NewsBase> result = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            int show = items.get(i).getShow();
            if (ItemFilter.isVisible(show)) {
                result.add(items.get(i));
            }
        }
        return result;
    }

    /**
     * Appends filtered items at the end of the list, notifying only the inserted range unless the
     * list was empty.
     */
    public void addData(List<NewsBase> data) {
        if (data == null || data.isEmpty()) {
            return;
        }

        if (items == null) {
            items = new LinkedList<>();
        }

        List<NewsBase> items = filterVisible(data);
        try {
            insertItems(true, items);
            if (this.items.isEmpty()) {
                this.items.addAll(items);
                notifyDataSetChanged();
            } else {
                int itemCount = this.items.size();
                this.items.addAll(itemCount, items);
                notifyItemRangeInserted(itemCount, items.size());
            }
        } catch (Exception e) {
            return;
        }

    }

    private void setTopItems(List<NewsBase> topItems) {
        // An empty or null list removes the previous top items, but only when every one of them is
        // still in items.
        if (topItems == null || topItems.size() == 0) {
            if (this.topItems == null || !items.containsAll(this.topItems))
                return;
            items.removeAll(this.topItems);
            return;
        }

        for (NewsBase b : topItems) {
            b.setTops(true);
        }
        this.topItems = topItems;
        // Removing the items first keeps them from being listed twice when the same items are
        // pinned again.
        if (items.containsAll(topItems)) {
            items.removeAll(topItems);
        }

        items.addAll(0, topItems);
    }

    private void setHotItems(List<NewsBase> hotItems) {
        if (hotItems == null || hotItems.size() == 0) {
            if (this.hotItems == null || !items.containsAll(this.hotItems))
                return;

            items.removeAll(this.hotItems);
            return;
        }

        for (NewsBase b : hotItems) {
            b.setTops(true);
        }
        this.hotItems = hotItems;

        if (items.containsAll(hotItems)) {
            items.removeAll(hotItems);
        }

        items.addAll(0, hotItems);
    }


    /**
     * Fills up to min(icons, images) image views in order. When a count label is given it shows
     * the image total, so three photos show "3P". Any null list of photos causes an immediate
     * exception.
     */
    private <T> void loadImages(TextView textView, List<T> images, ImageView... icons) {
        int iconCount = icons.length;

        if (iconCount == 0 || images.size() == 0) {
            return;
        }
        int size = images.size();
        if (textView != null) {
            if (size == 0) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(size + "P");
            }
        }

        for (int i = 0; i < iconCount && i < images.size(); i++) {
            T photo = images.get(i);
            String url = null;
            ImageInfo info;

            if (photo instanceof PhotoItem) {
                PhotoItem item = (PhotoItem) photo;
                String[] photoUrl;
                // The first icon asks pickImageUrl with mode 2 and later icons with mode 1; an
                // empty result falls back to the photo's origin URL.
                if (i == 0) {
                    photoUrl = NewsImageLoader.pickImageUrl(item, 2);
                } else {
                    photoUrl = NewsImageLoader.pickImageUrl(item, 1);
                }

                if (TextUtils.isEmpty(photoUrl[0])) {
                    url = item.getOrigin_url();
                } else {
                    url = photoUrl[0];
                }
            } else {
                info = (ImageInfo) photo;
                // A null image entry stops loading for this and all later icons.
                if (info == null) {
                    return;
                }
                url = info.getUrl();
            }
            ImageLoadHelper.load(activity.getApplicationContext(), url, icons[i]);
        }
    }

    /**
     * Add click event listener to the views filter
     * <br>{@link NewsAdapter#clickListener}
     *
     * @param listener it will be invoked first, if listener not null and return true
     */
    @Override
    public void setClickListener(final ViewEventFilter listener) {
        // The wrapper runs the caller's filter first. If that filter consumes the event (true),
        // nothing else runs.
        clickListener = new ViewEventFilter() {
            @Override
            public boolean onViewEvent(View v, int position) {
                if (listener != null && listener.onViewEvent(v, position)) {
                    return true;
                }

                int type = getItemViewType(position);
                // These view types count as handled without opening anything or sending a click
                // report.
                if (type == 1002
                  || type == 1003
                  || type == 1006
                  || type == 1004
                  || type == 1005) {
                    return true;
                }

                if (position < 0 || items == null || items.size() <= position || items.get(position) == null) {
                    return false;
                }

                NewsBase item = items.get(position);

                if (item instanceof ArticleItem) {
                    ArticleItem articleItem = (ArticleItem) item;
                    if (items != null && items.size() > position) {
                        // Gathers at most ten articles, starting from the top of the list rather
                        // than around the tapped position, and attaches them to the tapped
                        // article.
                        ArrayList<ArticleItem> articleItems = new ArrayList<>(10);
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i) == null) {
                                continue;
                            }
                            if (items.get(i) instanceof ArticleItem) {
                                articleItems.add((ArticleItem) items.get(i));
                            }
                            if (articleItems.size() >= 10) {
                                break;
                            }
                        }
                        articleItem.setMores(articleItems);
                    }

                    DetailNavigator.openWithProgress(articleItem, activity, v, 0);
                } else if (item instanceof NewsItem) {
                    NewsItem newsItem = (NewsItem) item;
                    // A news item without a detail URL opens in the detail screen and returns true
                    // at once, so no click report is sent for it.
                    if (TextUtils.isEmpty(newsItem.getDurl())) {
                        DetailNavigator.openWithProgress(newsItem, activity, v, sourceType);
                        return true;
                    }
                    // URLs with these two custom-scheme prefixes are sent to the system as an
                    // ACTION_VIEW intent; any other URL opens in the detail screen.
                    if (newsItem.getDurl().startsWith("apus://club") || newsItem.getDurl().startsWith("apus://discovery")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(newsItem.getDurl()));
                        activity.startActivity(intent);
                    } else {
                        DetailNavigator.openWithProgress(newsItem, activity, v, sourceType);
                    }
                } else if (item instanceof FeedVideoItem) {
                    FeedVideoItem videoItem = (FeedVideoItem) item;
                    DetailNavigator.openWithProgress(videoItem, activity, v, 0);
                }

                if (activity != null) {
                    FeedStatsReporter.reportNewsClick("" + item.getId(), sourceName,
                      CardViewCreator.getCategory(item.getType()), position,
                      item.getSource(), item.getStats_ext_info(),
                      NewsPrefs.getNewsCountry(activity), NewsPrefs.getLang(activity));
                }
                // After opening an item and reporting the click, the wrapper returns false.
                return false;
            }
        };
    }

    @Override
    public void clearClickListener() {
        // Wraps a null filter, so taps still open items and send reports; only the caller's own
        // filter is dropped.
        setClickListener(null);
    }

}
