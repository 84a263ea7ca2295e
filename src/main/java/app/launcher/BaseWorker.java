/*
 * Common base type of the two parallel loader classes; it declares no members.
 */
package app.launcher;

public abstract class BaseWorker {
}
