package app.launcher;

import okhttp3.OkHttpClient;

/**
 * Single callback that receives an OkHttpClient.Builder.
 */
public interface ConfigCallback {

    void onResult(OkHttpClient.Builder builder);
}
