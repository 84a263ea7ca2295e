/*
 * Supplies the two ad-request endpoint URLs from a property store kept in the file
 * stark_config_url.prop, as one process-wide instance; each getter passes a built-in default URL
 * along with its key.
 */
package app.launcher;

import android.content.Context;

public class UrlConfig extends PropertyStore {

  private static volatile UrlConfig instance;

  private UrlConfig(Context context) {
    super(context, "stark_config_url.prop");
  }

  public static UrlConfig getInstance(Context context) {
    // Double-checked locking: the volatile field lets the unlocked first check see a fully built
    // instance, and the application context is kept so that no activity is held.
    if (instance == null) {
      synchronized (UrlConfig.class) {
        if (instance == null) {
          instance = new UrlConfig(context.getApplicationContext());
        }
      }
    }

    return instance;
  }


  public String getStrategyUrl() {
    return getString("stark.strategy.url", "https://config.example/api/policy/getAd");
  }

  public String getAthenaUrl() {
    return getString("stark.athene.url", "https://config.example/api/athene/getAd");
  }

}
