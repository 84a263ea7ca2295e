/*
 * Turns an EntrySource into a row of ContentValues and converts stored values back again.
 * toContentValues keeps the key, type, update time and encoded name as given, but stores the value
 * as its charset bytes XORed with a single fixed byte. XorCodec applies that XOR in place, and
 * because XOR with the same byte undoes itself, decodeString recovers the original text from the
 * stored bytes. ParcelableAttribute carries a key/value pair, built from plain text or from stored
 * bytes, between Android components through a Parcel.
 */
package org.dorravio.library.storage;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import app.launcher.Charsets;
import app.launcher.EntrySource;
import app.launcher.NameEncoder;

public final class CacheRecord {
    public static final XorCodec codec = new XorCodec();
    public final String key;
    public final String value;
    public final int type;
    public String name;
    private long updatedTime;

    /**
     * Key, value and type are copied from the source once and stay fixed; only name can change
     * later, and toContentValues encodes whatever name holds when it is called.
     */
    public CacheRecord(EntrySource source, String name, long updatedTime) {
        this.name = name;
        this.updatedTime = updatedTime;
        this.key = source.getKey();
        this.value = source.getValue();
        this.type = source.getType();
    }

    /**
     * getBytes returns a new array, so the in-place XOR never alters this.value; a null value
     * would throw a NullPointerException there.
     */
    public final ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("k", this.key);
        values.put("v", XorCodec.xor(this.value.getBytes(Charsets.DEFAULT)));
        values.put("a", Integer.valueOf(this.type));
        values.put("ut", Long.valueOf(this.updatedTime));
        values.put("m_n", NameEncoder.Companion.encode(this.name));
        return values;
    }

    @Override
    public final String toString() {
        return "";
    }

    public static final class XorCodec {
        private XorCodec() {
        }

        // XORs every byte with 0x78 in place and returns the same array
        static byte[] xor(byte[] bytes) {
            int length = bytes.length;

            // Applying the routine twice restores the input, so one method serves both directions,
            // e.g. 0x41 becomes 0x39 and then 0x41 again.
            for (int i = 0; i < length; ++i) {
                bytes[i] ^= 0x78;
            }

            return bytes;
        }

        /**
         * The caller's array is changed in place, so after this call it no longer holds the stored
         * bytes.
         */
        public static String decodeString(byte[] bytes) {
            return new String(xor(bytes), Charsets.DEFAULT);
        }
    }

    public static final class ParcelableAttribute implements Parcelable {
        public static final AttributeCreator CREATOR = new AttributeCreator();
        public final String key;
        public final String value;

        public ParcelableAttribute(String key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * For values read back in the form toContentValues wrote them; the byte array is XORed in
         * place while decoding.
         */
        public ParcelableAttribute(String key, byte[] encodedValue) {
            this.key = key;
            this.value = XorCodec.decodeString(encodedValue);
        }

        /**
         * Reads key then value, the same order writeToParcel writes them, so the two must change
         * together.
         */
        public ParcelableAttribute(Parcel parcel) {
            this.key = parcel.readString();
            this.value = parcel.readString();
        }

        @Override
        public final String toString() {
            return "ParcelableAttribute{key=\'" + this.key + '\'' + ", value=\'" + this.value + '\'' + '}';
        }

        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(this.key);
            parcel.writeString(this.value);
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        /**
         * Android finds this through the public static CREATOR field when rebuilding attributes
         * from a Parcel.
         */
        public static final class AttributeCreator implements Creator {
            @Override
            public final Object createFromParcel(Parcel parcel) {
                return new ParcelableAttribute(parcel);
            }

            @Override
            public final Object[] newArray(int size) {
                return new ParcelableAttribute[size];
            }
        }
    }
}
