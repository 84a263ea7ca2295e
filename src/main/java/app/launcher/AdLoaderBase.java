package app.launcher;

abstract class AdLoaderBase extends BaseCustomAd<RewardCallbackHolder, AdConfig2> {
    public void dispatchEvent(RewardCallback event) {
        if (channelListView != null) {
            channelListView.setCallback(event);
        }
    }
}
