package app.launcher;

import android.widget.ImageView;
import android.widget.TextView;

/** Used to hold views in order to avoid calling findViewById too many times */
public class ItemViewHolder {
  public TextView titleView;
  public TextView artistView;
  public TextView playIconView;
  /**
   * Only audio rows find and set this view; video rows leave it null.
   */
  public ImageView iconView;
}
