/*
 * Keeps the context, key and PushEvents passed to its constructor.
 */
package app.launcher;

import android.content.Context;

import org.json.JSONArray;

public class MessageDispatcher {
    private JSONArray messages;
    private PushEvents dispatcher;
    private String key;
    private Context context;

    public MessageDispatcher(Context context, String key, PushEvents dispatcher) {
        this.context = context;
        this.dispatcher = dispatcher;
        this.key = key;
    }

    public void load(){}

    /**
     * Checks only the first and last character: "[1,2]" and "[]" pass, "[1" fails, and a null
     * string throws.
     */
    private boolean isJsonArrayString(String countString) {
        return countString.startsWith("[") && countString.endsWith("]");
    }
}
