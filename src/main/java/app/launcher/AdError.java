package app.launcher;

/**
 * Result codes of an ad load. code is what reports carry, detail names the result and message
 * says what happened.
 */
public enum AdError {
    RESULT_0K("0", "ok"),
    UNSPECIFIED("1000", "unspecified error"),
    NETWORK_NO_FILL("1001", "no fill"),
    NETWORK_TIMEOUT("1002", "network timeout"),
    NETWORK_INVALID_PARAMETER("1003", "invalid parameter"),
    NATIVE_ADAPTER_NOT_FOUND("1004", "adapter not found"),
    ERROR_GOOGLE_FAMILY_POLICY_ADSOURCE("1005", "ad source blocked by family policy"),
    STARK_SDK_NOT_INIT("1006", "sdk not initialized"),
    STARK_CLOSED("1007", "ads closed"),
    UPDATE_STRATEGY_FAIL("1008", "strategy update failed"),
    LOADER_CANCEL("1009", "load cancelled"),
    IMAGE_URL_EMPTY("1010", "image url empty"),
    IMAGE_DOWNLOAD_FAILURE("1011", "image download failed");

    public final String code;
    public final String message;
    public final String detail;

    AdError(String code, String message) {
        this.code = code;
        this.message = message;
        this.detail = name().toLowerCase();
    }
}
