package app.launcher;

/**
 * A news category of a channel: its id and the name shown on its tab.
 */
public class ChannelItem extends TextItem {

    @Override
    public String getKey() {
        return ChannelItem.class.getSimpleName();
    }
}
