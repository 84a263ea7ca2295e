package app.launcher;

public class TintedDrawable {
}
