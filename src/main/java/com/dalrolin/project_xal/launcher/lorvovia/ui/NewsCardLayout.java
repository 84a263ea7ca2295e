/*
 * Builds and drives a news card. It inflates a title bar, two loading spinners, an error view, a
 * toast and a content container, then fills the container either with a header card plus one row
 * of two grid cards (fewer than four items) or with two rows of two grid cards. bindCards is the
 * main entry: it stops the spinners, rebuilds the grid when the layout mode changes and binds each
 * item. showLoading, showStatus and showErrorView choose between an inline toast and a full error
 * view depending on whether any card exists. The interest panel trades places with the cards
 * through hideInterest and showInterest, and the chosen categories are saved when the panel
 * closes.
 */
package com.dalrolin.project_xal.launcher.lorvovia.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrolin.xallauncher.R;
import com.lorvovia.org.widget.TitleBarView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.launcher.ArticleItem;
import app.launcher.CardLayout;
import app.launcher.CardViewCreator;
import app.launcher.ImageInfo;
import app.launcher.ItemDispatcher;
import app.launcher.NewsBase;
import app.launcher.NewsItem;
import app.launcher.NewsPrefs;
import app.launcher.NewsTagPanel;
import app.launcher.NewsTagPrefs;
import app.launcher.FeedStatsReporter;
import app.launcher.TitleBarClickListener;
import app.launcher.UserChannel;
import app.launcher.FeedVideoItem;

/**
 * News card made of a title bar, a spinner and error view, an optional header card above a
 * two-column grid of CardLayouts, and a swappable interest panel.
 */
public class NewsCardLayout extends FrameLayout {
    private Context context;
    private TitleBarView titleBar;
    private LinearLayout headerRow;
    private LinearLayout.LayoutParams titleBarParams;
    /**
     * Listener shared by the edit icons, title bar, error view and every bound card; it is null
     * until setClickListener is called.
     */
    private View.OnClickListener clickListener;
    /**
     * True when the current layout has a header card. bindCards compares it with the mode it needs
     * to decide whether to rebuild.
     */
    private boolean headerMode;
    /**
     * Spinner used when no cards exist. showErrorView also puts the error icon on this same view.
     */
    private ImageView primaryIcon;
    /**
     * Spinner shown over existing cards during a reload; bindCards hides it again.
     */
    private ImageView secondaryIcon;
    private ObjectAnimator primaryRotator;
    private ObjectAnimator secondaryRotator;
    private View errorView;
    private TextView toastText;
    private ViewGroup contentContainer;
    private CardLayout headerCard;
    private List<CardLayout> cards = new ArrayList<>();
    /**
     * Number of grid cards that received an item in the last bind. showInterest uses it to restore
     * only those cards.
     */
    private int boundCardCount;
    private NewsTagPanel interestPanel;
    /**
     * Whether the last bindCards had items. showInterestPanel shows the title bar's right image
     * only while this holds.
     */
    private boolean hasItems = true;
    /**
     * Both animations scale the width only, between full and zero, about the horizontal centre;
     * pivot type 2 is Animation.RELATIVE_TO_PARENT.
     */
    private ScaleAnimation hideAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 1.0F, 2, 0.5F, 2, 0.5F);
    private ScaleAnimation showAnimation = new ScaleAnimation(0.0F, 1.0F, 1.0F, 1.0F, 2, 0.5F, 2, 0.5F);
    private Runnable hideToastRunnable = new Runnable() {
        public void run() {
            if(NewsCardLayout.this.toastText != null) {
                NewsCardLayout.this.toastText.setVisibility(View.GONE);
            }
        }
    };

    public NewsCardLayout(Context context) {
        this(context, (AttributeSet)null);
    }

    public NewsCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initViews();
    }

    private void initViews() {
        LayoutInflater.from(this.context).inflate(2131493223, this);
        this.titleBar = (TitleBarView)this.findViewById(R.id.title_bar_view);
        this.headerRow = (LinearLayout)this.findViewById(R.id.ll_header_cards);
        this.toastText = (TextView)this.findViewById(R.id.tv_toast);
        this.primaryIcon = (ImageView)this.findViewById(R.id.iv_loading_icon_primary);
        this.secondaryIcon = (ImageView)this.findViewById(R.id.iv_loading_icon_secondary);
        this.contentContainer = (ViewGroup)this.findViewById(R.id.ll_news_content);
        this.errorView = this.findViewById(R.id.view_error);
        // Kept so buildCardLayout can change the bottom margin and reapply the same params object.
        this.titleBarParams = (LinearLayout.LayoutParams)this.titleBar.getLayoutParams();
        // clickListener is still null during construction, so these icons get their real listener
        // from setClickListener.
        this.findViewById(R.id.iv_edit_news).setOnClickListener(this.clickListener);
        this.findViewById(R.id.iv_edit_news_hot).setOnClickListener(this.clickListener);
        this.titleBar.setRightImageVisibility(View.VISIBLE);
    }

    public void setClickListener(final View.OnClickListener listener) {
        this.clickListener = listener;
        this.findViewById(R.id.iv_edit_news).setOnClickListener(listener);
        this.findViewById(R.id.iv_edit_news_hot).setOnClickListener(listener);
        // The wrapper runs the title bar's own handling first, then forwards the click.
        this.titleBar.setOnTitleBarClickListener(new TitleBarClickListener() {
            @Override
            public void onTitleBarClick(View view) {
                super.onTitleBarClick(view);
                listener.onClick(view);
            }
        });
        if(this.errorView != null) {
            this.errorView.setOnClickListener(listener);
        }

        if(this.headerCard != null) {
            this.headerCard.setOnClickListener(listener);
        }

        // Cards that already exist get the listener now; cards bound later get it in bindCard.
        if(this.cards != null) {
            Iterator iterator = this.cards.iterator();

            while(iterator.hasNext()) {
                CardLayout card = (CardLayout)iterator.next();
                if(card != null) {
                    card.setOnClickListener(listener);
                }
            }
        }

    }

    private boolean hasCards() {
        // Decides whether loading uses the secondary spinner and whether a status appears as a
        // toast instead of the full error view.
        return this.headerCard != null || this.cards.size() > 0;
    }

    public void showInterestPanel(List<UserChannel> channels, int minRequired, final NewsTagPanel.TagPanelListener listener) {
        // A null or empty channel list only hides the title bar's right image and keeps any
        // existing panel.
        if(channels != null && channels.size() != 0) {
            if(this.hasItems) {
                this.titleBar.setRightImageVisibility(View.VISIBLE);
            }
            if(this.interestPanel != null) {
                // Any previous panel is removed before a new one is inserted, so the container
                // holds at most one.
                this.contentContainer.removeView(this.interestPanel.getView());
            }

            this.interestPanel = new NewsTagPanel(this.context, channels);
            this.contentContainer.addView(this.interestPanel.getView(), 1);
            this.interestPanel.setActionListener(new NewsTagPanel.TagPanelListener() {
                // Apply only hides the panel and logs a cancel. The caller's listener hears only
                // onClose.
                public void onApply() {
                    NewsCardLayout.this.showInterest();
                    FeedStatsReporter.logAction("news_card_interest", "interest", "spread_screen", (String)null, "cancel");
                }

                public void onClose() {
                    // Closing saves the selection before the caller's listener is told.
                    NewsCardLayout.this.submitInterest();
                    if(listener != null) {
                        listener.onClose();
                    }

                }
            });
        } else {
            this.titleBar.setRightImageVisibility(View.GONE);
        }

    }

    /**
     * Cleans a comma-separated id list. Empty or null input gives null, and a single entry comes
     * back unchanged even if it is "0". Longer lists lose their empty and "0" entries: "3,0,,7"
     * becomes "3,7", and "0,0" becomes an empty string.
     */
    private String filterIds(String idStr) {
        StringBuilder sb = new StringBuilder();
        if(TextUtils.isEmpty(idStr)) {
            return null;
        } else {
            String[] idArr = idStr.split(",");
            if(idArr.length <= 1) {
                return idStr;
            } else {
                for (String aIdArr : idArr) {
                    if (!TextUtils.isEmpty(aIdArr) && !aIdArr.equals("0")) {
                        sb.append(aIdArr).append(",");
                    }
                }

                String ids = sb.toString();
                // Strips the trailing comma left by the loop; an empty result has no comma to
                // strip.
                return ids.isEmpty() ? ids : ids.substring(0, ids.length() - 1);
            }
        }
    }

    private void submitInterest() {
        this.showInterest();
        String selectedNewsIds = this.filterIds(this.interestPanel.getSelectedNewsIds());
        String selectedVideoIds = this.filterIds(this.interestPanel.getSelectedVideoIds());
        String names = this.interestPanel.getSelectedNewsNames();
        String lang = NewsPrefs.getLang(this.context);
        String country = NewsPrefs.getNewsCountry(this.context);
        String countryLang = NewsPrefs.getCountryAndLang(this.context);
        // With no stored country-language key, one is built as lang_country and persisted, so
        // later saves use the same key.
        if(TextUtils.isEmpty(countryLang)) {
            countryLang = lang + "_" + country;
            NewsPrefs.setCountryAndLang(this.context, countryLang);
        }

        // Empty or null ids are stored as "0", which also covers a list that filterIds reduced to
        // nothing.
        if(!TextUtils.isEmpty(selectedNewsIds)) {
            NewsTagPrefs.saveNewsCategoryId(this.context, countryLang, selectedNewsIds);
        } else {
            NewsTagPrefs.saveNewsCategoryId(this.context, countryLang, "0");
        }

        if(!TextUtils.isEmpty(selectedVideoIds)) {
            NewsTagPrefs.saveVideoCategoryId(this.context, countryLang, selectedVideoIds);
        } else {
            NewsTagPrefs.saveVideoCategoryId(this.context, countryLang, "0");
        }

        NewsTagPrefs.saveNewsCategoryName(this.context, countryLang, names);
        // The stats value is "0,0" when nothing was chosen; otherwise it is the news and video ids
        // joined by a comma.
        if(TextUtils.isEmpty(selectedNewsIds) && TextUtils.isEmpty(selectedVideoIds)) {
            FeedStatsReporter.logAction("news_card_interest", "interest", "spread_screen", "0,0", "submit");
        } else {
            FeedStatsReporter.logAction("news_card_interest", "interest", "spread_screen", selectedNewsIds + "," + selectedVideoIds, "submit");
        }

    }

    /**
     * Rebuilds the grid from scratch. Header mode puts one header card at container index 1 and
     * one row of two grid cards from index 2. Otherwise four grid cards go into two rows, at
     * indexes 1 and 2.
     */
    private void buildCardLayout(boolean headerMode) {
        this.headerMode = headerMode;
        this.clearCards();
        byte startIndex;
        int cardCount;
        if(headerMode) {
            startIndex = 2;
            cardCount = 2;
            this.headerCard = (new CardLayout.Builder(this.context, true)).build();
            this.headerCard.setTitleLines(1);
            this.contentContainer.addView(this.headerCard.getView(), 1);
            // The header card sits directly under the title bar, so the margin is dropped. Without
            // a header, the margin matches the rows' side padding.
            this.titleBarParams.bottomMargin = 0;
        } else {
            startIndex = 1;
            cardCount = 4;
            this.titleBarParams.bottomMargin = this.getResources().getDimensionPixelOffset(2131165807);
        }

        this.titleBar.setLayoutParams(this.titleBarParams);
        LinearLayout innerLayout = null;
        int middleMargin = this.getResources().getDimensionPixelOffset(2131165807);

        // Cards are laid out two per row, with a spacer view between them
        for(int i = 0; i < cardCount; ++i) {
            View middle;
            // An even index opens a new row, and an odd index adds a spacer before the second
            // card. With four cards, card 0 opens row one, card 1 follows a spacer, card 2 opens
            // row two and card 3 follows a spacer.
            if(i % 2 == 0) {
                innerLayout = new LinearLayout(this.context);
                innerLayout.setLayoutParams(new LayoutParams(-1, -2));
                innerLayout.setOrientation(LinearLayout.HORIZONTAL);
                innerLayout.setPadding(middleMargin, 0, middleMargin, 0);
                this.contentContainer.addView(innerLayout, startIndex);
                startIndex += 1;
            } else {
                middle = new View(this.context);
                ViewGroup.LayoutParams spacerParams = new ViewGroup.LayoutParams(middleMargin, -1);
                if(innerLayout != null) {
                    innerLayout.addView(middle, spacerParams);
                }
            }

            CardLayout card = (new CardLayout.Builder(this.context, false)).build();
            // Width 0 with weight 1 splits each row equally between its two cards.
            LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
            if(innerLayout != null) {
                innerLayout.addView(card.getView(), cardParams);
                this.cards.add(card);
            }
        }
    }

    public void showLoading() {
        // With no cards, the full status view is shown and its icon spins. Otherwise the secondary
        // spinner runs over the existing cards.
        if(!this.hasCards()) {
            this.showStatus(1282);
            // Animators are created once and reused; the isStarted check keeps a running spin from
            // restarting.
            if(this.primaryRotator == null) {
                this.primaryRotator = this.createRotation(this.primaryIcon);
            }

            if(this.primaryRotator != null && !this.primaryRotator.isStarted()) {
                this.primaryRotator.start();
            }

            if(this.primaryIcon != null) {
                this.primaryIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if(this.secondaryRotator == null) {
                this.secondaryRotator = this.createRotation(this.secondaryIcon);
            }

            if(this.secondaryRotator != null && !this.secondaryRotator.isStarted()) {
                this.secondaryRotator.start();
            }

            if(this.secondaryIcon != null) {
                this.secondaryIcon.setVisibility(View.VISIBLE);
            }
        }

    }

    public void bindCards(List<NewsBase> list, final int status) {
        // The title bar's right image follows whether the list has items, even when the status
        // below leads to an error.
        if(list != null && list.size() != 0) {
            this.hasItems = true;
            this.titleBar.setRightImageVisibility(View.VISIBLE);
        } else {
            this.titleBar.setRightImageVisibility(View.GONE);
            this.hasItems = false;
        }

        // Both spinners stop whatever the outcome. Only the secondary icon is hidden; the primary
        // one stays for the status view.
        if(this.primaryRotator != null && this.primaryRotator.isStarted()) {
            this.primaryRotator.cancel();
        }

        if(this.secondaryRotator != null && this.secondaryRotator.isStarted()) {
            this.secondaryRotator.cancel();
        }

        if(this.secondaryIcon != null) {
            this.secondaryIcon.setVisibility(View.GONE);
        }

        // Items are bound only for a non-empty list with status 1283; every other case goes to
        // showStatus.
        if(list != null && list.size() >= 1 && status == 1283) {
            // Fewer than four items use header mode. With 3 items, item 0 fills the header and
            // items 1 and 2 fill the two grid cards.
            boolean useHeader = list.size() < 4;
            // The grid is rebuilt only when the mode changes or nothing is built, for example
            // after showErrorView cleared the cards.
            if(this.headerMode != useHeader || !this.hasCards()) {
                this.buildCardLayout(useHeader);
            }

            int cardIndex = 0;

            // Stops when the grid is full, so extra items are neither bound nor logged.
            for(int i = 0; i < list.size() && cardIndex < this.cards.size(); ++i) {
                NewsBase newsBase = (NewsBase)list.get(i);
                if(this.headerCard != null && i == 0) {
                    this.bindCard(this.headerCard, newsBase);
                } else {
                    this.bindCard((CardLayout)this.cards.get(cardIndex), newsBase);
                    ++cardIndex;
                }

                if(this.context != null) {
                    FeedStatsReporter.logNewsShow(newsBase.getId() + "", "spread_screen", CardViewCreator.getCategory(newsBase.getType()), newsBase.getSource(), newsBase.getStats_ext_info(), NewsPrefs.getNewsCountry(this.context), NewsPrefs.getLang(this.context));
                }
            }

            // Saved for showInterest, which restores this many grid cards.
            this.boundCardCount = cardIndex;
            // The first unused card keeps its space when it is the right half of a row
            int hiddenCount = 0;

            // With 2 items in header mode, the header and card 0 are bound, so card 1 is the first
            // unused card; its index 1 is odd, so it turns INVISIBLE and card 0 keeps half the
            // width. With 1 item, card 0 has an even index and both cards become GONE.
            while(cardIndex < this.cards.size()) {
                View view = ((CardLayout)this.cards.get(cardIndex)).getView();
                if(view != null) {
                    if(hiddenCount == 0 && cardIndex % 2 == 1) {
                        view.setVisibility(View.INVISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }

                ++cardIndex;
                ++hiddenCount;
            }

            if(this.toastText != null) {
                this.toastText.setVisibility(View.GONE);
            }

            if(this.errorView != null) {
                this.errorView.setVisibility(View.GONE);
            }

        } else {
            this.showStatus(status);
        }
    }

    /**
     * Binds one item to a card according to its runtime type. News items get a title and their
     * first image with no badge, video items get a title, a photo and a visible badge, and article
     * items set nothing.
     */
    private void bindCard(final CardLayout card, NewsBase newsBase) {
        try {
            (new ItemDispatcher()).dispatch(newsBase, new ItemDispatcher.Listener() {
                public void onVisit(NewsItem item) {
                    card.setBadgeVisibility(View.GONE);
                    NewsCardLayout.this.bindTextCard(item.getTitle(), ((ImageInfo)item.getImages().get(0)).getUrl(), card);
                }

                public void onVisit(FeedVideoItem item) {
                    card.setBadgeVisibility(View.VISIBLE);
                    NewsCardLayout.this.bindArticleCard(item.getArticle_title(), item, card);
                }

                public void onVisit(ArticleItem item) {
                }
            });
        } catch (Exception ignored) {
        }

        card.setSubtitle(newsBase.getSource());
        // The item becomes the card's tag, so the shared click listener can tell which item was
        // tapped.
        card.setTag(newsBase);
        card.setOnClickListener(this.clickListener);
        card.setVisibility(View.VISIBLE);
    }

    private void bindTextCard(String title, String imageUrl, CardLayout card) {
        card.setTitle(title);
        card.loadImage(imageUrl);
    }

    private void bindArticleCard(String title, FeedVideoItem videoItem2, CardLayout card) {
        card.setTitle(title);
        card.bindPhoto(videoItem2);
    }

    public boolean isInterestVisible() {
        return this.interestPanel != null?this.interestPanel.getView().getVisibility() == View.VISIBLE:false;
    }

    /**
     * Brings the interest panel in place of the cards. The selection is refreshed, the panel
     * animates in, the header, grid cards and toast are hidden, and then the panel is shown.
     */
    public void hideInterest() {
        if(this.interestPanel != null) {
            this.interestPanel.refreshSelection();
            this.showAnimation.setDuration(300L);
            this.interestPanel.getView().startAnimation(this.showAnimation);
            if(this.headerCard != null) {
                this.headerCard.setVisibility(View.GONE);
            }

            Iterator iterator = this.cards.iterator();

            while(iterator.hasNext()) {
                CardLayout card = (CardLayout)iterator.next();
                card.setVisibility(View.GONE);
            }

            this.findViewById(2131297329).setVisibility(View.GONE);
            if(this.toastText != null) {
                this.toastText.setVisibility(View.GONE);
            }

            // The error view is hidden only for statuses 1281 and 1282, read from the tag that
            // showErrorView sets. Any other status stays visible.
            if(this.errorView != null && this.errorView.getTag() != null) {
                int tagStatus = (Integer)this.errorView.getTag();
                if(tagStatus == 1281 || tagStatus == 1282) {
                    this.errorView.setVisibility(View.GONE);
                }
            }

            this.interestPanel.show();
        }

    }

    /**
     * Hides the interest panel and shows the header and every bound grid card again.
     */
    public void showInterest() {
        if(this.interestPanel != null) {
            this.showAnimation.setDuration(300L);
            this.contentContainer.startAnimation(this.showAnimation);
            this.interestPanel.hide();
            if(this.headerCard != null) {
                this.headerCard.setVisibility(View.VISIBLE);
            }

            // Cards below boundCardCount become visible again, and the first unused card becomes
            // INVISIBLE only at an odd index, as in bindCards. Later cards stay GONE from
            // hideInterest. For example, boundCardCount 1 shows card 0 and keeps card 1 as an
            // invisible placeholder.
            Iterator iterator = this.cards.iterator();
            int index = 0;

            while(iterator.hasNext()) {
                CardLayout card = (CardLayout)iterator.next();
                if(index < this.boundCardCount) {
                    card.setVisibility(View.VISIBLE);
                } else if(index == this.boundCardCount && index % 2 == 1) {
                    card.setVisibility(View.INVISIBLE);
                }
                ++index;
            }

            this.findViewById(2131297329).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Status 1281 gets its own tip, subtitle and icon; every other status gets a different tip and
     * icon with no subtitle. If cards exist the tip appears as a toast; otherwise it fills the
     * card area.
     */
    private void showStatus(int status) {
        String toast = null;
        String subtitle = null;
        Drawable icon = null;
        if(status == 1281) {
            toast = this.getResources().getString(2131756008);
            subtitle = this.getResources().getString(2131756009);
            icon = this.getResources().getDrawable(2131231666);
        } else {
            toast = this.getResources().getString(2131756010);
            icon = this.getResources().getDrawable(2131231663);
        }

        if(this.hasCards()) {
            this.showToast(toast);
        } else {
            this.showErrorView(toast, subtitle, icon, status);
        }

    }

    private void showToast(String toast) {
        if(this.toastText != null && !TextUtils.isEmpty(toast)) {
            this.toastText.setText(toast);
            this.toastText.setVisibility(View.VISIBLE);
            // Removing the pending hide first restarts the five-second timer, so an earlier
            // runnable cannot hide a newer toast early.
            this.removeCallbacks(this.hideToastRunnable);
            this.postDelayed(this.hideToastRunnable, 5000L);
        }

    }

    /**
     * Clears all cards first, so hasCards is false afterwards and later loading goes through the
     * primary spinner. With no error view or an empty tip, nothing more is shown.
     */
    private void showErrorView(String toast, String subText, Drawable icon, int status) {
        this.clearCards();
        if(this.errorView != null && !TextUtils.isEmpty(toast)) {
            this.errorView.setVisibility(View.VISIBLE);
            TextView title = (TextView)this.findViewById(R.id.tv_tip);
            TextView sub = (TextView)this.findViewById(R.id.tv_sub);
            title.setText(toast);
            if(!TextUtils.isEmpty(subText)) {
                sub.setText(subText);
                sub.setVisibility(View.VISIBLE);
            } else {
                sub.setVisibility(View.INVISIBLE);
            }

            if(icon != null) {
                // The error icon replaces whatever the primary spinner was showing.
                this.primaryIcon.setImageDrawable(icon);
                this.primaryIcon.setVisibility(View.VISIBLE);
            } else {
                this.primaryIcon.setVisibility(View.GONE);
            }

            this.errorView.setOnClickListener(this.clickListener);
            // Stores the status on the view for hideInterest to read.
            this.errorView.setTag(status);
            if(this.headerCard != null) {
                this.headerCard.setVisibility(View.GONE);
            }

            Iterator iterator = this.cards.iterator();

            while(iterator.hasNext()) {
                CardLayout card = (CardLayout)iterator.next();
                card.setVisibility(View.GONE);
            }

            if(this.toastText != null) {
                this.toastText.setVisibility(View.GONE);
            }

        }
    }

    public void clearCards() {
        if(this.cards != null) {
            Iterator iterator = this.cards.iterator();

            // The nested loops skip null cards and cards with no parent or no view. Once the
            // iterator is exhausted, they empty the list, remove the header card and return.
            while(true) {
                while(true) {
                    while(true) {
                        CardLayout card;
                        do {
                            do {
                                do {
                                    if(!iterator.hasNext()) {
                                        this.cards.clear();
                                        // The header is detached from its parent and dropped, so
                                        // hasCards depends on the grid alone until buildCardLayout
                                        // creates a new header.
                                        if(this.headerCard != null && this.headerCard.getView() != null) {
                                            if(this.headerCard.getParentView() != null) {
                                                ((ViewGroup)this.headerCard.getParentView()).removeView(this.headerCard.getView());
                                            }

                                            this.headerCard = null;
                                        }

                                        return;
                                    }

                                    card = (CardLayout)iterator.next();
                                } while(card == null);
                            } while(card.getParentView() == null);
                        } while(card.getView() == null);

                        // Cards inside a row layout are removed together with their row
                        View child = card.getView();
                        ViewGroup parent = (ViewGroup)card.getParentView();
                        if(parent instanceof LinearLayout) {
                            ViewGroup tParent = (ViewGroup)parent.getParent();
                            child = parent;
                            parent = tParent;
                        }

                        // After a row has been removed along with its first card, the row has no
                        // parent, so the second card of that row is skipped here.
                        if(parent != null) {
                            parent.removeView(child);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null for a missing view; callers check for null before starting the animator.
     */
    private ObjectAnimator createRotation(final View view) {
        if(view == null) {
            return null;
        } else {
            ObjectAnimator rotate = ObjectAnimator.ofFloat(view, "rotation", new float[]{0.0F, 360.0F});
            rotate.setDuration(1200L);
            // One pass plus 40 repeats gives 41 turns of 1200 ms, about 49 seconds, unless
            // cancelled.
            rotate.setRepeatCount(40);
            rotate.addListener(new AnimatorListenerAdapter() {
                // Runs after cancel as well as at the natural end, so a stopped spinner is left
                // upright.
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setRotation(0.0F);
                }
            });
            return rotate;
        }
    }

    public void stopAnimations() {
        // Cancels only spinners that have started; the icons keep their current visibility.
        if(this.primaryRotator != null && this.primaryRotator.isStarted()) {
            this.primaryRotator.cancel();
        }

        if(this.secondaryRotator != null && this.secondaryRotator.isStarted()) {
            this.secondaryRotator.cancel();
        }

    }

    public void reset() {
        this.stopAnimations();
        // Clears only this frame's own listener. The stored clickListener and the children's
        // listeners stay in place.
        this.setOnClickListener((OnClickListener)null);
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
