/*
 * Keeps a registration id together with the version value it was saved under, both held in
 * ValueStore.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;

public class RegistrationStore {


    /**
     * Returns the stored id when the stored version equals currentVersion, or when currentVersion
     * is empty. With no stored version, or a different one, both entries are cleared and null is
     * returned; stored "a" with current "b" gives null.
     */
    public static String getRegistrationId(Context context, String currentVersion) {
        String registrationId = ValueStore.getValue(context, "gcm_registration_id");
        String lastVersion = ValueStore.getValue(context, "gcm_app_version");
        if (lastVersion != null) {
            if (lastVersion.equals(currentVersion)) {
                return registrationId;
            }
            if (TextUtils.isEmpty(currentVersion)) {
                return registrationId;
            }
        }
        ValueStore.putValue(context, "gcm_app_version", null);
        ValueStore.putValue(context, "gcm_registration_id", null);
        return null;
    }

    /**
     * An empty id leaves any stored id in place, while the version is always overwritten, even
     * with null.
     */
    public static void saveRegistrationId(Context context, String id, String currentVersion) {
        if (!TextUtils.isEmpty(id)) {
            ValueStore.putValue(context, "gcm_registration_id", id);
        }
        ValueStore.putValue(context, "gcm_app_version", currentVersion);
    }

    public static String getStoredToken(Context context) {
        String token = null;
        return token;
    }
}
