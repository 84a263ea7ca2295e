package app.launcher;

import java.util.List;

/**
 * A picture article of the feed (type 5): its photos, and the further articles shown after them.
 */
public class ArticleItem extends ArticleBase {
    private List<ArticleItem> mores;

    public List<ArticleItem> getMores() {
        return mores;
    }

    public void setMores(List<ArticleItem> mores) {
        this.mores = mores;
    }
}
