/*
 * Decodes a response body as JSON and lets ModelJsonParser turn it into FantasyModel records;
 * parseBytes is the generic hook that returns that list.
 */
package app.launcher;

import android.content.Context;

import com.zalrelin.core.dao.FantasyModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeatureResponseParser extends ByteBufferResponseParser {
    public FeatureResponseParser(Context context) {
        super(context);
    }

    public List<FantasyModel> parseModels(byte[] bytes) {
        try {
            JSONObject response = new JSONObject(new String(bytes));
            return ModelJsonParser.parseRecords(response);
        } catch (JSONException e) {
        }

        // Malformed JSON ends here as null, and the scheduler then leaves the records unmarked.
        return null;
    }

    @Override
    public Object parseBytes(byte[] bytes) {
        return parseModels(bytes);
    }
}
