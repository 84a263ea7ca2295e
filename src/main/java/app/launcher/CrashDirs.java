/*
 * Builds the on-disk places for stored crashes under the app's private files directory. fileFor
 * names a crash zip after the crash, and prepare creates both directories before anything is
 * written or listed.
 */
package app.launcher;

import android.content.Context;

import java.io.File;

/**
 * Where stored crashes live: files/hera/crash (one zip a crash) and files/hera/native.
 */
final class CrashDirs {
    private CrashDirs() {
    }

    static File crashDir(Context context) {
        return new File(context.getFilesDir(), "hera/crash");
    }

    static File nativeDir(Context context) {
        return new File(context.getFilesDir(), "hera/native");
    }

    static File fileFor(Context context, String name) {
        return new File(crashDir(context), name + ".zip");
    }

    static void prepare(Context context) {
        // mkdirs also returns false when the directory already exists, so its result is not
        // checked.
        crashDir(context).mkdirs();
        nativeDir(context).mkdirs();
    }
}
