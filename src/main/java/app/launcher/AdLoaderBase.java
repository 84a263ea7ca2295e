package app.launcher;

abstract class AdLoaderBase extends BaseCustomAd<RewardCallbackHolder, RewardAdParams> {
    public void dispatchEvent(RewardCallback event) {
        if (channelListView != null) {
            channelListView.setCallback(event);
        }
    }
}
