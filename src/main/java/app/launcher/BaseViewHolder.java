package app.launcher;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a feed card. The views every card may have (share buttons, hot and top tags, "show
 * more") are found by their ids and are null on cards without them.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public static final int DEFAULT_VIEW_TYPE = 0;

    protected final Context context;
    public View facebookShareView;
    public View whatsappShareView;
    public View moreShareView;
    public View hotTag;
    public View topsTag;
    public View showMoreView;

    public BaseViewHolder(View view, Context context) {
        super(view);
        this.context = context;
        facebookShareView = view.findViewById(R.id.card_share_facebook);
        whatsappShareView = view.findViewById(R.id.card_share_whatsapp);
        moreShareView = view.findViewById(R.id.card_share_more);
        hotTag = view.findViewById(R.id.card_hot_tag);
        topsTag = view.findViewById(R.id.card_tops_tag);
        showMoreView = view.findViewById(R.id.card_show_more);
    }

    /** A holder for a plain view, such as a list header or footer. */
    public static BaseViewHolder createViewHolder(Context context, View view) {
        return new BaseViewHolder(view, context);
    }

    /** Keeps the holder as its view's tag, where click handlers find it. */
    public void setHolder(BaseViewHolder holder) {
        itemView.setTag(holder);
    }
}
