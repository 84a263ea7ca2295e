package app.launcher;

public class Id {
}
