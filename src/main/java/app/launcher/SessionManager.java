package app.launcher;

/**
 * The login session: the permissions asked for at the next login.
 */
public class SessionManager {
    private static final SessionManager instance = new SessionManager();
    private String[] permissions;

    public static SessionManager getInstance() {
        return instance;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }
}
