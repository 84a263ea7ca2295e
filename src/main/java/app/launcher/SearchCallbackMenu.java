package app.launcher;

public class SearchCallbackMenu {
}
