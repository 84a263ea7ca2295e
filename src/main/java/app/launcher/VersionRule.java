/*
 * Immutable record of a name and code with optional minCode and maxCode, left null by the shorter
 * constructors, which delegate to the full one.
 */
package app.launcher;

public class VersionRule {
    public final String name;
    public final int code;
    public final Integer minCode;
    public final Integer maxCode;

    public VersionRule(String key, int code) {
        this(key, code, null, null);
    }

    public VersionRule(String key, int code, Integer minCode) {
        this(key, code, minCode, null);
    }

    public VersionRule(String key, int code, Integer minCode, Integer maxCode) {
        this.name = key;
        this.code = code;
        this.minCode = minCode;
        this.maxCode = maxCode;
    }
}
