package app.launcher;

import java.util.List;

/**
 * 功能: 获取搜索建议的接口
 */
public interface RawSuggestionListener {

    /**
     * 搜索请当次请求的联想词
     */
    public void onSuggestions(String key, List<String> suggestions);
}
