/*
 * Builds the category request body for the installed packages and applies the server's reply to
 * the cloud category database. buildPayload must run before parseResponse on the same instance.
 * Writing the body fills the list of collected package records, and the reply names packages only
 * by a hash that is matched back against that list. Matched results are stored through
 * CloudCategoryDb, and then ProviderCacheManager.loadProviders is called for all requested
 * packages.
 */
package app.launcher;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import okhttp3.Response;

public class CategoryRequest {
	private final Context context;
	private int requestId = -1;
	private final String[] packageNames;
	private ArrayList<PackageInfoRecord> entries = null;
	private final String locale;
	// true: smart category
	private boolean smartCategory = true;

	public CategoryRequest(Context context, boolean smartCategory) {
		this.context = context.getApplicationContext();
		Locale locale = LocaleHelper.getStoredLocale(this.context);
		this.locale = locale != null ? locale.toString() : "";
		this.packageNames = IconCodec.getPackageNames(context);
		this.smartCategory = smartCategory;
	}

	byte[] buildPayload() {
		byte[] payload = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Bytes written to out are deflated at best compression without a zlib header, then pass
		// through the seed-keyed stream into baos.
		XorOutputStream keyedOut = new XorOutputStream(baos, SeedHolder.seedByte);
		Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, true);
		DeflaterOutputStream out = new DeflaterOutputStream(keyedOut, deflater);

		try {
			// The two header bytes go straight into baos, ahead of and outside the compressed,
			// keyed stream. parseResponse expects the same leading 5 on the reply.
			baos.write(5);
			baos.write(SeedHolder.seedByte);
			DeviceInfoWriter requestWriter = new DeviceInfoWriter(context);
			requestWriter.writeTo(out);
			DataWriter writer = new DataWriter(out);
			writer.write((byte) 1);
			// The body order is device info, then a byte 1, then this request's own fields. An
			// exception stops writing, but the bytes produced so far are still returned.
			writeTo(out);
		} catch (Exception ignored) {
		} finally {
			try {
				// finish() must run before toByteArray so the deflater's buffered tail reaches
				// baos. Closing the stream does not end a Deflater that was passed in, so end()
				// frees its native memory.
				out.finish();
				out.flush();
				out.close();
			} catch (IOException e) {
			}
			deflater.end();
			try {
				baos.close();
			} catch (Exception e) {
			}
		}

		payload = baos.toByteArray();
		return payload;
	}

	void writeTo(OutputStream out) throws IOException {
		DataWriter dataWriter = new DataWriter(out);
		dataWriter.write(102);
		// Recreating the list on each call keeps it matching exactly the packages of the latest
		// payload.
		entries = new ArrayList<>();
		Object[] serializedArray = null;
		try {
			serializedArray = collectEntries();
		} catch (Exception ignored) {
		}
		// If collecting fails, the array is written as null, and entries may hold only the records
		// gathered before the failure.
		dataWriter.write(serializedArray);
		dataWriter.write(smartCategory ? 1 : 0);
	}

	private Object[] collectEntries() throws IOException {
		Object[] result = null;
		for (String packageName : packageNames) {
			PackageInfoRecord entry = PackageInfoRecord.collectPackageInfo(context, packageName);
			entries.add(entry);
		}

		int size = entries.size();
		result = new Object[size];

		for (int i = 0; i < size; ++i) {
			result[i] = entries.get(i).serialize();
		}

		return result;
	}

	ParseResult<Boolean> parseResponse(Response response) {
		ParseResult<Boolean> ret = null;
		// An HTTP failure yields code -2 with the status code. A missing body stream yields null
		// rather than a ParseResult. Every other failure, including an exception, becomes false.
		if (!response.isSuccessful()) {
			ret = new ParseResult<>(-2, response.code());
		} else {
			if (smartCategory) {
				// The preference flag is set as soon as the status is successful, before the body
				// is validated.
				PreferenceUtils.putBoolean(context, "smart_category",
						"i_s_c_r_ok", true);
			}

			InputStream inputStream = null;
			if (response.body() != null) {
				inputStream = response.body().byteStream();
			}

			if (inputStream == null) {
				return null;
			} else {
				try {
					// Only this first byte is read unkeyed. The rest is read through the
					// seed-keyed stream without inflating, and the int 0, byte 1 and int 102 must
					// follow in that order.
					int ID = inputStream.read();
					if (ID != 5) {
						return new ParseResult<>(false);
					}

					XorInputStream keyedInputStream = new XorInputStream(inputStream, SeedHolder.seedByte);
					DataReader dataReader = new DataReader(keyedInputStream);
					ID = dataReader.readInt();
					if (ID != 0) {
						return new ParseResult<>(false);
					}

					ID = dataReader.readByte();
					if (1 != ID) {
						return new ParseResult<>(false);
					}

					ID = dataReader.readInt();
					if (102 != ID) {
						return new ParseResult<>(false);
					}

					applyResponse(dataReader);
					ret = new ParseResult<>(true);
				} catch (Exception ignored) {
				} finally {
					try {
						inputStream.close();
					} catch (Exception ignored) {
					}

				}
			}
		}
		return ret != null ? ret : new ParseResult<>(false);
	}

	private void applyResponse(DataReader dataReader) throws IOException {
		ArrayList<SortableAppEntry> saved = new ArrayList<>();
		Object[] readers = dataReader.readObjectArray();
		// A null array skips both the save and the provider reload.
		if (readers == null) {
			return;
		} else {
			try {
				// Elements that are not byte[] are skipped. An exception on one element stops the
				// loop, but what was collected up to then is still saved.
				for (Object o : readers) {
					if (o instanceof byte[]) {
						addCategory((byte[]) o, saved);
					}
				}
			} catch (Exception ignored) {
			}

			if (!saved.isEmpty()) {
				//Save to cloud_v2.db
				CloudCategoryDb cloudCategoryDb = CloudCategoryDb.getInstance(context);
				if (cloudCategoryDb.open()) {
					cloudCategoryDb.saveAll(saved);
					cloudCategoryDb.close();
				}
			}

			// Runs whenever the array was present, even if nothing was saved.
			ProviderCacheManager.getInstance().loadProviders(packageNames);
		}
	}

	private void addCategory(byte[] b, ArrayList<SortableAppEntry> list) throws IOException {
		SortableAppEntry entry;
		// Record layout: name hash bytes, id byte, category string, label array, priority byte.
		DataReader dataReader = new DataReader(new ByteArrayInputStream(b));
		byte[] nameHash = dataReader.readBytes();
		byte id = dataReader.readByte();
		String category = dataReader.readString();
		String[] labels = dataReader.readStringArray();
		byte priority = dataReader.readByte();

		// Only the first record whose hash matches is used; a hash that matches no sent package
		// adds nothing.
		for (PackageInfoRecord record : entries) {
			if (Arrays.equals(nameHash, record.packageNameHash)) {
				entry = new SortableAppEntry(record.packageName, locale);

				// The entry is freshly built, so these checks compare against its constructor
				// defaults. A changed non-negative id or a changed category marks version 1.
				if (id >= 0 && entry.id != id) {
					entry.id = id;
					entry.version = 1;
				}

				if (category != null && !category.equals(entry.category)) {
					entry.category = category;
					entry.version = 1;
				}

				entry.labels = labels;
				entry.priority = priority;
				// Seconds since the epoch, cast to int; for example 1,700,000,123,456 ms becomes
				// 1,700,000,123.
				entry.sortKey = (int) (System.currentTimeMillis() / 1000L);
				list.add(entry);
				break;
			}
		}

		dataReader.close();
	}
}
