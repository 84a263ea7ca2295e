package app.launcher;

public class DownloadTaskManager {
}
