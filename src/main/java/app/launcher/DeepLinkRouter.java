/*
 * Routes a URI or intent by first asking DeepLinkResolver for an in-app DeepLinkObject and
 * starting it. If nothing in-app matches, it launches an external activity that matches the
 * intent. routeUri and routeIntent use that fallback, tryRouteIntent only tries in-app, and
 * resolveIntent returns the target intent without starting anything. Each path needs the intent's
 * data URI, because the resolver reads it without checking.
 */
package app.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

/**
 * 跳转路由，接收uri或intent，并基于DeepLink的处理方式并尝试解析跳转方式。解析指 {@link DeepLinkObject},
 * 可支持路由到本应用内的Activity，也可以修改Intent或Uri以转发到其他应用。
 *
 */
public class DeepLinkRouter {
    /**
     * One resolver instance is shared by every static call.
     */
    private static final DeepLinkResolver resolver = new DeepLinkResolver();

    public static boolean routeUri(Context context, Uri uri, Bundle options) {
        Intent intent = buildViewIntent(context, uri);
        return dispatchInApp(context, intent, options) || launchFallback(context, intent, options);
    }

    public static boolean routeIntent(Context context, Intent intent, Bundle options) {
        // An intent without data skips in-app routing and goes straight to the fallback.
        return (intent.getData() != null && dispatchInApp(context, intent, options)) || launchFallback(context, intent, options);
    }

    /**
     * 尝试在本程序内打开intent所指向的目标页面，如果无法处理则忽略
     */
    public static boolean tryRouteIntent(Context context, Intent intent) {
        return intent.getData() != null && dispatchInApp(context, intent, null);
    }

    /**
     * 解析可处理该intent的Intent
     */
    public static Intent resolveIntent(Context context, Intent intent) {
        if (intent.getData() != null) {
            return resolveTarget(context, intent);
        }
        return null;
    }

    /**
     * Returns true once a handler is found and started, so the caller's || chain stops before the
     * fallback.
     */
    private static boolean dispatchInApp(Context context, Intent intent, Bundle options) {
        DeepLinkObject handler = resolver.resolveHandler(context, intent);
        if (handler != null) {
            handler.start(context, intent, options);
            return true;
        }

        return false;
    }

    private static Intent resolveTarget(Context context, Intent intent) {
        DeepLinkObject handler = resolver.resolveHandler(context, intent);
        if (handler != null) {
            return handler.toIntent(context, intent);
        }
        return null;
    }

    private static Intent buildViewIntent(Context context, Uri uri) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        return intent;
    }

    /**
     * Works on a copy so the caller's intent is left unchanged. Non-Activity contexts need
     * FLAG_ACTIVITY_NEW_TASK to start an activity. The copy is first pinned to one package; only
     * if no activity there resolves is a fresh, unpinned copy tried. False is returned when that
     * also finds nothing.
     */
    private static boolean launchFallback(Context context, Intent intent, Bundle options) {
        PackageManager pm = context.getPackageManager();
        Intent fallbackIntent = new Intent(intent);

        boolean ctxIsActivity = context instanceof Activity;
        if (!ctxIsActivity) {
            fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        boolean activityFound = false;
        fallbackIntent.setPackage("com.cools10.launcher.super.launchers.s10launcher");
        ComponentName intentComponent = fallbackIntent.resolveActivity(pm);
        if (intentComponent != null) {
            fallbackIntent.setComponent(intentComponent);
            context.startActivity(fallbackIntent, options);
            activityFound = true;
        } else {
            // The package restriction is dropped by rebuilding from the original intent, with the
            // task flag added again.
            fallbackIntent = new Intent(intent);
            if (!ctxIsActivity) {
                fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intentComponent = fallbackIntent.resolveActivity(pm);
            if (intentComponent == null) {
                return false;
            }
            fallbackIntent.setComponent(intentComponent);
            context.startActivity(fallbackIntent, options);
            activityFound = true;
        }
        return activityFound;
    }


}
