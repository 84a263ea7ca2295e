package app.launcher;

// The upper two bits hold the type flag, the lower 30 bits the index.
public class ViewTypeBits {
    /**
     * Index bits above 30 are dropped: packType(0, 0x40000001) returns 1.
     */
    public static int packType(int type, int index) {
        int value = type & 0xc0000000;
        value |= index & 0x3fffffff;
        return value;

    }

    public static int getTypeFlag(int viewType) {
        return viewType & 0xc0000000;
    }
}
