package app.launcher;

/**
 * Names the account module in its logs.
 */
public class AccountTag {
    private final String name;

    public AccountTag(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
