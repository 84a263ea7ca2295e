/*
 * Converts NewsBase lists to and from JSON text through JsonUtils. A null list or a null string
 * passes straight through as null.
 */
package app.launcher;

import java.util.List;

public class NewsListBaseConverter {
    public static String newsListBaseBeansConvertJson(List<NewsBase> newsListBaseBeans) {
        return newsListBaseBeans == null ? null : JsonUtils.toJson(newsListBaseBeans);
    }

    public static List<NewsBase> jsonConvertNewsListBaseBeans(String jsonString) {
        return jsonString == null ? null : JsonUtils.fromJsonList(jsonString, NewsBase.class);
    }
}
