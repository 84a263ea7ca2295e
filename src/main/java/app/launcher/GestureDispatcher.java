package app.launcher;

public class GestureDispatcher {
}
