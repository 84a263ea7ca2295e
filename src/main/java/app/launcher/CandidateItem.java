package app.launcher;

/**
 * 广告请求实体
 */
public class CandidateItem {

    /**
     * key and weight are copied from item when the candidate is built.
     */
    public AdData item; // adUnit
    public int weight; // 分数
    public String key;

}
