/*
 * Reads and writes SmartCenterCard rows in the smart_center_card table through a RoomDatabase. The
 * constructor prepares the insert, update and single-column statements once. Each write method
 * binds its values inside a transaction that is marked successful only after the statement
 * finishes, and ends the transaction in finally, so an exception leaves nothing committed. The
 * query methods acquire a RoomSQLiteQuery, map each cursor row to a SmartCenterCard by column
 * name, and close the cursor and release the query in finally. card_name is the value that updates
 * and lookups match on.
 */
package app.launcher;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * 智慧卡牌数据库操作类
 */
public final class SmartCardDao implements CardDao {
    /**
     * The database owns the transactions and supplies every statement and cursor used below.
     */
    private final RoomDatabase database;
    /**
     * A plain insert: a row that breaks a constraint aborts the statement, and the exception
     * leaves insertCards without committing.
     */
    private final EntityInsertionAdapter insertionAdapter;
    /**
     * Binds the same six columns as the insert adapter, but a conflicting row is replaced instead
     * of aborting.
     */
    private final EntityInsertionAdapter replaceAdapter;
    /**
     * Binds all six columns, plus the name a second time as the WHERE key.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * Each shared statement is compiled once and handed out by acquire, so the caller must release
     * it after use.
     */
    private final SharedSQLiteStatement updateStatusStatement;
    private final SharedSQLiteStatement updateIndexAndStatusStatement;
    private final SharedSQLiteStatement updateIndexStatement;
    private final SharedSQLiteStatement updateEnableStatement;
    /**
     * Deletes every row of the table, with no condition.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    public SmartCardDao(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                bindCard(statement, (SmartCenterCard) value);
            }

            public void bindCard(SupportSQLiteStatement statement, SmartCenterCard card) {
                // A null name is bound as SQL NULL; the integer fields are widened to long by
                // bindLong.
                if (card.cardName == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, card.cardName);
                }
                statement.bindLong(2, card.cardIndex);
                statement.bindLong(3, card.displayStatus);
                statement.bindLong(4, card.cardType);
                statement.bindLong(5, card.cardManagerType);
                statement.bindLong(6, card.displayEnable);
            }

            @Override
            public String createQuery() {
                // Parameter positions 1 to 6 follow the column order in this list, so bindCard
                // must keep the same order.
                return "INSERT OR ABORT INTO `smart_center_card`(`card_name`,`card_index`,`display_status`,`card_type`,`card_manager_type`,`display_enable`) VALUES (?,?,?,?,?,?)";
            }
        };
        replaceAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                bindCard(statement, (SmartCenterCard) value);
            }

            public void bindCard(SupportSQLiteStatement statement, SmartCenterCard card) {
                if (card.cardName == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, card.cardName);
                }
                statement.bindLong(2, card.cardIndex);
                statement.bindLong(3, card.displayStatus);
                statement.bindLong(4, card.cardType);
                statement.bindLong(5, card.cardManagerType);
                statement.bindLong(6, card.displayEnable);
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `smart_center_card`(`card_name`,`card_index`,`display_status`,`card_type`,`card_manager_type`,`display_enable`) VALUES (?,?,?,?,?,?)";
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                bindCard(statement, (SmartCenterCard) value);
            }

            public void bindCard(SupportSQLiteStatement statement, SmartCenterCard card) {
                if (card.cardName == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, card.cardName);
                }
                statement.bindLong(2, card.cardIndex);
                statement.bindLong(3, card.displayStatus);
                statement.bindLong(4, card.cardType);
                statement.bindLong(5, card.cardManagerType);
                statement.bindLong(6, card.displayEnable);
                // Position 7 is the WHERE key and holds the same name as position 1. A row is
                // updated only where card_name already equals the card's name, and a null name
                // matches nothing because NULL = NULL is not true in SQL.
                if (card.cardName == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, card.cardName);
                }
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `smart_center_card` SET `card_name` = ?,`card_index` = ?,`display_status` = ?,`card_type` = ?,`card_manager_type` = ?,`display_enable` = ? WHERE `card_name` = ?";
            }
        };
        updateStatusStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Changes only the display status of the named card.
                return "UPDATE smart_center_card SET display_status =? WHERE card_name = ?";
            }
        };
        updateIndexAndStatusStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The parameters are index, then status, then name, which is the order saveCard
                // binds them in.
                return "UPDATE smart_center_card set card_index=? ,display_status =? WHERE card_name=?";
            }
        };
        updateIndexStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Changes only the position of the named card.
                return "UPDATE smart_center_card set card_index=? WHERE card_name=?";
            }
        };
        updateEnableStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Changes only the display_enable flag that getVisibleCards filters on.
                return "UPDATE smart_center_card SET display_enable =? WHERE card_name=?";
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM smart_center_card";
            }
        };
    }

    /**
     * 保存智慧卡牌实例列表
     * @return SQL执行成功后的所有SQL指令的ID集合
     */
    @Override
    public long[] insertCards(List<SmartCenterCard> cards) {
        // All cards are inserted in one transaction; if any insert throws, none is committed. Row
        // ids come back in list order.
        database.beginTransaction();
        long[] ids;
        try {
            ids = insertionAdapter.insertAndReturnIdsArray(cards);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return ids;
    }

    /**
     * 更新智慧卡牌实例列表
     * @return SQL执行成功后的所有SQL指令执行的行数
     */
    @Override
    public int updateCards(List<SmartCenterCard> cards) {
        database.beginTransaction();
        int rows;
        try {
            // handleMultiple sums the rows changed across the list; a card whose name is not in
            // the table adds 0.
            rows = updateAdapter.handleMultiple(cards) + 0;
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return rows;
    }

    /**
     * 更新智慧空间卡牌的索引值和状态
     * @param cardName 卡牌的名称
     * @param index  卡牌的索引
     * @param status  卡牌的状态
     * @return SQL执行成功后的所有SQL指令执行的行数
     */
    @Override
    public int saveCard(String cardName, int index, int status) {
        // The statement is acquired before the transaction and released only after it ends, so the
        // shared statement is not handed out again while it is in use.
        SupportSQLiteStatement statement = updateIndexAndStatusStatement.acquire();
        database.beginTransaction();
        long indexValue = index;
        int result;
        try {
            statement.bindLong(1, indexValue);
            statement.bindLong(2, status);
            // A null name binds NULL, which card_name = NULL never matches, so the call then
            // returns 0.
            if (cardName == null) {
                statement.bindNull(3);
            } else {
                statement.bindString(3, cardName);
            }
            // Returns the number of rows updated, which is 0 when no card has that name.
            result = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateIndexAndStatusStatement.release(statement);
        }
        return result;
    }

    /**
     * 查询所有的智慧空间卡牌
     * @return 所有的智慧空间卡牌
     */
    @Override
    public List<SmartCenterCard> getAllCards() {
        // The second argument is the number of bind parameters; this query has none.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM smart_center_card ORDER BY card_index ASC", 0);
        Cursor cursor = database.query(query);
        List<SmartCenterCard> cards;
        try {
            // Column indexes are looked up by name once before the loop; a missing column throws
            // IllegalArgumentException.
            int cardNameColumn = cursor.getColumnIndexOrThrow("card_name");
            int cardIndexColumn = cursor.getColumnIndexOrThrow("card_index");
            int displayStatusColumn = cursor.getColumnIndexOrThrow("display_status");
            int cardTypeColumn = cursor.getColumnIndexOrThrow("card_type");
            int cardManagerTypeColumn = cursor.getColumnIndexOrThrow("card_manager_type");
            int displayEnableColumn = cursor.getColumnIndexOrThrow("display_enable");
            // The list is sized to the row count so it does not need to grow.
            cards = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int managerType = cursor.getInt(cardManagerTypeColumn);
                // card_manager_type is passed to the constructor, and the other five columns are
                // assigned afterwards.
                SmartCenterCard card = new SmartCenterCard(managerType);
                card.cardName = cursor.getString(cardNameColumn);
                card.cardIndex = cursor.getInt(cardIndexColumn);
                card.displayStatus = cursor.getInt(displayStatusColumn);
                card.cardType = cursor.getInt(cardTypeColumn);
                card.displayEnable = cursor.getInt(displayEnableColumn);
                cards.add(card);
            }
        } finally {
            // Runs even when mapping throws, so the cursor is always closed and the pooled query
            // returned.
            cursor.close();
            query.release();
        }
        return cards;
    }

    /**
     * 查询所有可见的智慧空间卡牌
     * @return 所有的智慧空间卡牌
     */
    @Override
    public List<SmartCenterCard> getVisibleCards() {
        // Only rows with display_enable equal to 1 are returned, in ascending card_index order;
        // any other value hides the card.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM smart_center_card WHERE display_enable=1 ORDER BY card_index ASC", 0);
        Cursor cursor = database.query(query);
        List<SmartCenterCard> cards;
        try {
            int cardNameColumn = cursor.getColumnIndexOrThrow("card_name");
            int cardIndexColumn = cursor.getColumnIndexOrThrow("card_index");
            int displayStatusColumn = cursor.getColumnIndexOrThrow("display_status");
            int cardTypeColumn = cursor.getColumnIndexOrThrow("card_type");
            int cardManagerTypeColumn = cursor.getColumnIndexOrThrow("card_manager_type");
            int displayEnableColumn = cursor.getColumnIndexOrThrow("display_enable");
            cards = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int managerType = cursor.getInt(cardManagerTypeColumn);
                SmartCenterCard card = new SmartCenterCard(managerType);
                card.cardName = cursor.getString(cardNameColumn);
                card.cardIndex = cursor.getInt(cardIndexColumn);
                card.displayStatus = cursor.getInt(displayStatusColumn);
                card.cardType = cursor.getInt(cardTypeColumn);
                card.displayEnable = cursor.getInt(displayEnableColumn);
                cards.add(card);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return cards;
    }

    /**
     * 根据卡牌的状态查询所有可见的智能空间卡牌
     * @param status 卡牌的状态
     * @return 所有的智能空间卡牌
     */
    @Override
    public List<SmartCenterCard> getCardsByStatus(int status) {
        // There is no ORDER BY, so the rows come back in whatever order the database yields,
        // unlike the two list queries above.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM smart_center_card WHERE display_status=? and display_enable=1", 1);
        // Binds the status into the single placeholder declared by the count of 1 above.
        query.bindLong(1, status);
        Cursor cursor = database.query(query);
        List<SmartCenterCard> cards;
        try {
            int cardNameColumn = cursor.getColumnIndexOrThrow("card_name");
            int cardIndexColumn = cursor.getColumnIndexOrThrow("card_index");
            int displayStatusColumn = cursor.getColumnIndexOrThrow("display_status");
            int cardTypeColumn = cursor.getColumnIndexOrThrow("card_type");
            int cardManagerTypeColumn = cursor.getColumnIndexOrThrow("card_manager_type");
            int displayEnableColumn = cursor.getColumnIndexOrThrow("display_enable");
            cards = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int managerType = cursor.getInt(cardManagerTypeColumn);
                SmartCenterCard card = new SmartCenterCard(managerType);
                card.cardName = cursor.getString(cardNameColumn);
                card.cardIndex = cursor.getInt(cardIndexColumn);
                card.displayStatus = cursor.getInt(displayStatusColumn);
                card.cardType = cursor.getInt(cardTypeColumn);
                card.displayEnable = cursor.getInt(displayEnableColumn);
                cards.add(card);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return cards;
    }

    /**
     * 根据卡牌的名称查询到指定的智能空间卡牌
     * @param name 卡牌的名称
     * @return 智能空间卡牌，没有时为null
     */
    @Override
    public SmartCenterCard getCardByName(String name) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM smart_center_card WHERE card_name=?", 1);
        // A null name binds NULL, which never equals card_name, so the method then returns null.
        if (name == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, name);
        }
        Cursor cursor = database.query(query);
        SmartCenterCard card;
        try {
            int cardNameColumn = cursor.getColumnIndexOrThrow("card_name");
            int cardIndexColumn = cursor.getColumnIndexOrThrow("card_index");
            int displayStatusColumn = cursor.getColumnIndexOrThrow("display_status");
            int cardTypeColumn = cursor.getColumnIndexOrThrow("card_type");
            int cardManagerTypeColumn = cursor.getColumnIndexOrThrow("card_manager_type");
            int displayEnableColumn = cursor.getColumnIndexOrThrow("display_enable");
            // Only the first row is read, and an empty result gives null; if names repeat, the
            // rest are ignored.
            if (cursor.moveToFirst()) {
                int managerType = cursor.getInt(cardManagerTypeColumn);
                card = new SmartCenterCard(managerType);
                card.cardName = cursor.getString(cardNameColumn);
                card.cardIndex = cursor.getInt(cardIndexColumn);
                card.displayStatus = cursor.getInt(displayStatusColumn);
                card.cardType = cursor.getInt(cardTypeColumn);
                card.displayEnable = cursor.getInt(displayEnableColumn);
            } else {
                card = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return card;
    }
}
