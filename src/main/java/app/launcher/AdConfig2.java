package app.launcher;

public class AdConfig2 extends BaseAdParams {
}
