/*
 * Forwards calls to the three DAOs of ContentDatabase: news pages, channel news through the video
 * DAO, and channel lists. Each method delegates directly, with no caching or extra logic. The
 * inherited BaseDao methods are not overridden, so they stay no-ops.
 */
package app.launcher;

import android.content.Context;

import com.velsania.incubator.news.requests.dao.ContentDatabase;

import java.util.List;

public class ContentRepository extends BaseDao {
    private Context context;
    private ContentDatabase database;

    public ContentRepository(Context context) {
        this.context = context;
        // The database is read once, here. If ContentDatabaseHolder.initDataBase has not run yet,
        // this field stays null even after a later init, and every method then throws
        // NullPointerException.
        database = ContentDatabaseHolder.getInstance(this.context).getContentDatabase();
    }


    /**
     * 插入一条
     */

    public void insertNewsListBaseBean(NewsPageResponse newsListBean) {
        // The DAO may declare its own conflict handling, and none is applied at this layer.
        database.newListBeanDao().insertNewsListBean(newsListBean);
    }

    //更新一条
    public void updateNewsListBaseBean(NewsPageResponse newsListBean) {
        database.newListBeanDao().updateNewsListBean(newsListBean);
    }

    //删除一条
    public void deleteNewsListBaseBean(NewsPageResponse newsListBean) {
        // The DAO returns a deleted-row count, which is discarded here. The same is true of the
        // other delete methods.
        database.newListBeanDao().deleteNewsListBean(newsListBean);
    }

    //批量删除
    public void deleteNewsListBaseBeans(List<NewsPageResponse> newsListBeans) {
        database.newListBeanDao().deleteNewsListBean(newsListBeans);
    }

    public List<NewsPageResponse> queryNewsListBaseBeansExceptById(long primaryId,int count) {
        // primaryId and count are passed to the DAO unchanged. Their exact meaning comes from the
        // DAO's query.
        return database.newListBeanDao().getNewsListBeansByQueryExceptById(primaryId, count);
    }

    public List<NewsPageResponse> queryNewsListBaseBeans(int count) {
        return database.newListBeanDao().getNewsListBeansByQuery(count);
    }

    public List<NewsPageResponse> queryNewsListBaseBeans() {
        return database.newListBeanDao().getNewsListBeansByQuery();
    }

    //插入一条
    public void insertVideoBean(ChannelNewsResponse videoBean) {
        // Despite the method name, this stores a ChannelNewsResponse through videoBeanDao.
        database.videoBeanDao().insertVideoBean(videoBean);
    }

    //更新一条
    public void updateVideoBean(ChannelNewsResponse videoBean) {
        database.videoBeanDao().updateVideoBean(videoBean);
    }

    //删除一条
    public void deleteVideoBean(ChannelNewsResponse videoBean) {
        database.videoBeanDao().deleteVideoBean(videoBean);
    }

    //删除多条
    public void deleteVideoBeans(List<ChannelNewsResponse> videoBeans) {
        database.videoBeanDao().deleteVideoBean(videoBeans);
    }

    public List<ChannelNewsResponse> queryVideoBeans(int count) {
        return database.videoBeanDao().getVideoBeansByQuery(count);
    }

    public List<ChannelNewsResponse> queryVideoBeans() {
        return database.videoBeanDao().getVideoBeansByQuery();
    }

    public void insertDbChannelBean(ChannelListResponse dbChannelBean) {
        // Goes through DbChannelDaoImpl-style insertion. A primaryId of 0 is written as NULL, and
        // a duplicate key aborts the insert with an exception.
        database.dbChannelBeanDao().insertDbChannelBean(dbChannelBean);
    }

    public void deleteDbChannelBeans(List<ChannelListResponse> channelBean) {
        // Rows are matched only by primaryId, so other field values on the passed objects do not
        // matter.
        database.dbChannelBeanDao().deleteDbChannelBean(channelBean);
    }

    public List<ChannelListResponse> queryDbChannelBeans() {
        return database.dbChannelBeanDao().getDbChannelBeanByQuery();
    }
}
