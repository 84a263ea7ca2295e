package app.launcher;

public class SearchRequestBuilder {
}
