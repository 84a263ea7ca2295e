/*
 * IntReporter that ignores every value; ReporterHolder installs it as the fallback reporter.
 */
package app.launcher;

public class NoOpReporter implements IntReporter {

    @Override
    public void report(int value) {

        // Intentionally empty
    }
}
