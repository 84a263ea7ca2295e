package app.launcher;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsania.incubator.cards.widget.DefaultIconView;

/**
 * A feed card's holder with the card's common views, where its layout has them: author icon,
 * name and time, the share buttons, the dismiss button, the hot and top tags and a line of info.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public static final int DEFAULT_VIEW_TYPE = 0;

    protected Context context;
    public DefaultIconView authorIconView;
    public TextView authorNameView;
    public TextView timeView;
    public ImageView facebookShareView;
    public ImageView whatsappShareView;
    public ImageView moreShareView;
    public View showMoreView;
    public View hotTag;
    public View topsTag;
    public TextView infoText;

    public BaseViewHolder(View itemView) {
        this(itemView, itemView.getContext());
    }

    public BaseViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        setHolder(this);
    }

    /** A holder for a header or footer view of a list. */
    public static BaseViewHolder createViewHolder(Context context, View view) {
        return new BaseViewHolder(view, context);
    }

    /** Finds the common views in the given holder's card. */
    public void setHolder(BaseViewHolder holder) {
        View view = holder.itemView;
        View icon = view.findViewById(FeedResourceIds.ViewIds.card_bottom_author_iv);
        holder.authorIconView = icon instanceof DefaultIconView ? (DefaultIconView) icon : null;
        holder.authorNameView = view.findViewById(FeedResourceIds.ViewIds.card_bottom_author_name_tv);
        holder.timeView = view.findViewById(FeedResourceIds.ViewIds.card_bottom_time_tv);
        holder.facebookShareView = view.findViewById(FeedResourceIds.ViewIds.card_bottom_share_facebook_iv);
        holder.whatsappShareView = view.findViewById(FeedResourceIds.ViewIds.card_bottom_share_whatsapp_iv);
        holder.moreShareView = view.findViewById(FeedResourceIds.ViewIds.card_bottom_more_iv);
        holder.showMoreView = view.findViewById(AppRes.id.card_bottom_dismiss_iv);
        holder.hotTag = view.findViewById(AppRes.id.card_hot_tag_tv);
        holder.topsTag = view.findViewById(AppRes.id.card_tops_tag_tv);
        holder.infoText = view.findViewById(AppRes.id.card_bottom_info_tv);
    }

    public void initHolder(BaseViewHolder holder) {
        setHolder(holder);
    }

    public void bindHolder(BaseViewHolder holder) {
        setHolder(holder);
    }
}
