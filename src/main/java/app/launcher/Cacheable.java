package app.launcher;

public interface Cacheable extends NativeAdEventListener {
    void prepare();
}
