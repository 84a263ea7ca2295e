package app.launcher;

public class SimUtils {
}
