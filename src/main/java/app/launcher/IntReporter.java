/*
 * Callback that receives a single int value through report.
 */
package app.launcher;

public interface IntReporter {

    void report(int value);
}
