package app.launcher;

public class PixelUtils {
}
