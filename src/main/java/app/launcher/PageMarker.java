/*
 * Marker interface with no methods; it only tags a type.
 */
package app.launcher;

public interface PageMarker {
}
