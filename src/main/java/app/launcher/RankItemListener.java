/*
 * Receives scroll-state changes from RankDetailView, and hot-word clicks with their source and
 * detail id from RankDetailViewHolder.
 */
package app.launcher;

import org.solrirel.searchprotocol.lib.model.TopRankDetail;

public interface RankItemListener {

    // 热词列表滚动
    public void onScroll();

    // 结果点击
    void onItemClick(TopRankDetail topRankDetail, String source, int detailId);
}
