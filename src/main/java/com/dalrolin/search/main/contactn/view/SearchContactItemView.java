/*
 * Contact row in which a title, a set of image views and, when there are more than two images, an
 * arrow sit at fixed left margins inside a frame held by a horizontal scroll view. setTitle and
 * setItemClick have to be called before setViews, because addPhotos reads the title and click
 * listener when it builds the row. setViews clears the frame, lays out the new views and works out
 * maxScrollX, the furthest point the row snaps to. Releasing a drag snaps the scroll to 0 or to
 * maxScrollX. Each scroll change turns the arrow and is passed on to the item scroll listener.
 */
package com.dalrolin.search.main.contactn.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.launcher.DensityUtils;
import app.launcher.ResourceIds;

public class SearchContactItemView extends FrameLayout {

    private Context context;
    private FrameLayout scrollInner;
    private int screenWidth;

    private int iconSize;

    private int titleMargin;
    /**
     * Set to 0 here, so every width formula that subtracts it is unaffected.
     */
    private int extraPadding;
    private int toolPadding;

    private ImageView photo;
    private TextView photoTitle;
    private View photoContainer;

    private SearchHorizontalScrollView scrollView;

    private String title;

    private View divider;

    private ImageView arrowView;
    private OnClickListener itemClickListener;

    /**
     * Worked out in setViews only when there are more than two images. Otherwise it keeps its
     * earlier value, which starts at 0.
     */
    private int maxScrollX;
    private int scrollOffset;
    private ContactItemScrollListener scrollChangeListener;

    private boolean arrowActive;
    /**
     * -1 means no drag is being tracked. The first ACTION_MOVE records the start x, because
     * ACTION_DOWN is not handled here.
     */
    private int touchDownX = -1;

    public SearchContactItemView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        screenWidth = DensityUtils.getScreenSize(this.context).x;
        iconSize = getResources().getDimensionPixelOffset(ResourceIds.Dimens.search_contact_icon_size);
        titleMargin = getResources().getDimensionPixelOffset(ResourceIds.Dimens.search_card_title_margin);
        extraPadding = 0;
        toolPadding = getResources().getDimensionPixelOffset(ResourceIds.Dimens.search_contact_tool_padding);

        View containerView = LayoutInflater.from(getContext()).inflate(ResourceIds.Layout2.search_contact_scroll_view, this, true);
        scrollInner = (FrameLayout) containerView.findViewById(ResourceIds.Id.scroll_inner);
        photo = (ImageView) containerView.findViewById(ResourceIds.Id.photo);
        photoTitle = (TextView) containerView.findViewById(ResourceIds.Id.photo_title);

        scrollView = (SearchHorizontalScrollView) containerView.findViewById(ResourceIds.Id.scroll_view);
        divider = findViewById(ResourceIds.Id.divider_view);
        photoContainer = findViewById(ResourceIds.Id.photo_container);


        scrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (touchDownX == -1) {
                            touchDownX = (int) event.getX();
                        }
                        break;
                    // diff is positive when the finger moved left. Example with iconSize 48, so a
                    // threshold of 24: diff 30 or -10 snaps to maxScrollX, and diff -30 or 10
                    // snaps back to 0. diff 0, or a scroll beyond maxScrollX, leaves the position
                    // as it is.
                    case MotionEvent.ACTION_UP:
                        if (touchDownX != -1) {
                            if (null != scrollView) {
                                int touchUpX = (int) event.getX();
                                int diff = touchDownX - touchUpX;
                                int sx = scrollView.getScrollX();
                                if ((sx <= maxScrollX && diff > iconSize / 2)
                                        || (diff < 0 && diff > -iconSize / 2 && sx <= maxScrollX)) {
                                    scrollView.smoothScrollTo(maxScrollX, 0);
                                } else if ((sx <= maxScrollX && (diff < -iconSize / 2))
                                        || (sx <= maxScrollX && sx >= 0 && diff < iconSize / 2 && diff > 0)) {
                                    scrollView.smoothScrollTo(0, 0);
                                }
                            }
                        }
                        touchDownX = -1;
                        // Returning true on release keeps the scroll view from handling ACTION_UP
                        // itself, so the snap above is the only motion started by the release.
                        return true;
                }
                return false;
            }
        });
        // Turns the arrow, resets arrowActive at either end and then passes x and y, with
        // scrollOffset, to the item scroll listener.
        scrollView.setScrollViewListener(new SearchHorizontalScrollView.ScrollViewListener() {
            @Override
            public void onScrolled(SearchHorizontalScrollView scrollView, int x, int y, int oldX, int oldY) {
                setArrowRotation(x);
                if (x <= 0) {
                    onScrolledToStart();
                } else if (x >= maxScrollX) {
                    onScrolledToEnd();
                }
                if (null != scrollChangeListener) {
                    scrollChangeListener.onItemScroll(SearchContactItemView.this, x, y, scrollOffset);
                }
            }
        });
    }

    private void onScrolledToStart() {
        arrowActive = false;
    }

    private void onScrolledToEnd() {
        arrowActive = false;
    }

    /**
     * Rotation is (1 - x / maxScrollX) * 180. Example with maxScrollX 96: x 48 gives 90 degrees, x
     * 0 or less gives 180, and x 96 or more gives 0.
     */
    private void setArrowRotation(int x) {
        if (x <= 0) {
            x = 0;
        }
        if (null != arrowView) {
            if (x < 0 || x > maxScrollX) {
                arrowView.setRotation(0);
            } else {
                float rotate = 1 - (x * 1.0f) / (maxScrollX);
                if (rotate > 0 && rotate < 1) {
                    arrowView.setRotation(rotate * 180);
                } else {
                    if (x <= 0) {
                        arrowView.setRotation(180);
                    } else {
                        arrowView.setRotation(0);
                    }
                }
            }
        }

    }

    /**
     * Example with screenWidth 1080, iconSize 144, titleMargin 48 and five images: 1080 - 432 -
     * 144 - 144 = 360, and 3 * 144 = 432 is larger, so maxScrollX is 360. With four images it is
     * 288. A null list leaves the frame empty.
     */
    public void setViews(List<ImageView> imageList) {
        if (null != scrollInner) {
            scrollInner.removeAllViews();
        }
        if (null == imageList) {
            return;
        }
        addPhotos(imageList);
        int count = imageList.size();
        if (count > 2) {
            int outerWidth = screenWidth - extraPadding * 2;
            int allImageWidthInnerWidth = iconSize * 3;
            int arrowWidth = iconSize;
            int titleWidth = titleMargin * 3;
            maxScrollX = outerWidth - allImageWidthInnerWidth - arrowWidth - titleWidth;
            int imageWidth = (count - 2) * iconSize;
            if (imageWidth > maxScrollX) {
                maxScrollX = maxScrollX;
            } else {
                maxScrollX = imageWidth;
            }
        }
    }

    /**
     * The title is laid out first, and the images follow from the computed left margin. With more
     * than two images an arrow comes before them. Example with screenWidth 1080, iconSize 144 and
     * titleMargin 48: the arrow sits at 408 and the images start at 552. With two images they
     * start at 552 and end at 840.
     */
    private void addPhotos(List<ImageView> imageList) {
        if (null == imageList) {
            return;
        }
        int left = 0;
        int titleWidth = 0;
        int count = imageList.size();
        if (count > 2) {
            int allImageWidthInnerWidth = iconSize * 3;
            int arrowLeft = screenWidth - iconSize - titleMargin * 2 - extraPadding * 2 - allImageWidthInnerWidth;
            int arrowWidth = iconSize;
            // A new arrow is created on each call with more than two images, and the field points
            // at the latest one.
            arrowView = new ImageView(context);
            FrameLayout.LayoutParams arrowParams = new FrameLayout.LayoutParams(arrowWidth, arrowWidth);
            arrowParams.leftMargin = arrowLeft;
            arrowParams.gravity = Gravity.CENTER_VERTICAL;
            scrollInner.addView(arrowView, arrowParams);
            Resources resources = getResources();
            Drawable drawable = resources.getDrawable(ResourceIds.Drawables.search_contact_right_arrow);
            if (null != drawable) {
                // SRC_IN replaces the arrow's colour with the given colour and keeps the
                // drawable's own alpha.
                drawable.setColorFilter(resources.getColor(ResourceIds.Colors.color_alpha_white), PorterDuff.Mode.SRC_IN);
            }
            arrowView.setImageDrawable(drawable);
            // The starting rotation matches setArrowRotation's end values: 180 at the start and 0
            // once scrolled.
            if (null != scrollView) {
                if (scrollView.getScrollX() > 0) {
                    arrowView.setRotation(0);
                } else {
                    arrowView.setRotation(180);
                }
            } else {
                arrowView.setRotation(180);
            }

            arrowView.setPadding(toolPadding, toolPadding, toolPadding, toolPadding);
            // A tap scrolls to whichever end the row is not at and sets the matching rotation
            // right away.
            arrowView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != scrollView) {
                        if (scrollView.getScrollX() > 0) {
                            scrollView.smoothScrollTo(0, 0);
                            arrowView.setRotation(180);
                            arrowActive = true;
                        } else {
                            scrollView.smoothScrollTo(maxScrollX, 0);
                            arrowView.setRotation(0);
                            arrowActive = true;
                        }
                    }
                }
            });
            left = arrowLeft + iconSize;
            titleWidth = screenWidth - iconSize - allImageWidthInnerWidth - titleMargin * 2 - extraPadding * 2 - toolPadding * 2;
        } else if (count > 0) {
            left = screenWidth - iconSize - iconSize * count - titleMargin*2 - extraPadding * 2;
            titleWidth = screenWidth - iconSize - iconSize * count - titleMargin*2 - extraPadding * 2 - toolPadding * 2;
        } else {
            left = 0;
            titleWidth = screenWidth - iconSize - titleMargin - extraPadding*2;
        }

        TextView textView = new TextView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(titleWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = titleMargin;
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(0xffffffff);
        if (!TextUtils.isEmpty(title)) {
            textView.setText(title);
        } else {
            textView.setText("");
        }
        // Inserted at index 0, so the title is drawn before, and under, the arrow and images.
        scrollInner.addView(textView, 0, params);
        // The listener is attached only if setItemClick ran before this call.
        if (null != itemClickListener) {
            textView.setOnClickListener(itemClickListener);
            if (null != photoContainer) {
                photoContainer.setOnClickListener(itemClickListener);
            }
        }
        for (ImageView imageView : imageList) {
            // Null entries are skipped and do not move left along, so no gap is left for them.
            if (null == imageView) {
                continue;
            }

            FrameLayout.LayoutParams photoParams = new FrameLayout.LayoutParams(iconSize, iconSize);
            photoParams.gravity = Gravity.CENTER_VERTICAL;
            photoParams.leftMargin = left;
            scrollInner.addView(imageView, photoParams);
            imageView.setPadding(toolPadding, toolPadding, toolPadding, toolPadding);
            left += iconSize;
        }
        invalidate();
    }


    /**
     * The title the next setViews shows at the row's start.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Null is ignored, so once a listener is set it cannot be cleared here.
     */
    public void setItemClick(OnClickListener itemClickListener) {
        if (null != itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }

    public void setContactItemScrollChangeListener(ContactItemScrollListener contactItemScrollChangeListener) {
        this.scrollChangeListener = contactItemScrollChangeListener;
    }

    public interface ContactItemScrollListener {
        void onItemScroll(SearchContactItemView v, int newX, int newY, int offset);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (null != scrollView) {
            // Any touch that reaches the row's own frame posts a jump back to the start. Posting
            // lets the reset run after the current event has been handled.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, 0);
                }
            });
        }
        return super.onTouchEvent(ev);
    }
}
