package app.launcher;

public class RetryPolicy {
}
