package app.launcher;

public class SearchStatistics {
}
