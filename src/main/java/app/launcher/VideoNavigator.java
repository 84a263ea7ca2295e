package app.launcher;

import android.content.Context;

import com.dalrolin.xallauncher.discovery.DiscoveryActionImpl;

/**
 * Opens a discovery video page by its URL; from tells where the request came from.
 */
public class VideoNavigator {

    public static void open(Context context, String url, int from) {
        new DiscoveryActionImpl().videoStart(context, url, String.valueOf(from));
    }
}
