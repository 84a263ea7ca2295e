/*
 * Holds scan settings: a timeout, a label, a summary and a list of regular expression patterns.
 * The constructor sets a 90 second timeout and an empty pattern list. Label and summary stay null
 * until they are set. patterns has no accessor and package access, so only same-package code reads
 * or fills it.
 */
package app.launcher;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class ScanSettings {

    /**
     * Timeout in milliseconds. The setter accepts any value, including zero or negative,
     * unchecked.
     */
    private long     timeoutMillis;
    private String   label;
    private String   summary;

    /**
     * The reference is final but the list contents can still change.
     */
    final ArrayList<Pattern> patterns;

    /**
     * Scan settings constructor (default values)
     */
    public ScanSettings() {

        timeoutMillis = 90000;
        patterns      = new ArrayList<>();
    }

    /**
     * Timeout setter
     */
    public void setTimeoutMillis(long millis) {

        timeoutMillis = millis;
    }

    /**
     * Timeout getter
     */
    public long getTimeoutMillis() {

        return timeoutMillis;
    }

    /**
     * Summary setter
     */
    public void setSummary(String summary) {

        this.summary = summary;
    }

    /**
     * Summary getter
     */
    public String getSummary() {

        return summary;
    }

    /**
     * Label setter
     */
    public void setLabel(String label) {

        this.label = label;
    }

    /**
     * Label getter
     */
    public String getLabel() {

        return label;
    }
}
