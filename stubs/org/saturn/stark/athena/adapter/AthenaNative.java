// Stand-in for the Stark ad SDK's Athena native adapter: it holds the ad data it is given and loads nothing.
package org.saturn.stark.athena.adapter;

import app.launcher.AdData;

public class AthenaNative {

    public static class AthenaNativeAd {
        public String sessionId;
        private final AdData adData;
        private final String totalId;

        public AthenaNativeAd(AdData adData, String sessionId, String totalId) {
            this.adData = adData;
            this.sessionId = sessionId;
            this.totalId = totalId;
        }

        public AdData getAdData() {
            return adData;
        }

        public String getTotalId() {
            return totalId;
        }
    }
}
