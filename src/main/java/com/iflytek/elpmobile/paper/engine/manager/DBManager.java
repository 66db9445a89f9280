/*
 * The paper module's SQLite database: its name and version and the one table it keeps, the
 * topic analysis cache (examInfoTable), looked up by that name through getTable.
 */
package com.iflytek.elpmobile.paper.engine.manager;

import android.content.Context;

import com.iflytek.elpmobile.framework.db.BaseDBManager;
import com.iflytek.elpmobile.framework.db.DBTable;
import com.iflytek.elpmobile.paper.db.ExamInfoTable;

import java.util.HashMap;
import java.util.Map;

public class DBManager extends BaseDBManager {

    private static final String DATABASE_NAME = "paper_db";

    private static final int DATABASE_VERSION = 1;

    private static DBManager instance = null;

    /** Filled while the base constructor registers the tables, so it has no initialiser. */
    private Map<String, DBTable> tables;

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
    protected String getDatabaseName() {
        return DATABASE_NAME;
    }

    @Override
    protected int getDatabaseVersion() {
        return DATABASE_VERSION;
    }

    @Override
    protected void createTables() {
        registerTable(ExamInfoTable.TABLE_NAME, new ExamInfoTable(this));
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
}
