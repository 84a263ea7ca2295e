package app.launcher;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import okhttp3.OkHttpClient;
import okhttp3.Call;

/**
 * offers a {@link ModelLoader} for a given {@link GlideUrl} model from the
 * network, running requests through a {@link Call.Factory}.
 */
public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

  /**
   * The default factory for {@link OkHttpUrlLoader}s.
   */
  public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
      private Call.Factory callFactory;

    /**
     * Volatile, so the double-checked locking below builds one client, visible to all threads.
     */
    private static volatile Call.Factory sharedClient;

    /**
     * Constructor for a new Factory that runs requests using a static singleton client.
     */
    public Factory() {
      // Every factory made with this constructor shares that single client.
      this(getInternalClient());
    }

    /**
     * Constructor for a new Factory that runs requests using given client.
     *
     * @param callFactory The client to use.
     */
    public Factory(Call.Factory callFactory) {
      this.callFactory = callFactory;
    }

    private static Call.Factory getInternalClient() {
      if (sharedClient == null) {
        synchronized (Factory.class) {
          if (sharedClient == null) {
            // 10 * 1000 ms gives 10-second connect, write and read timeouts, plus the DNS
            // fallback.
            final OkHttpClient.Builder generator = new OkHttpClient.Builder();
            generator.connectTimeout(10 * 1000, TimeUnit.MILLISECONDS);
            generator.writeTimeout(10 * 1000, TimeUnit.MILLISECONDS);
            generator.readTimeout(10 * 1000, TimeUnit.MILLISECONDS);
            DnsConfigurer.configure(generator);

            sharedClient = generator.build();
          }
        }
      }
      return sharedClient;
    }

    @Override
    public ModelLoader<GlideUrl, InputStream> build(Context context,
                                                     GenericLoaderFactory multiFactory) {
      // Each loader reuses this factory's client. teardown leaves it open because other factories
      // may share it.
      return new OkHttpUrlLoader(callFactory);
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }

   private final Call.Factory callFactory;

  public OkHttpUrlLoader(Call.Factory callFactory) {
    this.callFactory = callFactory;
  }

  @Override
  public DataFetcher<InputStream> getResourceFetcher(GlideUrl model,
                                                          int width, int height) {
    // Width and height are not used. Each request gets a new fetcher over the shared client.
    return new CallStreamFetcher(callFactory, model);
  }

}
