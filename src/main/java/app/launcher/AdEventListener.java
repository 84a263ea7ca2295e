package app.launcher;

public interface AdEventListener {
    boolean onAdEvent(String adType, String placementId, AdType type);
}
