/*
 * Sends share intents in three ways. shareTextToAllApps builds one text intent per app that
 * answers ACTION_SEND and shows them all in a single chooser. shareImageAndTextToApp sends
 * straight to one package and attaches the image only where the package and card type allow.
 * shareTextChooser opens the system chooser for plain text. The image decision asks
 * isDefaultSmsApp, which finds the default SMS package by reflection on API 19 and up, by scanning
 * preferred activities below that, and falls back to the smsApps list when neither gives a name.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareIntentUtils {

    private static final String[] shareApps = new String[]{"com.facebook.katana", "com.tencent.mm", "com.sina.weibo", "com.google.android.apps.plus", "com.twitter.android", "com.android.email", "com.google.android.gm"};
    private static final String[] pictureShareApps = new String[]{"com.facebook.katana", "com.pinterest", "com.path", "com.instagram.android", "com.twitter.android"};
    /**
     * Consulted by isDefaultSmsApp only when no default SMS package could be found.
     */
    private static final String[] smsApps = new String[]{"com.google.android.talk", "com.android.mms"};
    private static final String[] textShareApps = new String[]{"com.facebook.katana", "com.twitter.android", "com.whatsapp", "com.bbm", "com.facebook.orca", "jp.naver.line.android", "com.tencent.mm", "com.google.android.gm", "kik.android", "com.sina.weibo", "com.google.android.apps.plus", "com.android.email", "com.kakao.talk", "com.vkontakte.android", "com.yahoo.mobile.client.android.mail", "com.ideashower.readitlater.pro", "com.pinterest"};

    /**
     * True when packageName is the default SMS app or, if no default is known, when it appears in
     * smsApps. packageName must be non-null for the equals call; the one caller has already
     * returned on a null or empty name.
     */
    private static boolean isDefaultSmsApp(Context context, String packageName) {
        String defaultSms = getDefaultSmsPackage(context);

        // If the default SMS app could not be determined, fall back to the known SMS app list
        if (TextUtils.isEmpty(defaultSms)) {
            for (String smsPackage : smsApps) {
                if (smsPackage.equals(packageName)) {
                    return true;
                }
            }
            return false;
        } else {
            return packageName.equals(defaultSms);
        }
    }

    /**
     * Returns null when no default can be found; isDefaultSmsApp treats null and empty the same
     * way.
     */
    private static String getDefaultSmsPackage(Context context) {
        String defaultSms = null;

        // KitKat provides Telephony.Sms.getDefaultSmsPackage() to return the default SMS app
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            defaultSms = queryDefaultSmsPackage(context);
        } else {
            // Check all the applications the intent can be resolved to, and whether one of them is a preferred (default) SMS app
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", "",
                    null));
            PackageManager pm = context.getPackageManager();
            // Below API 19 there is no call that names the default SMS app. Instead this lists the
            // apps that handle smsto: and takes the first whose package has any preferred activity
            // registered.
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(sendIntent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfos != null && resolveInfos.size() > 0) {
                for (ResolveInfo info : resolveInfos) {
                    if (info != null) {
                        List<ComponentName> preferredActivities = new ArrayList<ComponentName>();
                        List<IntentFilter> intentFilters = new ArrayList<IntentFilter>();

                        // getPreferredActivities fills both lists for the given package. Only
                        // whether any activity came back is used, not which intent it is preferred
                        // for.
                        pm.getPreferredActivities(intentFilters, preferredActivities,
                                info.activityInfo.packageName);

                        if (preferredActivities.size() > 0) {
                            defaultSms = info.activityInfo.packageName;
                            break;
                        }
                    }
                }
            }
        }
        return defaultSms;
    }

    /**
     * Calls Telephony.Sms.getDefaultSmsPackage through reflection, so nothing here links to that
     * class directly. Any failure, such as the class being absent, yields null.
     */
    private static String queryDefaultSmsPackage(Context context) {
        String defaultSms = null;
        try {
            defaultSms = (String) Class.forName("android.provider.Telephony$Sms")
                    .getMethod("getDefaultSmsPackage", Context.class)
                    .invoke(null, context);
        } catch (Exception e) {
            // ignore
        }
        return defaultSms;
    }

    /**
     * Sends title as the subject and content as the text. It works from any Context, because every
     * intent here carries FLAG_ACTIVITY_NEW_TASK.
     */
    public static void shareTextToAllApps(Context context, String title, String content) {
        try {
            Intent baseIntent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            baseIntent.setAction(Intent.ACTION_SEND);
            baseIntent.setType("text/plain");

            PackageManager pm = context.getPackageManager();
            // Flags of 0 return all matching activities, not only those in the default category.
            List<ResolveInfo> resInfo = pm.queryIntentActivities(baseIntent, 0);
            if (!resInfo.isEmpty()) {
                List<Intent> targetedShareIntents = new ArrayList<Intent>();
                for (ResolveInfo info : resInfo) {
                    Intent targeted = new Intent(Intent.ACTION_SEND).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    targeted.setType("text/plain");
                    ActivityInfo activityInfo = info.activityInfo;

                    // Packages whose name contains either of these two substrings are left out of
                    // the chooser.
                    if (activityInfo.packageName.contains("bluetooth")) {
                        continue;
                    }

                    if (activityInfo.packageName.contains("huawei.hidisk")) {
                        continue;
                    }

                    targeted.putExtra(Intent.EXTRA_SUBJECT, title);
                    targeted.putExtra(Intent.EXTRA_TEXT, content);
                    // setPackage limits each intent to one app. A package with several send
                    // activities yields one intent per activity, all naming that same package.
                    targeted.setPackage(activityInfo.packageName);
                    targetedShareIntents.add(targeted);
                }
                if (targetedShareIntents.isEmpty()) {
                    return;
                }
                // A chooser needs one main intent, so the first target is removed from the list
                // and the rest are passed as EXTRA_INITIAL_INTENTS. With targets A, B and C, A
                // becomes the main intent and B and C are added beside it.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (chooserIntent == null) {
                    return;
                }
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
                context.startActivity(chooserIntent);
            }
        } catch (Exception e) {
            // Any exception, including a missing activity, ends the share silently.
            return;
        }
    }

    /**
     * Shares straight to packageName and does nothing for a null or empty name. cardType 5 never
     * gets an image.
     */
    public static void shareImageAndTextToApp(Context context, String packageName, String content, String title, Uri imageUri, int cardType) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            // The image is attached only when imageUri is set, cardType is not 5, the package is
            // neither of the two named first, and it is not the default SMS app. For example,
            // cardType 2 with a URI, sent to a package outside these checks, gets the image.
            if (imageUri == null
                    || cardType == 5
                    || "com.facebook.katana".equals(packageName)
                    || "com.twitter.android".equals(packageName)
                    || isDefaultSmsApp(context, packageName)
                    || (cardType == 5
                    && ("com.tencent.mm".equals(packageName)
                    || "com.ideashower.readitlater.pro".equals(packageName)
                    || "jp.naver.line.android".equals(packageName)
                    || "com.whatsapp".equals(packageName)))) {
                // these targets get no image attached
            } else {
                if (!"com.google.android.apps.plus".equals(packageName)) {
                    share.setType("image/*");
                }
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
            }
            // For this one package, when cardType is not 5, title and content are dropped, so only
            // the image (if any) is sent.
            if (cardType != 5
                    && "com.tencent.mm".equals(packageName)) {
                title = null;
                content = null;
            }
            if (!TextUtils.isEmpty(title)) {
                share.putExtra(Intent.EXTRA_SUBJECT, title);
            }

            // The text goes into three extras: EXTRA_TEXT, plus "sms_body" and "content" for apps
            // that read those keys instead.
            if (!TextUtils.isEmpty(content)) {
                share.putExtra(Intent.EXTRA_TEXT, content);
                share.putExtra("sms_body", content);
                share.putExtra("content", content);

            }
            share.setPackage(packageName);
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A package with no matching send activity throws here, and the Throwable catch turns
            // that into a silent no-op.
            context.startActivity(share);
        } catch (Throwable t) {
        }
    }

    /**
     * Unlike the other two methods, this adds no FLAG_ACTIVITY_NEW_TASK and catches nothing. It
     * therefore needs an Activity context and lets a start failure reach the caller. shareTitle
     * becomes the chooser's heading.
     */
    public static void shareTextChooser(Context context, String shareTitle, String shareText) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        context.startActivity(Intent.createChooser(shareIntent, shareTitle));
    }
}
