package com.iflytek.elpmobile.framework.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * One table of a module's database: how it is made and brought up to a new version.
 */
public interface DBTable {

    void createTable(SQLiteDatabase db);

    /** False when the table can't be upgraded in place; it is then made anew. */
    boolean upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion);

    void recreateTable(SQLiteDatabase db);
}
