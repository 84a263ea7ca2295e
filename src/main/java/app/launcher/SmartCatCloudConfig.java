/*
 * Provides one instance per process through double-checked locking on a volatile field, built from
 * the application context. Properties are read from "smart_cat.prop" through
 * MainThreadTask.getProperty. getCloudUrl joins the https scheme, the host property and the path
 * property.
 */
package app.launcher;

import android.content.Context;

public class SmartCatCloudConfig extends MainThreadTask {
    private static volatile SmartCatCloudConfig instance;

    public static SmartCatCloudConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (SmartCatCloudConfig.class) {
                if (instance == null) {
                    instance = new SmartCatCloudConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public SmartCatCloudConfig(Context context) {
        super(context, "smart_cat.prop");
    }

    private String getHost() {
        return getProperty("cloud.url.host", 9);
    }

    public String getCloudUrl() {
        return "https://" + getHost() + getProperty("cloud.url.path");
    }
}
