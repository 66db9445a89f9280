/*
 * greenDAO DAO for HomeworkEntity (table "HOMEWORK_ENTITY"), in the form greenDAO's generator writes.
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
 * Long is the key type, matching the autoincrement _id column.
 */
public class HomeworkEntityDao extends AbstractDao<HomeworkEntity, Long> {

    public static final String TABLENAME = "HOMEWORK_ENTITY";

    public static class Properties {
        /**
         * Ordinals 0 to 6 are the column positions that bindValues (1-based, so ordinal plus 1)
         * and readEntity (offset plus ordinal) use; changing one means changing both methods and
         * the table.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HomeworkId = new Property(1, String.class, "homeworkId", false, "HOMEWORK_ID");
        public final static Property HwId = new Property(2, String.class, "hwId", false, "HW_ID");
        public final static Property Uid = new Property(3, String.class, "uid", false, "UID");
        public final static Property Submit_type = new Property(4, int.class, "submit_type", false, "SUBMIT_TYPE");
        public final static Property Submit_status = new Property(5, int.class, "submit_status", false, "SUBMIT_STATUS");
        public final static Property Submit_data = new Property(6, String.class, "submit_data", false, "SUBMIT_DATA");
    }

    public HomeworkEntityDao(DaoConfig config) {
        super(config);
    }

    public HomeworkEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "HOMEWORK_ENTITY",
        // which does nothing if the table exists; with false an existing table is an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SUBMIT_TYPE and SUBMIT_STATUS are NOT NULL to match the int fields; the other columns
        // allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"HOMEWORK_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"HOMEWORK_ID\" TEXT,"
                + "\"HW_ID\" TEXT,"
                + "\"UID\" TEXT,"
                + "\"SUBMIT_TYPE\" INTEGER NOT NULL,"
                + "\"SUBMIT_STATUS\" INTEGER NOT NULL,"
                + "\"SUBMIT_DATA\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOMEWORK_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HomeworkEntity entity) {
        // Clears the previous entity's bindings first, so a null field here binds as NULL instead
        // of keeping the earlier value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound, so on insert SQLite assigns the next key itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String homeworkId = entity.getHomeworkId();
        if (homeworkId != null) {
            stmt.bindString(2, homeworkId);
        }
        String hwId = entity.getHwId();
        if (hwId != null) {
            stmt.bindString(3, hwId);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(4, uid);
        }
        // The int fields always bind, since a primitive cannot be null; positions 5 and 6 are
        // SUBMIT_TYPE and SUBMIT_STATUS.
        stmt.bindLong(5, entity.getSubmit_type());
        stmt.bindLong(6, entity.getSubmit_status());
        String submit_data = entity.getSubmit_data();
        if (submit_data != null) {
            stmt.bindString(7, submit_data);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HomeworkEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String homeworkId = entity.getHomeworkId();
        if (homeworkId != null) {
            stmt.bindString(2, homeworkId);
        }
        String hwId = entity.getHwId();
        if (hwId != null) {
            stmt.bindString(3, hwId);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(4, uid);
        }
        stmt.bindLong(5, entity.getSubmit_type());
        stmt.bindLong(6, entity.getSubmit_status());
        String submit_data = entity.getSubmit_data();
        if (submit_data != null) {
            stmt.bindString(7, submit_data);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the entity's columns start at any position in the cursor; a NULL _id gives
        // null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HomeworkEntity readEntity(Cursor cursor, int offset) {
        // Cursor positions offset+0 to offset+6 follow the Properties ordinals; the two int
        // columns need no null check because they are NOT NULL.
        return new HomeworkEntity(readKey(cursor, offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.getInt(offset + 4),
                cursor.getInt(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    public void readEntity(Cursor cursor, HomeworkEntity entity, int offset) {
        // Fills an existing entity in place with the same column mapping as the constructor-based
        // version.
        entity.setId(readKey(cursor, offset));
        entity.setHomeworkId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHwId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubmit_type(cursor.getInt(offset + 4));
        entity.setSubmit_status(cursor.getInt(offset + 5));
        entity.setSubmit_data(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(HomeworkEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HomeworkEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(HomeworkEntity entity) {
        // A null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
