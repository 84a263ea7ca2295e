package app.launcher;

public class ShortcutInfo3 {
}
