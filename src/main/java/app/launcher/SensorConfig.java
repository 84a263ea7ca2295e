/*
 * Stores a list of temperature sensor descriptions in the cpu_cool shared preferences, as one
 * indexed set of keys per entry plus a total count. saveAll renumbers the valid entries from 0 and
 * writes the count. loadAll reads entries 0 to count-1 and drops any entry with an empty path, a
 * negative zone index or a negative unit.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SensorConfig {

    String path;
    int zoneIndex = -1;
    int unit = 1;
    /**
     * Slot number appended to every preference key; saveAll reassigns it.
     */
    public int index = 0;
    String sensor = "";
    private String date = "0";
    public float temperature = -1;


    SensorConfig() {
    }

    /**
     * Writes through its own editor, separate from the one in saveAll, so the entry keys and the
     * count are applied as separate edits.
     */
    private boolean save(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("cpu_cool", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("c_temp_path_prefix" + this.index, this.path);
        edit.putInt("c_temp_wi_prefix_prefix" + this.index, this.zoneIndex);
        edit.putInt("c_temp_unit_prefix" + this.index, this.unit);
        edit.putString("c_temp_sensor_prefix" + this.index, this.sensor);
        edit.putString("c_temp_date_prefix" + this.index, this.date);
        edit.apply();
        return true;
    }

    /**
     * Missing keys give an empty path, and -1 for the zone index and unit, which loadAll treats as
     * invalid. temperature is neither loaded nor saved.
     */
    private boolean load(Context context, int index) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("cpu_cool", Context.MODE_PRIVATE);
        this.path = sharedPreferences.getString("c_temp_path_prefix" + index, "");
        this.zoneIndex = sharedPreferences.getInt("c_temp_wi_prefix_prefix" + index, -1);
        // The default here is -1, unlike the field's initial value of 1, so a missing unit key
        // makes the entry invalid.
        this.unit = sharedPreferences.getInt("c_temp_unit_prefix" + index, -1);
        this.sensor = sharedPreferences.getString("c_temp_sensor_prefix" + index, "");
        this.date = sharedPreferences.getString("c_temp_date_prefix" + index, "0");
        this.index = index;
        return true;
    }

    static List<SensorConfig> loadAll(Context context) {
        int count = context.getSharedPreferences("cpu_cool", Context.MODE_PRIVATE).getInt("key_config_count", 0);
        if (count <= 0) {
            return new ArrayList<>();
        }
        List<SensorConfig> arrayList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            SensorConfig sensorConfig = new SensorConfig();
            sensorConfig.load(context, i);
            if (!TextUtils.isEmpty(sensorConfig.path) && sensorConfig.zoneIndex >= 0 && sensorConfig.unit >= 0) {
                arrayList.add(sensorConfig);
            }
        }
        return arrayList;
    }

    /**
     * Example: with entries A valid, B with an empty path and C valid, A goes to slot 0, C goes to
     * slot 1 with its index set to 1, and the count is 2. Slots past the new count are left in
     * place, but loadAll never reads beyond the count.
     */
    static boolean saveAll(Context context, List<SensorConfig> list) {
        SharedPreferences.Editor edit = context.getSharedPreferences("cpu_cool", Context.MODE_PRIVATE).edit();
        edit.putInt("key_config_count", 0);
        int i = 0;
        for (SensorConfig sensorConfig : list) {
            if (!(TextUtils.isEmpty(sensorConfig.path) || sensorConfig.zoneIndex < 0 || sensorConfig.unit < 0)) {
                sensorConfig.index = i;
                sensorConfig.save(context);
                i++;
            }
        }
        edit.putInt("key_config_count", i);
        edit.apply();
        return true;
    }

}
