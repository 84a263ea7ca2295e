/*
 * Unpacks the LoadResult that ContentRequestExecutor posts and calls the DataLoadCallback on the
 * handler's thread. HTTP 200 with data goes to onSuccess; 200 without data gets errorCode -1 and
 * goes to onFailure.
 */
package app.launcher;

import android.os.Handler;
import android.os.Message;

public class ContentResultHandler<T> extends Handler {
    private DataLoadCallback<T> listener;

    ContentResultHandler(DataLoadCallback<T> listener){
        this.listener=listener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LoadResult<T> response=(LoadResult<T>)msg.obj;
        if(response!=null && response.httpCode==200){
            if (response.data == null) {
                response.errorCode=-1;
                listener.onFailure(response);
            } else {
                listener.onSuccess(response);
            }
        } else {
            // A null message object also lands here, so onFailure can receive null.
            listener.onFailure(response);
        }
    }
}
