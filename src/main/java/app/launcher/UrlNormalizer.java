package app.launcher;

public class UrlNormalizer {
}
