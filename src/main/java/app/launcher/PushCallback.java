/*
 * Base for push handlers. registerHandler stores a numeric code on it, and CallbackDispatcher
 * calls onEvent, which does nothing by default.
 */
package app.launcher;

import android.os.Bundle;

public abstract class PushCallback {
    protected int code;
    public void setCode(int code){
        this.code = code;
    }

    @Deprecated
    public void onEvent(String event,Bundle extras){

    }
}
