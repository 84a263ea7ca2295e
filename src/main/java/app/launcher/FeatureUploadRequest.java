/*
 * Packages stored FantasyModel records into a JSON upload body for an EncryptedJsonRequest. The
 * constructor copies the caller's list. getPayload adds device, channel and package fields plus a
 * results array with one entry per record. getServerUrl picks the endpoint from the agreement
 * state.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.zalrelin.core.dao.FantasyModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class FeatureUploadRequest extends EncryptedJsonRequest {

    private List<FantasyModel> models = new ArrayList<>();

    public FeatureUploadRequest(Context context ,List<FantasyModel> list) {
        super(context,new String(new byte[]{70,83,89,78,67}));
        // A null list leaves models empty, so getPayload later throws RequestException instead of
        // sending an empty body.
        if(list!=null){
            models.addAll(list);
        }
    }

    @Override
    public String getServerUrl() {
        Context context = getContext();
        boolean agree = FantasyCore.getInstance().isAgreed();
        // Agreed users go to getServerUrl and others to getBackupUrl; the region string is
        // appended with no separator added here.
        String serverUrl = agree ?PrivacyServerUrls.getServerUrl(context):PrivacyServerUrls.getBackupUrl(context);
        StringBuilder builder = new StringBuilder().append(serverUrl);
        builder.append(PrivacyServerUrls.getRegion(context));
        return builder.toString();
    }

    @Override
    protected long getApiVersion() {
        return 1;
    }

    @Override
    protected byte[] getPayload() throws RequestException {
        if(models.isEmpty()){
            throw new RequestException("Empty");
        }
        JSONObject json = new JSONObject();
        // A single JSONException skips the rest of this block, and the object built so far is
        // still returned as the body.
        try {
            String id = NetworkTypeProvider.getAndroidId(getContext());
            json.put("android_id",TextUtils.isEmpty(id)?"":id);
            // client_id is left out, rather than sent empty, when the stored value is null or
            // empty.
            String clientId = PrefStore.getString(getContext(), null);
            if (!TextUtils.isEmpty(clientId)) {
                json.put("client_id",clientId);
            }
            json.put("channel_id",FantasyCore.getInstance().getSource());

            String packageName = getContext().getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                json.put("package_name",packageName);
                json.put("install_time", PackageUtil.getInstallTime(getContext(),packageName));
            }

            JSONArray array = buildResults();
            json.put("results",array);
        } catch (JSONException ignored) {

        }
        return json.toString().getBytes();
    }

    private JSONArray buildResults() {
        JSONArray array = new JSONArray();
        for(FantasyModel model : models){
            JSONObject json = new JSONObject();
            // A failing field still appends the partly filled object, so the array keeps one entry
            // per model.
            try {
                json.put("f_id",model.featureId);
                json.put("d_id",model.dataId);
                json.put("status", model.status);
                json.put("upd_time", model.updateTime);
            } catch (JSONException ignored) {

            }
            array.put(json);
        }
        return array;
    }
}
