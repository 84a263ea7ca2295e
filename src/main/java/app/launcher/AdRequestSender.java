package app.launcher;

public class AdRequestSender {
}
