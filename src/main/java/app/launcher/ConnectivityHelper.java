package app.launcher;

public class ConnectivityHelper {
}
