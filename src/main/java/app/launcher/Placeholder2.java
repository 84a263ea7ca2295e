/*
 * Empty public class with no fields or methods.
 */
package app.launcher;

public class Placeholder2 {

}
