/*
 * Turns ACTION_CLOSE_SYSTEM_DIALOGS broadcasts into listener callbacks. A "homekey" reason calls
 * onHomePressed and "recentapps" calls onRecentAppsPressed; any other or missing reason is
 * ignored. register and unregister must be paired on the same Context.
 */
package app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeKeyWatcher3
{
    static class SystemDialogReceiver extends BroadcastReceiver
    {

        private HomeKeyWatcher3 owner;

        public void onReceive(Context context, Intent intent)
        {
            if(intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
            {
                String reason = intent.getStringExtra("reason");
                // The listener is read at each broadcast, so setListener works before or after
                // register, and a null listener drops the event.
                if(reason != null && owner.listener != null)
                {
                    if(reason.equals("homekey"))
                        owner.listener.onHomePressed();
                    else
                    if(reason.equals("recentapps"))
                        owner.listener.onRecentAppsPressed();
                }
            }
        }

        private SystemDialogReceiver(HomeKeyWatcher3 owner)
        {
            this.owner = owner;
        }

    }

    public static interface HomeKeyListener
    {

        public abstract void onHomePressed();

        public abstract void onRecentAppsPressed();
    }


    private Context context;
    private IntentFilter filter;
    private HomeKeyListener listener;
    private SystemDialogReceiver receiver;

    public HomeKeyWatcher3(Context context)
    {
        this.context = context;
        receiver = new SystemDialogReceiver(this);
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void register()
    {
        // The constructor always sets receiver, so register always calls registerReceiver.
        if(receiver != null)
            context.registerReceiver(receiver, filter);
    }

    public void setListener(HomeKeyListener listener)
    {
        this.listener = listener;
    }

    public void unregister()
    {
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so call this only after register.
        if(receiver != null)
            context.unregisterReceiver(receiver);
    }


}
