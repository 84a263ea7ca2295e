/*
 * Abstract Room database whose single accessor hands out the card DAO.
 */
package com.lorvovia.org.db;

import app.launcher.CardDao;
import androidx.room.RoomDatabase;

public abstract  class SmartCenterDb extends RoomDatabase {

    public abstract CardDao getCardDao();

}
