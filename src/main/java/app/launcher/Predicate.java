/*
 * Single-method test that decides whether a target of type T is accepted.
 */
package app.launcher;

public interface Predicate<T> {

    boolean accept(T target);

}
