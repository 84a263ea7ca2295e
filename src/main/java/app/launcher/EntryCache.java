package app.launcher;

public class EntryCache {
}
