package app.launcher;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * The SMS share's helpers: contacts with a phone number, grouped by the first letter of their
 * name ("#" for any other first character, listed last), and sending through the SMS app.
 * A record with no phone number heads its group.
 */
public final class SmsUtils {
    private SmsUtils() {
    }

    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /** A solid rounded background of the given colour. */
    public static void styleButton(View view, int color, float radius) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(radius);
        view.setBackground(background);
    }

    static String indexOf(String name) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        char first = Character.toUpperCase(name.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    /** Reads the contacts; an empty map when there are none or they can't be read. */
    public static Map<String, List<ShareRecord>> loadContactMap(Context context) {
        Map<String, List<ShareRecord>> cached = ContactCache.get();
        if (cached != null) {
            return cached;
        }
        Map<String, List<ShareRecord>> map = new TreeMap<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(1);
                if (TextUtils.isEmpty(number)) {
                    continue;
                }
                ShareRecord contact = new ShareRecord();
                contact.title = cursor.getString(0);
                contact.phoneNumber = number;
                contact.indexKey = indexOf(contact.title);
                List<ShareRecord> group = map.get(contact.indexKey);
                if (group == null) {
                    group = new ArrayList<>();
                    map.put(contact.indexKey, group);
                }
                group.add(contact);
            }
        } catch (RuntimeException e) {
            map.clear();
        } finally {
            CommonUtil.closeQuietly(cursor);
        }
        ContactCache.put(map);
        return map;
    }

    /** The group letters in order, "#" last. */
    public static List<String> extractNames(Map<String, List<ShareRecord>> contacts) {
        List<String> names = new ArrayList<>();
        for (String key : contacts.keySet()) {
            if (!"#".equals(key)) {
                names.add(key);
            }
        }
        if (contacts.containsKey("#")) {
            names.add("#");
        }
        return names;
    }

    /** The list the picker shows: each group's header record, then its contacts. */
    public static List<ShareRecord> buildGroups(List<String> names, Map<String, List<ShareRecord>> contacts) {
        List<ShareRecord> list = new ArrayList<>();
        for (String name : names) {
            ShareRecord header = new ShareRecord();
            header.indexKey = name;
            header.title = name;
            list.add(header);
            list.addAll(contacts.get(name));
        }
        return list;
    }

    /** Opens the SMS app with the text, addressed to the numbers (none: the user picks there). */
    public static void sendSms(Context context, String content, List<String> numbers) {
        String to = numbers == null ? "" : TextUtils.join(";", numbers);
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(to, ";")));
        intent.putExtra("sms_body", content);
        CommonUtil.startActivity(context, intent);
    }
}
