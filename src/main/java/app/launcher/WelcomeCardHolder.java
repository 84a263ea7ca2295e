/*
 * View holder for the welcome card, with no data or event handling of its own. It supplies the
 * welcome layout resource through hasPermission. refreshContent and request are empty, and every
 * event is ignored. On exposure it sends a duration analytics event tagged welcome_card from
 * spread_screen. The remaining overrides only call the base class.
 */
package app.launcher;

import android.content.Context;
import android.view.View;

import com.lorvovia.org.holder.LorvoViaBaseHolder;

public class WelcomeCardHolder extends LorvoViaBaseHolder {
    public WelcomeCardHolder(Context context, CardListController controller) {
        super(context, controller);
    }

    @Override
    public int hasPermission() {
        // Returns the layout resource id of the welcome card view, not a permission result.
        return SmartScreenResourceIds.LayoutRes.smart_screen_welcome_card_view;
    }

    @Override
    public void refreshContent() {

    }

    @Override
    public void request() {

    }

    @Override
    public void onViewRecycled(View view) {
        super.onViewRecycled(view);
    }

    @Override
    public void onViewAttached(View view) {
        super.onViewAttached(view);
    }

    @Override
    public void onEvent(EventMessage event) {
        switch (event.id) {
            default:
                return;
        }
    }

    @Override
    public void bindData(CardModel model, int position) {
        super.bindData(model, position);
    }

    @Override
    public void onExposureDuration(long duration) {
        Analytics.newDurationEvent("welcome_card").setFromSource("spread_screen").setDuration(duration).send();
    }

    @Override
    public void onViewDetached(View view) {
        super.onViewDetached(view);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
