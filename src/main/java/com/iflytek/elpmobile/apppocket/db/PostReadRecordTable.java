/*
 * Records a read state per post id in a SQLite table via DBManager, one row per post and not split
 * by user. saveReadStatus overwrites with insert-or-replace, and isRead treats only state 1 as
 * read, so missing posts count as unread. Upgrades drop and recreate the table, clearing all
 * records.
 */
package com.iflytek.elpmobile.apppocket.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.apppocket.manager.DBManager;
import com.iflytek.elpmobile.framework.db.DBTable;

/**
 * 帖子已读记录表
 */
public class PostReadRecordTable implements DBTable {
    public static final String TABLE_NAME = "postList";

    private static final String CREATE_SQL = "create table if not exists " + TABLE_NAME
            + " (postId text primary key, state integer default 0)";

    private DBManager dbManager;

    public PostReadRecordTable(DBManager manager) {
        this.dbManager = manager;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        db.execSQL(CREATE_SQL);
    }

    @Override
    public boolean upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        recreateTable(db);
        return true;
    }

    @Override
    public void recreateTable(SQLiteDatabase db) {
        db.execSQL("drop table if exists " + TABLE_NAME);
        db.execSQL(CREATE_SQL);
    }

    public void saveReadStatus(String postId, int state) {
        dbManager.execSQL("insert or replace into " + TABLE_NAME + " (postId, state) values(?,?)",
                new Object[]{postId, state});
    }

    public boolean isRead(String postId) {
        Cursor c = null;
        try {
            c = dbManager.rawQuery("select state from " + TABLE_NAME + " where postId=?", new String[]{postId});
            // A null cursor gives false, and the cursor is closed on every path.
            return c != null && c.moveToNext() && c.getInt(0) == 1;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
