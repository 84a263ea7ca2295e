package app.launcher;

public class DialogHelper3 {
}
