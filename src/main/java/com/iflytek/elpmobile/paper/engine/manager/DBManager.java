/*
 * The paper module's SQLite database: its name and version and the one table it keeps, the
 * topic analysis cache (examInfoTable), looked up by that name through getTable.
 */
package com.iflytek.elpmobile.paper.engine.manager;

import android.content.Context;

import com.iflytek.elpmobile.framework.db.BaseDBManager;
import com.iflytek.elpmobile.paper.db.ExamInfoTable;

public class DBManager extends BaseDBManager {

    private static final String DATABASE_NAME = "paper_db";

    private static final int DATABASE_VERSION = 1;

    private static DBManager instance = null;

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
    protected String getDbName() {
        return DATABASE_NAME;
    }

    @Override
    protected int getDbVersion() {
        return DATABASE_VERSION;
    }

    @Override
    public void registerTables() {
        registerTable(ExamInfoTable.TABLE_NAME, new ExamInfoTable(this));
    }
}
