package app.launcher;

/**
 * What an ad network's ad is reported as: its id and key, status, title, advertiser, and where it
 * links (type and target).
 */
public class AdResult {
    public String id;
    public String key;
    public String status;
    public String title;
    public String advertiser;
    public String target;
    public String linkType;
}
