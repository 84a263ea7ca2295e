package app.launcher;

public class SecretKeys {
}
