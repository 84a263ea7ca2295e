/*
 * Sends a broadcast with the given action and optional extras, restricted by setPackage to
 * receivers inside the app's own package.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class BroadcastUtils {
    public static void sendBroadcast(Context context,String action,Bundle data) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        if(data!=null){
            intent.putExtras(data);
        }
        context.sendBroadcast(intent);
    }
}
