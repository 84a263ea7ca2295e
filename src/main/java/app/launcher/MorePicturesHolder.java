/*
 * Looks up the hint text and the nested RecyclerView of a "more pictures" row once, when the
 * holder is built.
 */
package app.launcher;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class MorePicturesHolder extends BaseViewHolder{
    public  TextView hintText;
    public RecyclerView moreRecycler;
    public MorePicturesHolder(View view, Context context) {
        super(view, context);
        hintText = (TextView) view.findViewById(FeedResourceIds.ViewIds.holder_picture_more_item_hint_tv);
        // Only the view is fetched here; the caller must give moreRecycler a layout manager and an
        // adapter before it can show any items.
        moreRecycler = (RecyclerView) view.findViewById(FeedResourceIds.ViewIds.holder_picture_more_item_rv);
    }
}
