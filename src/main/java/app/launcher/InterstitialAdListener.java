package app.launcher;

public class InterstitialAdListener {
}
