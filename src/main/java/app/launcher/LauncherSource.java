/*
 * Pairs a launcher package with its favorites content URI, parsed once when built and handed to
 * importers.
 */
package app.launcher;

import android.net.Uri;

public class LauncherSource {
    public final String packageName;
    public final Uri favoritesUri;

    public LauncherSource(String packageName, String uri) {
        super();
        this.packageName = packageName;
        this.favoritesUri = Uri.parse(uri);
    }
}
