package app.launcher;

public class SearchResultListener2 {
}
