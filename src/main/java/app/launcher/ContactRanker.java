/*
 * Ranks contacts by how recently and how often they were reached and returns up to ten of them.
 * getFrequentContacts loads one ContactInfo per phone-number row with the provider's
 * last-contacted time and count, picks up to ten rows by latest contact and up to ten by count,
 * then walks recent SMS to raise counts for matched numbers. The three lists merge into
 * candidates, each scored as a recency grade plus its share of totalTimes, and the ten best
 * distinct contact ids get WhatsApp, WeChat and email flags. totalTimes and the lists are never
 * cleared, so a second call on the same instance builds on the first.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactRanker
{
    /**
     * Queried with no projection, selection or sort order; collectRecentSms treats the first row
     * as the newest, so it relies on the provider's default order.
     */
    final String smsUri = "content://sms/";
    private Context context;

    /**
     * Denominator of the score's count share: every phone row's times-contacted plus each counted
     * SMS, minus the SMS taken back by the sent/received filter.
     */
    private int totalTimes;
    private List<ContactInfo> topContacts = new ArrayList<>();
    private List<ContactInfo> candidates = new ArrayList<>();
    /**
     * One entry per phone-number row, so a contact with two numbers appears twice with one
     * contactId; the SMS step mutates these same objects.
     */
    private List<ContactInfo> phoneContacts = new ArrayList<>();
    public ContactRanker(Context context)
    {
        this.context = context;
    }

    private boolean containsContactId(int contactId, List<ContactInfo> candidates)
    {
        if (candidates == null || candidates.size() <= 0)
        {
            return false;
        }

        for (ContactInfo candidate : candidates)
        {
            if (contactId == candidate.contactId)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Matches only when both id and last contact time agree, so another row of the same contact
     * with a different time is not treated as selected.
     */
    private boolean containsContact(int contactId, long lastTime, List<ContactInfo> candidates)
    {
        if (candidates != null && candidates.size() > 0)
        {
            for (ContactInfo ci : candidates)
            {
                if (lastTime == ci.lastContactTime && ci.contactId == contactId)
                {
                    return true;
                }
            }
        }

        return false;
    }

    private void loadContactTimes(Cursor cur)
    {
        while (cur != null && cur.moveToNext()) {
            @SuppressLint("Range") long lastTime =cur.getLong(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LAST_TIME_CONTACTED));
            @SuppressLint("Range") int contactTimes =cur.getInt(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TIMES_CONTACTED));
            totalTimes += contactTimes;
            ContactInfo contact = buildContact(cur, lastTime, contactTimes);
            phoneContacts.add(contact);
        }
    }

    /**
     * Walks SMS rows and stops after 10 newly matched contacts, 1000 rows, or a row more than 15
     * whole days older than the first row. An address is matched first against contacts already
     * met in this walk, then against phoneContacts; only received or sent rows change counts, and
     * each counted row adds one to both contactTimes and totalTimes.
     */
    private void collectRecentSms(Cursor cur, List<ContactInfo> smsContacts)
    {
        ContactInfo contact;
        List<ContactInfo> recentContacts = new ArrayList<>();
        int validCount = 0;
        int loadCount = 0;
        long startTime = 0;
        boolean frontEnd = true;
        while(cur != null && cur.moveToNext())
        {
            if (validCount >= 10)
            {
                break;
            }
            if (loadCount >= 1000)
            {
                break;
            }
            @SuppressLint("Range") int column_address = cur.getColumnIndex("address");
            @SuppressLint("Range") int column_date = cur.getColumnIndex("date");
            @SuppressLint("Range") int column_type = cur.getColumnIndex("type");
            String phone = cur.getString(column_address);
            long date = cur.getLong(column_date);
            int type = cur.getInt(column_type);
            if (frontEnd)
            {
                startTime = date;
                frontEnd = false;
            }

            contact = findByPhone(phone, recentContacts);
            if (contact != null)
            {
                // type 1: 收到的短信, type 2: 发出的短信
                if (type == 1)
                {
                    contact.receivedSmsCount++;
                }
                else if (type == 2)
                {
                    contact.sentSmsCount++;
                }

                // Once false, the flag is never set true again here; while true, it stays true
                // only if this row is also under a day old.
                if (contact.allSmsInOneDay)
                {
                    // Integer division gives whole days, so this holds only for rows under 24
                    // hours old, e.g. 23 hours gives 0 and 25 hours gives 1.
                    if ((System.currentTimeMillis() - date) / 86400000L < 1)
                    {
                        contact.allSmsInOneDay = true;
                    }
                    else
                    {
                        contact.allSmsInOneDay = false;
                    }
                }

                if (type == 1 || type == 2)
                {
                    contact.contactTimes++;
                    totalTimes++;
                }
            }
            else
            {
                // The first counted row for a number starts its tally on the shared phoneContacts
                // object and adds it to recentContacts, so later rows from that number take the
                // branch above.
                ContactInfo conInfo = findByPhone(phone, phoneContacts);
                if (conInfo != null && (type == 2 || type == 1))
                {
                    if (type == 2)
                    {
                        conInfo.sentSmsCount++;
                    }
                    else
                    {
                        conInfo.receivedSmsCount++;
                    }

                    if ((System.currentTimeMillis() - date) / 86400000L < 1)
                    {
                        conInfo.allSmsInOneDay = true;
                    }

                    conInfo.contactTimes++;
                    if (conInfo.lastContactTime < date)
                    {
                        conInfo.lastContactTime = date;
                    }
                    recentContacts.add(conInfo);
                    validCount++;
                    totalTimes++;
                }
            }    // end else

            loadCount++;
            // With the first row at day 0, a row 15.9 days older gives 15 and continues, while one
            // 16 days older gives 16 and ends the walk; that row is still counted before the
            // break.
            if ((startTime - date)/86400000L > 15)
            {
                break;
            }
        }

        for (ContactInfo tempInfo : recentContacts)
        {
            // Keeps a contact that received nothing, whose SMS are all within a day, or whose
            // sent-to-received ratio exceeds 0.02; the zero check comes first so the ratio always
            // has a nonzero divisor. E.g. 100 received with 2 sent gives 0.02 and is left out, 3
            // sent gives 0.03 and is kept.
            if (tempInfo.receivedSmsCount == 0 || tempInfo.allSmsInOneDay || ((float) tempInfo.sentSmsCount / (float) tempInfo.receivedSmsCount) > 0.02F)
            {
                smsContacts.add(tempInfo);
            }
            else
            {
                // A contact left out of smsContacts has its SMS taken back from totalTimes and
                // contactTimes, e.g. 5 provider contacts plus 102 SMS gives 107, back to 5; only
                // at 0 is the last contact time cleared, so a nonzero result keeps the SMS date.
                totalTimes -= tempInfo.receivedSmsCount;
                totalTimes -= tempInfo.sentSmsCount;

                tempInfo.contactTimes = Math.max(tempInfo.contactTimes - tempInfo.receivedSmsCount - tempInfo.sentSmsCount, 0);
                if (tempInfo.contactTimes <= 0)
                {
                    tempInfo.contactTimes = 0;
                    tempInfo.lastContactTime = 0;
                }
            }
        }

        recentContacts.clear();
    }

    /**
     * Returns the phoneContacts row with the latest lastContactTime not already in selectedCs, or
     * null when every row is selected. The first loop skips leading selected rows to find a
     * starting row, the scan runs from there, and strict > keeps the earliest row on ties.
     */
    private ContactInfo pickByLastContact(List<ContactInfo> selectedCs)
    {
        ContactInfo maxContact = null;
        {
            int startPosition = 0;
            int showCount = phoneContacts.size();
            if (showCount > 0)
            {
                for (ContactInfo conInfo : phoneContacts)
                {
                    if (!containsContact(conInfo.contactId, conInfo.lastContactTime, selectedCs))
                    {
                        break;
                    }

                    startPosition += 1;
                }

                if (startPosition < showCount)
                {
                    maxContact = phoneContacts.get(startPosition);
                }

                if (maxContact != null)
                {
                    ContactInfo currentContact = null;
                    for (int index = startPosition; index < showCount; index++)
                    {
                        currentContact = phoneContacts.get(index);
                        if ((currentContact.lastContactTime > maxContact.lastContactTime)
                                && !containsContact(currentContact.contactId, currentContact.lastContactTime, selectedCs))
                        {
                            maxContact = currentContact;
                        }
                    }
                }
            }
        }

        return maxContact;
    }

    /**
     * Same selection as pickByLastContact but by contactTimes, with the scan over the whole list;
     * rows before the start are all selected, so they never win.
     */
    private ContactInfo pickByContactTimes(List<ContactInfo> selectedCs)
    {
        ContactInfo maxContact = null;
        {
            int startPosition = 0;
            int showCount = phoneContacts.size();
            if (showCount > 0)
            {
                for (ContactInfo conInfo : phoneContacts)
                {
                    if (!containsContact(conInfo.contactId, conInfo.lastContactTime, selectedCs))
                    {
                        break;
                    }

                    startPosition += 1;
                }

                if (startPosition < showCount)
                {
                    maxContact = phoneContacts.get(startPosition);
                }

                if (maxContact != null)
                {
                    for (ContactInfo conInfo : phoneContacts)
                    {
                        if (conInfo.contactTimes > maxContact.contactTimes
                                && !containsContact(conInfo.contactId, conInfo.lastContactTime, selectedCs))
                        {
                            maxContact = conInfo;
                        }
                    }
                }
            }
        }

        return maxContact;
    }

    /**
     * Exact string match on the raw number with no normalization, so 138 0000 and 1380000 differ;
     * a null phone or null stored number never matches.
     */
    private ContactInfo findByPhone(String phone, List<ContactInfo> conList)
    {
        if (conList != null && conList.size() > 0)
        {
            for (ContactInfo contact : conList)
            {
                if (phone != null && contact.phoneNumber != null)
                {
                    if (TextUtils.equals(phone, contact.phoneNumber))
                    {
                        return contact;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Order sets priority: every SMS contact goes in first, then last-contact and count picks only
     * if their contact id is not yet present, so a contact keeps its first object, and earlier
     * candidates win score ties in selectTopContacts.
     */
    private void mergeCandidates(
            List<ContactInfo> smsContacts,
            List<ContactInfo> lastContacts,
            List<ContactInfo> timeContacts)
    {
        for (ContactInfo TMP_con : smsContacts)
        {
            candidates.add(TMP_con);
        }

        for (ContactInfo con_lst : lastContacts)
        {
            if (!containsContactId(con_lst.contactId, candidates))
            {
                candidates.add(con_lst);
            }
        }

        for (ContactInfo con_tm : timeContacts)
        {
            if (!containsContactId(con_tm.contactId, candidates))
            {
                candidates.add(con_tm);
            }
        }
    }

    /**
     * Ten rounds, each taking the highest-scoring candidate whose contact id is not yet in
     * topContacts; strict > keeps the earlier one on ties, and a round with nobody left adds
     * nothing. Starting maxScore at -1 lets any non-negative score win.
     */
    private void selectTopContacts()
    {
        for (int count = 0; count < 10; count++)
        {
            double maxScore = -1;
            double dis = 0;
            ContactInfo maxContact = null;
            for (ContactInfo currentContact : candidates)
            {
                dis = score(currentContact.lastContactTime,
                        currentContact.contactTimes,
                        totalTimes);
                if (dis > maxScore && !containsContactId(currentContact.contactId, topContacts))
                {
                    maxContact = currentContact;
                    maxScore = dis;
                }
            }

            // 添加到结果列表中
            if (maxContact != null)
            {
                topContacts.add(maxContact);
            }
        }
    }

    private int topLimit()
    {
        return phoneContacts.size() > 10 ? 10 : phoneContacts.size();
    }

    // use this method in the async, not in UI
    public List<ContactInfo> getFrequentContacts()
    {
        // Each pick loop below stops early once no unselected row is left. Any exception is
        // swallowed, so the method returns whatever topContacts holds, possibly empty, still
        // passed through fillDetails.
        ContentResolver cr = context.getContentResolver();
        Cursor rc = null, cur = null;

        List<ContactInfo> smsContacts = new ArrayList<>();
        List<ContactInfo> lastContacts = new ArrayList<>();
        List<ContactInfo> timeContacts = new ArrayList<>();

        ContactInfo contact;
        try
        {
            cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    null, null, null);
            loadContactTimes(cur);

            if (cur != null)
            {
                cur.close();
                cur = null;
            }

            int limited = topLimit();
            for (int cursor = 0; cursor < limited; cursor++)
            {
                contact = pickByLastContact(lastContacts);
                if (contact != null)
                {
                    lastContacts.add(contact);
                }
                else
                {
                    break;
                }
            }

            for (int cursor = 0; cursor < limited; cursor++)
            {
                contact = pickByContactTimes(timeContacts);
                if (contact != null)
                {
                    timeContacts.add(contact);
                }
                else
                {
                    break;
                }
            }

            // Runs after both pick loops, so those picks use provider data only, yet the objects
            // they hold receive SMS counts before scoring.
            rc = cr.query(Uri.parse(smsUri), null, null, null, null);
            collectRecentSms(rc, smsContacts);
            if (rc != null)
            {
                rc.close();
                rc = null;
            }

            mergeCandidates(smsContacts, lastContacts, timeContacts);
            selectTopContacts();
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

            if (rc != null)
            {
                rc.close();
            }
        }

        fillDetails(topContacts);
        return topContacts;
    }

    /**
     * Sets the three flags on each result with fresh provider queries; null entries are skipped.
     */
    private void fillDetails(List<ContactInfo> contacts)
    {
long s =System.currentTimeMillis();
        for (ContactInfo info : contacts)
        {
            if (info == null)
            {
                continue;
            }

            List<String> phoneNumbers = ContactUtils.getPhoneNumbers(context, info.contactId);
            info.hasWhatsApp = ContactUtils.anyHasWhatsApp(context, phoneNumbers);
            info.hasWeChat = ContactUtils.anyHasWeChat(context, phoneNumbers);
            info.hasEmail = ContactUtils.hasEmail(context, info.contactId);
        }
    }

    /**
     * Reads one Phone row; contactId comes from CONTACT_ID, the aggregate contact rather than the
     * row's own id, which is what lets rows of one contact share an id.
     */
    private ContactInfo buildContact(Cursor cur, long lastTime, int contacts)
    {
        @SuppressLint("Range") int column_contact_id =cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
        @SuppressLint("Range") int column_display_name =cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        @SuppressLint("Range") int column_number =cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
        @SuppressLint("Range") int column_sort_key =cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
        @SuppressLint("Range") int column_photo_id =cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID);
        @SuppressLint("Range") int column_photo_thumb_uri =cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI);
        @SuppressLint("Range") int column_has_phone_number =cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER);
        ContactInfo contact = new ContactInfo();
        contact.contactId = cur.getInt(column_contact_id);
        contact.displayName = cur.getString(column_display_name);
        contact.phoneNumber = cur.getString(column_number);
        contact.sortKey = cur.getString(column_sort_key);
        contact.photoId = cur.getInt(column_photo_id);
        contact.photoUrl = cur.getString(column_photo_thumb_uri);
        contact.hasPhoneNumber = cur.getInt(column_has_phone_number);
        contact.lastContactTime = lastTime;
        contact.contactTimes = contacts;

        return contact;
    }

    private double score(long lastTime, double contacts, double totals)
    {
        /**
         * 按照时间得分：30天内按 1 - 天数/45 递减，700天内按 0.34 - 天数/2100 递减，更久为0；再加上联系次数占比
         */
        double lastTimeGrade = 0;
        // Integer division turns elapsed milliseconds into whole days before widening to double.
        // E.g. 10 days gives 1 - 10/45 ≈ 0.778, 100 days gives 0.34 - 100/2100 ≈ 0.292, and a
        // lastContactTime of 0 lies far past 700 days, giving 0.
        double interval = (System.currentTimeMillis() - lastTime) / 86400000L;
        if (interval < 700)
        {
            if (interval <= 30)
            {
                lastTimeGrade = 1 - (interval / 45);
            }
            else
            {
                lastTimeGrade = 0.34 - (interval / 2100);
            }
        }

        // Adds the count share, e.g. 20 of 200 total contacts adds 0.1; with totals at 0 only the
        // recency grade counts.
        return totals > 0 ? lastTimeGrade + (contacts / totals) : lastTimeGrade;
    }
}
