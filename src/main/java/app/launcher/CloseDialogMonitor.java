/*
 * Listens for ACTION_CLOSE_SYSTEM_DIALOGS broadcasts and forwards them to a CloseDialogListener
 * based on their "reason" extra. Construct the monitor, set a listener, then call register and
 * later unregister. The receiver reads the owner's listener when each broadcast arrives, so the
 * listener can be swapped after registering, and a null listener drops events.
 */
package app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches for home key and recent apps events
 */


public class CloseDialogMonitor{

    private Context context;

    private CloseDialogReceiver receiver;

    /**
     * Static nested class that holds its owner explicitly, so it reads the owner's current
     * listener field rather than a copy.
     */
    static class CloseDialogReceiver extends BroadcastReceiver{

        private CloseDialogMonitor owner;
        private CloseDialogReceiver(CloseDialogMonitor owner){
            this.owner = owner;
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                // A missing reason or a missing listener ignores the broadcast; only the exact
                // strings "homekey" and "recentapps" are forwarded, and any other reason is
                // dropped.
                if (reason != null&&owner.listener!=null) {
                    if (reason.equals("homekey")) {
                        //home key pressed
                        owner.listener.onHomeKeyPressed();
                    }
                    else if (reason.equals("recentapps")) {
                        //recent apps pressed
                        owner.listener.onRecentAppsPressed();
                    }
                }
            }
        }
    }


    public CloseDialogMonitor(Context context){
        this.context = context;
        receiver = new CloseDialogReceiver(this);
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    private boolean registered = false;

    private IntentFilter filter;


    private CloseDialogListener listener;


    public void setListener(CloseDialogListener listener) {
        this.listener = listener;
    }

    public void register(){
        if(receiver!=null) {
            registered = true;
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * The registered flag lets unregister be called more than once or before register, because
     * Context.unregisterReceiver throws for a receiver that is not registered.
     */
    public void unregister(){
        if(receiver!=null&&registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    public interface CloseDialogListener {
        void onHomeKeyPressed();
        void onRecentAppsPressed();
    }

}
