/*
 * Routes a push event to the handlers registered in PushManager, either to one handler chosen by
 * code or to all of them.
 */
package app.launcher;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class CallbackDispatcher {

    /**
     * The tracking call runs first in every case. When no handlers are registered, nothing is
     * delivered. Code "-1" reaches no handler. Null, empty or "0" reaches every registered
     * handler. Any other code reaches only the handler registered under exactly that string, so
     * "5" reaches only the handler from registerHandler("5", …).
     */
    public static void dispatch(Context cxt, String code, String event, Bundle data,String remark) {
        trackEvent(cxt,event,remark);

        HashMap<String,PushCallback> handlers = PushManager.getInstance().getHandlers();
        if(handlers==null || handlers.size()<=0){
            return;
        }
        if(code!=null && code.equals("-1")){
            return;
        }
        if(TextUtils.isEmpty(code)|| code==null || code.equals("0")){
            Set<String> keys = handlers.keySet();
            if(keys==null){
                return;
            }
            Iterator<String> iterator = keys.iterator();
            if(iterator==null){
                return;
            }
            while(iterator.hasNext()){
                PushCallback cb = handlers.get(iterator.next());
                if(cb!=null){
                    cb.onEvent(event,data);
                }
            }
            return;
        }
        PushCallback cb = handlers.get(code);
        if(cb==null){
            return;
        }
        cb.onEvent(event,data);

    }

    private static void trackEvent(Context cxt, String event,String remark) {

    }



    /**
     * Tracks the event, then delivers it to the one given callback and bypasses the handler table.
     * A null callback means no delivery.
     */
    public static void dispatchToHandler(Context cxt,String event,Bundle data,PushCallback cb,String remark){
        trackEvent(cxt,event,remark);
        if(cb==null){
            return;
        }
        cb.onEvent(event,data);
    }
}
