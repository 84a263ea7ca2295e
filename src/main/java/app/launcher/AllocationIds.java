/*
 * Maps fixed string type names to negative integer allocation ids and back, and sorts ids into
 * groups with hard-coded ranges. The static table is filled once when the class loads and is only
 * read after that. Lookups in both directions throw a RuntimeException for an unknown value, while
 * a null or empty name maps to -1. The four predicate methods test raw id values and never consult
 * the table, so an id added to the table must also be added to every switch it should belong to.
 */
package app.launcher;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AllocationIds {

    /**
     * Keys are unique names, and the ids in the shown entries are also distinct, which
     * attrTypeForId relies on because it returns the first match. The ids run from -11 to -42 with
     * -34 unused, and they are not in order: VIDEO_WALLPAPER is -41 while NOTIFY_CLEANER is -37.
     */
    private static final HashMap<String, Integer> idByName = new HashMap<>();

    static {
        idByName.put("SETTING", -11);
        idByName.put("ALL_APPS", -12);
        idByName.put("DIAL", -13);
        idByName.put("MESSAGING", -14);
        idByName.put("CAMERA", -15);
        idByName.put("BROWSER", -16);
        idByName.put("GALLERY", -17);
        idByName.put("EMAIL", -18);
        idByName.put("MUSIC", -19);
        idByName.put("PLAY", -20);
        idByName.put("FOLDER_PLAY", -21);
        idByName.put("FOLDER_GOOGLE", -22);
        idByName.put("FOLDER_TOOL", -23);
        idByName.put("FOLDER_PRESET", -24);
        idByName.put("BOOSTER", -25);
        idByName.put("MESSAGE_CENTER", -26);
        idByName.put("TORCH", -27);
        idByName.put("A5_BROWSER", -28);
        idByName.put("CONTACTS", -29);
        idByName.put("NEWS", -30);
        idByName.put("FEEDBACK", -31);
        idByName.put("THEME", -32);
        idByName.put("WALLPAPER", -33);
        idByName.put("BOOST", -35);
        idByName.put("CLOCK", -36);
        idByName.put("VIDEO_WALLPAPER", -41);
        idByName.put("NOTIFY_CLEANER", -37);
        idByName.put("JUNK_CLEANER", -38);
        idByName.put("DISCOVERY", -39);
        idByName.put("APPLOCK", -40);
        idByName.put("CALL_SHOW", -42);
    }

    /**
     * TextUtils.isEmpty covers both null and "", which give -1. A known name gives its id, so
     * "TORCH" gives -27. Any other name throws, and the match is case-sensitive, so "torch"
     * throws.
     */
    public static int idForAttrType(String attrType) {
        if (TextUtils.isEmpty(attrType)) {
            return -1;
        }
        Integer id = idByName.get(attrType);
        if (id != null) {
            return id;
        }
        throw new RuntimeException("Invalid attrType=" + attrType);
    }

    /**
     * Scans the entries one by one, unboxing each Integer to compare with id. -1 is not in the
     * table, so attrTypeForId(idForAttrType("")) throws rather than returning to the empty name.
     */
    public static String attrTypeForId(int id) {
        for (Map.Entry<String, Integer> entry : idByName.entrySet()) {
            if (id == entry.getValue()) {
                return entry.getKey();
            }
        }
        throw new RuntimeException("Invalid allocationId=" + id);
    }

    /**
     * The nested switches act as range groups and return true for -42..-35, -33..-30, -28..-25,
     * -12 and -11. So CONTACTS (-29) and everything from -24 to -13 is false, while TORCH (-27) is
     * true.
     */
    public static boolean isSpecialAllocation(int allocId) {
        switch (allocId) {
            case -42:
            case -41:
            case -40:
            case -39:
            case -38:
            case -37:
            case -36:
            case -35:
                return true;
            default:
                switch (allocId) {
                    case -33:
                    case -32:
                    case -31:
                    case -30:
                        return true;
                    default:
                        switch (allocId) {
                            case -28:
                            case -27:
                            case -26:
                            case -25:
                                return true;
                            default:
                                switch (allocId) {
                                    case -12:
                                    case -11:
                                        return true;
                                    default:
                                        return false;
                                }
                        }
                }
        }
    }

    /**
     * Same groups as isSpecialAllocation except -28..-25. So BOOSTER, MESSAGE_CENTER, TORCH and
     * A5_BROWSER are special but not removable. The separate -35 check gives the same result the
     * first range would.
     */
    public static boolean isRemovableAllocation(int allocId) {
        if (allocId == -35) {
            return true;
        }
        switch (allocId) {
            case -42:
            case -41:
            case -40:
            case -39:
            case -38:
            case -37:
                return true;
            default:
                switch (allocId) {
                    case -33:
                    case -32:
                    case -31:
                    case -30:
                        return true;
                    default:
                        switch (allocId) {
                            case -12:
                            case -11:
                                return true;
                            default:
                                return false;
                        }
                }
        }
    }

    /**
     * True only for -16..-12, which in the table are BROWSER, CAMERA, MESSAGING, DIAL and
     * ALL_APPS; A5_BROWSER (-28) is false here.
     */
    public static boolean isBrowserAllocation(int allocId) {
        switch (allocId) {
            case -16:
            case -15:
            case -14:
            case -13:
            case -12:
                return true;
            default:
                return false;
        }
    }

    /**
     * True only for -24..-21, the four FOLDER_ names in the table.
     */
    public static boolean isFolderAllocation(int allocId) {
        switch (allocId) {
            case -24:
            case -23:
            case -22:
            case -21:
                return true;
            default:
                return false;
        }
    }
}
