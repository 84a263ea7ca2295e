package app.launcher;

public class Layout2 {
}
