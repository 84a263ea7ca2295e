package org.solrirel.searchprotocol.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * One search engine of the search protocol: its key and name, brand colour and icon, whether it
 * is the preferred one, and its channels (web, image, video, ...) with their URL templates.
 */
public class SEInfo {
    public String key;
    public String name;
    public String color;
    public String iconDownloadUrl;
    public int preferIndex;
    public List<SEChannelInfo> channelInfoList = new ArrayList<SEChannelInfo>();
}
