package app.launcher;

public interface SearchMainUi {
}
