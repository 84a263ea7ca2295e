/*
 * Loads key/value settings from a named asset file into props when constructed, and builds an
 * AdvertisingIdConnection from the same application context. Subclasses pass their own asset name
 * and then read props and context.
 */
package app.launcher;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 配置类，从配置文件中读取参数取值。
 *
 */
public class ConfigLoader {

    protected final Context context;

    public final Properties props = new Properties();
    public final AdvertisingIdConnection settings;
    public String label;

    public ConfigLoader(Context context, String assetsFile) {
        // A null context stays null instead of throwing, so settings and loadProperties both
        // receive null in that case.
        this.context = context == null ? null : context.getApplicationContext();
        settings = new AdvertisingIdConnection(this.context);
        // Called from the constructor, so a subclass override runs before the subclass's own
        // fields are initialized.
        loadProperties(this.context, assetsFile);
    }

    protected void loadProperties(Context context, String assetsFile) {
        InputStream stream = null;
        try {
            // Any failure while opening or parsing is swallowed, which leaves props empty or
            // partly filled. The stream is closed in finally either way.
            stream = AssetUtils.open(context, assetsFile);
            props.load(stream);
        } catch (Exception e) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
