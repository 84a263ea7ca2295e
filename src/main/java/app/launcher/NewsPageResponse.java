/*
 * Data holder for a news page reply. It holds the top, promotion and main lists both as raw
 * strings and as parsed NewsBase lists, along with campaigns, country, category type, primary id,
 * channel menu groups and a first-fetch flag. Equality and hashing use only the id from NewsBase,
 * so two replies with the same id count as one in sets and as map keys.
 */
package app.launcher;

import java.util.List;

public class NewsPageResponse extends NewsBase {
    private String top;
    private String promotion;
    /**
     * Public like newsCountry, so code can read or replace it without the accessor.
     */
    public List<NewsBase> topList;
    private List<NewsBase> promotionList;
    public String newsCountry;

    private String list;
    private List<NewsBase> newsList;
    private List<Campaign> activityList;

    private int categoryType;

    private long primaryId;
    private List<MenuGroup> channels;//新闻频道

    /**
     * Starts false; only setFirstGetData changes it.
     */
    private boolean firstGetData = false;

    public boolean isFirstGetData() {
        return firstGetData;
    }

    public void setFirstGetData(boolean firstGetData) {
        this.firstGetData = firstGetData;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public List<MenuGroup> getChannels() {
        return channels;
    }

    public void setChannels(List<MenuGroup> channels) {
        this.channels = channels;
    }

    public long getPrimaryId() {
        return primaryId;
    }

    public void setPrimaryId(long primaryId) {
        this.primaryId = primaryId;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public List<NewsBase> getTopList() {
        return topList;
    }

    public void setTopList(List<NewsBase> topList) {
        this.topList = topList;
    }

    public List<NewsBase> getPromotionList() {
        return promotionList;
    }

    public void setPromotionList(List<NewsBase> promotionList) {
        this.promotionList = promotionList;
    }


    public String getNewsCountry() {
        return newsCountry;
    }

    public void setNewsCountry(String country) {
        this.newsCountry = country;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }


    public List<NewsBase> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<NewsBase> newsList) {
        this.newsList = newsList;
    }

    /**
     * The accessors use the name activity_list while the field is activityList, so bean mappers
     * keyed on accessors see the property activity_list.
     */
    public List<Campaign> getActivity_list() {
        return activityList;
    }

    public void setActivity_list(List<Campaign> activityList) {
        this.activityList = activityList;
    }

    // compares against another response by id
    @Override
    public boolean equals(Object other) {
        // Matches this same response, or another response whose id from NewsBase is equal.
        // Any other argument gives false.
        if (this == other) {
            return true;
        }
        boolean result = false;
        if (other instanceof NewsPageResponse) {
            if (this.id == ((NewsPageResponse) other).id) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Folds the 64-bit id into 32 bits by XOR-ing its two halves, which matches equals. For
     * example, id 4294967297 (2^32+1) gives 1 XOR 1 in the low bits, which is 0.
     */
    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    /**
     * Returns a fixed long constant and reads no state.
     */
    public static long getSerialVersionUID() {
        return -2518086801671342282L;
    }

}
