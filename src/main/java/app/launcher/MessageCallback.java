/*
 * Receives the HandlerMessage and the database thread's stored Context.
 */
package app.launcher;

import android.content.Context;

public interface MessageCallback {
    void handle(Object message, Context context);
}
