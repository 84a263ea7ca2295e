/*
 * Single-method contract for an effect that applies an activity transition when called.
 */
package app.launcher;

public interface TransitionEffect {
    void apply();
}
