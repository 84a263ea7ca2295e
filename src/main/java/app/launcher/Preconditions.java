/*
 * Null checks that either throw a NullPointerException or just report false, depending on whether
 * throwing is enabled.
 */
package app.launcher;

import java.util.IllegalFormatException;

public final class Preconditions {


    public static final class Flags {

        /**
         * Nothing in the shown code sets this, so checkEnabled returns false for null instead of
         * throwing.
         */
        private static volatile boolean enabled = false;

        public static boolean checkEnabled(Object reference, String flag) {
            return check(reference, enabled, flag, "");
        }
    }

    public static void checkNonNull(Object reference) {
        check(reference, true, "Object can not be null.", "");
    }

    private static boolean check(Object reference, boolean enabled, String messageTemplate, Object... messageArgs) {
        if (reference != null) {
            return true;
        }
        String formatMessage = format(messageTemplate, messageArgs);
        if (enabled) {
            throw new NullPointerException(formatMessage);
        }
        return false;
    }

    private static String format(String template, Object... messageArgs) {
        template = String.valueOf(template);
        try {
            // The empty-string argument is ignored by plain templates; a template with a
            // conversion such as %d fails and is returned unformatted.
            return String.format(template, messageArgs);
        } catch (IllegalFormatException e) {
            return template;
        }
    }
}
