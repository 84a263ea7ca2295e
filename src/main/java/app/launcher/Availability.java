package app.launcher;

/**
 * Single check for whether a feature can be used.
 */
public interface Availability {

    /**
     * @return true if the feature is available
     */
    boolean isEnabled();

}
