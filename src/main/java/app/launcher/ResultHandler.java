/*
 * Delivers a posted LoadResult to the listener, with success only for HTTP 200 and non-null data.
 * A 200 without data is marked errorCode -1 and reported as a failure, and a null result is passed
 * to onFailure as null.
 */
package app.launcher;

import android.os.Handler;
import android.os.Message;

public class ResultHandler<T> extends Handler {
    private LoadCallback<T> listener;

    ResultHandler(LoadCallback<T> listener){
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LoadResult result = (LoadResult) msg.obj;
        if(result != null && result.httpCode == 200){
            if(result.data == null) {
                result.errorCode = -1;
                listener.onFailure(result);
            }
            else listener.onSuccess(result);
        }else{
            listener.onFailure(result);
        }
    }
}
