package app.launcher;

public class Strings {
}
