package app.launcher;

/**
 * Single callback that receives an HttpClient3.OkClientBuilder.
 */
public interface ConfigCallback {

    void onResult(HttpClient3.OkClientBuilder builder);
}
