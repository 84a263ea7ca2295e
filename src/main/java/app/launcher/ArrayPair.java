/*
 * Holds a names array and an ids array, kept as passed in.
 */
package app.launcher;

public class ArrayPair {

	private String[] names;
	private int[] ids;
	
	public ArrayPair(String[] names, int[] ids) {
		this.names = names;
		this.ids = ids;
	}

}
