/*
 * Keeps one row per login name in a SQLite table through DBManager. Writes use insert-or-replace,
 * so logging in again overwrites the row and refreshes its time, and the newest name can be read
 * back. Schema upgrades drop and recreate the table, so stored accounts are lost.
 */
package com.iflytek.elpmobile.apppocket.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.apppocket.manager.DBManager;
import com.iflytek.elpmobile.framework.db.DBTable;
import com.iflytek.elpmobile.framework.utils.PackageUtils;

/**
 * 登录过的账号：账号、密码密文（PackageUtils.jniEncryptPwd）与登录方式，最近登录的在前
 */
public class AccountStore implements DBTable {
    public static final String TABLE_NAME = "userpwd";

    private static final String CREATE_SQL = "create table if not exists " + TABLE_NAME
            + " (loginName text primary key, password text, loginType text, loginTime integer)";

    private DBManager dbManager;

    public AccountStore(DBManager manager) {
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

    public void saveAccount(String loginName, String password, String loginType) {
        // The password passes through PackageUtils.jniEncryptPwd before storage; loginTime in
        // epoch milliseconds decides the order that getLastLoginName reads.
        dbManager.execSQL("insert or replace into " + TABLE_NAME + " (loginName, password, loginType, loginTime)"
                + " values(?,?,?,?)", new Object[]{loginName, PackageUtils.jniEncryptPwd(password), loginType, System.currentTimeMillis()});
    }

    /**
     * 最近一次登录的账号名，没有时为空串
     */
    public String getLastLoginName() {
        Cursor c = null;
        try {
            c = dbManager.rawQuery("select loginName from " + TABLE_NAME + " order by loginTime desc limit 1", null);
            // A null cursor or no rows gives the empty string; the finally block closes the cursor
            // in every case.
            return c != null && c.moveToNext() ? c.getString(0) : "";
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
