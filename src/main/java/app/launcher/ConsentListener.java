/*
 * Listener for the two outcomes of a consent choice: agreement or rejection.
 */
package app.launcher;

public interface ConsentListener {
    void onAgree();
    void onReject();
}
