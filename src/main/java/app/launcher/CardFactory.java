/*
 * Creates a card view holder through a fresh CardViewCreator, passing it the application context
 * rather than the caller's.
 */
package app.launcher;

import android.content.Context;
import android.view.ViewGroup;

public class CardFactory {

    public BaseViewHolder createCard(Context context, ViewGroup parent, int viewType) {
        return new CardViewCreator().createCard(context.getApplicationContext(), parent, viewType);
    }

}
