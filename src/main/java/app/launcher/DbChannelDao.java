/*
 * Data access contract for stored ChannelListResponse rows: insert one, delete a batch and return
 * the count, and load all.
 */
package app.launcher;

import java.util.List;

public interface DbChannelDao {

    //插入一条
    void insertDbChannelBean(ChannelListResponse dbChannelBean);

    //删除
    int deleteDbChannelBean(List<ChannelListResponse> dbChannelBeans);

    List<ChannelListResponse> getDbChannelBeanByQuery();

}
