/*
 * Reports Home and Recent Apps presses by listening for the system close-dialogs broadcast and
 * reading its "reason" extra. The watcher owns one receiver and one filter, both built in the
 * constructor. register and unregister check a flag, so repeated calls do nothing. The listener
 * can be set or replaced at any time, because the receiver reads it on each broadcast.
 */
package app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeKeyWatcher2{

    private DialogReceiver receiver;
    private IntentFilter filter;
    private Context context;
    private boolean registered = false;

    private Listener listener;

    public HomeKeyWatcher2(Context context) {
        this.context = context;
        receiver = new DialogReceiver(HomeKeyWatcher2.this);
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public interface Listener{
        public void onHomePressed();
        public void onRecentAppsPressed();
    }

    public void setListener(Listener l){
        this.listener = l;
    }

    public void register(){
        if(receiver != null && !registered){
            registered = true;
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Exceptions from unregisterReceiver are swallowed and the flag is reset either way, so a
     * later register call registers again.
     */
    public void unregister(){
        if(receiver != null && registered){
            try{
                context.unregisterReceiver(receiver);
            }catch (Exception e){

            }
            registered = false;
        }
    }


    /**
     * Static nested class holding an explicit reference to the watcher; it reads the listener
     * field at delivery time.
     */
    static class DialogReceiver extends BroadcastReceiver {
        private HomeKeyWatcher2 watcher;
        private DialogReceiver(HomeKeyWatcher2 watcher){
            this.watcher = watcher;
        }
        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
                String reason = intent.getStringExtra("reason");
                // Broadcasts with no reason, broadcasts that arrive before a listener is set, and
                // reasons other than the two handled here are all ignored.
                if(reason != null && watcher.listener != null){
                    if(reason.equals("homekey")){
                        watcher.listener.onHomePressed();
                    }else if(reason.equals("recentapps")){
                        watcher.listener.onRecentAppsPressed();
                    }
                }
            }
        }
    }

}
