/*
 * Maps source code 1 to "main_screen" and every other code to "settings_launcher" for the rate-us
 * events.
 */
package app.launcher;

public class RateSource {

	public static String toSourceName(int source) {
		return source == 1 ? "main_screen" : "settings_launcher";
	}

}
