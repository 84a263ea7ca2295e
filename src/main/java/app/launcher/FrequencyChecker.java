/*
 * Picks an integer request code from the network state, whether the database is enabled, and how
 * recent the SDK's cache time is: 0 when offline without a database, 2 for local data, 1
 * otherwise.
 */
package app.launcher;

import java.util.concurrent.TimeUnit;

class FrequencyChecker implements RequestChecker {
    private static final long TEN_MINUTES = TimeUnit.MINUTES.toMillis(10);


    @Override
    public <P> int check(String url, P params) {
        ContentSdk sdk = ContentSdk.getInstance();
        boolean hasDb = sdk.isDatabaseEnabled();
        if (!NetworkUtils2.isNetworkAvailable(sdk.getContext())) {
            if(hasDb)
                return 2;
            return 0;
        }
        // Example: at now = 1,000,000 ms the cutoff is 400,000, so a cache time of 500,000 gives
        // 2.
        long time = System.currentTimeMillis();
        long duration = sdk.getCacheDuration();

        // within the last ten minutes the local data is used
        if(duration >= time - TEN_MINUTES &&hasDb){
            return 2;
        }
        return 1;
    }


}
