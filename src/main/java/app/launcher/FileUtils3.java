package app.launcher;

public class FileUtils3 {
}
