/*
 * Fills one person of the nearby-people list from one JSON object of the server's answer.
 */
package app.launcher;

import org.json.JSONObject;

/**
 * A person of the nearby-people radar as the nearby server lists them.
 */
public class UserProfile extends RadarDownloadInfo {
    public String headPicUrl;
    public String nickname;
    public int sex;
    public float distance;
    public String thirdUid;
    public String extraInfo;

    @Override
    public void parseJson(JSONObject root) {
        // Absent keys fall back to defaults: null for the picture, uid and extra info, an empty
        // nickname, and 0 for sex and distance.
        headPicUrl = root.optString("headPicUrl", null);
        nickname = root.optString("nickname", "");
        sex = root.optInt("sex", 0);
        // optDouble reads the distance as a double, and the cast narrows it to float.
        distance = (float) root.optDouble("distance", 0);
        thirdUid = root.optString("thirdUid", null);
        extraInfo = root.optString("extraInfo", null);
    }
}
