/*
 * Fills this event's inherited parameters from a builder's fields, one named key per field.
 */
package app.launcher;

/**
 * The outcome of one strategy request.
 */
public class ReportEvent extends AdLogEvent {
    /**
     * Plain holder; any field left unset is written as null, or 0 for the elapsed time.
     */
    public static class Builder {
        public String placementId;
        public String adUnitId;
        public long elapsedTime;
        public String serverTag;
        public String extraData;
        public String fallbackCode;
        public String resultCode;
    }

    public void apply(Builder builder) {
        // Key suffixes follow the value type: _s for strings, _l for the long duration.
        params.putString("placement_s", builder.placementId);
        params.putString("unit_s", builder.adUnitId);
        params.putLong("duration_l", builder.elapsedTime);
        params.putString("server_tag_s", builder.serverTag);
        params.putString("extra_s", builder.extraData);
        params.putString("fallback_code_s", builder.fallbackCode);
        params.putString("result_code_s", builder.resultCode);
    }
}
