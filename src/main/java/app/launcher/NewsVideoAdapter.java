/*
 * Binds video feed items to cards in a RecyclerView. CardFactory builds each card from the item's
 * show value, which is used as the view type. Binding fills the title, hooks player callbacks that
 * log play stats, and sets up the author row and the share and delete buttons. prependItems and
 * appendItems keep only items that ItemFilter supports and pass them to insertItems before adding
 * them to the list. Deleting a row asks the load-more listener for more items once fewer than five
 * remain.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velsania.incubator.cards.widget.player.VideoFrameLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class NewsVideoAdapter extends BaseListAdapter<FeedVideoItem> {

    /**
     * Fragment-supplied label. Click and exposure stats join it as "list_<tab>_<sourceTag>".
     */
    private String sourceTag;
    private Activity activity;
    /**
     * May be null. In that case formatViewCount returns empty text.
     */
    private Resources resources;

    private LoadMoreListener loadMoreListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    public NewsVideoAdapter(Activity activity, String sourceTag, Resources resources) {
        this.activity = activity;
        this.sourceTag = sourceTag;
        this.resources = resources;
    }

    /** Starts the adapter with an empty list. */
    public void init() {
        // Replaces any current items with an empty list and redraws.
        items = new LinkedList<>();
        notifyDataSetChanged();
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // The factory may return null; the holder is then returned without a click listener.
        final BaseViewHolder holder = new CardFactory().createCard(activity, parent, viewType);
        if(holder != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time because rows shift after inserts and
                    // removals. The check drops clicks on rows that no longer exist.
                    if (items == null || items.size() == 0 || holder.getLayoutPosition() >= items.size()) {
                        return;
                    }
                    int layoutPosition = holder.getLayoutPosition();
                    FeedVideoItem item = items.get(layoutPosition);
                    DetailNavigator.openWithProgress(item, activity, view, 0);
                    FeedStatsReporter.logItemClick(String.valueOf(item.getId()), "list_"+ContentSettings.getHomeTabName(activity)+"_"+sourceTag,
                            CardViewCreator.getCategory(item.getType()),
                            layoutPosition, item.getSource(), item.getStats_ext_info(), item.getCountry(), item.getLang());
                }
            });
        }
        return holder;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // A null entry leaves the recycled holder showing its previous content.
        final FeedVideoItem item = items.get(position);
        if (item == null) {
            return;
        }
        holder.bindHolder(holder);
        final VideoHolder videoHolder;
        // Every view type must produce a VideoHolder, or this cast throws.
        videoHolder = (VideoHolder)holder;
        videoHolder.title.setText( item.getArticle_title());
        // Each bind stamps the item with the adapter's current tag.
        item.setRequestId(getTag());
        // Hides the title over the player when the player's controls hide.
        videoHolder.videoPane.setVideoTitleVisible(new VideoFrameLayout.TitleListener() {
            @Override
            public void onControlsHidden() {
                videoHolder.title.setVisibility(View.GONE);
            }
        });
        videoHolder.videoPane.setClickPlayer(new PlayerCallbacks.ClickCallback() {
            @Override
            public void onClick(View view) {
                // The player click re-reads the position rather than using the bound one, for the
                // same reason as the card click.
                int layoutPosition = videoHolder.getLayoutPosition();
                if (items == null || layoutPosition < 0 || layoutPosition >= items.size()) {
                    return;
                }
                FeedVideoItem item = items.get(layoutPosition);
                DetailNavigator.openWithProgress(item, activity, view, 0);
                FeedStatsReporter.logItemClick(String.valueOf(item.getId()), "list_"+ContentSettings.getHomeTabName(activity)+"_"+sourceTag,
                        CardViewCreator.getCategory(item.getType()),
                        layoutPosition, item.getSource(), item.getStats_ext_info(), item.getCountry(), item.getLang());
            }
        });
        // These callbacks keep the item bound here, so stats always refer to the item this card
        // was bound with.
        videoHolder.videoPane.setVideoPlayerStats(new PlayerCallbacks.ControlsCallback() {
            @Override
            public void onFinish() {
                if (item != null)
                    FeedStatsReporter.logVideoPlay(item.getId() +"", item.getCategoryID(), item.getDuration(), item.getProgress(), item.getSecond(), "succeeded",  null, item.getMode(), "begin", item.getSource(),item.getDuration(), item.getCountry(), item.getLang());
            }

            @Override
            public void onStart() {
                if (item != null) {
                    CommonUtils.showGdprToast(activity, resources);
                    // The reported time is the milliseconds since the item's stored pre-buffer
                    // time.
                    FeedStatsReporter.logVideoPlay(item.getId() +"", item.getCategoryID(), item.getDuration(), item.getProgress(), item.getSecond(), "load_succeeded",  null, item.getMode(), "start", item.getSource(),System.currentTimeMillis()-item.getBeforeBufferTime(), item.getCountry(), item.getLang());
                }
            }

            @Override
            public void onPause() {
                if (item != null)
                    FeedStatsReporter.logVideoPlay(item.getId() +"", item.getCategoryID(), item.getDuration(), item.getProgress(), item.getSecond(), "stoped",  null, item.getMode(), null, item.getSource(),System.currentTimeMillis()-item.getBeforeBufferTime(), item.getCountry(), item.getLang());
            }
        });
        // The adapter itself is passed in along with the position and item.
        videoHolder.videoPane.bindVideo(position, this, item, resources);

        // Card show and exposure are logged on every bind, so a row scrolled back into view is
        // logged again.
        FeedStatsReporter.logCardShow(getTag(), item.getId() + "", "Videos", item.getSource(), "list", "headline", item.getAbsPosition() + "", item.getStats_ext_info());
        if (activity != null) {
            FeedStatsReporter.logItemExposure(String.valueOf(item.getId()), "list_"+ContentSettings.getHomeTabName(activity)+"_"+sourceTag, CardViewCreator.getCategory(item.getType()),
                    item.getSource(), item.getStats_ext_info(), NewsPrefs.getNewsCountry(activity), NewsPrefs.getLang(activity));
        }

        bindShareButtons(videoHolder);
        bindAuthorInfo(item.getAuthor(), videoHolder, item);
    }

    @Override
    public int getItemViewType(int position) {
        // There is no null check here; getItemCount returns 0 while items is null, so this is only
        // reached with a list.
        return items.get(position).getShow();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void removeItem(int position) {
        // Ignores positions out of range, including -1, which RecyclerView reports for a holder
        // with no position.
        if (items != null && !items.isEmpty() && position >= 0 && items.size() > position) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void prependItems(List<FeedVideoItem> items) {
        // Unlike appendItems, the list is created even when the input is empty.
        if (this.items == null) this.items = new LinkedList<>();
        if (items != null && !items.isEmpty()) {
            List<FeedVideoItem> supportedItems = filterByShow(items);

            // insertItems receives the filtered items before they are added to the list.
            insertItems(false,supportedItems);
            // An empty list gets a full redraw instead of a range insert.
            if (this.items.isEmpty()) {
                this.items.addAll(supportedItems);
                notifyDataSetChanged();
            } else {
                this.items.addAll(0,supportedItems);
                // The new rows are inserted at the top. For example, 3 new items insert rows 0 to
                // 2.
                notifyItemRangeInserted(0, supportedItems.size());
            }
        }
    }

    private List<FeedVideoItem> filterByShow(List<FeedVideoItem> items) {
        List<FeedVideoItem> supportedItems = new ArrayList<>();
        // Keeps the supported items in their original order in a new list; the input list is left
        // unchanged.
        for(int i =0; i < items.size() ; i++){
            FeedVideoItem item = items.get(i);
            if(ItemFilter.isSupported(item.getShow())){
                supportedItems.add(items.get(i));
            }
        }
        return supportedItems;
    }

    public void appendItems(List<FeedVideoItem> items) {
        if (items != null && !items.isEmpty()) {
            if (this.items == null) {
                this.items = new LinkedList<>();
            }
            List<FeedVideoItem> supportedItems = filterByShow(items);
            insertItems(true,supportedItems);
            if (this.items.isEmpty()) {
                this.items.addAll(supportedItems);
                notifyDataSetChanged();
            } else {
                // The size is read before adding. For example, 10 existing rows and 4 new items
                // insert rows 10 to 13.
                final int curSize = this.items.size();
                this.items.addAll(curSize, supportedItems);
                notifyItemRangeInserted(curSize, supportedItems.size());
            }
        }
    }

    private void bindAuthorInfo(ChannelInfo channelInfo, VideoHolder videoHolder, FeedVideoItem item) {
        if (channelInfo == null) {
            // INVISIBLE keeps the space these views take, so the card height does not change.
            videoHolder.userIcon.setVisibility(View.INVISIBLE);
            videoHolder.videoDesc.setVisibility(View.INVISIBLE);
            videoHolder.time.setVisibility(View.INVISIBLE);

        } else {
            videoHolder.userIcon.setVisibility(View.VISIBLE);
            videoHolder.videoDesc.setVisibility(View.VISIBLE);
            videoHolder.time.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getArticle_title())) {
                videoHolder.videoTitle.setText(item.getArticle_title());
            }
            // A non-empty icon is loaded as an image. Otherwise a text from the name is shown.
            // When both are empty, the icon view is left as bound before.
            if (!TextUtils.isEmpty(channelInfo.getIcon())) {
                ImageLoadHelper.loadWithTransform(activity.getApplicationContext(), channelInfo.getIcon(), videoHolder.userIcon);
            } else if(!TextUtils.isEmpty(channelInfo.getName())) {
                videoHolder.userIcon.setText(NameFormatter.format(channelInfo.getName()));
            }
            ItemStatistics statistics = item.getStatistics();
            // A missing statistics object counts as zero views.
            int viewCount = 0;
            if (statistics != null) {
                viewCount = statistics.getView_count();
            }

            // For example, a channel name with 1200 views gives the name, then " · ", then "1200",
            // the view-count text and " · ".
            if(!TextUtils.isEmpty(channelInfo.getName())){
                videoHolder.videoDesc.setText(channelInfo.getName() + " · " + formatViewCount(viewCount));
            }else{
                videoHolder.videoDesc.setText(formatViewCount(viewCount));
            }

            CommonUtils.setTimeAgoText(activity, videoHolder.videoDescTime, channelInfo.getLoadTime());
        }
    }

    private String formatViewCount(int viewCount) {
        if (resources == null) {
            return "";
        }
        String text = resources.getString(AppRes.StringIds.news_ui_video_detail_view_count_text);
        // Zero or negative counts give empty text, so only the name, or nothing, is shown.
        if (viewCount > 0) {
            return viewCount + (text) + " · ";
        } else {
            return "";
        }
    }

    private void bindShareButtons(final VideoHolder videoHolder) {
        videoHolder.facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 5 with a package name shares image and text to that one app.
                shareItem(videoHolder, "com.facebook.katana", 5);
            }
        });
        videoHolder.whatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareItem(videoHolder, "com.whatsapp", 5);
            }
        });
        videoHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 2 goes to shareTextToAllApps, so the package passed here is not used.
                shareItem(videoHolder, "com.whatsapp", 2);
                FeedStatsReporter.logEvent("content_share", null, "list", "default", null);

            }
        });
        videoHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loading starts when fewer than five rows remain. For example, deleting one of 5
                // rows leaves 4, which calls onLoadMore.
                removeItem(videoHolder.getLayoutPosition());
                if (items != null && items.size() < 5 && loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    private void shareItem(final BaseViewHolder viewHolder, String pkg, int shareCode) {
        // The position is read when the button is clicked. A stale position would share the wrong
        // item.
        int p = viewHolder.getLayoutPosition();
        NewsBase item = items.get(p);
        if (item == null) {
            return;
        }

        String title = null;
        String url = null;
        // Type 1 is read as NewsItem and type 5 as ArticleItem, and video types are read as
        // FeedVideoItem. Any other type shares nothing.
        if (item.getType() == 1) {
            title = ((NewsItem)item).getTitle();
            url = ((NewsItem)item).getSurl();
        } else if (item.getType() == 5) {
            ArticleItem articleItem = (ArticleItem)item;
            title = articleItem.getArticle_title();
            url = articleItem.getShare_url();
        } else if (NewsBase.isVideoResType(item.getType())) {
            FeedVideoItem videoItem = (FeedVideoItem) item;
            title = videoItem.getArticle_title();
            url = videoItem.getShare_url();
        } else {
            return;
        }

        Uri uri = null;
        // A link is built only from a non-empty share URL. The text below still includes the URL
        // as it is.
        if (!TextUtils.isEmpty(url)) {
            uri = Uri.parse(url);
        }


        String language = NewsPrefs.getLang(activity);
        // getLang must not return null here. "zh-tw" is split into "zh" and "TW" when the Locale
        // is built.
        Locale mLocale = language.equals("zh-tw") ? new Locale("zh", "TW") : new Locale(language);

        String content = null;
        // Builds the localized share suffix the same way showUpdateTips does: a configuration
        // context from API 17, and a Resources with the locale set in its configuration before
        // that.
        if (Build.VERSION.SDK_INT >= 17) {
            Configuration configuration = new Configuration();
            configuration.setLocale(mLocale);
            Context configurationContext = activity.createConfigurationContext(configuration);
            content = title + " [" + url + "] " + (LocaleStrings.getString(configurationContext, AppRes.StringIds.contents_ui__news_share));
        } else {
            Configuration conf = new Configuration(activity.getResources().getConfiguration());
            conf.locale = mLocale;
            Resources resources = new Resources(activity.getAssets(), activity.getResources().getDisplayMetrics(), conf);
            content = title + " [" + url + "] " + (resources.getString(AppRes.StringIds.contents_ui__news_share));
        }

        if (shareCode == 2) {
            ShareIntentUtils.shareTextToAllApps(activity, title, content);
        } else {
            ShareIntentUtils.shareImageAndTextToApp(activity, pkg, content, title, uri, shareCode);
        }
    }

    public interface LoadMoreListener{
        void onLoadMore();
    }
}
