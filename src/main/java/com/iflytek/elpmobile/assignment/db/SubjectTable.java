/*
 * Remembers one subject code per user id in SQLite. saveSubjectCode replaces the user's row and
 * getSubjectCode reads it back. The schema hooks create the table when it is missing and recreate
 * it on request.
 */
package com.iflytek.elpmobile.assignment.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.framework.db.DBTable;

/**
 * 每个学生上次在学习中心选的科目
 */
public class SubjectTable implements DbSchema.DbSchemas.SubjectTable, DBTable {

    private final DBManager dbManager;

    public SubjectTable(DBManager manager) {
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
        if (DBManager.tableExists(db, TABLE_NAME)) {
            db.execSQL(DROP_SQL);
        }
        db.execSQL(CREATE_SQL);
    }

    /** 没有记录时为 null */
    public String getSubjectCode(String userId) {
        Cursor c = null;
        try {
            // Only the first matching row is read. Any exception from the query or the read is
            // swallowed and returned as null, the same as having no record, and the cursor is
            // still closed in finally.
            c = dbManager.rawQuery("select " + SUBJECT + " from " + TABLE_NAME + " where " + USER + "=?",
                    new String[]{userId});
            if (c != null && c.moveToNext()) {
                return c.getString(0);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    public void saveSubjectCode(String userId, String subjectCode) {
        // Delete then insert keeps one row per user, so a later save overwrites the earlier
        // choice. A null subject code is stored as null and read back as null.
        dbManager.execSQL("delete from " + TABLE_NAME + " where " + USER + "=?", new String[]{userId});
        dbManager.execSQL("insert into " + TABLE_NAME + " (" + USER + ", " + SUBJECT + ") values(?,?)",
                new String[]{userId, subjectCode});
    }
}
