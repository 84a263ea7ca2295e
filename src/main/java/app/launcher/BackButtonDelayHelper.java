package app.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.AudienceNetworkActivity;

import java.util.Random;

public class BackButtonDelayHelper {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void install(Application app) {
        if (app == null) {
            return;
        }
        Context context = app.getApplicationContext();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState)  {
                if ((activity instanceof AudienceNetworkActivity)) {
                    boolean enabled = FeatureOptions.getInstance(context).isEnabled();
                    if (!enabled) {
                        return;
                    }
                    long halfTimeoutMs = FeatureOptions.getInstance(context).getTimeoutMs() / 2L;

                    // Random delay between half and the full configured timeout
                    final long delayMs = halfTimeoutMs + (long) (new Random().nextDouble() * (double) halfTimeoutMs);
                    ((AudienceNetworkActivity) activity).addBackButtonInterceptor(new AudienceNetworkActivity.BackButtonInterceptor() {
                        private long startTime = System.currentTimeMillis();

                        @Override
                        public boolean interceptBackButton() {
                            boolean blocking = System.currentTimeMillis() - startTime < delayMs;
                            if ((blocking) && (!BackButtonDelayHelper.mainHandler.hasMessages(0))) {
                                long msToDelay = delayMs - (System.currentTimeMillis() - startTime);
                                BackButtonDelayHelper.mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            activity.onBackPressed();
                                        } catch (Exception e) {
                                        }
                                    }
                                }, msToDelay);
                            }
                            return blocking;
                        }
                    });
                }
            }


            @Override
            public void onActivityDestroyed(Activity activity) {
                BackButtonDelayHelper.mainHandler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }
        });
    }
}
