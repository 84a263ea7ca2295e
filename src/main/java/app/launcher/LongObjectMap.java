package app.launcher;

public class LongObjectMap {
}
