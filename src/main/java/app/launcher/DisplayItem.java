package app.launcher;

/**
 * A row that can be found by its title.
 */
public interface DisplayItem {
    CharSequence getTitle();
}
