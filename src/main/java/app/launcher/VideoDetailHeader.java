/*
 * Builds the header of a video detail screen from a FeedVideoItem: title, view count, date,
 * author, and a like/dislike pair whose counts change locally when tapped. The constructor runs
 * inflation first so every view field exists, then registers the locale callback, then binds data
 * and finally sets listeners. likeCount, dislikeCount, likeDislikeTag, checkedButtonId and
 * hasChoice together hold the current choice and are shared by bindData, resetState and onClick.
 */
package app.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsania.incubator.cards.widget.DefaultIconView;

public class VideoDetailHeader extends LinearLayout implements View.OnClickListener {
    /**
     * 0 means no choice, 1 like and 2 dislike, as set in bindData and onClick.
     */
    public int likeDislikeTag = 0;
    public int likeCount = 0;
    public int dislikeCount = 0;
    private ItemStatistics statistics;
    private TextView titleView;
    private RelativeLayout titleLayout;
    private TextView sourceView;
    private TextView timeView;
    private TextView nextPlayView;
    private RadioGroup likeGroup;
    private RadioButton goodButton;
    private RadioButton negativeButton;
    private TextView shareView;
    private DefaultIconView authorIcon;
    private TextView authorView;
    private TextView updateView;
    private String dateText;
    private String countText;
    /**
     * Id of the currently chosen button, compared in onClick to tell a repeat tap (undo) from a
     * new choice.
     */
    private int checkedButtonId = 0;
    /**
     * True while a choice is active, so switching sides removes one from the other count.
     */
    private boolean hasChoice = false;
    /**
     * Filled by the LocaleManager callback; while it is null, refreshTexts does nothing.
     */
    private Resources localResources;

    public interface OnShareClickListener {
        void onShareClick();
    }

    private OnShareClickListener shareListener;


    /**
     * bindData calls refreshTexts, so registering the locale callback first gives it
     * localResources whenever the callback has already run.
     */
    public VideoDetailHeader(Context context, FeedVideoItem videoItem) {
        super(context);
        initView();
        registerResourceListener();
        bindData(videoItem);
        initListeners();
    }

    public void setOnShareClickListener(OnShareClickListener listener) {
        this.shareListener = listener;
    }

    public void initView() {
        View view = LayoutInflater.from(getContext()).inflate(AppRes.ContentLayout.contents_ui_activity_video_detail_headview, this);
        titleView = (TextView) view.findViewById(AppRes.ContentId.video_detail_title_tv);
        titleLayout = (RelativeLayout) view.findViewById(AppRes.ContentId.video_detail_title_rlyt);
        sourceView = (TextView) view.findViewById(AppRes.ContentId.video_detail_source_tv);
        timeView = (TextView) view.findViewById(AppRes.ContentId.video_detail_time_tv);
        nextPlayView = (TextView) view.findViewById(AppRes.ContentId.list_nextplay_text);
        likeGroup = (RadioGroup) view.findViewById(AppRes.ContentId.like_radio);
        goodButton = (RadioButton) view.findViewById(AppRes.ContentId.video_good_tv);
        negativeButton = (RadioButton) view.findViewById(AppRes.ContentId.video_negative_tv);
        shareView = (TextView) view.findViewById(AppRes.ContentId.video_share_tv);
        authorIcon = (DefaultIconView) view.findViewById(AppRes.ContentId.video_detail_user_icon);
        authorView = (TextView) view.findViewById(AppRes.ContentId.video_detail_author_tv);
        updateView = (TextView) view.findViewById(AppRes.ContentId.video_detail_update);
    }

    /**
     * refreshTexts runs first so dateText is loaded before the date line below uses it.
     */
    public void bindData(FeedVideoItem videoItem) {
        if (videoItem == null) {
            return;
        }
        refreshTexts();
        if (TextUtils.isEmpty(videoItem.getArticle_title())) {
            titleLayout.setVisibility(GONE);
        } else {
            titleLayout.setVisibility(VISIBLE);
            titleView.setText(videoItem.getArticle_title());
        }
        int viewCount = 0;
        ItemStatistics statistics = videoItem.getStatistics();


        if (statistics != null) {
            viewCount = statistics.getView_count();
        }

        // The time view shows the count label, so it is hidden together with the count when there
        // are no views.
        if (viewCount <= 0) {
            sourceView.setVisibility(GONE);
            timeView.setVisibility(GONE);
        } else {
            sourceView.setVisibility(VISIBLE);
            timeView.setVisibility(VISIBLE);
            // The shown text comes from getViewCount(), not from the numeric viewCount checked
            // above.
            sourceView.setText(videoItem.getViewCount());
        }

        if (videoItem.getShowtime() > 0) {
            updateView.setText(dateText + " " + CommonUtils.formatDate("yyyy.MM.dd", videoItem.getShowtime()));
        }

        ChannelInfo author = videoItem.getAuthor();
        // Without an author the method stops here, so the like/dislike state below is neither
        // reset nor rebound.
        if (author == null) {
            return;
        }

        // An icon URL is loaded when present; otherwise the name, passed through NameFormatter, is
        // shown as text in the icon view.
        if (!TextUtils.isEmpty(author.getIcon())) {
            ImageLoadHelper.loadWithTransform(getContext().getApplicationContext(), author.getIcon(), authorIcon);
        } else if (!TextUtils.isEmpty(author.getName())) {
            authorIcon.setText(NameFormatter.format(author.getName()));
        }

        if (!TextUtils.isEmpty(author.getName())) {
            authorView.setText(author.getName());
        }

        this.statistics = videoItem.getStatistics();
        statistics = this.statistics;
        // Clearing state before rebinding means null statistics leave zero counts, blank button
        // texts and nothing checked.
        resetState();

        if (statistics == null) {
            return;
        }

        likeCount = statistics.getLike_count();
        dislikeCount = statistics.getDislike_count();
        refreshLikeText();
        refreshDislikeText();
        likeDislikeTag = statistics.getLike_dislike_tag();
        // The tag picks which button starts checked; any value other than 1 or 2 clears the group.
        if (likeDislikeTag == 1) {
            goodButton.setChecked(true);
            checkedButtonId = AppRes.ContentId.video_good_tv;
            hasChoice = true;
        } else if (likeDislikeTag == 2) {
            negativeButton.setChecked(true);
            checkedButtonId = AppRes.ContentId.video_negative_tv;
            hasChoice = true;
        } else {
            likeGroup.clearCheck();
        }
    }

    private void resetState() {
        likeCount = 0;
        dislikeCount = 0;
        likeDislikeTag = 0;
        checkedButtonId = 0;
        hasChoice = false;
        if (likeGroup != null) {
            likeGroup.clearCheck();
        }
        if (goodButton != null && negativeButton != null) {
            goodButton.setText("");
            negativeButton.setText("");
        }
    }

    /**
     * Reading the checked id here aligns checkedButtonId with the group after bindData; when
     * nothing is checked, RadioGroup returns -1, which matches neither button id.
     */
    public void initListeners() {
        goodButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.onShareClick();
                }
            }
        });
        checkedButtonId = likeGroup.getCheckedRadioButtonId();
    }

    private void registerResourceListener() {
        // Both outcomes store the delivered Resources, so texts are available either way.
        LocaleManager.getInstance().applyLocale(getContext(), new LocaleManager.LocaleCallback() {
            @Override
            public void onApplied(Resources resources) {
                localResources = resources;
            }

            @Override
            public void onFallback(Resources resources) {
                localResources = resources;
            }
        });

    }

    private void refreshTexts() {
        if (localResources == null) {
            return;
        }

        shareView.setText(localResources.getText(AppRes.StringIds.news_ui_video_detail_view_share));
        nextPlayView.setText(localResources.getText(AppRes.StringIds.news_ui_video_detail_view_nextplay_text));
        dateText = localResources.getString(AppRes.StringIds.news_ui_video_detail_view_date_text);
        countText = localResources.getString(AppRes.StringIds.news_ui_video_detail_view_count_text);
        timeView.setText(countText);
    }

    /**
     * A tap on the chosen button undoes it: its count drops by one and the group is cleared. A tap
     * on the other button first removes one from the previous side when hasChoice is set, then
     * adds one to the tapped side. Example: with 10 likes, 3 dislikes and a dislike chosen,
     * tapping like gives 11 and 2 with tag 1.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppRes.ContentId.video_good_tv) {
            if (checkedButtonId == AppRes.ContentId.video_good_tv) {
                setLikeCount(0);
                refreshLikeText();
                checkedButtonId = 0;
                likeDislikeTag = 0;
                likeGroup.clearCheck();
                hasChoice = false;
            } else {
                if (hasChoice) {
                    removeDislike();
                }
                setLikeCount(1);
                likeDislikeTag = 1;
                refreshLikeText();
                // A RadioButton checks itself before its click listener runs, so the group reports
                // the tapped button here.
                checkedButtonId = likeGroup.getCheckedRadioButtonId();
                hasChoice = true;
            }

            // The event is sent on every tap of this button, whether it sets or undoes the like.
            FeedStatsReporter.reportEvent("detials_like_unlike", null, "video_detials", "like", null);

        }

        if (id == AppRes.ContentId.video_negative_tv) {
            if (checkedButtonId == AppRes.ContentId.video_negative_tv) {
                setDisLikeCount(0);
                refreshDislikeText();
                checkedButtonId = 0;
                likeDislikeTag = 0;
                likeGroup.clearCheck();
                hasChoice = false;
            } else {
                if (hasChoice) {
                    removeLike();
                }
                setDisLikeCount(2);
                likeDislikeTag = 2;
                refreshDislikeText();
                checkedButtonId = likeGroup.getCheckedRadioButtonId();
                hasChoice = true;
            }

            FeedStatsReporter.reportEvent("detials_like_unlike", null, "video_detials", "unlike", null);

        }

    }


    /**
     * 0 takes one away and any other value adds one; onClick passes 0 or 1 here.
     */
    private void setLikeCount(int type) {
        if (type == 0) {
            likeCount--;
        } else {
            likeCount++;
        }
    }

    /**
     * Same rule as setLikeCount; onClick passes 0 or 2, so 2 also adds one.
     */
    private void setDisLikeCount(int type) {
        if (type == 0) {
            dislikeCount--;
        } else {
            dislikeCount++;
        }
    }

    /**
     * Counts of zero or below show as empty text rather than a number.
     */
    private void refreshLikeText() {
        if (goodButton == null) {
            return;
        }
        if (likeCount > 0) {
            goodButton.setText(likeCount + "");
        } else {
            goodButton.setText("");
        }
    }

    private void refreshDislikeText() {
        if (negativeButton == null) {
            return;
        }
        if (dislikeCount > 0) {
            negativeButton.setText(dislikeCount + "");
        } else {
            negativeButton.setText("");
        }
    }

    /**
     * Takes back the like when the user switches to dislike.
     */
    private void removeLike() {
        likeCount--;
        refreshLikeText();
    }

    public void removeDislike() {
        dislikeCount--;
        refreshDislikeText();
    }
}
