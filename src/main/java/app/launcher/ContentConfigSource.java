/*
 * Abstract supplier that ContentConfigManager forwards to, with three int settings and string
 * values named after news, photo and video lists and details, channels, API submission and GDPR.
 */
package app.launcher;

public abstract class ContentConfigSource {
    public abstract int getChannelTime();

    public abstract int getLeftHeadlineShowEnable();

    public abstract int getTimerRequestCountry();

    public abstract String getApiSubmit();

    public abstract String getChannel();

    public abstract String getNewsDetail();

    public abstract String getNewsList();

    public abstract String getPhotoDetail();

    public abstract String getPhotoList();

    public abstract String getVideoDetail();

    public abstract String getVideoList();

    public abstract String getVideoRecommdList();

    public abstract String getGdpr();
}
