/*
 * Stores offline downloads of playbacks in SQLite through DBManager, one row per user, room number
 * and join password. save writes a whole row and replaces any row with the same key. delete
 * removes by that key, and query lists one user's rows. createTable runs both on creation and on
 * upgrade, and recreateTable drops every row.
 */
package com.iflytek.elpmobile.pocket.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.framework.db.DBTable;
import com.iflytek.elpmobile.pocket.manager.DBManager;
import com.iflytek.elpmobile.pocket.ui.gensee.download.PlaybackDownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放离线下载记录，按用户保存
 */
public class PlaybackDownloadTable implements DBTable {

    private static final String TABLE = "playback_download";
    /**
     * The column order is shared by the insert and the select. query reads columns by index, so
     * this order must match the setters there.
     */
    private static final String COLUMNS = "user_id, room_number, join_pwd, domain, vod_id, local_path, status, progress";

    private final DBManager manager;

    public PlaybackDownloadTable(DBManager manager) {
        this.manager = manager;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // The three-column primary key is what lets INSERT OR REPLACE overwrite an earlier record
        // of the same download.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (user_id TEXT, room_number TEXT, join_pwd TEXT, domain TEXT,"
                + " vod_id TEXT, local_path TEXT, status INTEGER, progress INTEGER, PRIMARY KEY (user_id, room_number, join_pwd))");
    }

    @Override
    public boolean upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade only creates the table if it is missing. Existing rows and columns are left
        // unchanged.
        createTable(db);
        return true;
    }

    @Override
    public void recreateTable(SQLiteDatabase db) {
        // Dropping the table loses every download record before it is created again empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        createTable(db);
    }

    public void save(PlaybackDownloadInfo info) {
        // The whole row is replaced, so every field of info, including status and progress, must
        // hold its current value.
        manager.execSQL("INSERT OR REPLACE INTO " + TABLE + " (" + COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{info.getUserId(), info.getRoomNumber(), info.getJoinPwd(), info.getDomain(),
                        info.getVodId(), info.getLocalPath(), info.getDownStatus(), info.getProgress()});
    }

    public void delete(PlaybackDownloadInfo info) {
        manager.execSQL("DELETE FROM " + TABLE + " WHERE user_id = ? AND room_number = ? AND join_pwd = ?",
                new Object[]{info.getUserId(), info.getRoomNumber(), info.getJoinPwd()});
    }

    public List<PlaybackDownloadInfo> query(String userId) {
        List<PlaybackDownloadInfo> list = new ArrayList<>();
        // Only rows of this user are returned, in no defined order, since the query has no ORDER
        // BY.
        Cursor cursor = manager.rawQuery("SELECT " + COLUMNS + " FROM " + TABLE + " WHERE user_id = ?", new String[]{userId});
        try {
            while (cursor.moveToNext()) {
                PlaybackDownloadInfo info = new PlaybackDownloadInfo();
                info.setUserId(cursor.getString(0));
                info.setRoomNumber(cursor.getString(1));
                info.setJoinPwd(cursor.getString(2));
                info.setDomain(cursor.getString(3));
                info.setVodId(cursor.getString(4));
                info.setLocalPath(cursor.getString(5));
                info.setDownStatus(cursor.getInt(6));
                info.setProgress(cursor.getInt(7));
                list.add(info);
            }
        } finally {
            // The cursor is closed in finally, so it is released even if reading a row throws.
            cursor.close();
        }
        return list;
    }
}
