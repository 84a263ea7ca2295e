package com.velsania.incubator.news.requests.dao;

import app.launcher.DbChannelDao;
import app.launcher.NewsListBeanDao;
import app.launcher.VideoBeanDao;
import app.launcher.pq;

/**
 * ContentDatabase_Impl builds each of these DAOs once and returns that same instance on later
 * calls.
 */
public abstract class ContentDatabase extends pq {
    public abstract NewsListBeanDao newListBeanDao();

    public abstract VideoBeanDao videoBeanDao();

    public abstract DbChannelDao dbChannelBeanDao();
}
