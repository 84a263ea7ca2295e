package app.launcher;

/**
 * Devices without a known quirk can answer calls.
 */
public class DefaultAnswerSupport implements CallAnswerSupport {
	@Override
	public boolean isSupported() {
		return true;
	}
}
