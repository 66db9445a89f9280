/*
 * Declares the module's SQLite database: its name, its version, and the five table helpers
 * registered with BaseDBManager, each keyed by its table name. A single shared instance is handed
 * out through getInstance, which AppEngine calls with the application context.
 */
package com.iflytek.elpmobile.assignment.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.framework.db.BaseDBManager;
import com.iflytek.elpmobile.framework.db.DBTable;

import java.util.HashMap;
import java.util.Map;

public class DBManager extends BaseDBManager {
    
    public static final String TAG = DBManager.class.getSimpleName();
    
    /**
     * 数据库名称
     */
    private static final String DATABASE_NAME = "assignment_db";
    
    public static final int CACHE_TYPE_0 = 0;
    public static final int CACHE_TYPE_1 = 1;
    public static final int CACHE_TYPE_2 = 2;
    public static final int CACHE_TYPE_10 = 10;
    public static final int CACHE_TYPE_11 = 11;
    public static final int CACHE_TYPE_12 = 12;
    public static final int CACHE_TYPE_13 = 13;
    public static final int CACHE_TYPE_14 = 14;
    public static final int CACHE_TYPE_15 = 15;
    public static final int CACHE_TYPE_16 = 16;
    public static final int CACHE_TYPE_17 = 17;
    /**
     * CACHE_TYPE_18 and CACHE_TYPE_18_ALT are both hex 0x12, which is 18 decimal.
     */
    public static final int CACHE_TYPE_18 = 0x12;
    public static final int CACHE_TYPE_18_ALT = 0x12;
    
    private static DBManager instance = null;

    /** Filled while the base constructor registers the tables, so it has no initialiser. */
    private Map<String, DBTable> tables;
    
    @Override
    protected String getDatabaseName() {
        return DATABASE_NAME;
    }
    
    @Override
    protected int getDatabaseVersion() {
        // The database version is 0x12, that is 18, taken from CACHE_TYPE_18.
        return CACHE_TYPE_18;
    }
    
    /**
     * Lazy and unsynchronized. The context from the first call is kept, and contexts passed on
     * later calls are ignored.
     */
    public static DBManager getInstance(Context context) {
        if (instance == null) {
            instance = new DBManager(context);
        }
        return instance;
    }
    
    public DBManager(Context context) {
        super(context);
    }
    
    @Override
    protected void createTables() {
        registerTable(DbSchema.DbSchemas.TopicCacheTable.TABLE_NAME,
                new CacheTable(this));
        registerTable(DbSchema.DbSchemas.ReportBtnTable.TABLE_NAME,
                new ReportBtnCacheManager(this));
        registerTable(DbSchema.DbSchemas.SubjectTable.TABLE_NAME,
                new SubjectTable(this));
        registerTable(DbSchema.DbSchemas.BookSelTable.TABLE_NAME,
        		new BookSelCacheManager(this));
        
        registerTable(DbSchema.DbSchemas.VideoDownloadTable.TABLE_NAME,
        		new DownloadCacheTable(this));
    }
    
    @Override
    protected void registerTable(String name, DBTable table) {
        if (tables == null) {
            tables = new HashMap<String, DBTable>();
        }
        tables.put(name, table);
        super.registerTable(name, table);
    }

    public DBTable getTable(String name) {
        return tables == null ? null : tables.get(name);
    }

    public static boolean tableExists(SQLiteDatabase db, String tableName) {
        Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{tableName});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }
}
