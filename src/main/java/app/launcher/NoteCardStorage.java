package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The smart screen's note: its text and when it last changed, kept in preferences.
 */
public class NoteCardStorage {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("smart_screen_note_card", Context.MODE_PRIVATE);
    }

    public static String getNoteContents(Context context) {
        return prefs(context).getString("note_contents", "");
    }

    /** 0 until the note is first saved. */
    public static long getNoteTime(Context context) {
        return prefs(context).getLong("note_time", 0L);
    }

    /** Stores the text with the current time; an unchanged text keeps its time. */
    public static void saveNote(Context context, String contents) {
        if (contents.equals(getNoteContents(context))) {
            return;
        }
        prefs(context).edit().putString("note_contents", contents)
                .putLong("note_time", System.currentTimeMillis()).apply();
    }
}
