/*
 * Holds one plugin result and its callback id, and writes them as a JS_BRIDGE.callbackFromNative
 * call into a shared command buffer; a null result writes nothing.
 */
package app.launcher;

public class NativeCallback {
    private PluginResult result;
    private String callbackId;


    public NativeCallback(PluginResult result, String callbackId) {
        this.result = result;
        this.callbackId = callbackId;
    }


    public void appendCallbackScript(StringBuilder command) {
        if (result == null) {
            return;
        }
        int state = result.getStatus();
        // Success is true only for OK and NO_RESULT. The status is sent as its ordinal, and the
        // message is inserted unquoted inside brackets.
        boolean success = (state == PluginResult.Status.OK.ordinal() ||
                state == PluginResult.Status.NO_RESULT.ordinal());
        command.append("JS_BRIDGE.callbackFromNative('")
                .append(callbackId).append("',")
                .append(success)
                .append(",").append(state).append(",").append("[")
                .append(result.getMessage()).append("],").append(result.isKeepCallback()).append(");");
    }

}
