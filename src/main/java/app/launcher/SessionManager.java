package app.launcher;

/**
 * The login session: the permissions asked for at the next login and the type of the last login.
 */
public class SessionManager {
    private static final SessionManager instance = new SessionManager();
    private String[] permissions;
    private int loginType;

    public static SessionManager getInstance() {
        return instance;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /** The login type of the account bound last (AdView.bind), 0 before any. */
    public int getLoginType() {
        return loginType;
    }
}
