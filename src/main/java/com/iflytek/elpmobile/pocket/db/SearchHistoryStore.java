/*
 * Stores search keywords in a SQLite table keyed by keyword, so saving a keyword again replaces
 * its row and its time instead of adding a duplicate. Reads go through the shared DBManager and
 * return at most the ten newest keywords, while older rows stay in the table until clearHistory
 * empties it.
 */
package com.iflytek.elpmobile.pocket.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.framework.db.DBTable;
import com.iflytek.elpmobile.pocket.manager.DBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程搜索历史：同一关键字只保留最近一次，最多显示10条
 */
public class SearchHistoryStore implements DBTable {

    private static final String TABLE = "search_history";
    private static final int MAX_COUNT = 10;

    private final DBManager manager;

    public SearchHistoryStore(DBManager manager) {
        this.manager = manager;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (keyword TEXT PRIMARY KEY, time INTEGER)");
    }

    /**
     * Only creates the table if it is missing, so existing history survives any version change,
     * and it always reports success.
     */
    @Override
    public boolean upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTable(db);
        return true;
    }

    @Override
    public void recreateTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        createTable(db);
    }

    /**
     * time must be a decimal number string, because Long.parseLong throws NumberFormatException on
     * null or non-numeric input. For a keyword that is already stored, its row is replaced, which
     * moves it to the top of getHistories.
     */
    public void saveHistory(String keyword, String time) {
        manager.execSQL("INSERT OR REPLACE INTO " + TABLE + " (keyword, time) VALUES (?, ?)",
                new Object[]{keyword, Long.parseLong(time)});
    }

    /** 按时间从新到旧 */
    public List<String> getHistories() {
        List<String> list = new ArrayList<>();
        // The limit caps the result, not the table: with 15 rows, the 10 newest come back and the
        // other 5 stay stored.
        Cursor cursor = manager.rawQuery("SELECT keyword FROM " + TABLE + " ORDER BY time DESC LIMIT " + MAX_COUNT, null);
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }
        return list;
    }

    public void clearHistory() {
        manager.execSQL("DELETE FROM " + TABLE, new Object[0]);
    }
}
