/*
 * Payload in a Message's obj for the database thread; only callback is read back, and what has no
 * getter.
 */
package app.launcher;

public class HandlerMessage {
    private int what;
    private MessageCallback callback;

    public void setWhat(int what){
        this.what = what;
    }

    public MessageCallback getCallback() {
        return callback;
    }

    public void setCallback(MessageCallback callback) {
        this.callback = callback;
    }
}
