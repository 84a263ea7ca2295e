/*
 * Shows trending search words in a RecyclerView, each with a text color, an optional tag icon and
 * an optional entry animation. setHotWords keeps at most maxNum of the given HWInfo entries and
 * notifies the view. onCreateViewHolder and onBindViewHolder delegate to createHolder and
 * bindHolder. bindHolder sets the text, picks the color from the entry's bgColor or comment, shows
 * an image tag, a glyph tag or nothing, and wires taps to the HotWordListener. The animateItems
 * flag from the last setHotWords call decides whether each bind plays the appear animation.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.solrirel.searchprotocol.lib.HWInfo;
import com.bumptech.glide.Glide;

public class HotWordAdapter extends RecyclerView.Adapter {

    /**
     * Icon font loaded from assets once and handed to every view holder for the glyph tag text.
     */
    Typeface typeface;
    private Context context;
    private boolean animateItems;
    /**
     * Pool of text colors picked at random for entries whose comment is hot; defaultTextColor is
     * the fallback for the other cases.
     */
    private int[] hotColors = {0xffff2e5a, 0xffff7201, 0xff7330bf};
    private int defaultTextColor = 0xff444444;
    private List<HWInfo> items = new ArrayList<>();
    private HotWordListener clickListener;

    public HotWordAdapter(Context context) {
        animateItems = false;
        this.context = context;
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/search_iconfont_1.ttf");

    }

    /**
     * This two-argument form always turns animation on.
     */
    public void setHotWords(List<HWInfo> items, int maxNum) {
        animateItems = true;
        this.setHotWords(items, maxNum, animateItems);
    }

    /**
     * Keeps the first maxNum entries in order: ten entries with maxNum 6 keep the first six, four
     * entries keep all four, and null leaves the list empty. The animation flag applies to every
     * later bind, such as after scrolling, until the next call changes it.
     */
    public void setHotWords(List<HWInfo> items, int maxNum, boolean animateItems) {
        this.items.clear();

        this.animateItems = animateItems;

        if (items != null && items.size() > maxNum) {
            for (int i = 0; i < maxNum; i++) {
                this.items.add(items.get(i));
            }
        } else if (items != null) {
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((HotWordViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public HotWordViewHolder createHolder(ViewGroup parent, int viewType) {

        return new HotWordViewHolder(LayoutInflater.from(context).inflate(HotWordR.layout.search_hotword_item, parent, false), typeface);

    }

    /**
     * Reads items by position, so position must be below getItemCount.
     */
    public void bindHolder(HotWordViewHolder holder, final int position) {
        final HWInfo info = items.get(position);

        holder.textView.setText(info.txt);

        String bgColor = info.bgColor;
        String comment = info.comment;

        // 绑定color
        bindTextColor(bgColor, comment, holder.textView);

        // 绑定Tag
        bindTagIcon(info.tagImgUrl, comment, holder.iconView, holder.iconTextView);

        // The listener field is read at click time, so setClickListener called after binding still
        // takes effect; the rank passed is the position captured at bind time.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onHotWordClicked(info, position);
                }
            }
        });

        // Each bound item starts the appear animation after a random 0–199 ms delay and runs for
        // 400 ms, which staggers the items.
        if (animateItems) {
            // 执行动画
            Random random = new Random();

            Animation anim = AnimationUtils.loadAnimation(context, HotWordR.anim.tersearch_hot_word_appear);
            anim.setStartOffset(random.nextInt(200));
            anim.setDuration(400);
            holder.itemLayout.setAnimation(anim);
            holder.itemLayout.startAnimation(anim);
        }
    }

    /**
     * Each branch sets both views' visibility explicitly, because holders are recycled and would
     * otherwise keep the previous item's tag. An image URL wins over the comment. A comment equal
     * to hot in any letter case shows a glyph that is, at random, either the hot or the new
     * string, each with its own color.
     */
    private void bindTagIcon(String imgUrl, String comment, ImageView iconView,
                             TextView iconTextView) {
        if (!TextUtils.isEmpty(imgUrl)) {
            iconTextView.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);

            Glide.with(context).load(imgUrl).into(iconView);

        } else if (!TextUtils.isEmpty(comment) && comment.toLowerCase().equals("hot")) {
            iconTextView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);

            Random random = new Random();

            int imgIcon = random.nextInt(2);

            if (imgIcon == 0) {
                iconTextView.setText(HotWordR.string.search_hotword_icon_hot);
                iconTextView.setTextColor(context.getResources().getColor(HotWordR.color.color_ff2d5a));
            } else {
                iconTextView.setText(HotWordR.string.search_hotword_icon_new);
                iconTextView.setTextColor(context.getResources().getColor(HotWordR.color.color_ffb312));
            }

        } else {
            iconTextView.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses only the part of bgColor before the first '#'. ff0000# parses as #ff0000, and
     * ff0000#00ff00 also gives #ff0000. ff0000#ff0000 (equal halves) and # alone (split returns an
     * empty array) give defaultTextColor. A part that Color.parseColor rejects falls back to the
     * default through the catch. Without a '#', a comment of hot picks a random hotColors entry.
     */
    private void bindTextColor(String bgColor, String comment, TextView tv) {
        Random random;
        if (!TextUtils.isEmpty(bgColor) && bgColor.contains("#")) {

            String[] array = bgColor.split("#");
            if (array.length == 1) {
                try {
                    tv.setTextColor(Color.parseColor("#" + array[0]));
                } catch (Exception e) {
                    tv.setTextColor(defaultTextColor);
                }
            } else if (array.length > 1) {
                if (TextUtils.equals(array[0], array[1])) {
                    tv.setTextColor(defaultTextColor);
                } else {
                    try {
                        tv.setTextColor(Color.parseColor("#" + array[0]));
                    } catch (Exception e) {
                        tv.setTextColor(defaultTextColor);
                    }
                }
            } else {
                tv.setTextColor(defaultTextColor);
            }

        } else if (!TextUtils.isEmpty(comment) && comment.toLowerCase().equals("hot")) {
            random = new Random();
            int index = random.nextInt(hotColors.length);

            tv.setTextColor(hotColors[index]);
        } else {
            tv.setTextColor(defaultTextColor);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setClickListener(HotWordListener listener) {
        this.clickListener = listener;
    }

    /**
     * Looks up the item's views once and applies the icon font to the glyph tag view, so binding
     * only sets content.
     */
    static class HotWordViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        TextView iconTextView;
        ImageView iconView;
        View itemLayout;

        public HotWordViewHolder(View itemView, Typeface typeface) {
            super(itemView);
            this.itemLayout = itemView.findViewById(HotWordR.id.hot_word_item);
            textView = (TextView) itemView.findViewById(HotWordR.id.hot_word_tv);
            iconTextView = (TextView) itemView.findViewById(HotWordR.id.hot_word_icon_tv);
            iconView = (ImageView) itemView.findViewById(HotWordR.id.hot_word_icon_imv);
            iconTextView.setTypeface(typeface);
        }
    }
}
