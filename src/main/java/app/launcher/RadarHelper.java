/*
 * As an instance, it owns the current RadarTask. startTask cancels any previous task and runs a
 * new one on the thread-pool executor with a position key and a network flag. The task reports
 * through the listener, the done and ready flags and the lock. As a static toolkit, it builds
 * ItemRenderer layouts for style 1 (small), 2 (scaled) and 3 (large) markers. It also turns
 * RadarDownloadInfo into MessageItem, renders marker bitmaps, routes marker clicks by item id, and
 * keeps the selected type set in memory and in DiscoveryPrefs.
 */
package app.launcher;

import android.content.Context;
import android.os.AsyncTask;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.ImageView;
import com.lanvavik.discovery.pub.HolographSceneActivity;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

public class RadarHelper {
    /**
     * These flags are volatile because RadarTask sets done from both its background and
     * main-thread methods and reads ready from the background thread.
     */
    private volatile boolean done;
    private volatile boolean ready;
    KeyedHolder<RadarState> listener;
    /**
     * This field is package-visible so RadarTask's deliverResult can set it to null. startTask
     * replaces it on every call.
     */
    RadarTask task = null;
    private Context context;
    /**
     * getLock returns this object, and RadarTask's deliverResult notifies on it after marking the
     * helper done.
     */
    private  Object lock = new Object();

    public RadarHelper(Context context) {
        this.context = context.getApplicationContext();

    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public Object getLock() {
        return lock;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }


    public void setListener(KeyedHolder<RadarState> listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }


    /**
     * cancel() on the old task only sets its flag, which suppresses its result callback in
     * deliverResult; its background work keeps running. The new task captures the current
     * listener, so a later setListener does not reach it. RadarTask loads data only for keys 1, 2
     * and 3. Always returns true.
     */
    public boolean startTask(int position, boolean network) {
        if (task != null) {
            task.cancel();
        }
        task = new RadarTask(context, this, listener);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, position, network);

        return true;
    }


    /**
     * getSelectedTypes fills this lazily, and saveSelectedTypes replaces its contents in place.
     * Both do so under the RadarHelper class monitor.
     */
    private static HashSet<Integer> selectedTypes = null;
    private static Random random = new Random();
    /**
     * onMarkerClick sets this on the first video click, so the shown-times counter in
     * DiscoveryPrefs rises at most once per process.
     */
    public static boolean videoJumpTipShown = false;
    private static SparseArray<Object> viewCache = new SparseArray<Object>();
    /**
     * createScaledMarkers builds one renderer per entry. createLargeMarker uses only the last
     * entry: 2 here, or 1.05 from lowDensityScales on screens with density below 1.
     */
    public static final float[] scaleFactors = new float[]{1, 1.5f, 2};
    public static final float[] lowDensityScales = new float[]{1 / 2f, 0.8f, 1.05f};
    public static final int[] sampleCounts = new int[]{5, 3, 4, 7, 9, 7, 11, 14};
    public static final int[] sampleSizes = new int[]{3, 2, 3, 3, 4, 4, 5, 6};
    public static final int[] levelCounts = new int[]{5, 4, 3, 2, 3, 3};
    public static final int[][] angleSets = new int[][]{
            new int[]{},
            new int[]{},
            new int[]{120, 190, 260, 300, 340},
            new int[]{40, 70, 150, 360},
            new int[]{100, 175, 275},
            new int[]{210, 330},
            new int[]{70, 150, 250},
            new int[]{20, 110, 311},
            new int[]{},
            new int[]{},
            new int[]{},
            new int[]{}
    };

    public static final int[][] offsetAngles = new int[][]{
            new int[]{},
            new int[]{},
            new int[]{9, 67, 124, 234},
            new int[]{152},
            new int[]{322},
            new int[]{98, 180, 275},
            new int[]{62},
            new int[]{170},
            new int[]{310},
            new int[]{},
            new int[]{},
            new int[]{}
    };
    public static final int[][] packedOffsets = new int[][]{
            new int[]{},
            new int[]{},
            new int[]{262264, 131217, 65726, 262384, 131387, 65876},
            new int[]{131132, 65616, 262419, 131287, 65546},
            new int[]{131232, 262180, 131172, 65791},
            new int[]{131302, 131192, 262444, 262492},
            new int[]{131087, 65622, 262329},
            new int[]{262194, 131222, 65866},
            new int[]{65746, 262402},
            new int[]{65541, 262245, 131383},
            new int[]{},
            new int[]{}
    };
    public static final int[][] positionOffsets = new int[][]{
            new int[]{},
            new int[]{},
            new int[]{6, 24, 42, 83, 99, 140, 158, 172, 186, 200, 225, 255, 281, 340},
            new int[]{55, 72, 115, 129, 214, 240, 269, 296, 311, 326, 353},
            new int[]{20, 36, 90, 147, 165, 192, 230},
            new int[]{6, 68, 178, 212, 251, 272, 292, 327, 348},
            new int[]{51, 86, 112, 132, 160, 233, 310},
            new int[]{31, 202, 295, 340},
            new int[]{48, 178, 258},
            new int[]{5, 101, 140, 222, 311},
            new int[]{},
            new int[]{}
    };


    /**
     * Wraps the whole title in one span and passes it to the renderer's layoutTitle; a null or
     * empty text does nothing. Icon 3 is used when emphasized is true, and icon 2 when it is
     * false. If the matching icon is null, a LabelSpan sized from the item's label height is used
     * instead, with a 12 dp margin for style 2 renderers.
     */
    public static void applyMarkerText(Context context,
                                       RadarTheme theme,
                                       ItemRenderer viewContext,
                                       ItemModel item,
                                       String text,
                                       boolean emphasized) {
        if (!TextUtils.isEmpty(text)) {
            SpannableString sString = new SpannableString(text);
            Drawable lockIcon = theme.getIconDrawable(2);
            Drawable prioritizedIcon = theme.getIconDrawable(3);
            if (prioritizedIcon != null && emphasized) {// 优先级大于锁
                int paddingLr = DensityUtils.dp2px(context, theme.getEmphasizedPaddingLr());
                int paddingTb = DensityUtils.dp2px(context, theme.getEmphasizedPaddingTb());
                IconSpan iconSpan = new IconSpan(prioritizedIcon, paddingLr, paddingTb);
                sString.setSpan(iconSpan, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (lockIcon != null && !emphasized) {
                int paddingLr = DensityUtils.dp2px(context, theme.getLockCornerPaddingLr());
                int paddingTb = DensityUtils.dp2px(context, theme.getLockCornerPaddingTb());
                IconSpan iconSpan = new IconSpan(lockIcon, paddingLr, paddingTb);
                sString.setSpan(iconSpan, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                LabelSpan span = new LabelSpan(context, item.getLabelHeight(theme));
                if (viewContext.getStyle() == 2) {
                    span.setMargin(DensityUtils.dp2px(context, 12f));
                }
                sString.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            viewContext.layoutTitle(item, sString);
        }
    }


    /**
     * Builds the style 3 renderer. The base size r is 40 times the last scale factor: 80 normally,
     * or 42 below density 1. The item is r by r + 30 dp. Example with 2 px per dp: the item is 160
     * × 220 px and the icon 80 px. The icon's left is 20 + (160 − 80) / 2 = 60, and its top offset
     * is 26 + 16 + 20 = 62.
     */
    public static ItemRenderer createLargeMarker(Context context, RadarTheme theme) {
        float[] scales = scaleFactors;
        if (context.getResources().getDisplayMetrics().density < 1) {
            // 低密度屏幕时，适当降低scale factor
            scales = lowDensityScales;
        }

        int base = 40;
        float m = scales[scales.length - 1];
        int textSize = DensityUtils.dp2px(context, 10f);
        int r = (int) (base * m);
        int itemWidth = DensityUtils.dp2px(context, r);
        int itemHeight = DensityUtils.dp2px(context, r + 30);

        MarkerLayout layout = new MarkerLayout();
        ItemRenderer viewContext = new ItemRenderer(layout, 3);
        layout.width = itemWidth;
        layout.height = itemHeight;

        int contentPaddingLeft = DensityUtils.dp2px(context, 10f);
        int contentPaddingRight = DensityUtils.dp2px(context, 10f);

        int iconWidth = (int) (0.5f * itemWidth);
        int iconLeft = contentPaddingLeft + (itemWidth - iconWidth) / 2;
        int ptMarkerTopOffset = (int) (0.12f * itemHeight) + DensityUtils.dp2px(context, 8f) + contentPaddingRight;

        // compute playIcon rectangle
        float cX = iconLeft + iconWidth / 2;
        float cY = ptMarkerTopOffset + iconWidth / 2;
        // The play-icon square is twice the icon width, centred on the icon centre. In the
        // example, the centre is (100, 102) and the square is 160 px at (20, 22); the renderer
        // gets the same enlarged square.
        int iW = 2 * iconWidth;
        int iR = iW / 2;
        int iL = (int) (cX - iR);
        int iTop = (int) (cY - iR);

        layout.iconWidth = iW;
        layout.iconHeight = iW;
        layout.iconLeft = iL;
        layout.iconTop = iTop;

        viewContext.iconWidth = iW;
        viewContext.iconHeight = iW;
        viewContext.iconLeft = iL;
        viewContext.iconTop = iTop;


        // Text spans the item width less 2 dp on each side. It starts below the icon offset by 0.8
        // icon widths, plus 8% of the item height, plus the 10 dp padding again.
        int tpl = DensityUtils.dp2px(context, 2f);
        layout.textWidth = itemWidth - 2 * tpl;
        layout.textLeft = contentPaddingLeft + tpl;
        layout.textTop = (int) (ptMarkerTopOffset + 0.8 * iconWidth + 0.08f * itemHeight + contentPaddingRight);

        viewContext.titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        viewContext.titlePaint.setTextSize(textSize);

        Typeface txTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
        viewContext.titlePaint.setTypeface(txTypeface);

        viewContext.titlePaint2 = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        viewContext.titlePaint2.setTextSize(textSize);
        viewContext.titlePaint2.setTypeface(txTypeface);

        viewContext.titlePaint3 = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        viewContext.titlePaint3.setTextSize(textSize);
        viewContext.titlePaint3.setTypeface(txTypeface);

        viewContext.subtitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        viewContext.subtitlePaint.setTextSize(textSize);
        viewContext.subtitlePaint2 = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        viewContext.subtitlePaint2.setTextSize(textSize);
        viewContext.subtitlePaint3 = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        viewContext.subtitlePaint3.setTextSize(textSize);


        viewContext.centerX = cX;
        viewContext.centerY = cY;
        // labelOverflow is how far a label of full labelMaxWidth starting at labelLeft reaches
        // past the item's right edge. In the example, labelLeft is 60 + 92 = 152 and labelMaxWidth
        // is 200, so the overflow is 152 + 200 − 160 = 192.
        viewContext.labelMaxWidth = 10 * textSize;
        viewContext.labelLeft = iconLeft + (int) (1.16f * iconWidth);//单位为px
        viewContext.labelOverflow = viewContext.labelLeft + viewContext.labelMaxWidth - layout.width;
        // labelTop sits 0.3 icon widths above the icon top offset: 62 − 24 = 38 in the example.
        viewContext.labelTop = (int) (ptMarkerTopOffset + (-0.3f) * iconWidth);
        viewContext.labelPadding = DensityUtils.dp2px(context, 8f);

        viewContext.titlePaint.setColor(theme.getColor(2));
        viewContext.titlePaint2.setColor(theme.getColor(3));
        viewContext.titlePaint3.setColor(theme.getColor(4));
        viewContext.subtitlePaint.setColor(theme.getColor(5));
        viewContext.subtitlePaint2.setColor(theme.getColor(6));
        viewContext.subtitlePaint3.setColor(theme.getColor(7));

        viewContext.setDefaultIcons(0, theme.getIconDrawable(40), theme.getIconDrawable(42));
        viewContext.setDefaultIcons(1, theme.getIconDrawable(40), theme.getIconDrawable(42));
        viewContext.setDefaultIcons(2, theme.getIconDrawable(40), theme.getIconDrawable(42));
        viewContext.setDefaultIcons(3, theme.getIconDrawable(41), theme.getIconDrawable(42));
        viewContext.setDefaultIconType(2);
        return viewContext;
    }

    /**
     * Builds the style 1 renderer with a fixed 78 × 88 dp item. Unlike the large marker, the
     * renderer keeps the real icon square, and only the layout gets the doubled, centred one.
     * Example with 2 px per dp: the item is 156 × 176 px. The icon is 78 px at (39, 37), where 37
     * = 21 + 16. The layout icon square is 156 px at (0, −2).
     */
    public static ItemRenderer createSmallMarker(Context context, RadarTheme theme) {
        int textSize = DensityUtils.dp2px(context, 10f);
        int itemWidth = DensityUtils.dp2px(context, 78);//单位为px
        int itemHeight = DensityUtils.dp2px(context, 88);//单位为px

        MarkerLayout viewMeasure = new MarkerLayout();
        viewMeasure.width = itemWidth;
        viewMeasure.height = itemHeight;

        int iconWidth = (int) (0.5f * itemWidth);
        int iconLeft = (itemWidth - iconWidth) / 2;
        int topPadding = DensityUtils.dp2px(context, 8f);
        int ptMarkerTopOffset = (int) (0.12f * itemHeight) + topPadding;
        ItemRenderer viewContext = new ItemRenderer(viewMeasure, 1);
        viewContext.iconWidth = iconWidth;
        viewContext.iconHeight = iconWidth;
        viewContext.iconLeft = iconLeft;
        viewContext.iconTop = ptMarkerTopOffset;

        // compute playIcon rectangle
        float cX = iconLeft + iconWidth / 2;
        float cY = ptMarkerTopOffset + iconWidth / 2;
        int size = 2 * iconWidth;
        int r = size / 2;
        int left = (int) (cX - r);
        int top = (int) (cY - r);

        viewMeasure.iconWidth = size;
        viewMeasure.iconHeight = size;
        viewMeasure.iconLeft = left;
        viewMeasure.iconTop = top;


        int tpl = DensityUtils.dp2px(context, 2f);//左右内边距
        viewMeasure.textWidth = itemWidth - 2 * tpl;
        viewMeasure.textLeft = tpl;
        // Text starts right below the icon, plus 8% of the height: 37 + 78 + 14 = 129 in the
        // example.
        viewMeasure.textTop = ptMarkerTopOffset + iconWidth + (int) (0.08f * itemHeight);

        viewContext.titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        viewContext.titlePaint.setTextSize(textSize);

        Typeface txTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
        viewContext.titlePaint.setTypeface(txTypeface);

        viewContext.titlePaint2 = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        viewContext.titlePaint2.setTextSize(textSize);
        viewContext.titlePaint2.setTypeface(txTypeface);

        viewContext.titlePaint3 = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        viewContext.titlePaint3.setTextSize(textSize);
        viewContext.titlePaint3.setTypeface(txTypeface);

        viewContext.subtitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        viewContext.subtitlePaint.setTextSize(textSize);
        viewContext.subtitlePaint2 = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        viewContext.subtitlePaint2.setTextSize(textSize);
        viewContext.subtitlePaint3 = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        viewContext.subtitlePaint3.setTextSize(textSize);


        viewContext.centerX = cX;
        viewContext.centerY = cY;
        viewContext.labelMaxWidth = 10 * textSize;
        viewContext.labelLeft = iconLeft + (int) (1.16f * iconWidth);//单位为px
        viewContext.labelOverflow = viewContext.labelLeft + viewContext.labelMaxWidth - viewMeasure.width;
        viewContext.labelTop = (int) (ptMarkerTopOffset + (-0.3f) * iconWidth);
        viewContext.labelPadding = DensityUtils.dp2px(context, 8f);

        viewContext.titlePaint.setColor(theme.getColor(2));
        viewContext.titlePaint2.setColor(theme.getColor(3));
        viewContext.titlePaint3.setColor(theme.getColor(4));
        viewContext.subtitlePaint.setColor(theme.getColor(5));
        viewContext.subtitlePaint2.setColor(theme.getColor(6));
        viewContext.subtitlePaint3.setColor(theme.getColor(7));

        viewContext.setDefaultIcons(0, theme.getIconDrawable(8), theme.getIconDrawable(9));
        viewContext.setDefaultIcons(1, theme.getIconDrawable(10), theme.getIconDrawable(11));
        viewContext.setDefaultIcons(2, theme.getIconDrawable(10), theme.getIconDrawable(11));
        viewContext.setDefaultIcons(3, theme.getIconDrawable(37), theme.getIconDrawable(9));
        viewContext.setDefaultIconType(2);

        Drawable drawableOpaque = theme.getIconDrawable(39);
        // A null icon 39 throws NullPointerException here. newDrawable gives the renderer its own
        // instance, so bounds set on it do not move the theme's drawable.
        viewContext.setOpaqueDrawable(drawableOpaque.getConstantState().newDrawable());
        return viewContext;
    }


    /**
     * Creates one style 2 renderer per scaleFactors entry, in the same order: index 0 is scale 1,
     * index 1 is 1.5 and index 2 is 2. lowDensityScales plays no part here.
     */
    public static ItemRenderer[] createScaledMarkers(Context context, RadarTheme theme) {
        float[] factors = scaleFactors;
        ItemRenderer[] vcs = new ItemRenderer[factors.length];
        for (int i = 0, len = factors.length; i < len; i++) {
            vcs[i] = createScaledMarkerContext(context, theme, factors[i] * 1);
        }
        return vcs;
    }

    /**
     * The MessageItem id comes from the item state. State 2 gives 46, with no title. States 35 and
     * 103 keep their own number, and any other state gives 45. onMarkerClick later branches on
     * these ids.
     */
    public static MessageItem<RadarDownloadInfo> buildMarkerItem(RadarDownloadInfo item) {
        MessageItem<RadarDownloadInfo> realItem;
        if (2 == item.getState()) {
            realItem = new MessageItem<RadarDownloadInfo>(46);
        } else if (35 == item.getState()) {
            realItem = new MessageItem<RadarDownloadInfo>(35);
            realItem.setTitle(item.title);
        } else if (103 == item.getState()) {
            realItem = new MessageItem<RadarDownloadInfo>(103);
            realItem.setTitle(item.title);
        } else {
            realItem = new MessageItem<RadarDownloadInfo>(45);
            realItem.setTitle(item.title);
        }

        realItem.setContent(item);

        // The label is the md5, which is also the image key. A null md5 gives an empty label.
        String md5 = item.md5 == null ? "" : StringUtils.fromHtml(item.md5).toString();
        realItem.setLabel(md5);
        realItem.setSubtitle(item.version);

        if (item instanceof RadarItem) {
            // The count is 158 plus the absolute value of the title hash modulo 13724. It always
            // lies in 158–13881 and stays the same for a given title.
            realItem.setLink(String.format("%d Users", 158 + Math.abs(realItem.getTitle().hashCode() % 13724)));
        } else if (item instanceof UserProfile) {
            realItem.setLink(buildLikeText(item));
        } else {
            realItem.setLink(buildOfferText(item));
        }

        // The first flag test that holds wins, so a state matching both tests takes the first
        // branch. 268435456 is 1 << 28.
        if (FlagUtils.hasAllFlags(item.getState(), 1)) {
            realItem.setCount(FlagUtils.addFlags(realItem.getCount(), 2));
        } else if (FlagUtils.hasAllFlags(item.getState(), 2)) {
            realItem.setCount(FlagUtils.addFlags(realItem.getCount(), 268435456));
        } else {
            realItem.setCount(FlagUtils.removeFlags(realItem.getCount(), 2));
        }
        return realItem;
    }

    /**
     * Chooses by the parity of the current millisecond. An even value gives the like-count string,
     * using the same 158-plus-hash formula applied to the md5. An odd value gives
     * PrefsStringSlots.names[4]. Two calls for the same item can therefore return different text.
     */
    public static String buildLikeText(RadarDownloadInfo item) {
        String text;
        if (System.currentTimeMillis() % 2 == 0) {
            String md5 = item.md5 == null ? "" : StringUtils.fromHtml(item.md5).toString();
            int seed = Math.abs(md5.hashCode() % 13724);
            int count = 158 + seed;
            text = LauncherApp.getContext().getResources().getString(R.string.apus_discovery_nearby_people_mark_like, count);
        } else {
            String[] choices = PrefsStringSlots.names;
            text = choices[4];
        }
        return text;
    }


    /**
     * k is the number of candidate indexes: 4 for state 35 and 3 otherwise, minus one when retries
     * is 0 or 3. For state 35, index 1 is folded into 0, so state 35 never shows names[1].
     * Example: another state with retries 0 gives k = 2, so only the score text or names[1] can
     * appear. State 35 with retries 0 gives k = 3 and yields either the score text or the watching
     * count, through case 2 falling through.
     */
    public static String buildOfferText(RadarDownloadInfo item) {
        int k;
        if (item.getState() == 35) {
            k = 4;
        } else {
            k = 3;
        }

        if (item.retries == 0 || item.retries == 3) {
            k = k - 1;
        }

        String theMark;
        int index = random.nextInt(k);
        if (item.getState() == 35 && index == 1) {
            index = 0;
        }

        switch (index) {
            case 0:
                String[] seekings = PrefsStringSlots.names;
                String seekingOffers = seekings[0];
                // The score is formatted with two decimals ahead of names[0], so a score of 4.5
                // gives "4.50 " followed by that string. The decimal separator follows the default
                // locale.
                theMark = String.format("%.2f " + seekingOffers, item.score);
                break;
            case 1:
                String[] ratings = PrefsStringSlots.names;
                theMark = ratings[1];
                break;
            case 2:
                if (item.retries == 1) {
                    String[] lacks = PrefsStringSlots.names;
                    theMark = lacks[2];
                    break;
                } else if (item.retries == 2) {
                    String[] lacks = PrefsStringSlots.names;
                    theMark = lacks[3];
                    break;
                }
                // 其他情况与 case 3 相同
            case 3:
                int count;
                int r3 = random.nextInt(484);
                int r2 = random.nextInt(7);
                int r1 = random.nextInt(3);
                // count ranges from 0 to 3592 (483 × 6 + 2 × 347). It is 0 only when r1 is 0 and
                // either r3 or r2 is 0, and then the md5-based value in 158–13881 is used.
                count = r3 * r2 + r1 * 347;
                if (count <= 0) {
                    String md5_tmp = item.md5 == null ? "" : StringUtils.fromHtml(item.md5).toString();
                    int seed = Math.abs(md5_tmp.hashCode() % 13724);
                    count = 158 + seed;
                }

                theMark = LauncherApp.getContext().getResources().getString(R.string.discovery_radar_icon_corner_watching, count);
                break;
            default:
                // This cannot be reached with the values above, because index is always below k,
                // which is at most 4.
                throw new RuntimeException("getNoOfferMarks 返回错误！");
        }

        return theMark;
    }


    /**
     * Returns the path of a "radar" folder under the app cache directory as a string; nothing is
     * created on disk.
     */
    public static String getRadarCacheDir(Context context) {
        return context.getCacheDir() + "/" + "radar";
    }

    /**
     * Builds a style 2 renderer for one scale. The base width is 78 dp on screens denser than 1
     * and 66 dp otherwise. The height adds 20 dp when scale is above 1 and 60 dp otherwise.
     * Example with 2 px per dp, density 2 and scale 1.5: the width is dp2px(117) = 234 px and the
     * height dp2px(137) = 274 px.
     */
    public static ItemRenderer createScaledMarkerContext(Context context, RadarTheme theme, float scale) {
        int base = context.getResources().getDisplayMetrics().density > 1 ? 78 : 66;
        int modifier = scale > 1 ? 20 : 60;
        int textSize = DensityUtils.dp2px(context, 10f);
        int subTextSize = DensityUtils.sp2px(context, 8f);
        int itemWidth = DensityUtils.dp2px(context, (int) (base * scale));
        int itemHeight = DensityUtils.dp2px(context, (int) (base * scale) + modifier);

        MarkerLayout viewMeasure = new MarkerLayout();
        viewMeasure.width = itemWidth;
        viewMeasure.height = itemHeight;

        final ItemRenderer viewContext = new ItemRenderer(viewMeasure, 2);

        int contentPaddingLeft = DensityUtils.dp2px(context, 12f);
        // This value is 24 dp, and below it serves as the vertical offset of the layout icon and
        // the text.
        int contentPaddingRight = DensityUtils.dp2px(context, 12f) * 2;
        int textPaddingLeft = DensityUtils.dp2px(context, 10f);
        int iconFrameLeft = DensityUtils.dp2px(context, 5f);
        int cornerIconTop = DensityUtils.dp2px(context, 4f);
        int giftMarkerTop = DensityUtils.dp2px(context, 5f);
        int deepMarkerW = itemWidth - 2 * iconFrameLeft;
        // The icon height is 86/137 of the full item width, while the icon width is the item width
        // less 5 dp on each side. In the example that gives 234 × 86 / 137 = 146 by integer
        // division, and 234 − 20 = 214.
        int deepMarkerH = itemWidth * 86 / 137;
        viewContext.iconWidth = deepMarkerW;
        viewContext.iconHeight = deepMarkerH;
        viewContext.iconLeft = iconFrameLeft;
        viewContext.iconTop = giftMarkerTop;

        // The labelled block only groups the layout icon assignments; no statement breaks out of
        // it.
        layoutLine:
        {
            viewMeasure.iconWidth = itemWidth;
            viewMeasure.iconHeight = deepMarkerH + DensityUtils.dp2px(context, 12f);
            viewMeasure.iconLeft = contentPaddingLeft;
            viewMeasure.iconTop = contentPaddingRight;
        }

        // compute playIcon rectangle
        float cX = deepMarkerW / 2 + contentPaddingLeft + iconFrameLeft;
        // With cX above, this is the icon centre shifted by the content paddings: 107 + 24 + 10 =
        // 141 and 73 + 48 + 10 = 131 in the example.
        float cY = deepMarkerH / 2 + contentPaddingRight + giftMarkerTop;
        // Both edge params are created inline and attached to the renderer before initMarkerRects
        // fills them. The method reads the renderer's icon fields, so those must already be set,
        // as they are above.
        initMarkerRects(viewContext, context, (viewContext.topEdge = new ShaderDrawParams()), (viewContext.leftEdge = new ShaderDrawParams()));

        int tpl = DensityUtils.dp2px(context, 2f);//左右内边距
        viewMeasure.textWidth = itemWidth - 2 * tpl;
        viewMeasure.textLeft = tpl + contentPaddingLeft;
        viewMeasure.textTop = deepMarkerH + giftMarkerTop + contentPaddingRight;

        viewContext.titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        viewContext.titlePaint.setTextSize(textSize);

        Typeface txTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
        viewContext.titlePaint.setTypeface(txTypeface);

        viewContext.titlePaint2 = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        viewContext.titlePaint2.setTextSize(textSize);
        viewContext.titlePaint2.setTypeface(txTypeface);

        viewContext.titlePaint3 = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        viewContext.titlePaint3.setTextSize(textSize);
        viewContext.titlePaint3.setTypeface(txTypeface);

        viewContext.subtitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        viewContext.subtitlePaint.setTextSize(textSize);
        viewContext.subtitlePaint2 = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        viewContext.subtitlePaint2.setTextSize(textSize);
        viewContext.subtitlePaint3 = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        viewContext.subtitlePaint3.setTextSize(textSize);

        TextPaint viewCounter = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        viewCounter.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.ITALIC));
        viewContext.counterPaint = viewCounter;
        viewContext.counterPaint.setTextSize(subTextSize);

        viewContext.highlightPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        viewContext.counterPaint.setTextSize(subTextSize);

        viewContext.centerX = cX;
        viewContext.centerY = cY;
        viewContext.labelMaxWidth = 10 * textSize;

        // Label positions are sums of the two icon lefts: 2 × 24 + 2 × 10 = 68 and 3 × 10 + 2 × 24
        // = 78 in the example.
        viewContext.labelLeft = viewMeasure.iconLeft * 2 + viewContext.iconLeft * 2;
        viewContext.labelOverflow = viewContext.iconLeft * 3 + viewMeasure.iconLeft * 2;
        viewContext.labelTop = giftMarkerTop;
        viewContext.labelPadding = DensityUtils.dp2px(context, 8f);

        viewContext.titlePaint.setColor(theme.getColor(2));
        viewContext.titlePaint2.setColor(theme.getColor(3));
        viewContext.titlePaint3.setColor(theme.getColor(4));
        viewContext.counterPaint.setColor(Color.WHITE);
        viewContext.counterPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.ITALIC));
        viewContext.highlightPaint.setColor(Color.RED);
        viewContext.highlightPaint.setAlpha(100);
        viewContext.subtitlePaint.setColor(theme.getColor(5));
        viewContext.subtitlePaint2.setColor(theme.getColor(6));
        viewContext.subtitlePaint3.setColor(theme.getColor(7));

        // The badge strip is textPaddingLeft (10 dp) high and lies along the inside bottom of the
        // icon. In the example, rectTop = 10 + 146 − 20 = 136, badgeRect is (10, 136, 224, 156),
        // badgeLeft is 18 and subtitleLeft is 28.
        int rectTop = viewContext.iconTop + viewContext.iconHeight - textPaddingLeft;
        viewContext.subtitleRight = itemWidth - textPaddingLeft;
        viewContext.badgeRect.set(iconFrameLeft, rectTop, iconFrameLeft + deepMarkerW, rectTop + textPaddingLeft);
        viewContext.badgeSize = textPaddingLeft;
        viewContext.badgeLeft = iconFrameLeft + cornerIconTop;
        viewContext.subtitleLeft = iconFrameLeft + iconFrameLeft + cornerIconTop;
        viewContext.badgeTop = rectTop;

        // Icons 34 and 9 are copied through newDrawable, so bounds set on this renderer do not
        // move the theme's drawables. A null icon throws here.
        Drawable defaultIcon = theme.getIconDrawable(34).getConstantState().newDrawable();
        Drawable defaultLeftBadge = theme.getIconDrawable(9).getConstantState().newDrawable();
        viewContext.setDefaultIcons(0, defaultIcon, defaultLeftBadge);
        viewContext.setDefaultIconType(2);
        viewContext.setInstalledDrawable(theme.getIconDrawable(48));
        viewContext.setCornerDrawable(context.getResources().getDrawable(R.drawable.discovery_corner_template));

        // big gift corner & template.
        BitmapDrawable giftCornerBitmap = (BitmapDrawable) theme.getIconDrawable(36);
        // Icons 35 and 36 must be BitmapDrawable instances; any other type throws
        // ClassCastException at these casts.
        BitmapDrawable giftTemplateBp = (BitmapDrawable) theme.getIconDrawable(35);
        viewContext.setGiftBitmaps(giftCornerBitmap.getBitmap(), giftTemplateBp.getBitmap());

        return viewContext;
    }

    /**
     * Places two strips, 6 dp thick, along the top and left of the renderer's icon rectangle after
     * shifting it by the renderer paddings. The top strip runs 6 dp past the right edge, and the
     * left strip starts 6 dp above the top. Example with 2 px per dp, zero padding, and a 214 ×
     * 146 icon at (10, 10): the top strip is (10, −2, 236, 10) and the left strip is (−2, −2, 10,
     * 156).
     */
    private static void initMarkerRects(ItemRenderer viewContext, Context context,
                                        ShaderDrawParams topEdge, ShaderDrawParams leftEdge) {
        topEdge.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        topEdge.matrix = new Matrix();

        leftEdge.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        leftEdge.matrix = new Matrix();

        int halfCornerWidth = DensityUtils.dp2px(context, 6f);
        int iW = viewContext.iconWidth;
        int iH = viewContext.iconHeight;
        int top = viewContext.iconTop;
        int left = viewContext.iconLeft;

        top += viewContext.getPaddingTop(null);
        left += viewContext.getPaddingLeft(null);

        topEdge.bounds = new Rect();
        topEdge.bounds.set(
                left,//left
                top - halfCornerWidth,//top
                left + iW + halfCornerWidth,//right
                top);//bottom

        leftEdge.bounds = new Rect();
        leftEdge.bounds.set(
                left - halfCornerWidth,//left
                top - halfCornerWidth,//top
                left,//right
                top + iH);//bottom
    }

    /**
     * Draws a style 1 or style 3 marker into a square bitmap whose side is
     * getPaddingRight(message). The canvas is shifted by the negative paddings so renderer
     * coordinates line up. Layers go bottom to top. First comes the play icon over the layout icon
     * square. Next comes the bitmap: a circle for style 3, or pixels composited onto the play icon
     * for style 1. Last comes the item's icon near the bottom-right of the icon square.
     */
    public static Bitmap renderMarker(Bitmap icon, ItemRenderer viewContext, ItemModel message) {

        Drawable drawable = viewContext.getPlayIconFor(message);
        int W = viewContext.getPaddingRight(message);
        int r = viewContext.iconWidth;

        // Bitmap.createBitmap throws IllegalArgumentException when W is zero or negative.
        Bitmap bitmap = Bitmap.createBitmap(W, W, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        int oX = viewContext.iconLeft;
        int oY = viewContext.iconTop;
        int dX = -viewContext.getPaddingLeft(null);
        int dY = -viewContext.getPaddingTop(null);

        canvas.translate(dX, dY);
        MarkerLayout measure = viewContext.measure;
        drawable.setBounds(measure.iconLeft, measure.iconTop, measure.iconLeft + measure.iconWidth, measure.iconTop + measure.iconHeight);
        drawable.draw(canvas);

        if (icon != null) {
            final Rect pixels = new Rect(oX, oY, oX + r, oY + r);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

            if (viewContext.getStyle() == 3) {

                int cornerRadii = DensityUtils.dp2px(LauncherApp.getContext(), 12f);
                // The circle radius is half the icon square less 12 dp: 160 / 2 − 24 = 56 px for
                // the large marker at 2 px per dp.
                int pL = pixels.width() / 2 - cornerRadii;

                BitmapShader shader = new BitmapShader(icon, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                float scale;
                float dx, dy;

                int bmpWidth = icon.getWidth(), bmpHeight = icon.getHeight();
                // The larger of the two fit ratios is used, so the bitmap covers the whole square,
                // cropping the overflow. The overflowing side is centred on centerX or centerY.
                // Example: a 200 × 100 bitmap in a 160 px square scales by 1.6 to 320 × 160, so dx
                // = centerX − 160 and dy = oY.
                float scaleWidth = (1.0f * pixels.width()) / bmpWidth;
                float scaleHeight = (1.0f * pixels.height()) / bmpHeight;
                if (scaleWidth > scaleHeight) {
                    scale = scaleWidth;
                } else {
                    scale = scaleHeight;
                }

                Matrix matrix = new Matrix();
                matrix.preScale(scale, scale);
                if (scaleWidth != scaleHeight) {
                    if (scaleWidth > scaleHeight) {
                        dx = oX;
                        dy = 0 - (int) (scale * bmpHeight) / 2 + viewContext.centerY;
                        matrix.postTranslate(dx, dy);
                    } else {
                        dx = 0 - (int) (scale * bmpWidth) / 2 + viewContext.centerX;
                        dy = oY;
                        matrix.postTranslate(dx, dy);
                    }
                } else {
                    dx = oX;
                    dy = oY;
                    matrix.postTranslate(dx, dy);
                }

                shader.setLocalMatrix(matrix);
                paint.setShader(shader);
                canvas.drawCircle(viewContext.centerX, viewContext.centerY, pL, paint);
            } else if (viewContext.getStyle() == 1) {
                // SRC_ATOP keeps the destination's alpha, so the bitmap shows only where the play
                // icon already drew pixels.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
                Rect dst = new Rect(0, 0, icon.getWidth(), icon.getHeight());
                canvas.drawBitmap(icon, dst, pixels, paint);
            }
        }

        Drawable iconDrawable = viewContext.getIconFor(message);
        if (iconDrawable != null) {
            if (viewContext.getStyle() == 1) {
                // The style 1 item icon is r / 1.8 wide and sits so that 60% of it overlaps the
                // square's bottom-right corner. With r = 78 and iconLeft = 39, iconW is 43 and its
                // left edge is (int) (117 − 25.8) = 91.
                int iconW = (int) (r / 1.8f);
                int iL = (int) (viewContext.iconLeft + r - 0.6f * iconW);
                int iT = (int) (viewContext.iconTop + r - 0.6f * iconW);
                iconDrawable.setBounds(iL, iT, iL + iconW, iT + iconW);
                iconDrawable.draw(canvas);
            } else if (viewContext.getStyle() == 3) {
                int markerL, markerT;
                // Style 3 places the marker from r alone, ignoring iconLeft and iconTop. For r =
                // 160, markerW is 64 and both left and top are (int) (160 − 44.8) = 115.
                int markerW = (int) (r / 2.5f);
                int wW = (int) (r - 0.7f * markerW);

                markerL = wW;
                markerT = wW;
                iconDrawable.setBounds(markerL, markerT, markerL + markerW, markerT + markerW);
                iconDrawable.draw(canvas);
            }
        }
        return bitmap;
    }


    /**
     * Styles 1 and 3 go through renderMarker, and style 2 through renderSmallMarker; any other
     * style throws.
     */
    public static Bitmap renderMarkerByType(Bitmap icon, ItemRenderer viewContext, ItemModel message) {
        if (viewContext.getStyle() == 1) {
            return renderMarker(icon, viewContext, message);
        } else if (viewContext.getStyle() == 2) {
            return renderSmallMarker(icon, viewContext, message);
        } else if (viewContext.getStyle() == 3) {
            return renderMarker(icon, viewContext, message);
        }
        throw new RuntimeException("you must setup the measure type of viewContext!");
    }

    /**
     * Draws a style 2 marker. The mask covers the icon rectangle, then the bitmap is composited
     * onto the mask, then the play icon is drawn at the layout icon size from the origin. When the
     * item has a subtitle layout, the corner badge and the subtitle text follow. Returns null when
     * the play icon or the mask is null.
     */
    public static Bitmap renderSmallMarker(Bitmap bitmap, ItemRenderer viewContext, ItemModel message) {
        final Drawable thumbnail = viewContext.getPlayIconFor(message);
        if (thumbnail == null) return null;
        int width = viewContext.getPaddingRight(message);
        int height = viewContext.getPaddingBottom(message);
        int thumbW = viewContext.iconWidth;
        int thumbH = viewContext.iconHeight;

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);

        int oX = 0, oY = 0, l, t, ic;

        l = oX;
        t = oY;
        thumbnail.setBounds(l, t, l + viewContext.measure.iconWidth, t + viewContext.measure.iconHeight);

        Drawable mask = viewContext.getMaskDrawable();
        if (mask == null) {
            return null;
        }
        mask.setBounds(oX + viewContext.iconLeft, oY + viewContext.iconTop, oX + viewContext.iconLeft + thumbW, oY + viewContext.iconTop + thumbH);
        mask.draw(c);

        if (bitmap != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect dest = new Rect(oX + viewContext.iconLeft, oY + viewContext.iconTop, oX + viewContext.iconLeft + thumbW, oY + viewContext.iconTop + thumbH);
            c.drawBitmap(bitmap, src, dest, paint);
        }

        thumbnail.draw(c);

        if (message.subtitleLayout != null) {
            Drawable subTitleBg = viewContext.getCornerDrawable();
            // The badge is a badgeSize square at (badgeLeft, badgeTop): 20 px at (18, 136) in the
            // scale 1.5 example.
            int l1 = oX + viewContext.badgeLeft,
                    t1 = t + viewContext.badgeTop,
                    r1 = l1 + viewContext.badgeSize,
                    b1 = t + viewContext.badgeTop + viewContext.badgeSize;
            subTitleBg.setBounds(l1, t1, r1, b1);
            subTitleBg.draw(c);
            ic = viewContext.subtitleRect.left;
            t = viewContext.subtitleRect.top;
            // save and restore limit the translation to the subtitle draw.
            c.save();
            c.translate(ic + oX, t + oY);
            message.subtitleLayout.draw(c);
            c.restore();
        }
        return result;
    }


    /**
     * Returns 1 or 2 with equal odds, using a fresh Random on each call rather than the shared
     * static one.
     */
    public static int randomTypeIndex() {
        Random random = new Random();
        return random.nextInt(2) + 1;
    }

    /**
     * Opens a profile for id. If the package named below is installed with versionCode at least
     * 3002850, the web profile address is wrapped in that app's modal URI. An older install gets
     * the app's profile URI with the id. If the package lookup or either start throws, the plain
     * web address is opened instead.
     */
    public static void openFacebookProfile(Context context, String id) {
        String uri = "https://www.facebook.com/" + id;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            if (info.versionCode >= 3002850) {
                Uri fbUri = Uri.parse("fb://facewebmodal/f?href=" + uri);
                Intent intent = new Intent(Intent.ACTION_VIEW, fbUri);
                context.startActivity(intent);
            } else {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/" + id)));
            }
        } catch (Exception e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        }
    }

    /**
     * Branches on the id chosen by buildMarkerItem. Id 45 launches a link through LinkRouter with
     * type 5 and fromId "1", passing title2 when the content is a RadarItem. Id 35 opens the
     * video's source URL and counts the jump tip. Id 46 launches the app whose package name is in
     * url. Id 103 opens the profile only from a HolographSceneActivity whose ensureLoggedIn
     * returns true.
     */
    public static void onMarkerClick(Context context, MessageItem item, long fromId, int from, int rank) {
        Object content = item.getContent();
        int state = item.getId();
        if (45 == state && content instanceof RadarDownloadInfo) {
            String url2 = null;
            if (content instanceof RadarItem) {
                url2 = ((RadarItem) content).title2;
            }
            sendClickLog(context, (RadarDownloadInfo) content, url2, 5, "1", from, rank);
        } else if (35 == state) {
            // For id 35, the content must be a VideoItem; any other type throws ClassCastException
            // here.
            VideoItem video = (VideoItem) content;
            String url = video.sourceUrl;
            VideoNavigator.open(context, url, 9);
            // The DiscoveryPrefs counter stops at 3, and because of the static flag it is raised
            // at most once per process.
            if (!videoJumpTipShown) {
                int times = DiscoveryPrefs.getInt("discovery_video_jump_tip_showed_times", 0);
                if (times < 3) {
                    DiscoveryPrefs.putInt("discovery_video_jump_tip_showed_times", times + 1);
                }
                videoJumpTipShown = true;
            }
            if (video != null && video.from != 0 && video.from != 1) {
                int videoFrom = video.from;
            }
        } else if (46 == state && content instanceof RadarDownloadInfo) {
            String appPack = ((RadarDownloadInfo) content).url;
            // getLaunchIntentForPackage returns null for a package that is not installed or has no
            // launcher entry, and then nothing happens.
            Intent start = context.getPackageManager().getLaunchIntentForPackage(appPack);
            if (start != null) {
                context.startActivity(start);
            }
        } else if (103 == state
                && content instanceof UserProfile
                && context instanceof HolographSceneActivity) {
            HolographSceneActivity activity = (HolographSceneActivity) context;
            String fbid = ((UserProfile) content).thirdUid;
            if (activity.ensureLoggedIn(fbid)) {
                openFacebookProfile(context, fbid);
            }
        }
    }

    /**
     * The title is set after create, so it replaces any value create put there.
     */
    private static void sendClickLog(Context context, RadarDownloadInfo message, String title,
                                     int type, String fromId, int from, int rank) {
        LinkRouter.LinkParams entity = LinkRouter.LinkParams.create(message, type, fromId, from, rank);
        entity.title = title;
        LinkRouter.launch(context, entity);
    }

    /**
     * Loads the set once under the class lock. When the preference is absent, the default is 1 to
     * 9, and entries that are not integers are skipped. Each caller gets its own copy, so changing
     * the result leaves the cache untouched. Example: a stored {"2", "x", "7"} yields {2, 7}.
     */
    public static HashSet<Integer> getSelectedTypes(Context context) {
        HashSet<Integer> selSet = null;
        if (selSet == null) {
            synchronized (RadarHelper.class) {
                if (selectedTypes == null) {
                    selectedTypes = new HashSet<Integer>();
                    SharedPreferences prefs = DiscoveryPrefs.getPrefs();
                    HashSet<String> dSet = new HashSet<String>();

                    for (int i = 1; i <= 9; i++) {
                        dSet.add(i + "");
                    }
                    // SharedPreferences does not allow the returned set to be modified; here it is
                    // only iterated.
                    Set<String> sSet = prefs.getStringSet("sp_key_dcy_prefce_u_s", dSet);
                    if (!CollectionUtils.isEmpty(sSet)) {
                        Iterator<String> iter = sSet.iterator();
                        while (iter.hasNext()) {
                            try {
                                int c = Integer.valueOf(iter.next());
                                selectedTypes.add(c);
                            } catch (Exception e2) {
                                // do nothing
                            }
                        }
                    }
                }
                selSet = new HashSet<Integer>(selectedTypes);
            }
        }
        return new HashSet<Integer>(selSet);
    }

    /**
     * Updates the in-memory set under the class lock first, then writes the strings to
     * DiscoveryPrefs with apply, which saves asynchronously. A null argument changes nothing. An
     * empty set is stored as an empty string set, which isTypesUnset counts as set.
     */
    public static void saveSelectedTypes(Context context, HashSet<Integer> sel) {
        if (sel == null) {
            return;
        }

        HashSet<String> sSet = new HashSet<String>(sel.size());
        for (Integer in : sel) {
            sSet.add(String.valueOf(in));
        }

        synchronized (RadarHelper.class) {
            if (selectedTypes == null) {
                selectedTypes = new HashSet<Integer>();
            }
            selectedTypes.clear();
            selectedTypes.addAll(sel);
        }

        SharedPreferences.Editor editor = DiscoveryPrefs.getPrefs().edit();
        editor.putStringSet("sp_key_dcy_prefce_u_s", sSet);
        editor.apply();
    }

    /**
     * True while the key is absent from the preferences. getSelectedTypes does not store its 1–9
     * default, so reading alone leaves this true.
     */
    public static boolean isTypesUnset() {
        return null == DiscoveryPrefs.getPrefs().getStringSet("sp_key_dcy_prefce_u_s", null);
    }

    /**
     * 设置图标，无图时使用带文字的占位图
     *
     * @param view 显示图标的imageview
     */
    public static void setPlaceholderImage(ImageView view, int textColor, int shadowColor,
                                           int titleResId, final Drawable icon) {
        if (icon == null) {
            String text = view.getResources().getString(titleResId);
            PlaceholderDrawable emptyIcon = new PlaceholderDrawable(text);

            Context context = view.getContext();
            // All sizes derive from one dp in pixels: a 30 dp icon, 12 dp text, and shadow values
            // of 2, 1 and 1 dp. At 2 px per dp that is 60, 24, 4, 2 and 2 px.
            int dp = DensityUtils.dp2px(context, 1f);
            int iconSize = DensityUtils.dp2px(context, 30f);
            emptyIcon.setIconSize(iconSize);
            emptyIcon.setTextSize(12 * dp);
            emptyIcon.setTextColor(textColor);
            emptyIcon.setShadow(2 * dp, dp, dp, shadowColor);
            view.setImageDrawable(emptyIcon);

        } else {
            view.setImageDrawable(icon);
        }

    }


    public static void handleStatusCode(Context context, int code) {
        switch (code) {
            case 10:
            case 11:
                break;
            default:
                break;
        }
    }

    public static void saveDisclaimerConfirmed(boolean reportUcmLog) {
        DiscoveryPrefs.putInt("discovery_disclaimer_confirm", 1);
    }


    /**
     * Keeps the lower 16 bits, so the result is always 0–65535: lowWord(65537) is 1 and
     * lowWord(-1) is 65535.
     */
    public static int lowWord(int n) {
        return n & 0xffff;
    }

    public static boolean isFeatureEnabled() {
        return true;
    }

    public static boolean isRadarSupported() {
        return true;
    }

    public static boolean isCardVisible() {
        return true;
    }

    public static void onEnabledChanged(boolean enabled) {
    }

    public static void onVisibilityChanged(boolean discoveryEnabled) {

    }
}
