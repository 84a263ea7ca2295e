/*
 * Data access contract for NewsPageResponse rows: insert, update, single and batch delete
 * returning counts, and three list queries taking a primaryId with a count, a count alone, or no
 * arguments.
 */
package app.launcher;

import java.util.List;

public interface NewsListBeanDao {
    //插入一条
    void insertNewsListBean(NewsPageResponse newListBean);

    //更新
    void updateNewsListBean(NewsPageResponse newListBean);

    //删除
    int deleteNewsListBean(NewsPageResponse newListBean);

    //批量删除
    int deleteNewsListBean(List<NewsPageResponse> newListBeans);


    List<NewsPageResponse> getNewsListBeansByQueryExceptById(long primaryId, int count);

    List<NewsPageResponse> getNewsListBeansByQuery(int count);

    List<NewsPageResponse> getNewsListBeansByQuery();
}
