/*
 * Caches the child views of one video list row. The views are looked up once in the constructor,
 * so binding code can set them directly.
 */
package app.launcher;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class VideoItemViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout userLayout;
    public LinearLayout phoneLayout;
    public ImageView userIconView;
    public ImageView markImage;
    public TextView vmTitleView;
    public View answerPhoneView;
    public ImageView thumbnailView;
    public TextView titleView;
    public TextView authorView;

    public VideoItemViewHolder(Context context, View itemView) {
        super(itemView);
        // Each cast assumes the widget type in the row layout; a mismatched layout fails here with
        // a ClassCastException.
        userLayout = (LinearLayout) itemView.findViewById(CallShowResources.Ids.layout_user);
        phoneLayout = (LinearLayout) itemView.findViewById(CallShowResources.Ids.layout_phone);
        userIconView = (ImageView) itemView.findViewById(CallShowResources.Ids.iv_vm_user_icon);
        markImage = (ImageView) itemView.findViewById(CallShowResources.Ids.iv_mark);
        vmTitleView = (TextView) itemView.findViewById(CallShowResources.Ids.tv_vm_title);
        // Kept as a plain View, so any widget type works for this id.
        answerPhoneView = itemView.findViewById(CallShowResources.Ids.iv_vm_answer_phone);
        thumbnailView = (ImageView) itemView.findViewById(CallShowResources.Ids.video_list_item_image);
        titleView = (TextView) itemView.findViewById(CallShowResources.Ids.tv_title);
        authorView = (TextView) itemView.findViewById(CallShowResources.Ids.tv_author);
    }
}
