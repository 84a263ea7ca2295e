/*
 * Marker type for child rows of a GroupItem; it declares no methods.
 */
package app.launcher;

public interface ChildItem {

}
