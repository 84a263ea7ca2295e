/*
 * Implements PrivacyManager on top of preferences and FantasyModelDao. Agreement flags, version,
 * region and a saved country live in Prefs, while per-feature status records go through the DAO.
 * insertModels stamps records as not yet uploaded, loadModels returns those pending records, and
 * updateModels writes back their upload state. saveVersion also queues a status record for the
 * version on TaskExecutor.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.zalrelin.core.dao.FantasyModel;

import java.util.List;

/**
 * 隐私管理器实现类
 *
 */
@SuppressLint("LongLogTag")
public class PrivacyManagerImpl implements PrivacyManager {

    private static final byte[] EMPTY = new byte[0];

    //更新用户模型数据
    private FantasyModelDao dao;

    PrivacyManagerImpl() {
        dao = new FantasyModelDao();
    }

    @Override
    public int getStatus(String fid, String did) {
        // -1 means no record or a failed lookup.
        int status = -1;
        try {
            FantasyModel model = dao.findModel(fid, did);
            if (null != model) {
                status = model.status;
            }
        } catch (Exception e) {
        }
        return status;
    }

    @Override
    public void saveFlag(String where, boolean flag) {
        Context context = FantasyCore.getAppContext();
        // The registry turns a feature id into a preference key; an unknown id saves nothing.
        String name = PolicyUrlRegistry.getLocalFileName(where);
        if (TextUtils.isEmpty(name)) {
            return;
        }
        Prefs.putBoolean(context, name, flag);
    }

    @Override
    public boolean isAgreed() {
        // Reads the remote preference as a string defaulting to "false". Boolean.valueOf is true
        // only for "true", ignoring case.
        return Boolean.valueOf(Prefs.Remote.getString(FantasyCore.getAppContext(), "p_k_fan_ag", String.valueOf(false)));
    }

    @Override
    public void setAgreed(boolean flag) {
        // "1" is the feature id of the first registry entry.
        saveFlag("1", flag);
    }

    @Override
    public void insertModels(List<FantasyModel> models) {
        for (FantasyModel m : models) {
            // Mutates the caller's models: updateTime becomes Unix seconds and hasUpload 0. This
            // puts them in the has_up <= 0 set that loadModels returns.
            m.updateTime = System.currentTimeMillis() / 1000L;
            m.hasUpload = 0;
        }
        dao.insertModels(models);
    }

    @Override
    public void updateModels(List<FantasyModel> models) {
        dao.updateModels(models);
    }

    @Override
    public List<FantasyModel> loadModels() {
        return dao.findPendingModels();
    }

    @Override
    public String getCountry() {
        Context context = FantasyCore.getAppContext();
        // 优先获取保存的country
        String country = Prefs.getString(context, "p_k_c_co", "");
        if (!TextUtils.isEmpty(country)) {
            return country;
        }
        // 其次获取sim卡的国家
        country = CountryUtils.getSimCountry(context);
        if (!TextUtils.isEmpty(country)) {
            return country;
        }
        // 最后获取locale
        country = CountryUtils.getLocaleCountry(context);
        // The locale country is returned even when empty.
        return country;
    }

    @Override
    public void saveVersion(final int version) {
        Prefs.putInt(FantasyCore.getAppContext(), "p_k_fan_ver", version);
        //插入数据库
        TaskExecutor taskExecutor = TaskExecutor.getInstance();
        taskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // Runs on TaskExecutor after the preference write. For example, version 3 becomes
                // record FDS_1001 / DMS_3 with status 1, pending upload.
                FantasyModel fantasyModel = new FantasyModel("FDS_1001", "DMS_" + version);
                fantasyModel.status = 1;

                fantasyModel.updateTime = System.currentTimeMillis() / 1000L;
                fantasyModel.hasUpload = 0;
                dao.insertModel(fantasyModel);
            }
        });
    }

    @Override
    public int getVersion(Context context) {
        return Prefs.getInt(context, "p_k_fan_ver", 0);
    }

    @Override
    public String getRegion() {
        return Prefs.getString(FantasyCore.getAppContext(), "p_k_fan_region", "");
    }

    @Override
    public void clearModels() {
        dao.deleteAll();
    }

}
