package app.launcher;

public class DrawableLoader {
}
