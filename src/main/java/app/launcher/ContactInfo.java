/*
 * Plain data holder for one contact, filled by ContactFilter and ContactRanker and compared by
 * contact id alone.
 */
package app.launcher;

/**
 * 联系人相关信息，使用public变量
 */
public class ContactInfo
{
    // 从手机自带的查询数据库获得
    public int contactId;
    public String displayName;
    public int photoId;
    public String photoUrl;
    public String sortKey;
    public int hasPhoneNumber;
    public String phoneNumber;
    /**
     * Milliseconds since the epoch; ContactRanker sets it to 0 when SMS filtering removes all of a
     * contact's interactions, which scores as no recency.
     */
    public long lastContactTime;
    public int contactTimes;
    public int receivedSmsCount = 0;
    public int sentSmsCount = 0;
    /**
     * Set by ContactRanker when the contact's matched SMS are less than a day old.
     */
    public boolean allSmsInOneDay;

    // 外部查询database
    public boolean hasWhatsApp;
    public boolean hasWeChat;

    public boolean hasEmail;

    @Override
    public String toString()
    {
        return "ContactInfo{" +
            "contactId=" + contactId +
            ", displayName='" + displayName + '\'' +
            ", photoId=" + photoId +
            ", photoUrl='" + photoUrl + '\'' +
            ", sortKey='" + sortKey + '\'' +
            ", hasPhoneNumber=" + hasPhoneNumber +
            ", phoneNumber='" + phoneNumber + '\'' +
            ", lastContactTime=" + lastContactTime +
            ", contactTimes=" + contactTimes +
            ", receivedSmsCount=" + receivedSmsCount +
            ", sendedSmsCount=" + sentSmsCount +
            ", allSmsInOneDay=" + allSmsInOneDay +
            ", hasWhatsApp=" + hasWhatsApp +
            ", hasWeChat=" + hasWeChat +
            ", hasEmail=" + hasEmail +
            '}';
    }

    /**
     * Two instances with the same contactId are equal whatever their other fields, e.g. two phone
     * rows of one contact.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof ContactInfo && contactId == ((ContactInfo) obj).contactId)
        {
            return true;
        }
        return false;
    }
}
