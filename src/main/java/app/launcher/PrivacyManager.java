package app.launcher;

import android.content.Context;

import com.zalrelin.core.dao.FantasyModel;

import java.util.List;

/**
 * Consent flags live in preferences. Per-feature status rows live in the fantasy database, where
 * has_up tracks upload state: insertModels clears it, loadModels reads pending rows, updateModels
 * sets the uploaded values.
 */
public interface PrivacyManager {

    /**
     * 保存指定feature 的状态
     *
     * @param fid  feature id
     * @param flag 要保存的状态
     */
    public void saveFlag(String fid, boolean flag);

    /**
     * 是否同意过
     *
     * @return true=已经同意,false=<b>没有同意过<b/>
     */
    public boolean isAgreed();

    /**
     * 设置已阅读
     *
     * @param flag true=已阅读
     */
    public void setAgreed(boolean flag);

    /**
     * 获取指定feature的状态
     *
     * @param fid feature id
     * @param did data id
     * @return 状态，未找到时为-1
     */
    public int getStatus(String fid, String did);

    /**
     * 插入状态，并标记为未上传
     *
     * @param models FantasyModel列表
     */
    public void insertModels(List<FantasyModel> models);

    /**
     * 更新所有已上传的状态
     *
     * @param models FantasyModel列表
     */
    public void updateModels(List<FantasyModel> models);

    /**
     * 获取所有未上传的状态
     *
     * @return 未上传的装状态列表
     */
    public List<FantasyModel> loadModels();

    /**
     * 获取国家
     *
     * @return 国家代码
     */
    public String getCountry();

    /**
     * 保存版本号
     *
     * @param version 要保存的版本号
     */
    public void saveVersion(final int version);

    /**
     * 获取版本号
     *
     * @param context 上下文
     * @return 版本号
     */
    public int getVersion(Context context);

    /**
     * 需要强制用户区域
     *
     * @return 区域信息
     */
    public String getRegion();

    /**
     * 清除用户开关状态模型表
     */
    public void clearModels();

}
