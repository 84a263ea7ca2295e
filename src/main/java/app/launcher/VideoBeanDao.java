/*
 * Data access contract for ChannelNewsResponse rows: insert, update, single and batch delete
 * returning counts, and list queries with and without a count argument.
 */
package app.launcher;

import java.util.List;

public interface VideoBeanDao {
    //插入一条
    void insertVideoBean(ChannelNewsResponse videoListBean);

    //更新
    void updateVideoBean(ChannelNewsResponse videoListBean);

    //删除
    int deleteVideoBean(ChannelNewsResponse videoBean);

    //删除多条
    int deleteVideoBean(List<ChannelNewsResponse> videoBeans);

    List<ChannelNewsResponse> getVideoBeansByQuery(int count);

    List<ChannelNewsResponse> getVideoBeansByQuery();
}
