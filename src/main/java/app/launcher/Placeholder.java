/*
 * Declares no fields or methods.
 */
package app.launcher;

public class Placeholder {
}
