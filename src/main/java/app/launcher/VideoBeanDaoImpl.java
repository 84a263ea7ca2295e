/*
 * Stores ChannelNewsResponse objects in the VideoBean table through Room's adapter and query
 * classes. Writes use insertion, deletion and update adapters built once in the constructor. Each
 * write is wrapped in a transaction that commits only if setTransactionSuccessful is reached.
 * Reads map cursor rows back into objects column by column. The object's author is flattened into
 * the name, icon and loadTime columns, and its item list is stored as JSON text through
 * VideoConverter, so the writers and the readers must agree on both encodings.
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

@SuppressWarnings(value = "unchecked")
public final class VideoBeanDaoImpl implements VideoBeanDao {

    /**
     * Database shared by all three adapters and both queries. Every method here runs on the
     * caller's thread.
     */
    private final RoomDatabase __db;

    /**
     * Holds the prepared INSERT statement. Its bind order must match the column list in its
     * createQuery.
     */
    private final EntityInsertionAdapter __insertionAdapterOfChannelNewsResponse;

    /**
     * Deletes rows by primaryId alone. Every other field of the passed object is ignored.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfChannelNewsResponse;

    /**
     * Rewrites every column of the row whose primaryId equals the object's own primaryId.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfChannelNewsResponse;

    public VideoBeanDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfChannelNewsResponse =
                new EntityInsertionAdapter<ChannelNewsResponse>(__db) {
                    @Override
                    public String createQuery() {
                        // With OR ABORT, a constraint conflict fails the statement with an
                        // exception instead of replacing the row. The nullif(?, 0) stores a
                        // primaryId of 0 as NULL, so for an integer primary key SQLite picks the
                        // key itself.
                        return "INSERT OR ABORT INTO `VideoBean`(`id`,`requestId`,`power_by`,`primaryId`,`categoryType`,`list`,`type`,`show`,`showtime`,`source`,`absPosition`,`position`,`isTops`,`isvision`,`stats_ext_info`,`name`,`icon`,`loadTime`) VALUES (?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                    }

                    @Override
                    public void bind(SupportSQLiteStatement stmt, ChannelNewsResponse value) {
                        // Placeholders are numbered from 1 in the order of the column list, so id
                        // is 1 and loadTime is 18.
                        stmt.bindLong(1, value.getId());
                        // Each nullable string needs an explicit bindNull, because bindString does
                        // not accept null.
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
                        // Bound as a plain long here. The nullif in the SQL is what turns a value
                        // of 0 into NULL.
                        stmt.bindLong(4, value.getPrimaryId());
                        stmt.bindLong(5, value.getCategoryType());
                        final String _tmp;
                        // The item list is stored as a JSON string. A null list gives null and so
                        // a NULL column, which reads back as a null list.
                        _tmp = VideoConverter.newsVideoBeanConvertJson(value.getList());
                        if (_tmp == null) {
                            stmt.bindNull(6);
                        } else {
                            stmt.bindString(6, _tmp);
                        }
                        stmt.bindLong(7, value.getType());
                        stmt.bindLong(8, value.getShow());
                        stmt.bindLong(9, value.getShowtime());
                        if (value.getSource() == null) {
                            stmt.bindNull(10);
                        } else {
                            stmt.bindString(10, value.getSource());
                        }
                        stmt.bindLong(11, value.getAbsPosition());
                        stmt.bindLong(12, value.getPosition());
                        final int _tmp_1;
                        // SQLite has no boolean type, so the flags are stored as 1 or 0.
                        _tmp_1 = value.isTops() ? 1 : 0;
                        stmt.bindLong(13, _tmp_1);
                        final int _tmp_2;
                        _tmp_2 = value.isvision() ? 1 : 0;
                        stmt.bindLong(14, _tmp_2);
                        if (value.getStats_ext_info() == null) {
                            stmt.bindNull(15);
                        } else {
                            stmt.bindString(15, value.getStats_ext_info());
                        }
                        // The author is embedded in three columns. A null author writes NULL to
                        // all three, which the readers take to mean no author.
                        final ChannelInfo _tmpAuthor = value.getAuthor();
                        if (_tmpAuthor != null) {
                            if (_tmpAuthor.getName() == null) {
                                stmt.bindNull(16);
                            } else {
                                stmt.bindString(16, _tmpAuthor.getName());
                            }
                            if (_tmpAuthor.getIcon() == null) {
                                stmt.bindNull(17);
                            } else {
                                stmt.bindString(17, _tmpAuthor.getIcon());
                            }
                            // loadTime is a primitive long, so an author that is present always
                            // stores a non-NULL loadTime, even 0. Such a row therefore always
                            // reads back with an author object.
                            stmt.bindLong(18, _tmpAuthor.getLoadTime());
                        } else {
                            stmt.bindNull(16);
                            stmt.bindNull(17);
                            stmt.bindNull(18);
                        }
                    }
                };
        this.__deletionAdapterOfChannelNewsResponse =
                new EntityDeletionOrUpdateAdapter<ChannelNewsResponse>(__db) {
                    @Override
                    public String createQuery() {
                        // Only primaryId identifies the row, so the object passed in need carry
                        // nothing else.
                        return "DELETE FROM `VideoBean` WHERE `primaryId` = ?";
                    }

                    @Override
                    public void bind(SupportSQLiteStatement stmt, ChannelNewsResponse value) {
                        stmt.bindLong(1, value.getPrimaryId());
                    }
                };
        this.__updateAdapterOfChannelNewsResponse =
                new EntityDeletionOrUpdateAdapter<ChannelNewsResponse>(__db) {
                    @Override
                    public String createQuery() {
                        // primaryId is set to the same value it is matched on, so this statement
                        // never changes the key. If no row matches, nothing is updated and no
                        // error is raised.
                        return "UPDATE OR ABORT `VideoBean` SET `id` = ?,`requestId` = ?,`power_by` = ?,`primaryId` = ?,`categoryType` = ?,`list` = ?,`type` = ?,`show` = ?,`showtime` = ?,`source` = ?,`absPosition` = ?,`position` = ?,`isTops` = ?,`isvision` = ?,`stats_ext_info` = ?,`name` = ?,`icon` = ?,`loadTime` = ? WHERE `primaryId` = ?";
                    }

                    @Override
                    public void bind(SupportSQLiteStatement stmt, ChannelNewsResponse value) {
                        // Binds 1 to 18 mirror the insert adapter exactly, so keep the two in step
                        // when a column changes.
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
                        stmt.bindLong(4, value.getPrimaryId());
                        stmt.bindLong(5, value.getCategoryType());
                        final String _tmp;
                        _tmp = VideoConverter.newsVideoBeanConvertJson(value.getList());
                        if (_tmp == null) {
                            stmt.bindNull(6);
                        } else {
                            stmt.bindString(6, _tmp);
                        }
                        stmt.bindLong(7, value.getType());
                        stmt.bindLong(8, value.getShow());
                        stmt.bindLong(9, value.getShowtime());
                        if (value.getSource() == null) {
                            stmt.bindNull(10);
                        } else {
                            stmt.bindString(10, value.getSource());
                        }
                        stmt.bindLong(11, value.getAbsPosition());
                        stmt.bindLong(12, value.getPosition());
                        final int _tmp_1;
                        _tmp_1 = value.isTops() ? 1 : 0;
                        stmt.bindLong(13, _tmp_1);
                        final int _tmp_2;
                        _tmp_2 = value.isvision() ? 1 : 0;
                        stmt.bindLong(14, _tmp_2);
                        if (value.getStats_ext_info() == null) {
                            stmt.bindNull(15);
                        } else {
                            stmt.bindString(15, value.getStats_ext_info());
                        }
                        final ChannelInfo _tmpAuthor = value.getAuthor();
                        if (_tmpAuthor != null) {
                            if (_tmpAuthor.getName() == null) {
                                stmt.bindNull(16);
                            } else {
                                stmt.bindString(16, _tmpAuthor.getName());
                            }
                            if (_tmpAuthor.getIcon() == null) {
                                stmt.bindNull(17);
                            } else {
                                stmt.bindString(17, _tmpAuthor.getIcon());
                            }
                            stmt.bindLong(18, _tmpAuthor.getLoadTime());
                        } else {
                            stmt.bindNull(16);
                            stmt.bindNull(17);
                            stmt.bindNull(18);
                        }
                        // The 19th placeholder is the WHERE clause's primaryId.
                        stmt.bindLong(19, value.getPrimaryId());
                    }
                };
    }

    @Override
    public void insertVideoBean(final ChannelNewsResponse videoBean) {
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // write back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfChannelNewsResponse.insert(videoBean);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteVideoBean(final List<ChannelNewsResponse> videoBeans) {
        // Sums the rows removed. An object whose primaryId matches no row adds 0, so the count can
        // be lower than the list size.
        int _total = 0;
        __db.beginTransaction();
        try {
            // All the deletions share one transaction, so an exception from any of them undoes the
            // earlier ones in the list.
            _total += __deletionAdapterOfChannelNewsResponse.handleMultiple(videoBeans);
            __db.setTransactionSuccessful();
            // The return value is computed before finally runs endTransaction, which then commits
            // because success was already marked.
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteVideoBean(final ChannelNewsResponse videoBean) {
        int _total = 0;
        __db.beginTransaction();
        try {
            // Returns the number of rows with this object's primaryId that were removed.
            _total += __deletionAdapterOfChannelNewsResponse.handle(videoBean);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateVideoBean(final ChannelNewsResponse videoBeans) {
        __db.beginTransaction();
        try {
            // The affected-row count from handle is dropped, so callers cannot tell whether any
            // row matched.
            __updateAdapterOfChannelNewsResponse.handle(videoBeans);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<ChannelNewsResponse> getVideoBeansByQuery(final int categoryType) {
        // The query selects with *, so the columns are located by name below rather than by
        // position.
        final String _sql = "select * from VideoBean where categoryType = ?";
        // Takes a pooled query with one argument slot. The release in the finally block hands it
        // back to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Argument indexes start at 1, matching the single placeholder.
        _statement.bindLong(_argIndex, categoryType);
        final Cursor _cursor = __db.query(_statement);
        try {
            // getColumnIndexOrThrow raises an exception at once if the table lacks a column this
            // mapping expects.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfRequestId = _cursor.getColumnIndexOrThrow("requestId");
            final int _cursorIndexOfPowerBy = _cursor.getColumnIndexOrThrow("power_by");
            final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primaryId");
            final int _cursorIndexOfCategoryType = _cursor.getColumnIndexOrThrow("categoryType");
            final int _cursorIndexOfList = _cursor.getColumnIndexOrThrow("list");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfShow = _cursor.getColumnIndexOrThrow("show");
            final int _cursorIndexOfShowtime = _cursor.getColumnIndexOrThrow("showtime");
            final int _cursorIndexOfSource = _cursor.getColumnIndexOrThrow("source");
            final int _cursorIndexOfAbsPosition = _cursor.getColumnIndexOrThrow("absPosition");
            final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
            final int _cursorIndexOfTops = _cursor.getColumnIndexOrThrow("isTops");
            final int _cursorIndexOfVision = _cursor.getColumnIndexOrThrow("isvision");
            final int _cursorIndexOfStatsExtInfo = _cursor.getColumnIndexOrThrow("stats_ext_info");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
            final int _cursorIndexOfLoadTime = _cursor.getColumnIndexOrThrow("loadTime");
            // Sized to the row count up front so the list does not need to regrow.
            final List<ChannelNewsResponse> _result = new ArrayList<ChannelNewsResponse>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ChannelInfo _tmpAuthor;
                // An author is rebuilt unless all three of its columns are NULL. A row written
                // with a null author reads back with a null author. A row whose author had a name
                // but a null icon still gets an author object, with a null icon.
                if (!(_cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfIcon) && _cursor.isNull(_cursorIndexOfLoadTime))) {
                    _tmpAuthor = new ChannelInfo();
                    _tmpAuthor.setName(_cursor.getString(_cursorIndexOfName));
                    _tmpAuthor.setIcon(_cursor.getString(_cursorIndexOfIcon));
                    _tmpAuthor.setLoadTime(_cursor.getLong(_cursorIndexOfLoadTime));
                } else {
                    _tmpAuthor = null;
                }
                final ChannelNewsResponse _item;
                _item = new ChannelNewsResponse();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setRequestId(_cursor.getString(_cursorIndexOfRequestId));
                _item.setPower_by(_cursor.getString(_cursorIndexOfPowerBy));
                _item.setPrimaryId(_cursor.getLong(_cursorIndexOfPrimaryId));
                _item.setCategoryType(_cursor.getInt(_cursorIndexOfCategoryType));
                final List<FeedVideoItem> _tmpList;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfList);
                // A NULL list column gives a null list on the object.
                _tmpList = VideoConverter.jsonConvertNewsVideoBean(_tmp);
                _item.setList(_tmpList);
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                _item.setShow(_cursor.getInt(_cursorIndexOfShow));
                _item.setShowtime(_cursor.getLong(_cursorIndexOfShowtime));
                _item.setSource(_cursor.getString(_cursorIndexOfSource));
                _item.setAbsPosition(_cursor.getInt(_cursorIndexOfAbsPosition));
                _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                final boolean _tmpTops;
                // Any nonzero stored value counts as true, so a stored 1 gives true and a stored 0
                // gives false.
                _tmpTops = _cursor.getInt(_cursorIndexOfTops) != 0;
                _item.setTops(_tmpTops);
                final boolean _tmpVision;
                _tmpVision = _cursor.getInt(_cursorIndexOfVision) != 0;
                _item.setIsvision(_tmpVision);
                _item.setStats_ext_info(_cursor.getString(_cursorIndexOfStatsExtInfo));
                _item.setAuthor(_tmpAuthor);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the statement released even when the mapping throws partway
            // through.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ChannelNewsResponse> getVideoBeansByQuery() {
        // Uses the same row mapping as the category query but has no WHERE clause, so rows of
        // every categoryType come back.
        final String _sql = "select * from VideoBean";
        // Zero argument slots, because the SQL has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfRequestId = _cursor.getColumnIndexOrThrow("requestId");
            final int _cursorIndexOfPowerBy = _cursor.getColumnIndexOrThrow("power_by");
            final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primaryId");
            final int _cursorIndexOfCategoryType = _cursor.getColumnIndexOrThrow("categoryType");
            final int _cursorIndexOfList = _cursor.getColumnIndexOrThrow("list");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfShow = _cursor.getColumnIndexOrThrow("show");
            final int _cursorIndexOfShowtime = _cursor.getColumnIndexOrThrow("showtime");
            final int _cursorIndexOfSource = _cursor.getColumnIndexOrThrow("source");
            final int _cursorIndexOfAbsPosition = _cursor.getColumnIndexOrThrow("absPosition");
            final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
            final int _cursorIndexOfTops = _cursor.getColumnIndexOrThrow("isTops");
            final int _cursorIndexOfVision = _cursor.getColumnIndexOrThrow("isvision");
            final int _cursorIndexOfStatsExtInfo = _cursor.getColumnIndexOrThrow("stats_ext_info");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
            final int _cursorIndexOfLoadTime = _cursor.getColumnIndexOrThrow("loadTime");
            final List<ChannelNewsResponse> _result = new ArrayList<ChannelNewsResponse>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ChannelInfo _tmpAuthor;
                // Same author rule as the category query: an author object is built only when at
                // least one of name, icon or loadTime is non-NULL.
                if (!(_cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfIcon) && _cursor.isNull(_cursorIndexOfLoadTime))) {
                    _tmpAuthor = new ChannelInfo();
                    _tmpAuthor.setName(_cursor.getString(_cursorIndexOfName));
                    _tmpAuthor.setIcon(_cursor.getString(_cursorIndexOfIcon));
                    _tmpAuthor.setLoadTime(_cursor.getLong(_cursorIndexOfLoadTime));
                } else {
                    _tmpAuthor = null;
                }
                final ChannelNewsResponse _item;
                _item = new ChannelNewsResponse();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setRequestId(_cursor.getString(_cursorIndexOfRequestId));
                _item.setPower_by(_cursor.getString(_cursorIndexOfPowerBy));
                _item.setPrimaryId(_cursor.getLong(_cursorIndexOfPrimaryId));
                _item.setCategoryType(_cursor.getInt(_cursorIndexOfCategoryType));
                final List<FeedVideoItem> _tmpList;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfList);
                _tmpList = VideoConverter.jsonConvertNewsVideoBean(_tmp);
                _item.setList(_tmpList);
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                _item.setShow(_cursor.getInt(_cursorIndexOfShow));
                _item.setShowtime(_cursor.getLong(_cursorIndexOfShowtime));
                _item.setSource(_cursor.getString(_cursorIndexOfSource));
                _item.setAbsPosition(_cursor.getInt(_cursorIndexOfAbsPosition));
                _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                final boolean _tmpTops;
                _tmpTops = _cursor.getInt(_cursorIndexOfTops) != 0;
                _item.setTops(_tmpTops);
                final boolean _tmpVision;
                _tmpVision = _cursor.getInt(_cursorIndexOfVision) != 0;
                _item.setIsvision(_tmpVision);
                _item.setStats_ext_info(_cursor.getString(_cursorIndexOfStatsExtInfo));
                _item.setAuthor(_tmpAuthor);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The same cleanup as above runs on both normal return and exception.
            _cursor.close();
            _statement.release();
        }
    }
}
