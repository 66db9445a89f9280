/*
 * Gives the study plugin its own database, "study_db" at version 1, on top of BaseDBManager, and
 * shares one instance through getInstance; createTables adds no tables.
 */
package com.iflytek.elpmobile.study.manager;

import android.content.Context;

import com.iflytek.elpmobile.framework.db.BaseDBManager;

/**
 * 学习插件的数据库管理器
 */
public class DBManager extends BaseDBManager {

    private static final String DATABASE_NAME = "study_db";

    private static DBManager instance = null;

    public static DBManager getInstance(Context context) {
        // The first caller's Context builds the instance, and later Contexts are ignored.
        if (instance == null) {
            instance = new DBManager(context);
        }
        return instance;
    }

    public DBManager(Context context) {
        super(context);
    }

    @Override
    protected String getDatabaseName() {
        return DATABASE_NAME;
    }

    @Override
    protected int getDatabaseVersion() {
        return 1;
    }

    @Override
    protected void createTables() {
    }
}
