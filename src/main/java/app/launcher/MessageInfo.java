package app.launcher;

/**
 * A message the push channel delivered; its payload is JSON text.
 */
public class MessageInfo {
    private final String payload;

    public MessageInfo(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }
}
