/*
 * Serializes every entry of a Bundle into a FlatBuffers message of string key/value pairs,
 * labelled with a fixed text, for the ByteSerializer base class.
 */
package app.launcher;

import android.os.Bundle;

import java.util.Set;
import com.google.flatbuffers.FlatBufferBuilder;

public class BundleStatesRequest extends ByteSerializer {
	private Bundle bundle;

	public BundleStatesRequest(Bundle bundle) {
		this.bundle = bundle;
	}

	@Override public String getText() {
		return "ALEX_STATES";
	}

	@Override protected void writeTo(FlatBufferBuilder dos) {
		Set<String> keySet = bundle.keySet();
		int index = 0;
		int[] values = new int[bundle.size()];

		for (String key : keySet) {
			// Non-string values are turned into text with String.valueOf, so a null value becomes
			// "null". Entries follow the key set's iteration order.
			String value = String.valueOf(bundle.get(key));
			int entry = MapEntryWriter.createEntry(dos, dos.createString(key), dos.createString(value));
			values[index] = entry;
			++index;
		}

		int array = ArrayWriter.createVector(dos, values);
		int wrapped = ArrayWriter.create(dos, array);
		dos.finish(wrapped);
	}
}
