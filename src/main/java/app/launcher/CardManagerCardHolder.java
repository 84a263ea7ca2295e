/*
 * Shows a single title view that opens the card management screen when tapped, and sends analytics
 * events for exposure time and clicks. hasPermission returns the layout resource id,
 * onViewRecycled looks up the title in the inflated view and registers this holder as its click
 * listener, and onClick then launches the management activity through ActivityTransitions and
 * sends a click event.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorvovia.org.CardManagerActivity;
import com.lorvovia.org.holder.LorvoViaBaseHolder;

/**
 * 卡片管理入口，点击后打开卡片管理页面
 */
public class CardManagerCardHolder extends LorvoViaBaseHolder implements View.OnClickListener {
    // 文本标题
    private TextView nameView;

    /**
     * The constructor context is stored and handed to ActivityTransitions in onClick, while the
     * intent itself is built from getContext().
     */
    private Context context;

    public CardManagerCardHolder(Context context, CardListController controller) {
        super(context, controller);
        this.context = context;
    }

    @Override
    public int hasPermission() {
        return R.layout.smart_screen_manager_card_view;
    }

    @Override
    public void onViewRecycled(View holder) {
        // The click listener is only attached here, so a view that never passes through this
        // method opens nothing when tapped.
        nameView = holder.findViewById(R.id.smart_screen_manager_name);
        nameView.setOnClickListener(this);
    }

    @Override
    public void onExposureDuration(long duration) {
        super.onExposureDuration(duration);
        Analytics.newDurationEvent("spread_screen_manage_cards")
                .setFromSource("spread_screen")
                .setDuration(duration)
                .send();
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(getContext(), CardManagerActivity.class);
        ActivityTransitions.launchActivity(0, intent, view, context);
        Analytics.newClickEvent("manage_cards")
                .setFromSource("spread_screen")
                .send();
    }
}
