/*
 * Lets the rest of the code read string settings and a few int settings without knowing which
 * ContentConfigSource supplies them. Each getter reads the current source field on every call, so
 * a source that is set later or replaced takes effect at once for all callers of getInstance.
 */
package app.launcher;

/**
 * Process-wide holder for the ContentConfigSource supplied through setContentProp. Until one is set,
 * string getters return null and the int getters return fixed defaults of 24, 1 and 10.
 */
public class ContentConfigManager {
    /**
     * Created lazily by the first getInstance call and kept in this static field afterwards.
     */
    private static ContentConfigManager instance;
    /**
     * Null until setContentProp is called; every getter tests it before forwarding.
     */
    private ContentConfigSource contentConfig;

    private ContentConfigManager() {
    }

    /**
     * Once the instance exists, each call returns the same object, so a source set through one
     * reference is seen through all of them.
     */
    public static ContentConfigManager getInstance() {
        if (instance == null) {
            instance = new ContentConfigManager();
        }
        return instance;
    }

    /**
     * Passing null brings back the fallback values.
     */
    public void setContentProp(ContentConfigSource contentConfig2) {
        this.contentConfig = contentConfig2;
    }

    /**
     * Like the other string getters, this returns whatever the source gives, null included, and
     * returns null itself when no source is set, so callers cannot tell the two cases apart.
     */
    public String getNewsDetail() {
        if (this.contentConfig != null) {
            return this.contentConfig.getNewsDetail();
        }
        return null;
    }

    public String getPhotoList() {
        if (this.contentConfig != null) {
            return this.contentConfig.getPhotoList();
        }
        return null;
    }

    public String getPhotoDetail() {
        if (this.contentConfig != null) {
            return this.contentConfig.getPhotoDetail();
        }
        return null;
    }

    public String getNewsList() {
        if (this.contentConfig != null) {
            return this.contentConfig.getNewsList();
        }
        return null;
    }

    public String getChannel() {
        if (this.contentConfig != null) {
            return this.contentConfig.getChannel();
        }
        return null;
    }

    public String getVideoList() {
        if (this.contentConfig != null) {
            return this.contentConfig.getVideoList();
        }
        return null;
    }

    public String getApiSubmit() {
        if (this.contentConfig != null) {
            return this.contentConfig.getApiSubmit();
        }
        return null;
    }

    public String getVideoRecommdList() {
        if (this.contentConfig != null) {
            return this.contentConfig.getVideoRecommdList();
        }
        return null;
    }

    public String getVideoDetail() {
        if (this.contentConfig != null) {
            return this.contentConfig.getVideoDetail();
        }
        return null;
    }

    public int getTimerRequestCountry() {
        if (this.contentConfig != null) {
            return this.contentConfig.getTimerRequestCountry();
        }
        return 24;
    }

    public int getLeftHeadlineShowEnable() {
        if (this.contentConfig != null) {
            return this.contentConfig.getLeftHeadlineShowEnable();
        }
        return 1;
    }

    public int getChannelTime() {
        if (this.contentConfig != null) {
            return this.contentConfig.getChannelTime();
        }
        return 10;
    }

    public String getGdpr() {
        if (this.contentConfig != null) {
            return this.contentConfig.getGdpr();
        }
        return null;
    }
}
