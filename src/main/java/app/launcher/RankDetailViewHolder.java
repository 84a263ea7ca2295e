/*
 * Binds one TopRankDetail row: a coloured circular badge with the 1-based position, an optional
 * image and tag icon loaded with Glide, and the title. A click notifies the RankItemListener and
 * asks RankManager to record the click on a background thread. It also sends a click event and a
 * view event through HotwordStatsReporter. Colours are applied only inside bind, so setColors must
 * come before bind to affect a row.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.solrirel.searchprotocol.lib.model.TopRankDetail;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class RankDetailViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private TopRankDetail detail;
    private RankItemListener listener;
    private String source;

    private TextView ordinalView;
    private ImageView imageView;
    private TextView titleView;
    private ImageView symbolView;

    /**
     * normalColor is the title text colour. defaultColor fills the badge for positions 4 and
     * beyond; it starts from a colour resource until setColors overrides it.
     */
    private int normalColor = -1;
    private int defaultColor;

    private int detailId;

    public RankDetailViewHolder(View itemView) {
        super(itemView);
        ordinalView = itemView.findViewById(R.id.ordinal_view);
        imageView = itemView.findViewById(R.id.image_view);
        titleView = itemView.findViewById(R.id.title_view);
        symbolView = itemView.findViewById(R.id.symbol_view);
        context = itemView.getContext();
        defaultColor = context.getResources().getColor(R.color.color_7330bf);
    }

    public void setColors(int normalColor, int defaultColor) {
        this.normalColor = normalColor;
        this.defaultColor = defaultColor;
    }

    public void bind(TopRankDetail detail, int index, RankItemListener listener, String source) {
        if (detail == null) {
            // A null detail only hides the row; the previous detail, listener and click handler
            // stay in place.
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            this.listener = listener;
            this.detail = detail;
            this.source = source;
            // index is 0-based, so index 0 shows "1" in the badge.
            int rank = index + 1; // 显示名次

            titleView.setTextColor(normalColor);

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.OVAL);

            // Positions 1 to 3 get fixed colours; every later position uses defaultColor.
            if (rank < 4) {
                if (rank == 1) {
                    gradientDrawable.setColor(Color.parseColor("#FF2D5A"));
                } else if (rank == 2) {
                    gradientDrawable.setColor(Color.parseColor("#FE3D0A"));
                } else if (rank == 3) {
                    gradientDrawable.setColor(Color.parseColor("#FFB01B"));
                }
            } else {
                gradientDrawable.setColor(defaultColor);
            }
            ordinalView.setBackgroundDrawable(gradientDrawable);
            ordinalView.setText(String.valueOf(rank));

            // 加载图片
            if (!TextUtils.isEmpty(detail.getImageUrl())) {
                // Glide replaces any earlier request on the same ImageView, so a recycled row does
                // not end up with the previous row's image; the placeholder shows while loading.
                Glide.with(context)
                        .load(detail.getImageUrl())
                        .fitCenter()
                        .placeholder(context.getResources().getDrawable(R.drawable.search_default_image))
                        .into(imageView);
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }

            // 加载热词Tag
            if (!TextUtils.isEmpty(detail.getTag())) {
                // The tag value is loaded as an image after trimming. Both callbacks return false,
                // so Glide goes on to handle errors and set the resource itself.
                Glide.with(context)
                        .load(detail.getTag().trim())
                        .fitCenter()
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFirstResource, boolean isMemoryCache) {
                                return false;
                            }

                        })
                        .into(symbolView);
                symbolView.setVisibility(View.VISIBLE);
            } else {
                symbolView.setVisibility(View.GONE);
            }
            // 加载热词标题
            titleView.setText(detail.getText());
            detailId = detail.getId();
            // The handler captures this bind's detail, index, source and listener parameters, so a
            // click reports the row as it was bound at that time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(detail, source, detail.getId());
                    }
                    int detailId = detail.getId();
                    // This returns at once; the hot-word update runs on a background executor.
                    RankManager.getInstance(context).recordClick(detailId);

                    // 点击上报
                    String tag = "default";
                    // The checks run in order, so a tag containing both "hot" and "new" reports
                    // "hot". Any other tag, or an empty one, reports "default".
                    if (!TextUtils.isEmpty(detail.getTag())) {
                        if (detail.getTag().contains("hot")) {
                            tag = "hot";
                        } else if (detail.getTag().contains("new")) {
                            tag = "new";
                        } else if (detail.getTag().contains("recommend")) {
                            tag = "recommend";
                        }
                    }

                    // The category is the source prefixed with "ter_", for example "news" gives
                    // "ter_news". Style is "image" whenever getImageUrl is non-null, and position
                    // is the same 1-based number shown in the badge.
                    HotwordStatsReporter.reportRankItem("ter_ranking_item", "ter_" + source, tag, detail.getImageUrl() != null ? "image" : "text", index + 1, StatsConfig.sourceName);

                    // 热词显示上报
                    HotwordStatsReporter.reportRankingView("ter_search_ranking", "ter_locker_ui", "hotword");
                }
            });
        }
    }

}
