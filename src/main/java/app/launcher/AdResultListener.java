package app.launcher;

public interface AdResultListener {
    void onSuccess(AdResult2 result);

    void onFailure(AdError errorResult);
}
