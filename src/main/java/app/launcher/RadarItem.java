package app.launcher;

/**
 * A promoted app of the discovery radar: its shown title, icon address, click-log title and
 * whether its click is tracked.
 */
public class RadarItem extends RadarDownloadInfo {
    public String displayTitle;
    public String email;
    public String title2;
    private boolean flag;

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlagSet() {
        return flag;
    }
}
