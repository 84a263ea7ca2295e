/*
 * Keeps one shared IntReporter; ensureReporter installs a NoOpReporter only when none is set and
 * leaves an existing one in place.
 */
package app.launcher;

public final class ReporterHolder {

    static IntReporter reporter;

    private static void setReporter(IntReporter reporter) {

        ReporterHolder.reporter = reporter;
    }

    static void ensureReporter() {

        if (ReporterHolder.reporter == null) {

            setReporter(new NoOpReporter());
        }
    }
}
