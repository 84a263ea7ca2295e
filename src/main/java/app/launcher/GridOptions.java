package app.launcher;

/**
 * How the drawer lays its grid out beyond the column and row counts; the defaults keep each
 * section of apps on rows of its own.
 */
public class GridOptions {
}
