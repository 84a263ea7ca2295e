/*
 * Turns an incoming intent's URI into a DeepLinkObject by checking the scheme, host and path
 * segments. It then hands the parsed action, module, target id and query map to a resolver taken
 * from ResolverFactory. Two URI shapes are accepted: the custom "xapus" scheme with authority
 * "launcher", and http or https links on the link host, which always resolve as VIEW. Any mismatch
 * ends in null, which DeepLinkRouter reads as "not handled in-app".
 */
package app.launcher;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class DeepLinkResolver {
    /**
     * Supplies the resolver for each action and module pair; dispatch uses it to build the final
     * DeepLinkObject.
     */
    private ResolverFactory registry = new ResolverFactory();

    /**
     * @return 可处理该intent的DeepLinkObject，无法处理时为null
     */
    DeepLinkObject resolveHandler(Context context, Intent intent) {
        // The intent must carry data; DeepLinkRouter only calls in after checking that getData()
        // is non-null.
        Uri uri = intent.getData();
        String uriScheme = uri.getScheme();
        if (TextUtils.equals(uriScheme, "xapus")) {
            /*
             * 跳转路由规则：
             * 1. authority为launcher
             * 2. pathSegment从0开始，第0个为版本号v2，后面的按照以下：
             * 3. 第1个必须对应DeepLinkAction中的actionName
             * 4. 第2个必须对应Module中的moduleName
             * 5. 第3个为目标id
             */
            if (TextUtils.equals(uri.getAuthority(), "launcher")) {
                List<String> segments = uri.getPathSegments();
                // At least four segments are required, and any beyond index 3 are ignored. For
                // example, the path /v2/share/<module>/<id> yields action "share", the module from
                // segment 2 and the target id from segment 3.
                if (segments.size() < 4 || !TextUtils.equals(segments.get(0), "v2")) {
                    return null;
                }

                DeepLinkAction action = DeepLinkAction.fromName(segments.get(1));
                if (action == null) {
                    return null;
                }

                Module module = Module.findByName(segments.get(2));
                if (module == null) {
                    return null;
                }
                String targetId = segments.get(3);

                Map<String, String> queryParams = new HashMap<>();
                // For a repeated query key, getQueryParameter returns only its first decoded
                // value, so the map holds one value per key.
                for (String key : uri.getQueryParameterNames()) {
                    queryParams.put(key, uri.getQueryParameter(key));
                }
                return dispatch(context, action, module, targetId, queryParams, intent);
            }
        } else if (TextUtils.equals(uriScheme, "https") || TextUtils.equals(uriScheme, "http")) {
            /*
             * 有效的Universal Link（Web URL 指向应用程序）的格式：
             * 1. scheme为http或https
             * 2. host为指定的链接域名
             * 3. pathSegment从0开始，第0个为应用id launcher，后面的按照以下：
             * 4. 第1个为版本号v2
             * 5. 第2个必须为view
             * 6. 第3个必须对应Module中的moduleName
             * 7. 第4个为目标id
             */
            if (TextUtils.equals(uri.getAuthority(), "deeplink.example")) {
                List<String> segments = uri.getPathSegments();
                // Same layout shifted by one: segment 0 names the app, so five segments are needed
                // and segment 2 may only be "view".
                if (segments.size() < 5 || !TextUtils.equals(segments.get(0), "launcher")
                        || !TextUtils.equals(segments.get(1), "v2")
                        || !TextUtils.equals(segments.get(2), DeepLinkAction.VIEW.actionName)) {
                    return null;
                }

                Module module = Module.findByName(segments.get(3));
                if (module == null) {
                    return null;
                }
                String targetId = segments.get(4);

                Map<String, String> queryParams = new HashMap<>();
                for (String key : uri.getQueryParameterNames()) {
                    queryParams.put(key, uri.getQueryParameter(key));
                }
                return dispatch(context, DeepLinkAction.VIEW, module, targetId, queryParams, intent);
            }
        }
        return null;
    }

    private DeepLinkObject dispatch(Context context, DeepLinkAction action, Module module, String targetId, Map<String, String> queryParams, Intent originIntent) {
        return registry.createResolver(action, module).resolveDeepLink(context, action, module, targetId,
                queryParams, originIntent);
    }

}
