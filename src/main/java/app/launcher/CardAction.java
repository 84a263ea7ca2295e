/*
 * Abstract hook, itself a PushCallback, that subclasses implement to act on a parsed
 * NotificationCard.
 */
package app.launcher;

import android.content.Context;

public abstract class CardAction extends PushCallback {

    public abstract boolean handle(NotificationCard card, Context context);
}
