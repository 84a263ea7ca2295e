package app.launcher;

/**
 * The outcome of an account server request: the result, a cancel or a failure, then the finish.
 */
public interface RequestCallback {
    void onSuccess(Object result);

    void onCancel();

    void onFailure(int errorCode, String error);

    void onFinish();
}
