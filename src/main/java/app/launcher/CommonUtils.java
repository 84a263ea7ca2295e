/*
 * Static helpers for feed cards: they pick an image URL for a wanted size, read visible item
 * ranges from a RecyclerView, render a localized relative time, format dates and show a limited
 * GDPR toast. The language read from NewsPrefs drives both the right-to-left check and the locale
 * used for the time text.
 */
package app.launcher;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {
    /**
     * True only for the codes fa, ar and iw, and only on API 17 or later; every other language
     * returns false.
     */
    public static boolean isRtlLanguage(Context context) {
        String lang = NewsPrefs.getLang(context);
        if (lang.equals("fa") || lang.equals("ar") || lang.equals("iw")) {
            return Build.VERSION.SDK_INT >= 17;
        }
        return false;
    }

    /**
     * Returns the image url and, as a string, whether a larger size than the expected one
     * (or the local / origin url) had to be used instead of an exact match.
     */
    public static String[] getImageUrl(PhotoItem photoItem, int expectedSize) {
        // An exact image_type match wins at once; otherwise the smallest type above expectedSize
        // is kept. Example: types 1, 4, 3 with expectedSize 2 pick index 2 (type 3) and report
        // "true"; if every type is below 2 nothing is picked and the local or origin URL is used.
        int closestType = Integer.MAX_VALUE;
        int closestIndex = -1;
        int indexFound = -1;
        boolean usedLargerSize;

        // The second element is always the text "true" or "false"; a null item yields an empty
        // URL.
        if (photoItem == null) {
            return new String[]{"", "true"};
        }


        // With no size list the local URL is preferred, and the origin URL is used only when the
        // local one is empty.
        if (photoItem.getSizes() == null || photoItem.getSizes().isEmpty()) {
            if (TextUtils.isEmpty(photoItem.getLocal_url())) {
                return new String[]{photoItem.getOrigin_url(), "true"};
            } else {
                return new String[]{photoItem.getLocal_url(), "true"};
            }
        }
        for (int index = 0; index < photoItem.getSizes().size(); index++) {
            PhotoSize size = photoItem.getSizes().get(index);
            // Null entries are skipped, so they can neither match nor become the fallback.
            if (size != null) {
                if (size.getImage_type() == expectedSize) {
                    indexFound = index;
                    break;
                } else if (size.getImage_type() < closestType && size.getImage_type() > expectedSize) {
                    closestType = size.getImage_type();
                    closestIndex = index;
                }
            }
        }

        // usedLargerSize is true only when the fallback index was taken; an exact match reports
        // false.
        if (indexFound < 0 && closestIndex >= 0) {
            indexFound = closestIndex;
            usedLargerSize = true;
        } else {
            usedLargerSize = false;
        }


        if (indexFound >= 0 && indexFound < photoItem.getSizes().size()) {
            return new String[]{photoItem.getSizes().get(indexFound).getUrl(), "" + usedLargerSize};
        } else if (TextUtils.isEmpty(photoItem.getLocal_url())) {
            return new String[]{photoItem.getOrigin_url(), "true"};
        } else {
            return new String[]{photoItem.getLocal_url(), "true"};
        }

    }

    /**
     * Returns {first, last} fully visible positions for a LinearLayoutManager; a null view, any
     * other layout manager or a thrown exception gives {0, 0}. LinearLayoutManager may report -1
     * when no item is fully visible.
     */
    public static int[] getCompletelyVisiblePositions(RecyclerView recyclerView) {
        try {
            if (recyclerView == null) {
                return new int[]{0, 0};
            }
            int[] positions = new int[2];
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

                int findLastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                positions[0] = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                positions[1] = findLastCompletelyVisibleItemPosition;
                return positions;
            }
            positions[0] = 0;
            positions[1] = 0;
            return positions;
        } catch (Exception e) {
            e.printStackTrace();
            return new int[]{0, 0};
        }
    }

    /**
     * Same as above, but counts partly visible items.
     */
    public static int[] getVisiblePositions(RecyclerView recyclerView) {
        try {
            if (recyclerView == null) {
                return new int[]{0, 0};
            }
            int[] positions = new int[2];
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

                int findLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                positions[0] = linearLayoutManager.findFirstVisibleItemPosition();
                positions[1] = findLastVisibleItemPosition;
                return positions;
            }
            positions[0] = 0;
            positions[1] = 0;
            return positions;
        } catch (Exception e) {
            e.printStackTrace();
            return new int[]{0, 0};
        }
    }

    /**
     * Chooses a text by elapsed time: over 12 hours hides the view, over one hour uses the hours
     * plural, over one minute the minutes plural, and otherwise the card_view_just_time string.
     * Example: 5400000 ms is 1 hour, so count 1; 150000 ms gives 2 minutes.
     */
    public static void setTimeAgoText(Context context, TextView v, long mills) {
        String lang = NewsPrefs.getLang(context);
        String country = "";
        // "zh-tw" is not a language code on its own, so it is split into the language "zh" and
        // the region "TW" before building the Locale.
        if (lang.equals("zh-tw")) {
            lang = "zh";
            country = "TW";
        }
        Locale locale = new Locale(lang, country);
        Context localizedContext = null;
        Resources resources = null;
        // API 17 and later get a context carrying the locale; older versions build a separate
        // Resources, used later only for the count-zero case.
        if (Build.VERSION.SDK_INT >= 17) {
            Configuration configuration = new Configuration();
            configuration.setLocale(locale);
            localizedContext = context.createConfigurationContext(configuration);
        } else {
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.locale = locale;
            resources = new Resources(context.getAssets(), context.getResources().getDisplayMetrics(), configuration);
        }
        long elapsed = System.currentTimeMillis() - mills;
        // A timestamp in the future is treated as zero elapsed time.
        if (elapsed < 0) {
            elapsed = 0;
        }
        int count;
        // Integer.MAX_VALUE marks that no text was chosen, which leads to hiding the view.
        int textResId = Integer.MAX_VALUE;
        if (elapsed > 3600000) {
            long hours = elapsed / 3600000;
            if (hours > 12) {
                count = 0;
            } else {
                count = (int) hours;
                textResId = FeedResourceIds.PluralIds.card_view_few_hours_time;
            }
        } else if (elapsed > 60000) {
            textResId = FeedResourceIds.PluralIds.card_view_few_minutes_time;
            count = (int) elapsed / 60000;
        } else {
            count = 0;
            textResId = FeedResourceIds.StringIds.card_view_just_time;
        }
        if (count < 0) {
            textResId = Integer.MAX_VALUE;
            count = 0;
        }
        if (textResId != Integer.MAX_VALUE) {
            v.setVisibility(View.VISIBLE);
            if (localizedContext == null) {
                localizedContext = context;
            }
            String iconMessege;
            // Count 0 only arises for the card_view_just_time string, which is read as a plain
            // string rather than a plural.
            if (count == 0) {
                if (Build.VERSION.SDK_INT >= 17) {
                    iconMessege = LocaleStrings.getString(localizedContext, textResId);
                } else {
                    iconMessege = resources.getString(textResId);
                }
            } else {
                iconMessege = LocaleStrings.getQuantityString(localizedContext, textResId, count, new Object[]{count});
            }
            v.setText(iconMessege);
            return;
        }
        v.setVisibility(View.GONE);
    }

    /**
     * A zero timestamp means no date and yields an empty string; the formatter uses the default
     * locale and is built on each call.
     */
    public static String formatDate(String pattern, long srcDate) {
        if (srcDate == 0) {
            return "";
        }
        return new SimpleDateFormat(pattern).format(new Date(srcDate));
    }

    /**
     * Shows the toast at most three times in total: the count stored in ContentSettings is read,
     * then raised by one after each display.
     */
    public static void showGdprToast(Context context, Resources resources) {
        if (context == null || resources == null) {
            return;
        }
       int numtoast  = ContentSettings.getToastCount(context);
        if (numtoast < 3) {
            ToastHelper.getInstance().displayText(context.getApplicationContext(), resources.getString(FeedResourceIds.StringIds.contents_ui_gdpr_toast_count_view));
            ContentSettings.setToastCount(context, numtoast + 1);
        }
    }
}
