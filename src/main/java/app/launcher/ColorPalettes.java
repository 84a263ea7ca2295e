/*
 * Holds four fixed three-color palettes and returns one picked uniformly at random.
 */
package app.launcher;

import java.util.Random;

public class ColorPalettes {

	public static final int[][] PALETTES = {
			{-856034754, -870792969, -869676099},
			{-857020346, -856134854, -856013484},
			{-868136462, -868557832, -866351637},
			{-867644929, -856134854, -855724532} };

	public static int[] randomPalette() {
		return pickRandom(PALETTES);
	}

	public static int[] pickRandom(int[][] palettes) {
		// The returned array is the shared row itself, so writing to it changes PALETTES.
		int i = new Random().nextInt(palettes.length);
		return palettes[i];
	}
}
