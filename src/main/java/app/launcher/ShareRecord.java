/*
 * Public fields with no logic or validation, so any value, null included, can be stored.
 */
package app.launcher;

public class ShareRecord {

    public boolean enabled;
    public int count;
    public String title;
    public String url;
    public String imageUrl;
    public long timestamp;
    public String phoneNumber;
    public String indexKey;

}
