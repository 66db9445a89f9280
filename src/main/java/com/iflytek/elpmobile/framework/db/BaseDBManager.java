package com.iflytek.elpmobile.framework.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.elpmobile.framework.manager.BaseManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The base of a module's database: the module names the database and registers its tables (in
 * {@link #createTables()}); the tables are made when the database is and upgraded with it.
 */
public abstract class BaseDBManager implements BaseManager {

    private final Map<String, DBTable> tables = new LinkedHashMap<String, DBTable>();
    private final SQLiteOpenHelper helper;

    public BaseDBManager(Context context) {
        createTables();
        helper = new SQLiteOpenHelper(context.getApplicationContext(), getDatabaseName(), null, getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (DBTable table : tables.values()) {
                    table.createTable(db);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (DBTable table : tables.values()) {
                    if (!table.upgradeTable(db, oldVersion, newVersion)) {
                        table.recreateTable(db);
                    }
                }
            }
        };
    }

    protected abstract String getDatabaseName();

    protected abstract int getDatabaseVersion();

    /** Registers the module's tables. */
    protected abstract void createTables();

    protected void registerTable(String name, DBTable table) {
        tables.put(name, table);
    }

    /** Whether the database has a table of this name. */
    public static boolean tableExists(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /** The table registered under this name, or null. */
    public DBTable getTable(String name) {
        return tables.get(name);
    }

    public void execSQL(String sql, Object[] args) {
        helper.getWritableDatabase().execSQL(sql, args);
    }

    public Cursor rawQuery(String sql, String[] args) {
        return helper.getReadableDatabase().rawQuery(sql, args);
    }

    public int update(String table, ContentValues values, String where, String[] args) {
        return helper.getWritableDatabase().update(table, values, where, args);
    }
}
