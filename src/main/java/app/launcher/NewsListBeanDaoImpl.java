/*
 * Stores NewsPageResponse objects in the NewListBean table of a Room database and reads them back,
 * with each object field mapped to one column. The constructor builds three statement adapters
 * over the shared database: an insert and an update that bind all 27 columns in the same order,
 * and a delete keyed on primaryId. Each write method wraps one adapter call in a transaction. The
 * three query methods differ only in their WHERE clause and share the same cursor-to-object
 * mapping. List fields are stored as JSON text through NewsListBaseConverter, EventConverter and
 * ChannelConverter, booleans as 1 or 0, and the author ChannelInfo is spread over the name, icon
 * and loadTime columns.
 */
package app.launcher;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Every method works only through __db and the three adapters fixed in the constructor; no row
 * data is kept between calls.
 */
public final class NewsListBeanDaoImpl implements NewsListBeanDao {
    /**
     * Database that holds the NewListBean table. The adapters are built over this same instance,
     * so the transactions opened on it cover their statements.
     */
    private final RoomDatabase __db;

    /**
     * Holds the INSERT OR ABORT text and the bind step that maps a NewsPageResponse onto its 27
     * placeholders. Only insertNewsListBean uses it.
     */
    private final EntityInsertionAdapter __insertionAdapterOfNewsListBean;

    /**
     * Deletes by primaryId alone, so only that key of the passed object matters; its other fields
     * may hold anything.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNewsListBean;

    /**
     * Rewrites every column of the row whose primaryId matches the object's. Only
     * updateNewsListBean uses it.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfNewsListBean;

    /**
     * Only stores the database and defines the adapters' SQL text and binding; the constructor
     * runs no query itself.
     */
    public NewsListBeanDaoImpl(RoomDatabase database) {
        __db = database;
        __insertionAdapterOfNewsListBean = new EntityInsertionAdapter<NewsPageResponse>(database) {
            @Override
            public String createQuery() {
                // The column order here fixes the placeholder numbers used in bind below: 1 is id,
                // 6 is primaryId, and 25 to 27 are the author's name, icon and loadTime. nullif(?,
                // 0) turns a primaryId of 0 into NULL in the table, while any other value, such as
                // 42, is stored as given. With OR ABORT, a constraint conflict such as a duplicate
                // key makes the statement fail with an exception instead of replacing the row.
                return "INSERT OR ABORT INTO `NewListBean`(`id`,`requestId`,`power_by`,`newsCountry`,`topList`,`primaryId`,`top`,`promotion`,`list`,`promotionList`,`newsList`,`activity_list`,`categoryType`,`channels`,`isFirstGetData`,`type`,`show`,`showtime`,`source`,`absPosition`,`position`,`isTops`,`isvision`,`stats_ext_info`,`name`,`icon`,`loadTime`) VALUES (?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NewsPageResponse value) {
                // id is a primitive number bound directly, so this position is never NULL.
                stmt.bindLong(1, value.getId());
                // Every nullable String follows the same pattern: a null field is bound with
                // bindNull and any other value with bindString, so the column holds NULL rather
                // than some text.
                if (value.getRequestId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getRequestId());
                }
                if (value.getPower_by() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPower_by());
                }
                // newsCountry and topList are read as fields, not through getters. The update bind
                // and the three readers handle them the same way.
                if (value.newsCountry == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.newsCountry);
                }
                // The converter turns the list into JSON text; if it returns null, the column gets
                // NULL. Reading back runs the matching jsonConvert method on whatever text or NULL
                // is stored.
                final String _tmp = NewsListBaseConverter.newsListBaseBeansConvertJson(value.topList);
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp);
                }
                // Bound as a plain long, but unlike the other longs it passes through the nullif
                // in the SQL, so 0 is stored as NULL.
                stmt.bindLong(6, value.getPrimaryId());
                if (value.getTop() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getTop());
                }
                if (value.getPromotion() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getPromotion());
                }
                if (value.getList() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getList());
                }
                final String _tmp_1 = NewsListBaseConverter.newsListBaseBeansConvertJson(value.getPromotionList());
                if (_tmp_1 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, _tmp_1);
                }
                final String _tmp_2 = NewsListBaseConverter.newsListBaseBeansConvertJson(value.getNewsList());
                if (_tmp_2 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp_2);
                }
                // The activity list and channels use their own converters with the same
                // null-to-NULL rule; the readers decode them with jsonConvertEvents and
                // jsonConvertChannels.
                final String _tmp_3 = EventConverter.eventsConvertJson(value.getActivity_list());
                if (_tmp_3 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp_3);
                }
                // categoryType is the column the first and third queries filter on, so the value
                // bound here decides which of those queries return this row.
                stmt.bindLong(13, value.getCategoryType());
                final String _tmp_4 = ChannelConverter.channelsConvertJson(value.getChannels());
                if (_tmp_4 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmp_4);
                }
                // Booleans are stored as 1 for true and 0 for false; the readers treat any
                // non-zero value as true.
                final int _tmp_5 = value.isFirstGetData() ? 1 : 0;
                stmt.bindLong(15, _tmp_5);
                stmt.bindLong(16, value.getType());
                stmt.bindLong(17, value.getShow());
                // showtime is bound and read back as a long, while type, show, absPosition and
                // position are read back with getInt.
                stmt.bindLong(18, value.getShowtime());
                if (value.getSource() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getSource());
                }
                stmt.bindLong(20, value.getAbsPosition());
                stmt.bindLong(21, value.getPosition());
                final int _tmp_6 = value.isTops() ? 1 : 0;
                stmt.bindLong(22, _tmp_6);
                final int _tmp_7 = value.isvision() ? 1 : 0;
                stmt.bindLong(23, _tmp_7);
                if (value.getStats_ext_info() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getStats_ext_info());
                }
                // The author has no column of its own: its name, icon and loadTime fill positions
                // 25 to 27.
                final ChannelInfo _tmp_8 = value.getAuthor();
                if (_tmp_8 != null) {
                    if (_tmp_8.getName() == null) {
                        stmt.bindNull(25);
                    } else {
                        stmt.bindString(25, _tmp_8.getName());
                    }
                    if (_tmp_8.getIcon() == null) {
                        stmt.bindNull(26);
                    } else {
                        stmt.bindString(26, _tmp_8.getIcon());
                    }
                    // loadTime is a primitive long, so a non-null author always writes a non-NULL
                    // value here, even when name and icon are both null. For example, an author
                    // with null name, null icon and loadTime 0 is stored as NULL, NULL, 0, and
                    // reading it back gives a ChannelInfo with loadTime 0 rather than null.
                    stmt.bindLong(27, _tmp_8.getLoadTime());
                } else {
                    // A null author stores all three columns as NULL. This is exactly the case the
                    // readers map back to a null author.
                    stmt.bindNull(25);
                    stmt.bindNull(26);
                    stmt.bindNull(27);
                }
            }
        };
        __deletionAdapterOfNewsListBean = new EntityDeletionOrUpdateAdapter<NewsPageResponse>(database) {
            @Override
            public String createQuery() {
                // Matches on primaryId only. If no row has that key, nothing is deleted and the
                // count for this object is 0.
                return "DELETE FROM `NewListBean` WHERE `primaryId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NewsPageResponse value) {
                // The single placeholder is the object's primaryId, with no nullif as in the
                // insert, so a primaryId of 0 matches only a row whose key equals 0.
                stmt.bindLong(1, value.getPrimaryId());
            }
        };
        __updateAdapterOfNewsListBean = new EntityDeletionOrUpdateAdapter<NewsPageResponse>(database) {
            @Override
            public String createQuery() {
                // Positions 1 to 27 follow the insert's column order, and position 28 is the WHERE
                // key. OR ABORT makes a constraint conflict fail the statement instead of
                // replacing another row.
                return "UPDATE OR ABORT `NewListBean` SET `id` = ?,`requestId` = ?,`power_by` = ?,`newsCountry` = ?,`topList` = ?,`primaryId` = ?,`top` = ?,`promotion` = ?,`list` = ?,`promotionList` = ?,`newsList` = ?,`activity_list` = ?,`categoryType` = ?,`channels` = ?,`isFirstGetData` = ?,`type` = ?,`show` = ?,`showtime` = ?,`source` = ?,`absPosition` = ?,`position` = ?,`isTops` = ?,`isvision` = ?,`stats_ext_info` = ?,`name` = ?,`icon` = ?,`loadTime` = ? WHERE `primaryId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NewsPageResponse value) {
                // Positions 1 to 27 are bound exactly as in the insertion bind above. A change to
                // the column list must be made in both places and in the three readers below.
                stmt.bindLong(1, value.getId());
                if (value.getRequestId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getRequestId());
                }
                if (value.getPower_by() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPower_by());
                }
                if (value.newsCountry == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.newsCountry);
                }
                final String _tmp = NewsListBaseConverter.newsListBaseBeansConvertJson(value.topList);
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp);
                }
                // Here primaryId is bound without nullif and equals the WHERE value at position
                // 28, so the row keeps the key it was matched by.
                stmt.bindLong(6, value.getPrimaryId());
                if (value.getTop() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getTop());
                }
                if (value.getPromotion() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getPromotion());
                }
                if (value.getList() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getList());
                }
                final String _tmp_1 = NewsListBaseConverter.newsListBaseBeansConvertJson(value.getPromotionList());
                if (_tmp_1 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, _tmp_1);
                }
                final String _tmp_2 = NewsListBaseConverter.newsListBaseBeansConvertJson(value.getNewsList());
                if (_tmp_2 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp_2);
                }
                final String _tmp_3 = EventConverter.eventsConvertJson(value.getActivity_list());
                if (_tmp_3 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp_3);
                }
                stmt.bindLong(13, value.getCategoryType());
                final String _tmp_4 = ChannelConverter.channelsConvertJson(value.getChannels());
                if (_tmp_4 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmp_4);
                }
                final int _tmp_5 = value.isFirstGetData() ? 1 : 0;
                stmt.bindLong(15, _tmp_5);
                stmt.bindLong(16, value.getType());
                stmt.bindLong(17, value.getShow());
                stmt.bindLong(18, value.getShowtime());
                if (value.getSource() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getSource());
                }
                stmt.bindLong(20, value.getAbsPosition());
                stmt.bindLong(21, value.getPosition());
                final int _tmp_6 = value.isTops() ? 1 : 0;
                stmt.bindLong(22, _tmp_6);
                final int _tmp_7 = value.isvision() ? 1 : 0;
                stmt.bindLong(23, _tmp_7);
                if (value.getStats_ext_info() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getStats_ext_info());
                }
                // The author is spread out the same way as in the insert: a null author sets name,
                // icon and loadTime to NULL.
                final ChannelInfo _tmp_8 = value.getAuthor();
                if (_tmp_8 != null) {
                    if (_tmp_8.getName() == null) {
                        stmt.bindNull(25);
                    } else {
                        stmt.bindString(25, _tmp_8.getName());
                    }
                    if (_tmp_8.getIcon() == null) {
                        stmt.bindNull(26);
                    } else {
                        stmt.bindString(26, _tmp_8.getIcon());
                    }
                    stmt.bindLong(27, _tmp_8.getLoadTime());
                } else {
                    stmt.bindNull(25);
                    stmt.bindNull(26);
                    stmt.bindNull(27);
                }
                // The WHERE key. Binding the same primaryId as position 6 means the update never
                // moves a row to a different key.
                stmt.bindLong(28, value.getPrimaryId());
            }
        };
    }

    @Override
    public void insertNewsListBean(NewsPageResponse newsListBean) {
        // One transaction per call. setTransactionSuccessful is reached only when the insert
        // returns normally, so an aborted insert leaves the table unchanged.
        __db.beginTransaction();
        try {
            // The row id produced by the insert is not returned; a caller that needs the stored
            // key has to query for it.
            __insertionAdapterOfNewsListBean.insert(newsListBean);
            __db.setTransactionSuccessful();
        } finally {
            // Ends the transaction in every case: it commits if it was marked successful and rolls
            // back otherwise, and any exception still propagates to the caller.
            __db.endTransaction();
        }
    }

    @Override
    public int deleteNewsListBean(List<NewsPageResponse> newsListBeans) {
        // Counts the affected rows. It stays 0 for an empty list or when no primaryId matches.
        int _total = 0;
        __db.beginTransaction();
        try {
            // handleMultiple runs the delete once per element and sums the affected rows, all
            // inside this one transaction, so either every deletion is kept or, on an exception,
            // none is. For example, three objects whose keys match two rows return 2.
            _total += __deletionAdapterOfNewsListBean.handleMultiple(newsListBeans);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
        // Returned only after the transaction has ended; an exception skips this and leaves the
        // table as it was.
        return _total;
    }

    @Override
    public int deleteNewsListBean(NewsPageResponse newsListBean) {
        int _total = 0;
        __db.beginTransaction();
        try {
            // Deletes the single row whose primaryId matches and returns 1, or 0 when no row has
            // that key.
            _total += __deletionAdapterOfNewsListBean.handle(newsListBean);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
        // Like the list form, this count is returned only after a normal commit.
        return _total;
    }

    @Override
    public void updateNewsListBean(NewsPageResponse newsBean) {
        __db.beginTransaction();
        try {
            // The number of updated rows is discarded, so a call whose primaryId matches no row
            // changes nothing and reports nothing.
            __updateAdapterOfNewsListBean.handle(newsBean);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<NewsPageResponse> getNewsListBeansByQuery(int categoryType) {
        // Returns every row with the given categoryType, in whatever order SQLite yields them,
        // since there is no ORDER BY.
        final String _sql = "select * from NewListBean where categoryType = ?";
        // acquire takes a query object with room for one argument. It must be released once the
        // cursor is done, which the finally block below does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, categoryType);
        // Runs the query directly on __db, without opening a transaction of its own.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up once by name before the loop. getColumnIndexOrThrow
            // throws IllegalArgumentException if the result lacks any of these 27 columns.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfRequestId = _cursor.getColumnIndexOrThrow("requestId");
            final int _cursorIndexOfPowerBy = _cursor.getColumnIndexOrThrow("power_by");
            final int _cursorIndexOfNewsCountry = _cursor.getColumnIndexOrThrow("newsCountry");
            final int _cursorIndexOfTopList = _cursor.getColumnIndexOrThrow("topList");
            final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primaryId");
            final int _cursorIndexOfTop = _cursor.getColumnIndexOrThrow("top");
            final int _cursorIndexOfPromotion = _cursor.getColumnIndexOrThrow("promotion");
            final int _cursorIndexOfList = _cursor.getColumnIndexOrThrow("list");
            final int _cursorIndexOfPromotionList = _cursor.getColumnIndexOrThrow("promotionList");
            final int _cursorIndexOfNewsList = _cursor.getColumnIndexOrThrow("newsList");
            final int _cursorIndexOfActivityList = _cursor.getColumnIndexOrThrow("activity_list");
            final int _cursorIndexOfCategoryType = _cursor.getColumnIndexOrThrow("categoryType");
            final int _cursorIndexOfChannels = _cursor.getColumnIndexOrThrow("channels");
            final int _cursorIndexOfIsFirstGetData = _cursor.getColumnIndexOrThrow("isFirstGetData");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfShow = _cursor.getColumnIndexOrThrow("show");
            final int _cursorIndexOfShowtime = _cursor.getColumnIndexOrThrow("showtime");
            final int _cursorIndexOfSource = _cursor.getColumnIndexOrThrow("source");
            final int _cursorIndexOfAbsPosition = _cursor.getColumnIndexOrThrow("absPosition");
            final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
            final int _cursorIndexOfIsTops = _cursor.getColumnIndexOrThrow("isTops");
            final int _cursorIndexOfIsvision = _cursor.getColumnIndexOrThrow("isvision");
            final int _cursorIndexOfStatsExtInfo = _cursor.getColumnIndexOrThrow("stats_ext_info");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
            final int _cursorIndexOfLoadTime = _cursor.getColumnIndexOrThrow("loadTime");
            // Presizes the list to the row count, so adding each item never has to grow it.
            final List<NewsPageResponse> _result = new ArrayList<NewsPageResponse>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ChannelInfo _tmpAuthor;
                // The author is rebuilt unless name, icon and loadTime are all NULL. For example,
                // NULL, NULL, 0 gives a ChannelInfo with loadTime 0, while NULL, NULL, NULL gives
                // null; these match the two cases written by the bind above.
                if (!(_cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfIcon) && _cursor.isNull(_cursorIndexOfLoadTime))) {
                    _tmpAuthor = new ChannelInfo();
                    _tmpAuthor.setName(_cursor.getString(_cursorIndexOfName));
                    _tmpAuthor.setIcon(_cursor.getString(_cursorIndexOfIcon));
                    // Inside this branch any one of the three columns may still be NULL on its
                    // own; for example, a stored name with a NULL icon gives an author whose icon
                    // is null.
                    _tmpAuthor.setLoadTime(_cursor.getLong(_cursorIndexOfLoadTime));
                } else {
                    _tmpAuthor = null;
                }
                final NewsPageResponse _item;
                // Each row yields a new object filled through setters, except newsCountry and
                // topList, which are assigned as fields.
                _item = new NewsPageResponse();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpRequestId;
                _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
                _item.setRequestId(_tmpRequestId);
                final String _tmpPower_by;
                _tmpPower_by = _cursor.getString(_cursorIndexOfPowerBy);
                _item.setPower_by(_tmpPower_by);
                _item.newsCountry = _cursor.getString(_cursorIndexOfNewsCountry);
                // JSON columns are decoded back into lists by the converters. How NULL or
                // malformed text is handled is up to those converters.
                _item.topList = NewsListBaseConverter.jsonConvertNewsListBaseBeans(_cursor.getString(_cursorIndexOfTopList));
                final long _tmpPrimaryId;
                _tmpPrimaryId = _cursor.getLong(_cursorIndexOfPrimaryId);
                _item.setPrimaryId(_tmpPrimaryId);
                final String _tmpTop;
                _tmpTop = _cursor.getString(_cursorIndexOfTop);
                _item.setTop(_tmpTop);
                final String _tmpPromotion;
                _tmpPromotion = _cursor.getString(_cursorIndexOfPromotion);
                _item.setPromotion(_tmpPromotion);
                final String _tmpList;
                _tmpList = _cursor.getString(_cursorIndexOfList);
                _item.setList(_tmpList);
                _item.setPromotionList(NewsListBaseConverter.jsonConvertNewsListBaseBeans(_cursor.getString(_cursorIndexOfPromotionList)));
                _item.setNewsList(NewsListBaseConverter.jsonConvertNewsListBaseBeans(_cursor.getString(_cursorIndexOfNewsList)));
                // Events and channels are decoded with their own converters, the reverse of
                // eventsConvertJson and channelsConvertJson in the binds.
                _item.setActivity_list(EventConverter.jsonConvertEvents(_cursor.getString(_cursorIndexOfActivityList)));
                final int _tmpCategoryType;
                _tmpCategoryType = _cursor.getInt(_cursorIndexOfCategoryType);
                _item.setCategoryType(_tmpCategoryType);
                _item.setChannels(ChannelConverter.jsonConvertChannels(_cursor.getString(_cursorIndexOfChannels)));
                final boolean _tmpIsFirstGetData;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsFirstGetData);
                // Any non-zero integer, not only 1, reads as true.
                _tmpIsFirstGetData = _tmp != 0;
                _item.setFirstGetData(_tmpIsFirstGetData);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final int _tmpShow;
                _tmpShow = _cursor.getInt(_cursorIndexOfShow);
                _item.setShow(_tmpShow);
                final long _tmpShowtime;
                // Read with getLong, matching the long that bind writes for showtime.
                _tmpShowtime = _cursor.getLong(_cursorIndexOfShowtime);
                _item.setShowtime(_tmpShowtime);
                final String _tmpSource;
                _tmpSource = _cursor.getString(_cursorIndexOfSource);
                _item.setSource(_tmpSource);
                final int _tmpAbsPosition;
                _tmpAbsPosition = _cursor.getInt(_cursorIndexOfAbsPosition);
                _item.setAbsPosition(_tmpAbsPosition);
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                _item.setPosition(_tmpPosition);
                final boolean _tmpIsTops;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsTops);
                _tmpIsTops = _tmp_1 != 0;
                _item.setTops(_tmpIsTops);
                final boolean _tmpIsvision;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsvision);
                _tmpIsvision = _tmp_2 != 0;
                _item.setIsvision(_tmpIsvision);
                final String _tmpStats_ext_info;
                _tmpStats_ext_info = _cursor.getString(_cursorIndexOfStatsExtInfo);
                _item.setStats_ext_info(_tmpStats_ext_info);
                final ChannelInfo _tmpAuthor_1;
                _tmpAuthor_1 = _tmpAuthor;
                // The author, decided before the item was built, is attached last.
                _item.setAuthor(_tmpAuthor_1);
                _result.add(_item);
            }
            // An empty table or a category with no rows gives an empty list, never null.
            return _result;
        } finally {
            // Closes the cursor and hands the query object back to Room even if a converter or
            // column lookup throws, so neither stays held after an exception.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<NewsPageResponse> getNewsListBeansByQuery() {
        // Same mapping as the categoryType query but with no filter, so every row in the table is
        // returned.
        final String _sql = "select * from NewListBean";
        // Zero arguments, since the SQL has no placeholders; releasing it in the finally block is
        // still required.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Same 27 lookups as above. The loop must map the columns identically, or a row would
            // come back differently depending on which query read it.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfRequestId = _cursor.getColumnIndexOrThrow("requestId");
            final int _cursorIndexOfPowerBy = _cursor.getColumnIndexOrThrow("power_by");
            final int _cursorIndexOfNewsCountry = _cursor.getColumnIndexOrThrow("newsCountry");
            final int _cursorIndexOfTopList = _cursor.getColumnIndexOrThrow("topList");
            final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primaryId");
            final int _cursorIndexOfTop = _cursor.getColumnIndexOrThrow("top");
            final int _cursorIndexOfPromotion = _cursor.getColumnIndexOrThrow("promotion");
            final int _cursorIndexOfList = _cursor.getColumnIndexOrThrow("list");
            final int _cursorIndexOfPromotionList = _cursor.getColumnIndexOrThrow("promotionList");
            final int _cursorIndexOfNewsList = _cursor.getColumnIndexOrThrow("newsList");
            final int _cursorIndexOfActivityList = _cursor.getColumnIndexOrThrow("activity_list");
            final int _cursorIndexOfCategoryType = _cursor.getColumnIndexOrThrow("categoryType");
            final int _cursorIndexOfChannels = _cursor.getColumnIndexOrThrow("channels");
            final int _cursorIndexOfIsFirstGetData = _cursor.getColumnIndexOrThrow("isFirstGetData");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfShow = _cursor.getColumnIndexOrThrow("show");
            final int _cursorIndexOfShowtime = _cursor.getColumnIndexOrThrow("showtime");
            final int _cursorIndexOfSource = _cursor.getColumnIndexOrThrow("source");
            final int _cursorIndexOfAbsPosition = _cursor.getColumnIndexOrThrow("absPosition");
            final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
            final int _cursorIndexOfIsTops = _cursor.getColumnIndexOrThrow("isTops");
            final int _cursorIndexOfIsvision = _cursor.getColumnIndexOrThrow("isvision");
            final int _cursorIndexOfStatsExtInfo = _cursor.getColumnIndexOrThrow("stats_ext_info");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
            final int _cursorIndexOfLoadTime = _cursor.getColumnIndexOrThrow("loadTime");
            final List<NewsPageResponse> _result = new ArrayList<NewsPageResponse>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ChannelInfo _tmpAuthor;
                // Same author rule: only an all-NULL set of name, icon and loadTime gives a null
                // author.
                if (!(_cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfIcon) && _cursor.isNull(_cursorIndexOfLoadTime))) {
                    _tmpAuthor = new ChannelInfo();
                    _tmpAuthor.setName(_cursor.getString(_cursorIndexOfName));
                    _tmpAuthor.setIcon(_cursor.getString(_cursorIndexOfIcon));
                    _tmpAuthor.setLoadTime(_cursor.getLong(_cursorIndexOfLoadTime));
                } else {
                    _tmpAuthor = null;
                }
                final NewsPageResponse _item;
                _item = new NewsPageResponse();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpRequestId;
                _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
                _item.setRequestId(_tmpRequestId);
                final String _tmpPower_by;
                _tmpPower_by = _cursor.getString(_cursorIndexOfPowerBy);
                _item.setPower_by(_tmpPower_by);
                _item.newsCountry = _cursor.getString(_cursorIndexOfNewsCountry);
                _item.topList = NewsListBaseConverter.jsonConvertNewsListBaseBeans(_cursor.getString(_cursorIndexOfTopList));
                final long _tmpPrimaryId;
                _tmpPrimaryId = _cursor.getLong(_cursorIndexOfPrimaryId);
                _item.setPrimaryId(_tmpPrimaryId);
                final String _tmpTop;
                _tmpTop = _cursor.getString(_cursorIndexOfTop);
                _item.setTop(_tmpTop);
                final String _tmpPromotion;
                _tmpPromotion = _cursor.getString(_cursorIndexOfPromotion);
                _item.setPromotion(_tmpPromotion);
                final String _tmpList;
                _tmpList = _cursor.getString(_cursorIndexOfList);
                _item.setList(_tmpList);
                _item.setPromotionList(NewsListBaseConverter.jsonConvertNewsListBaseBeans(_cursor.getString(_cursorIndexOfPromotionList)));
                _item.setNewsList(NewsListBaseConverter.jsonConvertNewsListBaseBeans(_cursor.getString(_cursorIndexOfNewsList)));
                _item.setActivity_list(EventConverter.jsonConvertEvents(_cursor.getString(_cursorIndexOfActivityList)));
                final int _tmpCategoryType;
                _tmpCategoryType = _cursor.getInt(_cursorIndexOfCategoryType);
                _item.setCategoryType(_tmpCategoryType);
                _item.setChannels(ChannelConverter.jsonConvertChannels(_cursor.getString(_cursorIndexOfChannels)));
                final boolean _tmpIsFirstGetData;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsFirstGetData);
                _tmpIsFirstGetData = _tmp != 0;
                _item.setFirstGetData(_tmpIsFirstGetData);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final int _tmpShow;
                _tmpShow = _cursor.getInt(_cursorIndexOfShow);
                _item.setShow(_tmpShow);
                final long _tmpShowtime;
                _tmpShowtime = _cursor.getLong(_cursorIndexOfShowtime);
                _item.setShowtime(_tmpShowtime);
                final String _tmpSource;
                _tmpSource = _cursor.getString(_cursorIndexOfSource);
                _item.setSource(_tmpSource);
                final int _tmpAbsPosition;
                _tmpAbsPosition = _cursor.getInt(_cursorIndexOfAbsPosition);
                _item.setAbsPosition(_tmpAbsPosition);
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                _item.setPosition(_tmpPosition);
                final boolean _tmpIsTops;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsTops);
                _tmpIsTops = _tmp_1 != 0;
                _item.setTops(_tmpIsTops);
                final boolean _tmpIsvision;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsvision);
                _tmpIsvision = _tmp_2 != 0;
                _item.setIsvision(_tmpIsvision);
                final String _tmpStats_ext_info;
                _tmpStats_ext_info = _cursor.getString(_cursorIndexOfStatsExtInfo);
                _item.setStats_ext_info(_tmpStats_ext_info);
                final ChannelInfo _tmpAuthor_1;
                _tmpAuthor_1 = _tmpAuthor;
                _item.setAuthor(_tmpAuthor_1);
                _result.add(_item);
            }
            // An empty list when the table has no rows.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<NewsPageResponse> getNewsListBeansByQueryExceptById(long id,
                                                                    int categoryType) {
        // Filters on categoryType and leaves out rows whose id equals the given value. It compares
        // the id column, not the primaryId that delete and update match on. For example, id 7 with
        // categoryType 2 returns every category-2 row whose id is not 7.
        final String _sql = "select * from NewListBean where id != ? and categoryType = ?";
        // Two arguments, bound in SQL order: position 1 is the id to exclude and position 2 is the
        // category.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        _argIndex = 2;
        _statement.bindLong(_argIndex, categoryType);
        final Cursor _cursor = __db.query(_statement);
        try {
            // From here on, the mapping is identical to the other two queries.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfRequestId = _cursor.getColumnIndexOrThrow("requestId");
            final int _cursorIndexOfPowerBy = _cursor.getColumnIndexOrThrow("power_by");
            final int _cursorIndexOfNewsCountry = _cursor.getColumnIndexOrThrow("newsCountry");
            final int _cursorIndexOfTopList = _cursor.getColumnIndexOrThrow("topList");
            final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primaryId");
            final int _cursorIndexOfTop = _cursor.getColumnIndexOrThrow("top");
            final int _cursorIndexOfPromotion = _cursor.getColumnIndexOrThrow("promotion");
            final int _cursorIndexOfList = _cursor.getColumnIndexOrThrow("list");
            final int _cursorIndexOfPromotionList = _cursor.getColumnIndexOrThrow("promotionList");
            final int _cursorIndexOfNewsList = _cursor.getColumnIndexOrThrow("newsList");
            final int _cursorIndexOfActivityList = _cursor.getColumnIndexOrThrow("activity_list");
            final int _cursorIndexOfCategoryType = _cursor.getColumnIndexOrThrow("categoryType");
            final int _cursorIndexOfChannels = _cursor.getColumnIndexOrThrow("channels");
            final int _cursorIndexOfIsFirstGetData = _cursor.getColumnIndexOrThrow("isFirstGetData");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfShow = _cursor.getColumnIndexOrThrow("show");
            final int _cursorIndexOfShowtime = _cursor.getColumnIndexOrThrow("showtime");
            final int _cursorIndexOfSource = _cursor.getColumnIndexOrThrow("source");
            final int _cursorIndexOfAbsPosition = _cursor.getColumnIndexOrThrow("absPosition");
            final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
            final int _cursorIndexOfIsTops = _cursor.getColumnIndexOrThrow("isTops");
            final int _cursorIndexOfIsvision = _cursor.getColumnIndexOrThrow("isvision");
            final int _cursorIndexOfStatsExtInfo = _cursor.getColumnIndexOrThrow("stats_ext_info");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
            final int _cursorIndexOfLoadTime = _cursor.getColumnIndexOrThrow("loadTime");
            final List<NewsPageResponse> _result = new ArrayList<NewsPageResponse>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ChannelInfo _tmpAuthor;
                // Same author rule as above: an all-NULL name, icon and loadTime gives null, and
                // anything else gives a ChannelInfo.
                if (!(_cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfIcon) && _cursor.isNull(_cursorIndexOfLoadTime))) {
                    _tmpAuthor = new ChannelInfo();
                    _tmpAuthor.setName(_cursor.getString(_cursorIndexOfName));
                    _tmpAuthor.setIcon(_cursor.getString(_cursorIndexOfIcon));
                    _tmpAuthor.setLoadTime(_cursor.getLong(_cursorIndexOfLoadTime));
                } else {
                    _tmpAuthor = null;
                }
                final NewsPageResponse _item;
                _item = new NewsPageResponse();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpRequestId;
                _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
                _item.setRequestId(_tmpRequestId);
                final String _tmpPower_by;
                _tmpPower_by = _cursor.getString(_cursorIndexOfPowerBy);
                _item.setPower_by(_tmpPower_by);
                _item.newsCountry = _cursor.getString(_cursorIndexOfNewsCountry);
                _item.topList = NewsListBaseConverter.jsonConvertNewsListBaseBeans(_cursor.getString(_cursorIndexOfTopList));
                final long _tmpPrimaryId;
                _tmpPrimaryId = _cursor.getLong(_cursorIndexOfPrimaryId);
                _item.setPrimaryId(_tmpPrimaryId);
                final String _tmpTop;
                _tmpTop = _cursor.getString(_cursorIndexOfTop);
                _item.setTop(_tmpTop);
                final String _tmpPromotion;
                _tmpPromotion = _cursor.getString(_cursorIndexOfPromotion);
                _item.setPromotion(_tmpPromotion);
                final String _tmpList;
                _tmpList = _cursor.getString(_cursorIndexOfList);
                _item.setList(_tmpList);
                _item.setPromotionList(NewsListBaseConverter.jsonConvertNewsListBaseBeans(_cursor.getString(_cursorIndexOfPromotionList)));
                _item.setNewsList(NewsListBaseConverter.jsonConvertNewsListBaseBeans(_cursor.getString(_cursorIndexOfNewsList)));
                _item.setActivity_list(EventConverter.jsonConvertEvents(_cursor.getString(_cursorIndexOfActivityList)));
                final int _tmpCategoryType;
                _tmpCategoryType = _cursor.getInt(_cursorIndexOfCategoryType);
                _item.setCategoryType(_tmpCategoryType);
                _item.setChannels(ChannelConverter.jsonConvertChannels(_cursor.getString(_cursorIndexOfChannels)));
                final boolean _tmpIsFirstGetData;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsFirstGetData);
                _tmpIsFirstGetData = _tmp != 0;
                _item.setFirstGetData(_tmpIsFirstGetData);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final int _tmpShow;
                _tmpShow = _cursor.getInt(_cursorIndexOfShow);
                _item.setShow(_tmpShow);
                final long _tmpShowtime;
                _tmpShowtime = _cursor.getLong(_cursorIndexOfShowtime);
                _item.setShowtime(_tmpShowtime);
                final String _tmpSource;
                _tmpSource = _cursor.getString(_cursorIndexOfSource);
                _item.setSource(_tmpSource);
                final int _tmpAbsPosition;
                _tmpAbsPosition = _cursor.getInt(_cursorIndexOfAbsPosition);
                _item.setAbsPosition(_tmpAbsPosition);
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                _item.setPosition(_tmpPosition);
                final boolean _tmpIsTops;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsTops);
                _tmpIsTops = _tmp_1 != 0;
                _item.setTops(_tmpIsTops);
                final boolean _tmpIsvision;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsvision);
                _tmpIsvision = _tmp_2 != 0;
                _item.setIsvision(_tmpIsvision);
                final String _tmpStats_ext_info;
                _tmpStats_ext_info = _cursor.getString(_cursorIndexOfStatsExtInfo);
                _item.setStats_ext_info(_tmpStats_ext_info);
                final ChannelInfo _tmpAuthor_1;
                _tmpAuthor_1 = _tmpAuthor;
                _item.setAuthor(_tmpAuthor_1);
                _result.add(_item);
            }
            // Empty when the category has no rows, or when every row in it carries the excluded
            // id.
            return _result;
        } finally {
            // Same cleanup as in the other queries, run whether the mapping finishes or throws.
            _cursor.close();
            _statement.release();
        }
    }
}
