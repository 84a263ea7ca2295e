/*
 * Data holder for one channel's news reply, adding a primary id, a category type and a list of
 * FeedVideoItem entries to the fields of NewsBase.
 */
package app.launcher;

import java.util.List;

public class ChannelNewsResponse extends NewsBase {
    private long primaryId;
    private int categoryType;
    private List<FeedVideoItem> list;

    public List<FeedVideoItem> getList() {
        return list;
    }

    public void setList(List<FeedVideoItem> list) {
        this.list = list;
    }

    public long getPrimaryId() {
        return primaryId;
    }

    public void setPrimaryId(long primaryId) {
        this.primaryId = primaryId;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    // compares against a Long id, not against another response
    @Override
    public boolean equals(Object other) {

        // Only a Long argument equal to the id inherited from NewsBase gives true, e.g. equals(7L)
        // when id is 7. An Integer 7 or another response gives false.
        boolean result = false;
        if (other instanceof Long) {
            long id = (long) other;
            if (this.id == id) {
                result = true;
            }
        }
        return result;
    }

}
