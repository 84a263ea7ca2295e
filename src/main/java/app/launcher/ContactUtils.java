/*
 * Static contact helpers that query the contacts provider on each call, plus intents to dial and
 * to text. Every query swallows exceptions and closes its cursor, returning an empty list or false
 * on failure. hasEmail needs both an email row and hasEmailApp, while anyHasWhatsApp and
 * anyHasWeChat check numbers one by one through per-number methods synchronized on the class, so
 * those checks never run at once across threads.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人一些操作工具类，由于内部不做数据缓存，最好使用异步
 */
public class ContactUtils
{
    
    /**
     * Returns the raw numbers of one contact in provider order, never null: empty when there are
     * no rows or the query fails. The id is passed as a selection argument.
     */
    public static List<String> getPhoneNumbers(Context context, int contactId)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(ContactsContract.CommonDataKinds.Phone.CONTACT_ID).append("=?");
        List<String> phones = new ArrayList<String>();
        Cursor cur = null;
        try
        {
            cur = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Phone.NUMBER }, sb.toString(),
                    new String[] { String.valueOf(contactId) }, null);
            if (cur != null && cur.moveToFirst())
            {
                for (; !cur.isAfterLast(); cur.moveToNext())
                {
                    // Index 1 is NUMBER, the second column of the projection above.
                    phones.add(cur.getString(1));
                }
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            if (cur != null)
            {
                cur.close();
            }
        }

        return phones;
    }

    /** 打电话 */
    public static void dial(Context context, String phone)
    {
        // A null or empty number opens the dialer with nothing filled in; ACTION_DIAL only shows
        // the dialer and does not place a call. A failure to start the activity is ignored.
        phone = TextUtils.isEmpty(phone) ? "" : phone;
        try
        {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));
            context.startActivity(intent);
        }
        catch (Exception e)
        {
        }
    }

    /** 发短信 */
    public static void sendSms(Context context, String phone, String body)
    {
        // Null inputs become empty strings; the smsto: URI names the recipient and the sms_body
        // extra prefills the text.
        phone = TextUtils.isEmpty(phone) ? "" : phone;
        body = TextUtils.isEmpty(body) ? "" : body;
        try
        {
            Uri uri = Uri.parse("smsto:" + phone);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra("sms_body", body);
            context.startActivity(intent);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * @return true if there is at least one activity installed that can be
     *         triggered to send email.
     */
    public static boolean hasEmailApp(Context context)
    {
        // A probe mailto: intent; MATCH_DEFAULT_ONLY limits the query to activities that
        // startActivity could pick for it.
        final Uri testUri = Uri.parse("mailto: ");
        Intent testIntent = new Intent(Intent.ACTION_SENDTO, testUri);
        try
        {
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(testIntent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            return list != null && list.size() > 0;
        }
        catch (Exception e)
        {
        }

        return false;
    }

    /**
     * True only when the contact has at least one email row and some app can send email; the int
     * id is written into the selection directly.
     */
    public static boolean hasEmail(Context context, int contactId)
    {
        boolean result = false;
        Cursor cur = null;
        try
        {

            cur = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=" + contactId,
                    null, null);
            if (cur != null)
            {
                if (cur.getCount() > 0)
                {
                    result = hasEmailApp(context);
                }
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            if (cur != null)
            {
                cur.close();
            }
        }

        return result;
    }

    /**
     * A null or empty list gives false; checking stops at the first number that matches.
     */
    public static boolean anyHasWeChat(Context context, List<String> phoneNumbers)
    {
        if (phoneNumbers == null)
            return false;
        List<String> phones = phoneNumbers;
        boolean hasWeChat = false;
        for (String number : phones)
        {
            if (hasWeChat(context, number))
            {
                hasWeChat = true;
                break;
            }
        }
        return hasWeChat;
    }

    /**
     * 
     * @param context
     * @param number
     * @return 该号码在数据库中是否有微信资料
     */
    public static synchronized boolean hasWeChat(Context context, String number)
    {
        // Counts Data rows with the fixed mimetype whose data1 equals the number exactly, so any
        // formatting difference from the stored value prevents a match.
        boolean result = false;
        Cursor cur = null;
        try
        {
            cur = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                    new String[] { ContactsContract.Data._ID },
                    "mimetype = ? and data1 =?",
                    new String[] { "vnd.android.cursor.item/vnd.com.tencent.mm.chatting.profile",
                            number },
                    null);
            if (cur != null && cur.getCount() > 0)
            {
                result = true;
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            if (cur != null)
            {
                cur.close();
            }
        }

        return result;
    }

    /**
     * Same shape as anyHasWeChat: false on null or empty, stopping at the first match.
     */
    public static boolean anyHasWhatsApp(Context context, List<String> phoneNumbers)
    {
        if (phoneNumbers == null)
            return false;
        List<String> phones = phoneNumbers;
        boolean hasWhatsApp = false;
        for (String number : phones)
        {
            if (hasWhatsApp(context, number))
            {
                hasWhatsApp = true;
                break;
            }
        }
        return hasWhatsApp;
    }

    public static synchronized boolean hasWhatsApp(Context context, String number)
    {
        boolean result = false;
        Cursor cur = null;
        try
        {
            // Matches a Data row whose number equals the given one exactly and whose account type
            // is com.whatsapp; any such row makes the result true.
            cur = context.getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI,
                    new String[] { ContactsContract.Data.NAME_RAW_CONTACT_ID },
                    ContactsContract.CommonDataKinds.Phone.NUMBER + " =? and "
                            + ContactsContract.RawContacts.ACCOUNT_TYPE + "= ?",
                    new String[] { number, "com.whatsapp" },
                    null);

            if (cur != null && cur.getCount() > 0)
            {
                result = true;
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            if (cur != null)
            {
                cur.close();
            }
        }

        return result;
    }
    
    /**
     * Returns null for null; otherwise strips spaces, hyphens and whitespace, e.g. 138-0000 1234
     * becomes 13800001234.
     */
    public static String normalizePhone(String number)
    {
        String r = number;
        if (r != null)
        {
            // 不换行空格替换为空格
            r = r.replace('\u00a0', ' ');
            r = r.replace(" ", "");
            r = r.replace(" ", "");
            r = r.replace("-", "");
            r = r.replaceAll("\\s*", "");
        }
        return r;

    }
}
