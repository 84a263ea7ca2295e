package app.launcher;

/**
 * Told how an ad network adapter's load ends when it fails; each ad format's callback adds the
 * loaded ad.
 */
public interface AdLoadCallback {
    void onError(AdError error);
}
