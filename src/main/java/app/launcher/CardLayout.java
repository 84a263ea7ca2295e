/*
 * Inflates a card view with a cover image, badge, title and subtitle, and exposes setters that
 * update those child views, each guarded against a missing child. After the first global layout
 * pass, a one-shot listener sizes the cover image to its width divided by 1.81 and stretches the
 * root to match its parent. The nested Builder collects title, subtitle, image URL, line count and
 * flags, then applies them to a fresh instance in a fixed order. The padding flag also decides
 * whether blank title or subtitle text hides its view.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

public class CardLayout {

    private Context context;
    private boolean isCompact;
    /**
     * When true, setTitle and setSubtitle hide their view for whitespace-only text; it is only set
     * through setPaddingEnabled.
     */
    private boolean isPaddingEnabled;

    private View rootView;
    private ImageView imageView;
    private ImageView badgeIcon;
    private TextView titleText;
    private TextView subtitleText;


    CardLayout(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated with a null parent, so the root gets layout params only when it is added to a
        // parent; the layout listener below reads those params, so the view must be attached
        // before its first layout pass.
        rootView = LayoutInflater.from(context).inflate(R.layout.card_layout, null);

        imageView = (ImageView) rootView.findViewById(R.id.img_cover);
        badgeIcon = (ImageView) rootView.findViewById(R.id.iv_badge);
        titleText = (TextView) rootView.findViewById(R.id.text_title);
        subtitleText = (TextView) rootView.findViewById(R.id.text_subtitle);
        // fix image height ratio
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (rootView == null) {
                    return;
                }
                // Removed before doing any work so the resize runs once; the setLayoutParams calls
                // below request another layout, which would otherwise call this listener again.
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                adjustImageHeight();
                ViewGroup.LayoutParams params = rootView.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                rootView.setLayoutParams(params);
            }
        });
    }

    private void adjustImageHeight() {
        if (imageView == null) {
            return;
        }

        // The measured width is only known after a measure pass, which is why this runs from the
        // global layout listener. For example, a width of 362 px gives 362 / 1.81 = 200 px of
        // height.
        int width =  imageView.getMeasuredWidth();
        ViewGroup.LayoutParams params =  imageView.getLayoutParams();
        params.height = (int) (width * 1.0f / 1.81f);
        imageView.setLayoutParams(params);
    }

    public void setTitleLines(int lines) {
        if (titleText != null) {
            titleText.setLines(lines);
        }
    }

    /**
     * The view is always made visible first, so a later non-blank title undoes an earlier hide. A
     * null title leaves the view visible; only whitespace-only text such as "  ", which trims to
     * empty, sets it to GONE, and only while padding is enabled.
     */
    public void setTitle(String title) {
        if (titleText != null) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        }

        if (title != null && TextUtils.isEmpty(title.trim())) {
            if (isPaddingEnabled && titleText != null) {
                titleText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same visibility rules as setTitle, applied to the subtitle view.
     */
    public void setSubtitle(String subtitle) {
        if (subtitleText != null) {
            subtitleText.setText(subtitle);
            subtitleText.setVisibility(View.VISIBLE);
        }

        if (subtitle != null && TextUtils.isEmpty(subtitle.trim())) {
            if (isPaddingEnabled && subtitleText != null) {
                subtitleText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the default icon centred right away, so the card is not blank while NewsImageLoader
     * fetches the URL; the same drawable is also handed to the loader.
     */
    public void loadImage(String imageUrl) {
        if (imageView != null) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_news_default_icon));
            NewsImageLoader.loadImage(context, imageView, imageUrl, R.drawable.ic_news_default_icon);
        }
    }

    /**
     * Only the first photo is used; an absent or empty list, or a null first entry, sets a fixed
     * background resource instead of loading anything.
     */
    public void bindPhoto(FeedVideoItem video) {
        int photoIndex = 0;

        if (imageView != null) {
            if (video.getPhotos() == null || video.getPhotos().size() == 0 || video.getPhotos().get(photoIndex) == null) {
                imageView.setBackgroundResource(2131100103);
            } else {
                NewsImageLoader.load(context, imageView, video.getPhotos().get(photoIndex), 3);
            }
        }
    }

    public void setBadgeVisibility(int visibility) {
        if (badgeIcon != null) {
            badgeIcon.setVisibility(visibility);
        }
    }

    public void setCompact(boolean isCompact) {
        this.isCompact = isCompact;
    }

    /**
     * Applies the card_layout_padding dimension to the left and right of both text views, or 0
     * when disabled; top and bottom are always 0. The stored flag only affects later setTitle and
     * setSubtitle calls, so text already set keeps its visibility.
     */
    public void setPaddingEnabled(boolean isEnabled) {
        this.isPaddingEnabled = isEnabled;
        int padding = 0;
        if (isEnabled) {
            padding = context.getResources().getDimensionPixelOffset(R.dimen.card_layout_padding);
        }
        if (titleText != null) {
            titleText.setPadding(padding, 0, padding, 0);
        }
        if (subtitleText != null) {
            subtitleText.setPadding(padding, 0, padding, 0);
        }
    }

    public View getView() {
        return rootView;
    }


    public void setOnClickListener(View.OnClickListener listener) {
        if (rootView != null) {
            rootView.setOnClickListener(listener);
        }
    }

    public void setTag(Object object) {
        if (rootView != null) {
            rootView.setTag(object);
        }
    }

    public void setVisibility(int visibility) {
        if (rootView != null) {
            rootView.setVisibility(visibility);
        }
    }

    /**
     * Returns null when there is no root or when the root has not been added to a parent yet.
     */
    public Object getParentView() {
        if (rootView == null) {
            return null;
        }
        return rootView.getParent();
    }


    public static class Builder {
        private Context context;
        private boolean compact;
        private boolean showPadding;
        private String title;
        private String subtitle;
        private String imageUrl;
        /**
         * Line count applied to the title on every build unless changed.
         */
        private int maxLines = 3;

        /**
         * Delegates with compact set to false.
         */
        public Builder(Context pContext, boolean pShowPadding) {
            this(pContext, false, pShowPadding);
        }

        public Builder(Context pContext, boolean pCompact, boolean pShowPadding) {
            context = pContext;
            compact = pCompact;
            showPadding = pShowPadding;
        }

        /**
         * Title and image are applied only when non-empty. A non-empty subtitle forces the whole
         * card visible; without one, the card is hidden only in padding mode. Padding is applied
         * last, so during the setTitle and setSubtitle calls here the instance's flag is still at
         * its default false, and blank-text hiding does not happen.
         */
        public CardLayout build() {
            CardLayout layout = new CardLayout(context);

            if (!TextUtils.isEmpty(title)) {
                layout.setTitle(title);
            }
            if (!TextUtils.isEmpty(subtitle)) {
                layout.setSubtitle(subtitle);
                layout.setVisibility(View.VISIBLE);
            } else {
                if (showPadding) {
                    layout.setVisibility(View.GONE);
                }
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                layout.loadImage(imageUrl);
            }
            layout.setTitleLines(maxLines);
            layout.setCompact(compact);
            layout.setPaddingEnabled(showPadding);

            return layout;
        }
    }

}
