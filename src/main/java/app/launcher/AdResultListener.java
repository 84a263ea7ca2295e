package app.launcher;

public interface AdResultListener {
    void onSuccess(LoadedAdResult result);

    void onFailure(AdError errorResult);
}
