/*
 * Declares the app's database name and version, registers three tables when the base class calls
 * createTables, and mirrors each registration in its own name-to-table map so getTable can return
 * a table by its name.
 */
package com.iflytek.elpmobile.apppocket.manager;

import android.content.Context;

import com.iflytek.elpmobile.apppocket.db.AccountStore;
import com.iflytek.elpmobile.apppocket.db.NewsCache;
import com.iflytek.elpmobile.apppocket.db.PostReadRecordTable;
import com.iflytek.elpmobile.framework.db.BaseDBManager;
import com.iflytek.elpmobile.framework.db.DBTable;

import java.util.HashMap;
import java.util.Map;

/**
 * 主程序的数据库：登录过的账号（userpwd）、消息缓存（newsList）和帖子已读记录（postList），按表名取用
 */
public class DBManager extends BaseDBManager {
    private static final String DATABASE_NAME = "apppocket.db";
    private static final int DATABASE_VERSION = 1;

    /** 基类构造时即注册各表，所以这里不能有初始值 */
    private Map<String, DBTable> tables;

    public DBManager(Context context) {
        super(context);
    }

    @Override
    protected String getDatabaseName() {
        return DATABASE_NAME;
    }

    @Override
    protected int getDatabaseVersion() {
        return DATABASE_VERSION;
    }

    @Override
    protected void createTables() {
        registerTable(AccountStore.TABLE_NAME, new AccountStore(this));
        registerTable(NewsCache.TABLE_NAME, new NewsCache(this));
        registerTable(PostReadRecordTable.TABLE_NAME, new PostReadRecordTable(this));
    }

    @Override
    protected void registerTable(String name, DBTable table) {
        // Creating the map here, on the first registration, covers the case the field's comment
        // describes; later calls reuse the same map.
        if (tables == null) {
            tables = new HashMap<String, DBTable>();
        }
        tables.put(name, table);
        // Recording locally before delegating keeps the map in step with every table registered
        // through this override.
        super.registerTable(name, table);
    }

    public DBTable getTable(String name) {
        // Returns null both before any table has been registered and for an unknown name.
        return tables == null ? null : tables.get(name);
    }
}
