/*
 * Gives the module its own database manager: the base class is told the database name and version
 * through the two getters, and createTables registers three table helpers under string keys. Each
 * helper is built with this manager, so all three work against the same database.
 */
package com.iflytek.elpmobile.pocket.manager;

import android.content.Context;

import com.iflytek.elpmobile.framework.db.BaseDBManager;
import com.iflytek.elpmobile.pocket.db.PlaybackDownloadTable;
import com.iflytek.elpmobile.pocket.db.PlaybackProgressTable;
import com.iflytek.elpmobile.pocket.db.SearchHistoryStore;

public class DBManager extends BaseDBManager {
    private final static String databaseName = "pocket.db";

    /**
     * Handed to the base class through getDatabaseVersion; it is the only place the schema version
     * is set here.
     */
    private final static int databaseVersion = 2;

    private static DBManager instance = null;

    /**
     * Constructs a new instance of {@link DBManager} with the specified app
     * context.
     * 
     * @param context The context to use to open or create the database.
     */
    public DBManager(Context context) {
        super(context);
    }

    /**
     * Builds the shared manager on the first call only; later calls return that same object and
     * ignore their context argument.
     */
    public static DBManager getInstance(Context context) {
        if (instance == null) {
            instance = new DBManager(context);
        }
        return instance;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.iflytek.elpmobile.framework.db.BaseDBManager#createTables()
     */
    @Override
    protected void createTables() {
        registerTable("PlaybackDownloadTable", new PlaybackDownloadTable(this));
        registerTable("PlaybackProgressTable", new PlaybackProgressTable(this));
        // This table is registered under a key that differs from its class name,
        // SearchHistoryStore.
        registerTable("SearchHistoryTable", new SearchHistoryStore(this));
    }

    @Override
    protected String getDatabaseName() {
        return databaseName;
    }

    @Override
    protected int getDatabaseVersion() {
        return databaseVersion;
    }
}
