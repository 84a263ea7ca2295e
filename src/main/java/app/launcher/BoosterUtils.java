package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.List;

/**
 * Booster helpers: the sources that start the float booster (flags beside 1, the booster icon),
 * the overlay window type, booster result cards and the placeholder icons of the battery scan.
 */
public final class BoosterUtils {
    /** Started from the boost notification (the small push); runs the clean animation. */
    public static final int SOURCE_BOOST_NOTIFICATION = 2;
    /** Started from the tools notification bar. */
    public static final int SOURCE_TOOLS_BAR = 4;

    private BoosterUtils() {
    }

    @SuppressWarnings("deprecation")
    public static void setOverlayType(WindowManager.LayoutParams params) {
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }

    public static String[] getInstalledPackageNames(Context context) {
        List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(0);
        String[] names = new String[apps.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = apps.get(i).packageName;
        }
        return names;
    }

    /** A card's picture: its image url when it has one, else the drawable its type names. */
    public static void bindIcon(Context context, ImageView icon, BoosterCard card) {
        if (!TextUtils.isEmpty(card.getImageUrl())) {
            ImageLoadHelper.load(context, card.getImageUrl(), icon);
        } else if (card.getType() != 0) {
            icon.setImageResource(card.getType());
        }
    }

    /**
     * An "app" card opens its installed app, else its link or the store page; any other card
     * opens its link.
     */
    public static void handleItemClick(Context context, BoosterCard card) {
        Intent intent = null;
        String pkg = card.getPackageName();
        if ("app".equals(card.getActionType()) && !TextUtils.isEmpty(pkg)) {
            intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            if (intent == null) {
                String link = TextUtils.isEmpty(card.getDeeplink()) ? "market://details?id=" + pkg : card.getDeeplink();
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            }
        } else if (!TextUtils.isEmpty(card.getDeeplink())) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(card.getDeeplink()));
        }
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException ignored) {
            // no app handles the link
        }
    }

    /** A round icon of one colour. */
    public static Drawable createIcon(int color, int width, int height) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.setSize(width, height);
        return drawable;
    }

    /** A rounded square of one colour, turned by the given degrees about its centre. */
    public static Drawable createRotatedIcon(int color, int width, int height, int degrees) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.rotate(degrees, width / 2f, height / 2f);
        float inset = Math.min(width, height) * 0.15f;
        canvas.drawRoundRect(new RectF(inset, inset, width - inset, height - inset), inset, inset, paint);
        return new BitmapDrawable(Resources.getSystem(), bitmap);
    }
}
