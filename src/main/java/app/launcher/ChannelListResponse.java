/*
 * Data holder for a channel list reply: a primary id plus menu groups, each carrying its country,
 * channels and languages.
 */
package app.launcher;

import java.util.List;

public class ChannelListResponse {
    private long primaryId;
    private List<MenuGroup> channels;

    public long getPrimaryId() {
        return this.primaryId;
    }

    public void setPrimaryId(long primaryId) {
        this.primaryId = primaryId;
    }

    public List<MenuGroup> getChannels() {
        return this.channels;
    }

    public void setChannels(List<MenuGroup> list) {
        this.channels = list;
    }
}
