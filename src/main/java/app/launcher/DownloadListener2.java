package app.launcher;

public interface DownloadListener2 {
}
