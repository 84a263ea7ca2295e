/*
 * Method-less type; Config only stores a reference to it.
 */
package app.launcher;

public interface Marker {
}
