/*
 * greenDAO DAO for UploadEntity (table "UPLOAD_ENTITY"), in the form greenDAO's generator writes.
 */
package com.iflytek.icola.lib_base.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps UploadEntity objects to rows keyed by the Long _id, across 17 columns. Property ordinal n,
 * the nth column of createTable, bind index n + 1 and cursor column offset + n all name the same
 * field. readEntity passes the columns to UploadEntity's 17-argument constructor in that same
 * order.
 */
public class UploadEntityDao extends AbstractDao<UploadEntity, Long> {

    /**
     * Must equal the name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "UPLOAD_ENTITY";

    /**
     * Column descriptors used to build queries. Each holds the ordinal, Java type, field name,
     * primary-key flag and column name, and the ordinals run from 0 to 16 with no gaps.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Token = new Property(1, String.class, "token", false, "TOKEN");
        /**
         * An underscore in a field name is kept, and the column name is its upper-case form:
         * local_path becomes LOCAL_PATH.
         */
        public final static Property Local_path = new Property(2, String.class, "local_path", false, "LOCAL_PATH");
        public final static Property ResourceType = new Property(3, int.class, "resourceType", false, "RESOURCE_TYPE");
        public final static Property SortOrder = new Property(4, int.class, "sortOrder", false, "SORT_ORDER");
        public final static Property SchoolId = new Property(5, String.class, "schoolId", false, "SCHOOL_ID");
        public final static Property UserId = new Property(6, String.class, "userId", false, "USER_ID");
        public final static Property Business_id = new Property(7, String.class, "business_id", false, "BUSINESS_ID");
        public final static Property Business_type = new Property(8, int.class, "business_type", false, "BUSINESS_TYPE");
        public final static Property Question_id = new Property(9, String.class, "question_id", false, "QUESTION_ID");
        public final static Property Upload_status = new Property(10, int.class, "upload_status", false, "UPLOAD_STATUS");
        /**
         * The only boolean property, stored in an INTEGER NOT NULL column as 1 or 0.
         */
        public final static Property NeedConvert = new Property(11, boolean.class, "needConvert", false, "NEED_CONVERT");
        public final static Property ServerInfo = new Property(12, String.class, "serverInfo", false, "SERVER_INFO");
        public final static Property ResourceId = new Property(13, String.class, "resourceId", false, "RESOURCE_ID");
        public final static Property ResourcePath = new Property(14, String.class, "resourcePath", false, "RESOURCE_PATH");
        public final static Property Convert_info = new Property(15, String.class, "convert_info", false, "CONVERT_INFO");
        public final static Property ConvertStatus = new Property(16, String.class, "convertStatus", false, "CONVERT_STATUS");
    }

    public UploadEntityDao(DaoConfig config) {
        super(config);
    }

    public UploadEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * IF NOT EXISTS is prepended only when ifNotExists is true; otherwise the statement fails on a
     * database that already has the table. The four int fields and needConvert become INTEGER NOT
     * NULL, every String field becomes nullable TEXT, and AUTOINCREMENT on _id stops SQLite from
     * reusing the ids of deleted rows.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"UPLOAD_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"TOKEN\" TEXT,"
                + "\"LOCAL_PATH\" TEXT,"
                + "\"RESOURCE_TYPE\" INTEGER NOT NULL,"
                + "\"SORT_ORDER\" INTEGER NOT NULL,"
                + "\"SCHOOL_ID\" TEXT,"
                + "\"USER_ID\" TEXT,"
                + "\"BUSINESS_ID\" TEXT,"
                + "\"BUSINESS_TYPE\" INTEGER NOT NULL,"
                + "\"QUESTION_ID\" TEXT,"
                + "\"UPLOAD_STATUS\" INTEGER NOT NULL,"
                + "\"NEED_CONVERT\" INTEGER NOT NULL,"
                + "\"SERVER_INFO\" TEXT,"
                + "\"RESOURCE_ID\" TEXT,"
                + "\"RESOURCE_PATH\" TEXT,"
                + "\"CONVERT_INFO\" TEXT,"
                + "\"CONVERT_STATUS\" TEXT);");
    }

    /**
     * Without ifExists, the DROP fails when the table is missing.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOAD_ENTITY\"");
    }

    /**
     * Binds all 17 fields at index = ordinal + 1; for example, question_id (ordinal 9) binds at 10
     * and convertStatus (ordinal 16) at 17. Bindings are cleared first because the statement is
     * reused, so a field that is null now ends up NULL in the row, not the previous entity's
     * value.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UploadEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id is left unbound, so _id is NULL and SQLite assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }
        String local_path = entity.getLocal_path();
        if (local_path != null) {
            stmt.bindString(3, local_path);
        }
        // int fields are bound unconditionally; an entity built with the no-argument constructor
        // stores 0 here.
        stmt.bindLong(4, entity.getResourceType());
        stmt.bindLong(5, entity.getSortOrder());
        String schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindString(6, schoolId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(7, userId);
        }
        String business_id = entity.getBusiness_id();
        if (business_id != null) {
            stmt.bindString(8, business_id);
        }
        stmt.bindLong(9, entity.getBusiness_type());
        String question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindString(10, question_id);
        }
        stmt.bindLong(11, entity.getUpload_status());
        // true is stored as 1 and false as 0, which matches the != 0 test in the readers.
        stmt.bindLong(12, entity.getNeedConvert() ? 1L : 0L);
        String serverInfo = entity.getServerInfo();
        if (serverInfo != null) {
            stmt.bindString(13, serverInfo);
        }
        String resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindString(14, resourceId);
        }
        String resourcePath = entity.getResourcePath();
        if (resourcePath != null) {
            stmt.bindString(15, resourcePath);
        }
        String convert_info = entity.getConvert_info();
        if (convert_info != null) {
            stmt.bindString(16, convert_info);
        }
        // Last parameter, at index 17, one per column.
        String convertStatus = entity.getConvertStatus();
        if (convertStatus != null) {
            stmt.bindString(17, convertStatus);
        }
    }

    /**
     * Duplicate of the DatabaseStatement overload for Android's SQLiteStatement; any change to the
     * column order has to be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UploadEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }
        String local_path = entity.getLocal_path();
        if (local_path != null) {
            stmt.bindString(3, local_path);
        }
        stmt.bindLong(4, entity.getResourceType());
        stmt.bindLong(5, entity.getSortOrder());
        String schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindString(6, schoolId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(7, userId);
        }
        String business_id = entity.getBusiness_id();
        if (business_id != null) {
            stmt.bindString(8, business_id);
        }
        stmt.bindLong(9, entity.getBusiness_type());
        String question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindString(10, question_id);
        }
        stmt.bindLong(11, entity.getUpload_status());
        stmt.bindLong(12, entity.getNeedConvert() ? 1L : 0L);
        String serverInfo = entity.getServerInfo();
        if (serverInfo != null) {
            stmt.bindString(13, serverInfo);
        }
        String resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindString(14, resourceId);
        }
        String resourcePath = entity.getResourcePath();
        if (resourcePath != null) {
            stmt.bindString(15, resourcePath);
        }
        String convert_info = entity.getConvert_info();
        if (convert_info != null) {
            stmt.bindString(16, convert_info);
        }
        String convertStatus = entity.getConvertStatus();
        if (convertStatus != null) {
            stmt.bindString(17, convertStatus);
        }
    }

    /**
     * The key is at offset + 0; a NULL key comes back as null, not 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from columns offset + 0 through offset + 16, in constructor-argument
     * order. Text columns are guarded with isNull so NULL stays null. NOT NULL integer columns are
     * read directly; for example, UPLOAD_STATUS at offset + 10 is read with getInt.
     */
    @Override
    public UploadEntity readEntity(Cursor cursor, int offset) {
        // Each column must line up with the constructor parameter in the same position; swapping
        // two String neighbours such as schoolId and userId would compile and silently mix up the
        // values.
        return new UploadEntity(readKey(cursor, offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.getInt(offset + 3),
                cursor.getInt(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.getInt(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                cursor.getInt(offset + 10),
                cursor.getShort(offset + 11) != 0,
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    }

    /**
     * Refreshes an existing instance in place through its setters, using the same offsets as the
     * reader above.
     */
    @Override
    public void readEntity(Cursor cursor, UploadEntity entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocal_path(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setResourceType(cursor.getInt(offset + 3));
        entity.setSortOrder(cursor.getInt(offset + 4));
        entity.setSchoolId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBusiness_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBusiness_type(cursor.getInt(offset + 8));
        entity.setQuestion_id(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpload_status(cursor.getInt(offset + 10));
        // Any non-zero value reads as true, so a stored 1 gives needConvert true.
        entity.setNeedConvert(cursor.getShort(offset + 11) != 0);
        entity.setServerInfo(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setResourceId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setResourcePath(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setConvert_info(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setConvertStatus(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    }

    /**
     * Writes the new row id back through setId and returns it as the key; for example, the first
     * row of a fresh table gets 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(UploadEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for an entity with no id.
     */
    @Override
    public Long getKey(UploadEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Dereferences the entity, so it must not be null; returns true once an id is set.
     */
    @Override
    public boolean hasKey(UploadEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Returns true, so AbstractDao can update loaded entities, which includes writing the key back
     * after an insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
