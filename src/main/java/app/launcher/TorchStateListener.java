/*
 * Receives torch on/off changes, and notice from Camera2Torch when no switchable flash remains.
 */
package app.launcher;

public interface TorchStateListener {
    void onTorchChanged(boolean on);
    void onTorchUnavailable();
}
