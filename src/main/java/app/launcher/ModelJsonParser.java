/*
 * Converts a server JSON response into FantasyModel lists. Both parsers read the results array and
 * build one model per entry from its f_id and d_id. They return null instead of a partial list
 * when a required key or value type is wrong, and differ only in where status comes from.
 */
package app.launcher;

import android.annotation.SuppressLint;

import com.zalrelin.core.dao.FantasyModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class ModelJsonParser {

    /**
     * 解析请求自定义的隐私条例开关状态的请求结果
     *
     * @param jsonObj 请求结果
     * @return 若未解析成功，返回null
     */
    public static List<FantasyModel> parseRecords(JSONObject jsonObj) {
        try {
            List<FantasyModel> models = new ArrayList<FantasyModel>();
            JSONArray results = jsonObj.getJSONArray("results");
            int len = results.length();
            JSONObject object;
            String fid;
            String did;
            int status;
            long uploadTime;
            for (int i = 0; i < len; i++) {
                object = results.getJSONObject(i);

                // getString throws JSONException when f_id or d_id is absent, which abandons the
                // whole list.
                fid = object.getString("f_id");
                did = object.getString("d_id");
                FantasyModel model = new FantasyModel(fid, did);
                // status and upl_time are optional; when absent the model keeps what the
                // two-argument FantasyModel constructor set. A present but non-numeric value
                // throws and the method returns null.
                if (object.has("status")) {
                    status = object.getInt("status");
                    model.status = status;
                }
                if (object.has("upl_time")) {
                    uploadTime = object.getLong("upl_time");
                    model.uploadTime = uploadTime;
                }
                models.add(model);
            }
            return models;
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * 解析请求结果，所有记录的状态置为1
     *
     * @param jsonObj 请求结果
     * @return 若未解析成功，返回null
     */
    public static List<FantasyModel> parseRecordsWithStatus(JSONObject jsonObj) {
        try {
            List<FantasyModel> models = new ArrayList<FantasyModel>();
            JSONArray results = jsonObj.getJSONArray("results");
            int len = results.length();
            JSONObject object;
            String fid;
            String did;
            long uploadTime;
            for (int i = 0; i < len; i++) {
                object = results.getJSONObject(i);

                fid = object.getString("f_id");
                did = object.getString("d_id");
                FantasyModel model = new FantasyModel(fid, did);
                // status is set to 1 for every entry; any status in the JSON is ignored.
                model.status = 1;
                if (object.has("upl_time")) {
                    uploadTime = object.getLong("upl_time");
                    model.uploadTime = uploadTime;
                }
                models.add(model);
            }
            return models;
        } catch (JSONException e) {
        }
        return null;
    }

}
