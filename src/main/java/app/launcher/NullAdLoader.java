/*
 * Multi-ad loader that starts nothing: loadAd and isReady always return false, and release does
 * nothing.
 */
package app.launcher;

public class NullAdLoader {

    private AdCallback callback;

    public NullAdLoader(AdCallback callback) {
        this.callback = callback;
    }

    public boolean loadAd(String posId, int num) {
        return false;
    }

    public boolean isReady() {
        return false;
    }

    public void release() {

    }

}
