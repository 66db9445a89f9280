/*
 * greenDAO DAO for MessageStudentEntity (table "MESSAGE_STUDENT_ENTITY"), in the form greenDAO's generator writes.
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
 * Maps MessageStudentEntity objects to rows keyed by the Long _id. One column order ties this
 * class together: Property ordinal n is the nth column of createTable, bind index n + 1 and cursor
 * column offset + n. A column that is added or moved therefore has to change in all four places at
 * once.
 */
public class MessageStudentEntityDao extends AbstractDao<MessageStudentEntity, Long> {

    public static final String TABLENAME = "MESSAGE_STUDENT_ENTITY";

    public static class Properties {
        /**
         * Ordinal 0 is the key; the true flag marks it as the primary key, and its column is named
         * _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property HwType = new Property(2, int.class, "hwType", false, "HW_TYPE");
        public final static Property SubjectName = new Property(3, String.class, "subjectName", false, "SUBJECT_NAME");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property MessageSendTime = new Property(6, long.class, "messageSendTime", false, "MESSAGE_SEND_TIME");
        /**
         * Kept in an INTEGER column: bindValues writes 1 or 0, and the readers treat any non-zero
         * value as true.
         */
        public final static Property IsViewed = new Property(7, boolean.class, "isViewed", false, "IS_VIEWED");
    }

    public MessageStudentEntityDao(DaoConfig config) {
        super(config);
    }

    public MessageStudentEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * IF NOT EXISTS is added only when ifNotExists is true, so only then is a second run on a
     * database that already has the table harmless. Primitive fields become NOT NULL columns and
     * String fields become nullable TEXT.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_STUDENT_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"USER_ID\" TEXT,"
                + "\"HW_TYPE\" INTEGER NOT NULL,"
                + "\"SUBJECT_NAME\" TEXT,"
                + "\"TITLE\" TEXT,"
                + "\"CONTENT\" TEXT,"
                + "\"MESSAGE_SEND_TIME\" INTEGER NOT NULL,"
                + "\"IS_VIEWED\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_STUDENT_ENTITY\"");
    }

    /**
     * Fills a reused insert or update statement. clearBindings runs first so that a field that is
     * null now binds as NULL, not as the previous entity's value. The parameter index is ordinal +
     * 1; for example, title (ordinal 4) binds at 5.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageStudentEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound (NULL), so on insert SQLite assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getHwType());
        String subjectName = entity.getSubjectName();
        if (subjectName != null) {
            stmt.bindString(4, subjectName);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
        stmt.bindLong(7, entity.getMessageSendTime());
        stmt.bindLong(8, entity.getIsViewed() ? 1L : 0L);
    }

    /**
     * Same binding for Android's SQLiteStatement; the two overloads must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageStudentEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getHwType());
        String subjectName = entity.getSubjectName();
        if (subjectName != null) {
            stmt.bindString(4, subjectName);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
        stmt.bindLong(7, entity.getMessageSendTime());
        stmt.bindLong(8, entity.getIsViewed() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * offset is the first cursor column of this entity's columns. Nullable text columns go through
     * isNull, so NULL stays null; the NOT NULL numeric columns are read directly.
     */
    @Override
    public MessageStudentEntity readEntity(Cursor cursor, int offset) {
        return new MessageStudentEntity(readKey(cursor, offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.getLong(offset + 6),
                cursor.getShort(offset + 7) != 0);
    }

    /**
     * Overwrites every field of an existing instance, with the same column offsets as the
     * constructor-based reader.
     */
    @Override
    public void readEntity(Cursor cursor, MessageStudentEntity entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHwType(cursor.getInt(offset + 2));
        entity.setSubjectName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMessageSendTime(cursor.getLong(offset + 6));
        entity.setIsViewed(cursor.getShort(offset + 7) != 0);
    }

    /**
     * Writes the new row id into the entity and returns it as the key; for example, rowId 42
     * leaves getId() at 42L.
     */
    @Override
    protected final Long updateKeyAfterInsert(MessageStudentEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageStudentEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Dereferences the entity, so it must not be null; the result is false for an instance whose
     * id was never set.
     */
    @Override
    public boolean hasKey(MessageStudentEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Returns true, so AbstractDao treats this entity type as updatable, which includes writing
     * the key back after an insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
