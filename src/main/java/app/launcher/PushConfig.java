package app.launcher;

/**
 * The push client's settings: config id, token, the ids it binds to, region and extra data.
 */
public interface PushConfig {
    String getId();

    String getToken();

    String getAccountId();

    String getNewClientId();

    String getRegion();

    String getExtra();
}
