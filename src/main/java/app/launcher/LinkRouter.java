/*
 * Opens a link described by LinkParams, choosing by its numeric type and URL what to do.
 * handleType settles the special types first. Otherwise the URL is trimmed and swapped for any
 * stored final URL, then opened as a web page or URL, and as a last step the source is opened by
 * id. LinkParams is filled from a RadarDownloadInfo, while cacheUrl and appendParams serve the
 * main path. Any exception ends the attempt silently.
 */
package app.launcher;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.Locale;

public class LinkRouter {

    public static void launch(Context context, LinkParams params) {
        launchOrRoute(context, params, true);
    }

    /**
     * With isInternal false the device is treated as offline, so each source open passes true as
     * its third argument and the animated opener may be tried.
     */
    public static void launchOrRoute(Context context, LinkParams params, boolean isInternal) {
        try {
            if (handleType(context, params.type, params.url, params.packageName)) {
                return;
            }

            // Changes the caller's params: null becomes "", and the trimmed, possibly replaced URL
            // stays in the object.
            params.url = (params.url != null ? params.url.trim() : "");
            String finalUrl = FinalUrlStore.getFinalUrl(context, params.url);
            // The "unknown_final_url" marker and an empty value both keep the current URL.
            if (!TextUtils.isEmpty(finalUrl) && !"unknown_final_url".equals(finalUrl)) {
                params.url = finalUrl;
            }

            boolean urlEmpty = TextUtils.isEmpty(params.url);
            boolean isUrl = IoUtils.isWebUrl(params.url);
            boolean online = isInternal && IoUtils.isOnline(context);
            boolean clickTracked = params.clickTracked;
            boolean isDirect = isDirectType(params.type);

            // An empty URL goes straight to opening the source by id.
            if (urlEmpty) {
                IoUtils.openSource(context, params.sourceId, !online, null);
                return;
            }
            // Type 4 with a non-web URL opens nothing unless clickTracked is set, in which case
            // the URL is cached and the source opened.
            if (isDirect && !isUrl) {
                if (clickTracked) {
                    cacheUrl(context, params.url, params.sourceId, params.title);
                    IoUtils.openSource(context, params.sourceId, !online, null);
                }
                return;
            }

            boolean opened = false;
            // Each step runs only when the one before it failed: the animated open for web URLs
            // while offline, then plain openUrl, then the source.
            if (isUrl && !online) {
                opened = IoUtils.openUrlWithAnimation(context, params.url, true, R.anim.discovery_window_fade_in, R.anim.discovery_window_fade_out);
            }
            if (!opened) {
                opened = IoUtils.openUrl(context, params.url);
            }
            if (!opened) {
                IoUtils.openSource(context, params.sourceId, !online, null);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Returns true when the link needs no further handling, including types it ignores: any
     * negative type and type 6 end here without action.
     */
    private static boolean handleType(Context context, int type, String url, String packageName) {
        if (!isValidType(type)) {
            return true;
        }
        if (isAltType(type)) {
            IoUtils.showPage(context, false, false);
            return true;
        } else if (isFallbackType(type)) {
            return true;
        } else if ((type == 9 || type == 13) && !TextUtils.isEmpty(url) && url.toLowerCase(Locale.US).startsWith("launcher://")) {
            IoUtils.openApp(context, url);
            return true;
        } else if (type == 10) {
            FacebookPageOpener.openFacebookPage(context, url);
            return true;
        } else if (type == 13) {
            try {
                return IoUtils.openUrl(context, appendParams(context, url));
            } catch (Exception ignore) {
            }
        }
        return false;
    }

    /**
     * Empty URLs are skipped. Otherwise the final-url store is updated and a redirect resolution
     * is started with 3600000 ms (one hour) as its argument, and the empty callback drops its
     * result.
     */
    private static void cacheUrl(final Context context, final String url, String sourceId, String title) {
        if (!TextUtils.isEmpty(url)) {
            FinalUrlStore.saveFinalUrl(context, sourceId, title);
            RedirectResolver.getInstance(context).resolve(sourceId, url, 3600000L, new DownloadCallback.Stub() {
                @Override
                public void onFinished(String finalUrl, String originalUrl, int status) throws RemoteException {
                }
            });
        }
    }

    /**
     * Null or empty URLs come back unchanged.
     */
    public static String appendParams(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            String deviceInfo = DeviceInfoProvider.getDeviceInfo(context);
            String sessionId = SessionIdProvider.getInstance().toString();
            String channelId = ChannelReader.read(context, "");
            String networkType = NetworkTypeProvider.getType(context);
            String versionCode = String.valueOf(PackageUtils.getVersionCode(context, context.getPackageName()));
            // Values go unescaped into the k1..k5 pairs before encoding, and if encoding throws,
            // this plain string is appended as it is.
            String parameters = String.format(Locale.US, "k1=%s&k2=%s&k3=%s&k4=%s&k5=%s", deviceInfo, sessionId, channelId, networkType, versionCode);
            try {
                parameters = KeyedUrlEncoder.encodeWithKey(parameters, KeyProvider.getKey());
            } catch (Exception ignore) {
            }
            if (url.contains("?")) {
                url += "&p=" + parameters;
            } else {
                url += "?p=" + parameters;
            }
        }
        return url;
    }

    public static boolean isDirectType(int type) {
        return type == 4;
    }

    public static boolean isAltType(int type) {
        return type == 5;
    }

    public static boolean isFallbackType(int type) {
        return type == 6;
    }

    /**
     * Negative types count as invalid, and handleType stops on them.
     */
    public static boolean isValidType(int type) {
        return type >= 0;
    }

    public static class LinkParams {
        public String sourceId;
        public String packageName;
        public String placeholderId = "-102030";
        public String title;
        public String iconUrl;
        public String slotName;
        public String url;
        public int slotPosition;
        public int type;
        public int width;
        public int height;
        public boolean clickTracked = false;

        public LinkParams() {
        }

        /**
         * Copies the item's fields, then adds its slot position, name and size.
         */
        public static LinkParams create(RadarDownloadInfo lt, int position,String slot, int width, int height) {
            LinkParams params = new LinkParams();
            params.fillFrom(lt);
            params.slotPosition = position;
            params.slotName = slot;
            params.width = width;
            params.height = height;
            return params;
        }

        /**
         * A null item leaves every field as it was. Fields map as stored: md5 to packageName, url
         * to sourceId, path to url and priority to type. Only RadarItem adds title, icon and
         * clickTracked.
         */
        public void fillFrom(RadarDownloadInfo lt) {
            if (lt == null) {
                return;
            }
            packageName = lt.md5;
            sourceId = lt.url;
            url = lt.path;
            type = lt.priority;

            if (lt instanceof RadarItem) {
                RadarItem lf = (RadarItem) lt;
                title = lf.displayTitle;
                iconUrl = lf.email;
                clickTracked = lf.isFlagSet();
            }
        }
    }
}
