/*
 * Loads the bundled asset fantasy_necessary.json, parses it into FantasyModel records and inserts
 * them into the PrivacyManager store. The two entry points differ only in the parser used and in
 * whether records with status 0 are dropped; PrivacyScheduler picks one by whether the user counts
 * as European. Each returns false for a missing asset or an empty result, and the stream is closed
 * on every path.
 */
package app.launcher;

import android.content.Context;

import com.zalrelin.core.dao.FantasyModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PolicyLoader {
    /**
     * An exception while reading, parsing or inserting is swallowed and the method still returns
     * true; false comes only from a missing asset or an empty list.
     */
    static boolean loadFilteredPolicies(Context context) {
        InputStream stream = null;
        try {
            stream = context.getAssets().open("fantasy_necessary.json");
        } catch (Exception ignored) {
        }
        if (stream == null) {
            CloseUtils.closeQuietly(stream);
            return false;
        }
        try {
            List<String> lines = CloseUtils.readLines(stream, "utf-8");
            if (lines == null || lines.isEmpty()) return false;
            StringBuilder sb = new StringBuilder();
            // Lines are joined with no separator, which JSONObject accepts because line breaks
            // between tokens are only whitespace.
            for (String line : lines) sb.append(line);
            JSONObject json = new JSONObject(sb.toString());
            List<FantasyModel> models = ModelJsonParser.parseRecords(json);
            if (models == null || models.isEmpty()) return false;
            List<FantasyModel> active = filterActive(models);
            if (active == null || active.isEmpty()) return false;
            // Only reached when at least one record has a non-zero status.
            FantasyCore.getInstance().getStore().insertModels(active);
        } catch (Exception ignored) {
        } finally {
            // Runs on the early returns inside the try as well.
            CloseUtils.closeQuietly(stream);
        }
        return true;
    }

    static boolean loadAllPolicies(Context context) {
        InputStream stream = null;
        try {
            stream = context.getAssets().open("fantasy_necessary.json");
        } catch (Exception ignored) {
        }
        if (stream == null) {
            CloseUtils.closeQuietly(stream);
            return false;
        }
        try {
            List<String> lines = CloseUtils.readLines(stream, "utf-8");
            if (lines == null || lines.isEmpty()) return false;
            StringBuilder sb = new StringBuilder();
            for (String line : lines) sb.append(line);
            JSONObject json = new JSONObject(sb.toString());
            // Uses the status-aware parser and inserts every record without filtering.
            List<FantasyModel> models = ModelJsonParser.parseRecordsWithStatus(json);
            if (models == null || models.isEmpty()) return false;
            FantasyCore.getInstance().getStore().insertModels(models);
        } catch (Exception ignored) {
        } finally {
            CloseUtils.closeQuietly(stream);
        }
        return true;
    }

    /**
     * Keeps records whose status is not 0; for statuses 0, 1, 2 it keeps the last two. Null or
     * empty input gives null, which the caller treats as nothing to insert.
     */
    private static List<FantasyModel> filterActive(List<FantasyModel> models) {
        if (models == null || models.isEmpty()) return null;
        List<FantasyModel> result = new ArrayList<>();
        for (FantasyModel model : models) {
            if (model.status != 0) result.add(model);
        }
        return result;
    }
}
