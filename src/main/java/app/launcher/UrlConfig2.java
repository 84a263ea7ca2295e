package app.launcher;

import android.content.Context;

public class UrlConfig2 extends PropertyStore {

  private static volatile UrlConfig2 instance;

  private UrlConfig2(Context context) {
    super(context, "stark_config_url.prop");
  }

  public static UrlConfig2 getInstance(Context context) {
    if (instance == null) {
      synchronized (UrlConfig2.class) {
        if (instance == null) {
          instance = new UrlConfig2(context.getApplicationContext());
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
