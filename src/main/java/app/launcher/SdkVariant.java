/*
 * Enum with a single constant, whose string value getValue returns.
 */
package app.launcher;

public enum SdkVariant {

    POLARIS("starksdk");

    private String value;

    SdkVariant(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
