/*
 * Holds a fixed table of six PolicyConfig entries, built once in a static initializer and indexed
 * by featureId. getLocalFileName returns the agreeKey of the matching entry, which
 * PrivacyManagerImpl.saveFlag uses as a preference key.
 */
package app.launcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 隐私类型注册配置
 *
 */
public class PolicyUrlRegistry {

    private static List<PolicyConfig> configs;
    private static Map<String, PolicyConfig> configByKey;

    static {
        configs = new ArrayList<>();
        configs.add(new PolicyConfig(
                "p_k_term_url",
                "fantasy_privacy_%s.json",
                "fantasy_privacy.json",
                "p_k_term_ver",
                "p_k_fan_ag",
                "1"));
        configs.add(new PolicyConfig(
                "p_k_acc_p_url",
                "account_content_%s.json",
                "account_content.json",
                "p_k_acc_ver",
                "p_k_account_ag",
                "2"));
        configs.add(new PolicyConfig(
                "p_k_gad_url",
                "gad_content_%s.json",
                "gad_content.json",
                "p_k_gad_ver",
                "p_k_gad_ag",
                "3"));
        configs.add(new PolicyConfig(
                "p_k_more_op_url",
                "ad_op_%s.json",
                "ad_op.json",
                "p_k_moreop_ver",
                "p_k_more_op_ag",
                "4"));
        configs.add(new PolicyConfig(
                "p_k_ag_mor_op",
                "guide_op_%s.json",
                "guide_op.json",
                "p_k_ag_more_ver",
                "p_k_ag_more_op_ag",
                "5"));

        configs.add(new PolicyConfig(
                "p_k_pr_old_url",
                "fantasy_privacy_old_%s.json",
                "fantasy_privacy_old.json",
                "p_k_pr_old_ver",
                "p_k_pr_old_ag",
                "10"));

        // featureId is the map key, so if two entries shared one, the later would win. Capacity 8
        // holds the six entries without resizing.
        configByKey = new HashMap<>(8);
        for (PolicyConfig c : configs) {
            configByKey.put(c.featureId, c);
        }
    }

    public static String getLocalFileName(String key) {
        PolicyConfig c = configByKey.get(key);
        // An unknown key yields the empty string, which saveFlag treats as nothing to save.
        if (c == null) return "";
        return c.agreeKey;
    }

}
