/*
 * Detects vendor Android builds once, at class load, by running the getprop shell command for each
 * property and caching the results in static flags. An empty or failed read leaves the matching
 * flag false.
 */
package app.launcher;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class RomUtils {

    /**
     * A non-empty EMUI version property marks an EMUI build.
     */
    public static final boolean isEmui = !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"));

    public static final boolean isMiui = !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));

    public static final boolean isFlyme;

    static {
        final String displayId = getSystemProperty("ro.build.display.id");
        // Flyme is recognised from the lower-cased display id text rather than a dedicated version
        // property.
        isFlyme = !TextUtils.isEmpty(displayId) && displayId.toLowerCase().contains("flyme");
    }

    /**
     * Returns the first output line, or null when the command can't start or prints nothing. Each
     * call starts a new process, so class initialisation launches three.
     */
    private static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            // Closed again in finally; closing a BufferedReader twice is harmless.
            input.close();
        } catch (IOException ex) {
            line = null;
        } finally {
            if(input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        return line;
    }
}
