/*
 * Loads a set of strings from a compressed asset once, when constructed, and answers membership
 * queries against it; UsageRanker.AppFilter excludes any package listed here. If the asset is
 * missing the set stays empty, and if reading fails partway the set keeps what was read so far, so
 * isListed returns false for any name not loaded.
 */
package app.launcher;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class AppWhitelist {
    private final Set<String> packages = new HashSet();

    public AppWhitelist(Context context) {
        BufferedReader reader = null;
        InputStream inputStream = null;
        try {
            AssetManager assets = context.getAssets();
            // Inflater(true) reads raw deflate data with no zlib header or checksum; if opening
            // fails, inputStream stays null and the set stays empty.
            inputStream = new InflaterInputStream(assets.open("usf_apps.db"), new Inflater(true));
        } catch (Exception ignore) {
        }

        if (inputStream != null) {
            try {
                reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    // Each line is trimmed and blank lines are skipped, so "  a.b  " is stored as
                    // "a.b" and lookups must use the trimmed form.
                    line = line.trim();
                    if (line.length() > 0) {
                        packages.add(line);
                    }
                }
            } catch (Exception ignore) {
            } finally {
                try {
                    // Closing the reader also closes the wrapped stream; the else branch covers a
                    // failure while the reader itself was being built.
                    if (reader != null) {
                        reader.close();
                    } else {
                        inputStream.close();
                    }
                } catch (Exception ignore) {
                }
            }
        }
    }

    public boolean isListed(String packageName) {
        return packages.contains(packageName);
    }
}
