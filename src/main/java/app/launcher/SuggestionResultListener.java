package app.launcher;

import java.util.List;

/**
 * SuggestionLoader passes null, never an empty list, when there are no suggestions.
 */
public interface SuggestionResultListener {

    /**
     * 搜索请当次请求的联想词结果
     * @param query 用户查询内容
     * @param list 返回建议结果，注意，可能为空
     */
    public void onResults(String query, List<SuggestionItem> list);
}
