/*
 * Declares the Room database with three abstract DAO getters; ContentDatabase_Impl implements them
 * and the schema behind them.
 */
package com.velsania.incubator.news.requests.dao;

import app.launcher.DbChannelDao;
import app.launcher.NewsListBeanDao;
import app.launcher.VideoBeanDao;
import androidx.room.RoomDatabase;

public abstract class ContentDatabase extends RoomDatabase {
    public abstract NewsListBeanDao newListBeanDao();

    public abstract VideoBeanDao videoBeanDao();

    public abstract DbChannelDao dbChannelBeanDao();
}
