/*
 * Fetches nearby-people data and related settings over HTTP, and keeps a compressed copy of the
 * account list on disk in NearByPeople.bat. Each request is a ThemeRequest whose configure step
 * adds a Cookie header, built by LoginHelper.encryptPayload from the request parameters. The
 * calling thread then blocks for up to 16 seconds, or 5 for requestNearby. When a live account
 * request fails or times out, readCache and parseAccounts fill the target from the file instead.
 * LoginHelper calls clearCache and clearRequestState when the logged-in uid changes.
 */
package app.launcher;

import android.content.Context;

import java.io.File;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.Request;

public class NearbyRequests {
    public static void requestAccounts (Context context, RadarProfile target) {
        if (!RadarHelper.isFeatureEnabled()) {
            return;
        }

        LocationHelper.LocationInfo location = LocationHelper.getLocationInfo(context);
        AccountListRequest request = new AccountListRequest(context, location);
        request.setProfile(target);
        ThemeRequest task = new ThemeRequest(getCachedUid(context), request) {
            @Override
            public void configure(Request.Builder builder) {
                super.configure(builder);
                String data = LoginHelper.encryptPayload(context, request.getParams(), ContextHelper.getLoginInfo(context));
                builder.addHeader("Cookie", data);
            }
        };
        ExecutorService executor = DiscoveryImageManager.getInstance(context).getExecutor();
        try {
            Future<Integer> future = executor.submit(task);
            // Blocks the calling thread for up to 16 seconds. target was handed to the request
            // through setProfile; cached accounts are added here only when the state is not 1.
            int state = future.get(16, TimeUnit.SECONDS);
            if (state != 1) {
                String json = readCache(context);
                if (json != null && !"".equals(json)) {
                    parseAccounts(json, target);
                }
            }
        } catch (CancellationException e1) {

        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            // A failure or timeout falls back to the cached file; a cancelled future, caught just
            // above, adds nothing.
            fallbackAccounts(context, target);
        } catch (Exception e) {
            fallbackAccounts(context, target);
        }
    }

    private static void fallbackAccounts(Context context, RadarProfile target) {
        String json = readCache(context);
        if (json != null && !"".equals(json)) {
            parseAccounts(json, target);
        }
    }

    /**
     * Supplies DiscoveryConfig's nearby URL as the first ThemeRequest argument for
     * requestAccounts; getCachedName and getCachedAvatar play the same role for requestNearby and
     * reportLocation.
     */
    public static String getCachedUid(Context context) {
        return DiscoveryConfig.getInstance(context).getNearbyUrl();
    }

    public static String getCachedName(Context context) {
        return DiscoveryConfig.getInstance(context).getNearbySettingUrl();
    }

    public static String getCachedAvatar(Context context) {
        return DiscoveryConfig.getInstance(context).getPrivacyUrl();
    }

    /**
     * With network true the server is always asked. Otherwise the cached file is used, and the
     * server is asked only when readCache returns null or an empty string.
     */
    public static void loadAccounts(Context context, RadarProfile target, boolean network) {
        if (network) {
            requestAccounts(context, target);
        } else {
            String json = readCache(context);
            if (json != null && !"".equals(json)) {
                parseAccounts(json, target);
            } else {
                requestAccounts(context, target);
            }
        }
    }

    public static File getCacheFile(Context context) {
        return new File(RadarHelper.getRadarCacheDir(context), "NearByPeople.bat");
    }

    public static String readCache(Context context) {
        File file = getCacheFile(context);
        return FileStore.readCompressed(file);
    }

    public static void clearCache(Context context) {
        File file = new File(RadarHelper.getRadarCacheDir(context), "NearByPeople.bat");
        if (file.exists()) {
            file.delete();
        }
    }

    public static void parseAccounts(String json, RadarProfile target) {
        try {
            // Expects {"data":{"accounts":[...]}}. A missing data object adds nothing; a missing
            // accounts array makes getJSONArray throw JSONException, which is swallowed.
            JSONObject root = new JSONObject(json).optJSONObject("data");
            if (root != null) {
                JSONArray accounts = root.getJSONArray("accounts");
                if (accounts != null && accounts.length() > 0) {
                    int size = accounts.length();
                    for (int i = 0; i < size; ++i) {
                        JSONObject obj = (JSONObject) accounts.get(i);
                        UserProfile user = new UserProfile();
                        user.parseJson(obj);
                        user.md5 = user.headPicUrl;
                        user.title = user.nickname;
                        // Sex 0 becomes Integer.MIN_VALUE, for which ItemRenderer.getIconFor
                        // returns no icon. Any other value is used directly as the icon type, so 1
                        // gets playIconLeft and 2 gets playIconRight.
                        if (user.sex == 0) {
                            user.iconType = Integer.MIN_VALUE;
                        } else {
                            user.iconType = user.sex;
                        }
                        user.score = user.distance;
                        user.setState(103);
                        target.items.add(user);
                    }
                }
            }
        } catch (JSONException e) {

        }
    }

    public static void requestNearby (Context context, int genderMode, ToggleState filter) {
        SupanoRequest request = new SupanoRequest(context, LocationHelper.getLocationInfo(context), genderMode, filter);
        AdView info = ContextHelper.getLoginInfo(context);
        if (info != null) {
            // The uid is sent only when a user is logged in.
            request.setSupanoId(info.uid);
        } 
        ThemeRequest task = new ThemeRequest(getCachedName(context), request) {
            @Override
            public void configure(Request.Builder builder) {
                super.configure(builder);
                String data = LoginHelper.encryptPayload(context, request.getParams(), ContextHelper.getLoginInfo(context));
                builder.addHeader("Cookie", data);
            }
        };

        try {
            // Runs through the task's own execute rather than the shared executor, waits at most 5
            // seconds, and ignores both the result and any failure.
            task.execute().get(5, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
        }
    }

    public static void clearRequestState() {
        // With both keys removed, syncLoginState finds no stored uid next time, so it clears the
        // cache again and stores the current uid.
        final String key = "sp_key_discovery_nearby_request_time";
        DiscoveryPrefs.remove(key);
        DiscoveryPrefs.remove("discovery_login_uid");
    }

    public static void reportLocation(Context context) {
        LocationHelper.LocationInfo location = LocationHelper.getLocationInfo(context);
        NearbySettingRequest request = new NearbySettingRequest(context, location);
        ThemeRequest task = new ThemeRequest(getCachedAvatar(context), request) {
            @Override
            public void configure(Request.Builder builder) {
                super.configure(builder);
                String data = LoginHelper.encryptPayload(context, request.getParams(), ContextHelper.getLoginInfo(context));
                builder.addHeader("Cookie", data);
            }
        };

        ExecutorService executor = DiscoveryImageManager.getInstance(context).getExecutor();
        try {
            Future<Integer> future = executor.submit(task);
            // The state is read only to wait for completion; any failure, including the 16-second
            // timeout, is ignored.
            int state = future.get(16, TimeUnit.SECONDS);
        } catch (Exception e) {

        }
    }
}
