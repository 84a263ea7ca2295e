/*
 * Supplies the display name for a channel id when rows are bound.
 */
package app.launcher;

public interface ChannelNameProvider {

    String getChannelName(int channelId);
}
