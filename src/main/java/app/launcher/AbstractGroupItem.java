/*
 * Empty abstract base that implements GroupItem; subclasses supply every method.
 */
package app.launcher;

public abstract class AbstractGroupItem implements GroupItem {

}
