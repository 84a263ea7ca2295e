package app.launcher;

import java.util.Locale;
import java.util.UUID;

/**
 * The id of this run of the app (its text form) and the locale the requests name.
 */
public final class SessionIdProvider {
    private static final SessionIdProvider instance = new SessionIdProvider();

    private final String id = UUID.randomUUID().toString();

    private SessionIdProvider() {
    }

    public static SessionIdProvider getInstance() {
        return instance;
    }

    /** The app's chosen locale, else the system's. */
    public static Locale getLocale() {
        Locale stored = AppContext2.getContext() == null ? null : LocaleHelper.getStoredLocale(AppContext2.getContext());
        return stored != null ? stored : Locale.getDefault();
    }

    @Override
    public String toString() {
        return id;
    }
}
