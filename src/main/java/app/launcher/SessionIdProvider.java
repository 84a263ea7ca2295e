package app.launcher;

import java.util.Locale;
import java.util.UUID;

/**
 * The id of this run of the app (its text is the id) and the locale in use.
 */
public class SessionIdProvider {
    private static final SessionIdProvider INSTANCE = new SessionIdProvider();
    private final String id = UUID.randomUUID().toString();

    public static SessionIdProvider getInstance() {
        return INSTANCE;
    }

    public static Locale getLocale() {
        return Locale.getDefault();
    }

    @Override
    public String toString() {
        return id;
    }
}
