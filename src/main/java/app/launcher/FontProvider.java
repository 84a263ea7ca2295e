package app.launcher;

public class FontProvider {
}
