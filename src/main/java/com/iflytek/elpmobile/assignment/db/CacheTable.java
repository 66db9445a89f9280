/*
 * Keeps one serialized blob per topic id in a SQLite table. The create, upgrade and recreate hooks
 * handle the schema, and saveData writes through the shared DBManager. An upgrade only creates the
 * table when it is missing and never touches existing rows.
 */
package com.iflytek.elpmobile.assignment.db;

import android.util.Base64;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.framework.db.DBTable;

/**
 * 缓存题目的序列化数据（收藏的题目），按题目 id 保存
 */
public class CacheTable implements DbSchema.DbSchemas.TopicCacheTable, DBTable {

    private final DBManager dbManager;

    public CacheTable(DBManager manager) {
        this.dbManager = manager;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        db.execSQL(CREATE_SQL);
    }

    @Override
    public boolean upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (!DBManager.tableExists(db, TABLE_NAME)) {
            createTable(db);
        }
        return false;
    }

    @Override
    public void recreateTable(SQLiteDatabase db) {
        // An existing table is dropped before it is created again, so recreating it loses every
        // stored row.
        if (DBManager.tableExists(db, TABLE_NAME)) {
            db.execSQL(DROP_SQL);
        }
        db.execSQL(CREATE_SQL);
    }

    /**
     * 同一道题只保留最新的一份，数据以 Base64 文本保存
     */
    public void saveData(String topicId, byte[] data) {
        // Deleting before inserting keeps at most one row per topic id, so saving the same topic
        // again replaces it. Base64 with NO_WRAP turns the bytes into one line of text so they can
        // be bound as a String argument.
        dbManager.execSQL("delete from " + TABLE_NAME + " where " + TOPIC_ID + "=?", new String[]{topicId});
        dbManager.execSQL("insert into " + TABLE_NAME + " (" + TOPIC_ID + ", " + DATA + ") values(?,?)",
                new String[]{topicId, Base64.encodeToString(data, Base64.NO_WRAP)});
    }
}
