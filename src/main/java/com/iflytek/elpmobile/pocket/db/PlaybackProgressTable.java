/*
 * Keeps one playback position per user and room number in SQLite through DBManager. saveProgress
 * overwrites the stored value, and getProgress reads it back, falling back to a default when there
 * is no row.
 */
package com.iflytek.elpmobile.pocket.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.framework.db.DBTable;
import com.iflytek.elpmobile.pocket.manager.DBManager;

/**
 * 回放的观看进度（毫秒），按用户和回放房间号保存
 */
public class PlaybackProgressTable implements DBTable {

    private static final String TABLE = "playback_progress";

    private final DBManager manager;

    public PlaybackProgressTable(DBManager manager) {
        this.manager = manager;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // The primary key on user and room lets a save replace the earlier position.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (user_id TEXT, room_number TEXT, position INTEGER, PRIMARY KEY (user_id, room_number))");
    }

    @Override
    public boolean upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade only creates the table when it is missing, so saved positions survive it.
        createTable(db);
        return true;
    }

    @Override
    public void recreateTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        createTable(db);
    }

    public void saveProgress(String userId, String roomNumber, long position) {
        // The last save for a user and room wins.
        manager.execSQL("INSERT OR REPLACE INTO " + TABLE + " (user_id, room_number, position) VALUES (?, ?, ?)",
                new Object[]{userId, roomNumber, position});
    }

    /** 没有记录时为0 */
    public long getProgress(String userId, String roomNumber) {
        Cursor cursor = manager.rawQuery("SELECT position FROM " + TABLE + " WHERE user_id = ? AND room_number = ?",
                new String[]{userId, roomNumber});
        try {
            // moveToFirst is false when nothing was saved for the pair, so that case returns 0.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
