package app.launcher;

public class SearchMenuActions {
}
