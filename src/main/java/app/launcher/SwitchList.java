/*
 * Typed list of SwitchItem, inheriting all behaviour from UniqueObservableList.
 */
package app.launcher;

public class SwitchList extends UniqueObservableList<SwitchItem> {
}
