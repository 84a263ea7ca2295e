/*
 * Result-page row with one clickable button. After the first layout the constructor shrinks the
 * image to fit the container. bind keeps the ButtonItem and logs a stats event, and clicks go to
 * the item's listener with the adapter position.
 */
package app.launcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class ResultPageAdHolder extends CleanerViewHolder implements View.OnClickListener {
  private static float imageRatio = 1.1036036F;
  private static float paddingTop = 39;
  private Context context;
  private View container;
  private ImageView image;
  private ButtonItem item;

  public ResultPageAdHolder(Context context, View itemView) {
    super(itemView);
    this.context = context;
    this.container = itemView.findViewById(2131297402);
    this.image = itemView.findViewById(2131297779);

    itemView.findViewById(2131297781).setOnClickListener(this);
    container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        if (container != null) {
          container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
          // The available height is the container's measured height minus 39 dp. Example: with a
          // 600-pixel container and dpToPx returning 78, h is 522, and a taller image becomes 522
          // high and (int)(522 * 1.1036036) = 576 wide.
          int h = container.getMeasuredHeight() - DensityUtils.dpToPx(context, paddingTop);
          if (image.getMeasuredHeight() > h) {
            ViewGroup.LayoutParams params = image.getLayoutParams();
            params.height = h;
            params.width = (int) (h * imageRatio);
            image.setLayoutParams(params);
          }
        }
      }
    });
  }

  @Override
  public void bind(CleanerListItem item) {
    if (!(item instanceof ButtonItem)) {
      return;
    }
    this.item = (ButtonItem) item;
    JunkStatsReporter.reportEvent(JunkKeys.resultNonePageOk, "");
  }

  @Override
  public void onClick(View v) {
    // Nothing happens before bind has stored a ButtonItem, or when that item has no listener.
    if (v.getId() == 2131297781 && item != null) {
      if (item.listener != null) {
        item.listener.onItemClicked(getAdapterPosition(), item);
        JunkStatsReporter.reportEventWithContainer(JunkKeys.resultNonePageOk, "", "");
      }
    }
  }
}
