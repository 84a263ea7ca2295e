/*
 * A serializable record for one download entry, filled by parseJson from a JSON object whose keys
 * are numeric strings. Tags are normalized to lowercase, and the score is rounded to two decimals.
 * The state field is set and read by callers through setState and getState, separately from
 * parsing.
 */
package app.launcher;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class RadarDownloadInfo implements Serializable {

    public String url;          // 下载URL
    public String title;        // 标题
    public String md5;          // Md5校验码
    public String version;      // 版本号
    /**
     * Filled only when key 6 holds a non-empty array. Otherwise it keeps its previous value, which
     * is null on a new object.
     */
    public HashSet<String> tags;    // 标签，统一转为小写
    public int priority;        // 优先级
    public String path;         // 保存的路径
    public String fileName;     // 保存的文件名
    /**
     * Filled only from a non-empty array under key 10. An element whose getString fails leaves a
     * null slot at that index.
     */
    public String[] mirrors;    // 备用URL
    public long size;           // 文件大小
    public long timestamp;      // 时间戳
    public float score;         // 评分，保留两位小数
    public int retries = 0;     // 重试次数
    public int iconType;

    private int state = 0;
    private Object payload = null;

    public RadarDownloadInfo() {

    }

    /**
     * 从以数字为键的JSON对象中解析各字段
     */
    public void parseJson(JSONObject root) {
        // Missing string keys give null, and missing numeric keys give 0, through the defaults
        // passed to JsonUtils.
        url = JsonUtils.getString(root, "2", null);
        title = JsonUtils.getString(root, "3", null);
        md5 = JsonUtils.getString(root, "4", null);
        version = JsonUtils.getString(root, "5", null);
        JSONArray tagArray = JsonUtils.getJsonArray(root, "6");
        if (tagArray != null) {
            int count = tagArray.length();
            if (count > 0) {
                // Empty strings are skipped and duplicates collapse in the set. For example,
                // ["APK","apk",""] yields a single tag "apk". Locale.US keeps lowercasing
                // independent of the device locale.
                tags = new HashSet<String>(count);
                String value;
                for (int i = 0; i < count; i++) {
                    try {
                        value = tagArray.optString(i);
                        if (!value.isEmpty()) {
                            tags.add(value.toLowerCase(Locale.US));
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        priority = JsonUtils.getInt(root, "7", 0);
        path = JsonUtils.getString(root, "8", null);
        fileName = JsonUtils.getString(root, "9", null);
        JSONArray mirrorArray = JsonUtils.getJsonArray(root, "10");
        if (mirrorArray != null) {
            int count = mirrorArray.length();
            if (count > 0) {
                mirrors = new String[count];
                for (int i = 0; i < count; i++) {
                    try {
                        mirrors[i] = mirrorArray.getString(i);
                    } catch (Exception e) {
                    }
                }
            }
        }
        size = JsonUtils.getLong(root, "11", 0);
        timestamp = JsonUtils.getLong(root, "13", 0);
        score = JsonUtils.getFloat(root, "14", 0);
        // new BigDecimal(float) uses the float's exact binary value, so halfway-looking cases can
        // round down. For example, 2.675f is stored as 2.67499995…, so it becomes 2.67. 3.14159
        // becomes 3.14.
        score = new BigDecimal(score).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
        retries = JsonUtils.getInt(root, "15", 0);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
