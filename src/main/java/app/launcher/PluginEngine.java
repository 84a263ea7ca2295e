/*
 * Holds the stopped flag that NativeToEngineQueue waits for before flushing messages; the
 * lifecycle hooks do nothing.
 */
package app.launcher;

public abstract class PluginEngine {

    protected boolean stopped;

    public void onStart() {

    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void stop() {
        this.stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }
}
