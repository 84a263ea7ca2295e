package app.launcher;

public class UrlCheckBody {
}
