/*
 * Result-page card that shows an icon, title, subtitle and button text through switchers, so each
 * change slides the old view out and the new one in. bind fills them from a CardItem and logs an
 * impression keyed by count, while clicks go to the item's listener and log a click keyed by item
 * type. refreshHint and showHint replace all four views with a fixed hint once the item is
 * expanded, and both read the item field, so bind must run first.
 */
package app.launcher;

import androidx.appcompat.R;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

public class ResultPageViewHolder extends CleanerViewHolder implements View.OnClickListener {

  public ImageSwitcher iconSwitcher;
  public TextSwitcher titleSwitcher;
  public TextSwitcher subtitleSwitcher;
  public TextSwitcher summarySwitcher;
  private Context context;
  private View actionView;
  private CardItem item;
  private ViewSwitcher.ViewFactory titleFactory;
  private ViewSwitcher.ViewFactory subtitleFactory;
  private ViewSwitcher.ViewFactory summaryFactory;
  private ViewSwitcher.ViewFactory iconFactory;

  public ResultPageViewHolder(Context context, View view) {
    super(view);
    this.context = context;
    actionView = view.findViewById(2131297993);
    iconSwitcher = view.findViewById(2131297995);
    titleSwitcher = view.findViewById(2131297994);
    subtitleSwitcher = view.findViewById(2131297992);
    summarySwitcher = view.findViewById(2131297991);

    // ViewSwitcher.setFactory calls makeView twice to create the two children it alternates
    // between, so each factory must return a new view on every call.
    titleFactory = new ViewSwitcher.ViewFactory() {
      @Override
      public View makeView() {
        TextView textView = new TextView(context);
        textView.setTextColor(context.getResources().getColor(android.R.color.black));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return textView;
      }
    };

    subtitleFactory = new ViewSwitcher.ViewFactory() {
      @Override
      public View makeView() {
        TextView textView = new TextView(context);
        textView.setTextColor(context.getResources().getColor(2131099856));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return textView;
      }
    };

    summaryFactory = new ViewSwitcher.ViewFactory() {
      @Override
      public View makeView() {
        TextView textView = new TextView(context);
        textView.setTextColor(context.getResources().getColor(android.R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        return textView;
      }
    };

    iconFactory = new ViewSwitcher.ViewFactory() {
      @Override
      public View makeView() {
        ImageView imageView = new ImageView(ResultPageViewHolder.this.context);
        // MATCH_PARENT on both sides makes each icon fill the switcher, which is a FrameLayout
        // subclass.
        imageView.setLayoutParams(
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return imageView;
      }
    };

    // The code named these animations by appcompat attr ids, which are no animations here: the
    // platform's plain slides stand in.
    iconSwitcher.setInAnimation(context, android.R.anim.slide_in_left);
    iconSwitcher.setOutAnimation(context, android.R.anim.slide_out_right);
    // Only the icon switcher shows its first view without animation; the text switchers keep the
    // default and animate it too.
    iconSwitcher.setAnimateFirstView(false);
    iconSwitcher.setFactory(iconFactory);

    titleSwitcher.setInAnimation(context, android.R.anim.slide_in_left);
    titleSwitcher.setOutAnimation(context, android.R.anim.slide_out_right);
    titleSwitcher.setFactory(titleFactory);

    subtitleSwitcher.setInAnimation(context, android.R.anim.slide_in_left);
    subtitleSwitcher.setOutAnimation(context, android.R.anim.slide_out_right);
    subtitleSwitcher.setFactory(subtitleFactory);

    summarySwitcher.setInAnimation(context, android.R.anim.slide_in_left);
    summarySwitcher.setOutAnimation(context, android.R.anim.slide_out_right);
    summarySwitcher.setFactory(summaryFactory);
    // The action view and the summary switcher share this holder as click listener, so both end in
    // onClick.
    actionView.setOnClickListener(this);
    summarySwitcher.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Ignored until bind has stored an item with a listener. The listener is called first, and the
    // stats event after it is sent only when the item type has a name below.
    if (item != null && item.listener != null) {
      item.listener.onItemLongClicked(getAdapterPosition(), item);
      String action = "";
      // Keys on getItemType, while bind keys on count. Types 1001 and 1005 have no entry here, so
      // their clicks reach the listener but log nothing.
      switch (item.getItemType()) {
        case 1002:
          action = "result_page_cpu";
          break;
        case 1003:
          action = "result_page_notification";
          break;
        case 1004:
          action = "result_page_battery_clean";
          break;
        case 1006:
          action = "result_page_turbo_boost";
          break;
        case 1007:
          action = "result_page_app_lock";
          break;
        default:
          break;
      }
      if (TextUtils.isEmpty(action)) {
        return;
      }
      Bundle bundle = new Bundle();
      bundle.putString("name_s", action);
      LauncherStatsReporter.reportTrackedEvent("result_page", 67262581, bundle);
    }
  }

  @Override
  public void bind(CleanerListItem listItem) {
    if (!(listItem instanceof CardItem)) {
      return;
    }
    item = (CardItem) listItem;
    // Copies the item's selected flag into the inherited animate field on every bind.
    animate = item.selected;
    iconSwitcher.setImageResource(item.iconRes);
    titleSwitcher.setText(item.title);
    subtitleSwitcher.setText(item.summary);
    summarySwitcher.setText(item.buttonText);
    // Runs after the normal content is set, so an expanded item ends up showing the hint instead.
    refreshHint();

    Bundle bundle = new Bundle();
    String valName = "";
    // Example: count 1006 logs result_page_turbo_boost under name_s, while a count without a case
    // returns before anything is logged.
    switch (item.count) {
      case 1001:
        valName = "result_page_junk_clean";
        break;
      case 1002:
        valName = "result_page_cpu";
        break;
      case 1003:
        valName = "result_page_notification";
        break;
      case 1004:
        valName = "result_page_battery_clean";
        break;
      case 1005:
        valName = "result_page_smart_locker";
        break;
      case 1006:
        valName = "result_page_turbo_boost";
        break;
      case 1007:
        valName = "result_page_app_lock";
        break;
      default:
        break;
    }
    if (TextUtils.isEmpty(valName)) {
      return;
    }
    bundle.putString("name_s", valName);
    LauncherStatsReporter.reportTrackedEvent("result_page", 67240565, bundle);
  }

  /**
   * Re-applies the hint when an expanded item is bound again, and does nothing otherwise.
   */
  public void refreshHint() {
    if (!item.expanded) {
      return;
    }
    iconSwitcher.setImageResource(2131231321);
    titleSwitcher.setText(context.getString(2131756516));
    subtitleSwitcher.setText(context.getString(2131756515));
    summarySwitcher.setText(context.getString(2131756514));
  }

  /**
   * Sets expanded before switching content, so a second call returns early and later binds of this
   * item keep the hint through refreshHint.
   */
  public void showHint() {
    if (item.expanded) {
      return;
    }
    item.expanded = true;
    iconSwitcher.setImageResource(2131231321);
    titleSwitcher.setText(context.getString(2131756516));
    subtitleSwitcher.setText(context.getString(2131756515));
    summarySwitcher.setText(context.getString(2131756514));
  }
}
