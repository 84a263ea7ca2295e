package org.solrirel.searchprotocol.lib;

/**
 * One channel of a search engine; channelUrl is a template whose "%s" takes the query.
 */
public class SEChannelInfo {
    public String channelKey;
    public String channelName;
    public String channelUrl;
    public int isNative;
}
