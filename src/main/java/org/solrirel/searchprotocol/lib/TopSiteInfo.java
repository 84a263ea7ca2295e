package org.solrirel.searchprotocol.lib;

/**
 * One recommended site of a position.
 */
public class TopSiteInfo {
    public String title;
    public String url;
    public String iconUrl;
}
