package app.launcher;

import java.util.List;

/**
 * The ad strategy of a unit as the strategy server answers it: groups of sources to try in
 * order, the server's tag and extra data, and the error that forced a fallback, if any.
 */
public class StrategyResult {
    /** Why the answer is a fallback; null when it is not. */
    public static class Fallback {
        private final AdError errorCode;

        public Fallback(AdError errorCode) {
            this.errorCode = errorCode;
        }

        public AdError getErrorCode() {
            return errorCode;
        }
    }

    public Fallback fallback;
    private final boolean success;
    private final List<List<AdData>> groups;
    private final String serverTag;
    private final String extraData;

    public StrategyResult(boolean success, List<List<AdData>> groups, String serverTag, String extraData) {
        this.success = success;
        this.groups = groups;
        this.serverTag = serverTag;
        this.extraData = extraData;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<List<AdData>> getGroups() {
        return groups;
    }

    public String getServerTag() {
        return serverTag;
    }

    public String getExtraData() {
        return extraData;
    }
}
