package app.launcher;

/**
 * The device's secure id (Settings.Secure.ANDROID_ID, hex) as bytes; null when the device has
 * none.
 */
public final class SecureIdProvider {
    private SecureIdProvider() {
    }

    public static byte[] getId() {
        String id = DeviceIdentifiers.getAndroidId(LauncherApp.getContext());
        return id.isEmpty() ? null : HexUtils.decode(id);
    }
}
