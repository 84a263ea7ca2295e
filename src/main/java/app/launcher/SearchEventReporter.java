package app.launcher;

public class SearchEventReporter {
}
