package app.launcher;

/** Told the name of a remote-config module whose file was updated. */
public interface UpdateSink {
    void onUpdate(String module);
}
