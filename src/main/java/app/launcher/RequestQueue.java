package app.launcher;

public class RequestQueue {
}
