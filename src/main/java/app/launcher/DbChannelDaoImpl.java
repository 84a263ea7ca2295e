/*
 * Implements DbChannelDao against table DbChannelBean, which has columns primaryId and channels.
 * The insert and delete adapters are built once in the constructor, and each use runs inside its
 * own transaction. The channels list is stored as text: ChannelConverter turns it into JSON on
 * write and parses it back on read.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class DbChannelDaoImpl implements DbChannelDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfDbChannelBean;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDbChannelBean;

    public DbChannelDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDbChannelBean = new EntityInsertionAdapter<ChannelListResponse>(__db) {
            @Override
            public String createQuery() {
                // nullif writes a primaryId of 0 as NULL and any other value as given. OR ABORT
                // makes a duplicate key fail the statement, and the insert adapter then throws.
                return "INSERT OR ABORT INTO `DbChannelBean`(`primaryId`,`channels`) VALUES (nullif(?, 0),?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChannelListResponse value) {
                stmt.bindLong(1, value.getPrimaryId());

                String _tmp;
                _tmp = ChannelConverter.channelsConvertJson(value.getChannels());
                // A null result from the converter is stored as SQL NULL rather than as a string.
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
            }
        };
        this.__deletionAdapterOfDbChannelBean = new EntityDeletionOrUpdateAdapter<ChannelListResponse>(__db) {
            @Override
            public String createQuery() {
                // Only primaryId is matched, so an object whose id is not stored deletes nothing.
                return "DELETE FROM `DbChannelBean` WHERE `primaryId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChannelListResponse value) {
                stmt.bindLong(1, value.getPrimaryId());
            }
        };
    }

    @Override
    public void insertDbChannelBean(final ChannelListResponse dbChannelBean) {
        __db.beginTransaction();
        // setTransactionSuccessful is reached only if the insert did not throw. endTransaction in
        // finally then commits, or rolls back after a failure.
        try {
            __insertionAdapterOfDbChannelBean.insert(dbChannelBean);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteDbChannelBean(final List<ChannelListResponse> dbChannelBeans) {
        int _total = 0;
        __db.beginTransaction();
        try {
            // handleMultiple returns the number of rows deleted across the list. For example, for
            // 3 beans of which 2 are stored, the result is 2. A failure rolls back every deletion
            // in the batch.
            _total +=__deletionAdapterOfDbChannelBean.handleMultiple(dbChannelBeans);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
        return _total;
    }

    @Override
    public List<ChannelListResponse> getDbChannelBeanByQuery() {
        final String _sql = "select * from DbChannelBean";
        // The second argument is the number of bind parameters, which is 0 because the query has
        // no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primaryId");
            final int _cursorIndexOfChannels = _cursor.getColumnIndexOrThrow("channels");
            // The list is sized to the row count up front, so it does not need to grow while rows
            // are read.
            final List<ChannelListResponse> _result = new ArrayList<ChannelListResponse>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ChannelListResponse _item;
                _item = new ChannelListResponse();
                final long _tmpPrimaryId;
                _tmpPrimaryId = _cursor.getLong(_cursorIndexOfPrimaryId);
                _item.setPrimaryId(_tmpPrimaryId);
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfChannels);
                // A NULL channels column reaches the converter as null. The resulting value is
                // whatever jsonConvertChannels returns for null.
                _item.setChannels(ChannelConverter.jsonConvertChannels(_tmp));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
