/*
 * Forwards event codes with Bundle extras to one process-wide listener held by a lazily created
 * singleton. The static send helpers build the Bundle and deliver it through that singleton.
 * Events sent while no listener is set are dropped.
 */
package app.launcher;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lib.notification.service.NLService;

public class NotificationEventSender {
    public interface EventListener {
        void onEvent(int eventValue, Bundle bundle);
    }

    private static NotificationEventSender instance;
    private EventListener listener;


    private NotificationEventSender() {

    }

    /**
     * Created on first use without locking.
     */
    public static NotificationEventSender getInstance() {
        if (null == instance) {
            instance = new NotificationEventSender();
        }

        return instance;
    }


    /**
     * Only one listener is kept; setting a new one replaces the old one, and null stops delivery.
     */
    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    public void notifyListener(int eventType, Bundle extras) {
        if (null != listener) {
            listener.onEvent(eventType, extras);
        }
    }

    /**
     * The service counts as alive only when the module is enabled and NLService.running is true.
     */
    public static void putStatusExtras(Context context, Bundle extras) {
        // isEnabled is called twice, once for each flag.
        extras.putBoolean(NotificationKeys.keyModuleEnable, CleanSettings.isEnabled(context));

        final boolean alive = CleanSettings.isEnabled(context) && NLService.running;
        extras.putBoolean(NotificationKeys.keyModuleServiceAlive, alive);
    }

    /**
     * Empty or null arguments are left out of the Bundle, so the listener sees an absent key
     * rather than an empty string.
     */
    public static void sendEvent(String cardName,String fromSource) {


        Bundle extra = new Bundle();
        if(!TextUtils.isEmpty(cardName)) {
            extra.putString("name_s", cardName);
        }
        if(!TextUtils.isEmpty(fromSource)) {
            extra.putString("from_source_s", fromSource);
        }
        NotificationEventSender.getInstance().notifyListener(67240565, extra);
    }

    /**
     * Same as sendEvent with an added "container_s" entry, sent under a different event code.
     */
    public static void sendEventWithContainer(String cardName,String container,String fromSource) {
        Bundle extra = new Bundle();
        if(!TextUtils.isEmpty(cardName)) {
            extra.putString("name_s", cardName);
        }
        if(!TextUtils.isEmpty(container)) {
            extra.putString("container_s", container);
        }
        if(!TextUtils.isEmpty(fromSource)) {
            extra.putString("from_source_s", fromSource);
        }
        NotificationEventSender.getInstance().notifyListener(67262581, extra);
    }

    /**
     * Sends only the "name_s" entry, and only when the name is non-empty.
     */
    public static void sendEventName(String eventName) {
        Bundle extra = new Bundle();
        if(!TextUtils.isEmpty(eventName)) {
            extra.putString("name_s", eventName);
        }
        NotificationEventSender.getInstance().notifyListener(67244405, extra);
    }

}
