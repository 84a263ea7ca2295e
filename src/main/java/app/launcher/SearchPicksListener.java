package app.launcher;

public class SearchPicksListener {
}
