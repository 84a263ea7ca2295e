/*
 * Supplies a display label, which AppSearchFilter matches queries against.
 */
package app.launcher;

public interface Labeled {
   CharSequence getLabel();
}
