package app.launcher;

public class UrlKeyGenerator {
}
