/*
 * Creates the report button cache table, and during an upgrade adds it only if it is missing.
 * recreateTable drops any existing copy and builds it again. The DBManager passed to the
 * constructor is not kept, so this class does no reads or writes of its own.
 */
package com.iflytek.elpmobile.assignment.db;

import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.framework.db.DBTable;

/**
 * 报告按钮缓存表（reportBtnCache）的建表和升级
 */
public class ReportBtnCacheManager implements DbSchema.DbSchemas.ReportBtnTable, DBTable {

    public ReportBtnCacheManager(DBManager manager) {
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
        if (DBManager.tableExists(db, TABLE_NAME)) {
            db.execSQL(DROP_SQL);
        }
        db.execSQL(CREATE_SQL);
    }
}
