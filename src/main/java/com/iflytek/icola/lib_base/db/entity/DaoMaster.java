/*
 * greenDAO master of the lib_base database (schema version 1), in the form greenDAO's generator
 * writes: creates and drops the tables and opens sessions.
 */
package com.iflytek.icola.lib_base.db.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Compared with the version stored in the database file when it is opened; a higher value
     * makes DevOpenHelper drop and recreate every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * ifNotExists adds IF NOT EXISTS so a database that already has the tables does not fail;
     * onCreate passes false, as a new file has none.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        HomeworkEntityDao.createTable(db, ifNotExists);
        MessageStudentEntityDao.createTable(db, ifNotExists);
        UploadEntityDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        HomeworkEntityDao.dropTable(db, ifExists);
        MessageStudentEntityDao.dropTable(db, ifExists);
        UploadEntityDao.dropTable(db, ifExists);
    }

    /**
     * Each DAO class registered here gets a DaoConfig in daoConfigMap, which DaoSession's
     * constructor looks up; an entity not registered here leaves that lookup null.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(HomeworkEntityDao.class);
        registerDaoClass(MessageStudentEntityDao.class);
        registerDaoClass(UploadEntityDao.class);
    }

    /**
     * Session scope caches loaded entities by key within the session, so two loads of the same row
     * give the same object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
