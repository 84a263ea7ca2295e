/*
 * Holds groups of fixed integer attribute ids in static arrays. AttrIds' static initializer fills
 * them all once, the first time that class is used.
 */
package app.launcher;

public final class ThemeResourceIds {
    public static final class AttrIds {
        /**
         * The fields are final but the arrays are not: every user shares the same instance, so
         * writing into an array changes it for all users.
         */
        public static final int[] backgroundAttrs;
        public static final int[] borderAttrs;
        public static final int[] colorAttrs;
        public static final int[] fontAttrs;
        public static final int[] gravityAttrs;
        public static final int[] iconAttrs;
        public static final int[] labelAttrs;
        public static final int[] launcherAttrs;
        public static final int[] lineAttrs;
        public static final int[] marginAttrs;
        public static final int[] paddingAttrs;
        public static final int[] previewAttrs;
        public static final int[] radiusAttrs;
        public static final int[] shadowAttrs;
        public static final int[] sizeAttrs;
        public static final int[] strokeAttrs;
        public static final int[] textAttrs;
        public static final int[] themeAttrs;
        public static final int[] tintAttrs;

        static {
            // Every array lists its values in ascending order, and a value added to any group
            // should keep that order.
            themeAttrs = new int[]{
                0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010005,
                0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018
            };
            launcherAttrs = new int[]{
                0x7f010000, 0x7f010002
            };
            iconAttrs = new int[]{
                0x7f010000, 0x7f01000e
            };
            // Holds the same values as launcherAttrs, but in a separate array instance.
            previewAttrs = new int[]{
                0x7f010000, 0x7f010002
            };
            labelAttrs = new int[]{
                0x7f010002, 0x7f010009
            };
            shadowAttrs = new int[]{
                0x7f01000e
            };
            colorAttrs = new int[]{
                0x7f010004
            };
            // fontAttrs, shadowAttrs and textAttrs each hold the same single value, in three
            // separate arrays.
            fontAttrs = new int[]{
                0x7f01000e
            };
            sizeAttrs = new int[]{
                0x7f01000d, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012
            };
            paddingAttrs = new int[]{
                    0x7f01000a
            };
            marginAttrs = new int[]{
                0x7f010002
            };
            borderAttrs = new int[]{
                0x7f010002, 0x7f01000a
            };
            // The largest group after themeAttrs, and the only one that contains 0x7f010019.
            backgroundAttrs = new int[]{
                0x7f010000, 0x7f010001, 0x7f010002, 0x7f010006, 0x7f010007, 0x7f010019
            };
            textAttrs = new int[]{
                0x7f01000e
            };
            lineAttrs = new int[]{
                0x7f010006
            };
            gravityAttrs = new int[]{
                    0x7f010008
            };
            strokeAttrs = new int[]{
                0x7f010004, 0x7f01000e
            };
            // Combines the values in colorAttrs and marginAttrs with the value shared by
            // textAttrs, all in ascending order.
            tintAttrs = new int[]{
                0x7f010002, 0x7f010004, 0x7f01000e
            };
            radiusAttrs = new int[]{
                0x7f010008, 0x7f010013
            };
        }
    }
}
