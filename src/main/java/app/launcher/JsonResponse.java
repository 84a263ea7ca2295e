package app.launcher;

import org.json.JSONObject;

/**
 * The JSON body a JSON request got back.
 */
public class JsonResponse {
    public JSONObject data;
}
