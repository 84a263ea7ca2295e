/*
 * Reports whether the policy value under this key is 1, treating a missing value as 0.
 */
package app.launcher;

public class ThemeSwitch {
    public static boolean isFeatureEnabled() {
        return Policy.getInt("aG7CWTE", 0) == 1;
    }
}
