/*
 * Holds the table definitions for the assignment database as constants. Column interfaces under
 * DbColumns name each column. Table interfaces under DbSchemas extend them and build CREATE_SQL,
 * DROP_SQL and a COLUMNS array from those names. A table helper implements both interfaces, as
 * BookSelCacheManager does, so it can use TABLE_NAME, CREATE_SQL and the column names unqualified.
 */
package com.iflytek.elpmobile.assignment.db;

/**
 * 数据库表定义的接口
 */

public class DbSchema {

    /**
     * Protected nesting limits access to these definitions to the db package and to subclasses.
     */
    protected static class DbColumns {

        protected interface TopicCacheColumns {
            String ID = "id";
            String TOPIC_ID = "topicId";
            String DATA = "data";
        }
        
        protected interface ReportBtnColumns {
            String ID = "id";
            String UID = "uid";
            String TOPIC_SET_ID = "topicsetid";
        }

        protected interface SubjectColumns {
            String USER = "user";
            String SUBJECT = "subject";
        }
        
        /**
         * DATA is part of the schema, but BookSelCacheManager's save and update methods never
         * write it.
         */
        protected interface BookSelColumns {
        	String ID = "id";
        	String STUD_ID = "studId";
        	String SUBJECT_ID = "subjectId";
        	String BOOK_CODE = "bookCode";
        	String DATA = "data";
        }
        
        protected interface VideoDownloadColumns {
        	String SUBJECT_NAME = "subjectname";
        	String SUBJECT_CODE = "subjectcode";
        	String GRADE_NAME = "gradename";
        	String GRADE_CODE = "gradecode";
        	String TITLE = "title";
        	String NAME = "name";
        	String VIDEO_ID = "videoid";
        	String THUMBNAIL_URL = "thumbnailurl";
        	String PLAY_COUNT = "playcount";
        	String LENGTH = "length";
        	String VIDEO_URL = "Videourl";
        	String STATE = "state";
        	String PERCENT = "percent";
        }
        
        
    }

    protected static class DbSchemas {

        protected interface TopicCacheTable extends DbColumns.TopicCacheColumns{
            String TABLE_NAME = "topicCacheTable";
            /**
             * CREATE_SQL is concatenated from constants, so it is itself a compile-time constant.
             * Editing it changes only newly created tables; an existing table changes only through
             * its helper's upgrade path.
             */
            String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ( "
                    + ID + " INTEGER PRIMARY KEY autoincrement, "
                    + TOPIC_ID + " VARCHAR(200), "
                    + DATA + " BLOB"
                    + ");";
            String DROP_SQL = "DROP TABLE " + TABLE_NAME + ";";
            /**
             * COLUMNS lists the columns in CREATE_SQL order. An upgrade such as
             * BookSelCacheManager's copies only the names found here, so this array must be kept
             * in step with CREATE_SQL.
             */
            String[] COLUMNS = {ID, TOPIC_ID, DATA};
        }
        
        
        protected interface ReportBtnTable extends DbColumns.ReportBtnColumns{
            String TABLE_NAME = "reportBtnCache";
            String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ( "
                    + ID + " INTEGER PRIMARY KEY autoincrement, "
                    + UID + " VARCHAR(50), "
                    + TOPIC_SET_ID + " VARCHAR(200)"
                    + ");";
            String DROP_SQL = "DROP TABLE " + TABLE_NAME + ";";
            String[] COLUMNS = {ID, UID, TOPIC_SET_ID};
        }
        
        /**
         * This table has no id column and no primary key, so identical user and subject rows can
         * repeat.
         */
        protected interface SubjectTable extends DbColumns.SubjectColumns {
            String TABLE_NAME = "subject";
            String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
                    + USER + " TEXT,"
                    + SUBJECT + " TEXT"
                    + ");";
            String DROP_SQL = "DROP TABLE " + TABLE_NAME + ";";
            String[] COLUMNS = {USER, SUBJECT};
        }
        
        protected interface BookSelTable extends DbColumns.BookSelColumns {
        	String TABLE_NAME = "bookSelCacheTable";
            String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ( "
                    + ID + " INTEGER PRIMARY KEY autoincrement, "
                    + STUD_ID + " VARCHAR(200), "
                    + SUBJECT_ID + " VARCHAR(200), "
                    + BOOK_CODE + " VARCHAR(200), "
                    + DATA + " TEXT"
                    + ");";
            String DROP_SQL = "DROP TABLE " + TABLE_NAME + ";";
            String[] COLUMNS = {ID, STUD_ID, SUBJECT_ID, BOOK_CODE, DATA};
        }
        /**
         * This table has no primary key either, and VIDEO_ID carries no uniqueness constraint.
         * Numeric-looking fields such as PLAY_COUNT and PERCENT are declared VARCHAR, which gives
         * them text affinity in SQLite.
         */
        protected interface VideoDownloadTable extends DbColumns.VideoDownloadColumns {
        	String TABLE_NAME = "VideoDownloadCacheTable";
        	String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ( "
        			+ SUBJECT_NAME + " VARCHAR(50),"
        			+ SUBJECT_CODE + " VARCHAR(50), "
        			+ GRADE_NAME + " VARCHAR(50), "
        			+ GRADE_CODE + " VARCHAR(50),"
        			+ TITLE + " VARCHAR(50), "
        			+ NAME + " VARCHAR(50), "
        			+ VIDEO_ID + " VARCHAR(50),"
        			+ THUMBNAIL_URL + " TEXT, "
        			+ PLAY_COUNT + " VARCHAR(50), "
        			+ LENGTH + " VARCHAR(50),"
        			+ VIDEO_URL + " TEXT, "
        			+ STATE + " VARCHAR(50),"
        			+ PERCENT + " VARCHAR(50)"
        			+ "); ";
        	String DROP_SQL = "DROP TABLE " + TABLE_NAME + ";";
        	String[] COLUMNS = { SUBJECT_NAME, SUBJECT_CODE, GRADE_NAME, GRADE_CODE,
        			TITLE, NAME, VIDEO_ID, THUMBNAIL_URL, PLAY_COUNT, LENGTH,
        			VIDEO_URL, STATE, PERCENT};
        }
    }
}
