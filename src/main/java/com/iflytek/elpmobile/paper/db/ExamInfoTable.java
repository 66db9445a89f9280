/*
 * Keeps, per student and paper (topic set), the last paper data the topic analysis showed and
 * the topic the student was on, so the analysis reopens at that topic. Rows are keyed by
 * studentCode and topicSetId; every value is bound as a parameter.
 */
package com.iflytek.elpmobile.paper.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.framework.db.DBTable;
import com.iflytek.elpmobile.paper.engine.manager.DBManager;

public class ExamInfoTable implements DBTable {

    public static final String TABLE_NAME = "examInfoTable";

    private static final String STUDENT_CODE = "studentCode";
    private static final String TOPIC_SET_ID = "topicSetId";
    private static final String PAPER_DATA = "paperData";
    private static final String TOPIC_INDEX = "topicIndex";

    /**
     * The composite primary key allows one row per student and paper. topicIndex defaults to 0, so
     * a paper that was only inserted reopens at its first topic.
     */
    private static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ( "
            + STUDENT_CODE + " TEXT, " + TOPIC_SET_ID + " TEXT, " + PAPER_DATA + " TEXT, "
            + TOPIC_INDEX + " INTEGER DEFAULT 0, PRIMARY KEY (" + STUDENT_CODE + ", " + TOPIC_SET_ID + "));";

    private static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

    /**
     * 一条试卷解析记录
     */
    public static class Record {
        private String paperData;
        private int topicIndex;

        public String getPaperData() {
            return paperData;
        }

        public int getTopicIndex() {
            return topicIndex;
        }
    }

    private DBManager dbManager;

    public ExamInfoTable(DBManager manager) {
        this.dbManager = manager;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        db.execSQL(CREATE_SQL);
    }

    @Override
    public boolean upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table, so every cached paper and saved topic position is lost.
        recreateTable(db);
        return false;
    }

    @Override
    public void recreateTable(SQLiteDatabase db) {
        db.execSQL(DROP_SQL);
        db.execSQL(CREATE_SQL);
    }

    /**
     * Looks the row up first, then inserts or updates it. The update sets only paperData, so a
     * topic index saved earlier is kept.
     */
    public void saveExamPaper(String studentCode, String topicSetId, String paperData) {
        if (getRecord(studentCode, topicSetId) == null) {
            dbManager.execSQL("INSERT INTO " + TABLE_NAME + " (" + STUDENT_CODE + ", " + TOPIC_SET_ID + ", "
                    + PAPER_DATA + ") VALUES (?, ?, ?)", new String[]{studentCode, topicSetId, paperData});
        } else {
            ContentValues values = new ContentValues();
            values.put(PAPER_DATA, paperData);
            dbManager.update(TABLE_NAME, values, STUDENT_CODE + "=? and " + TOPIC_SET_ID + "=?",
                    new String[]{studentCode, topicSetId});
        }
    }

    /**
     * Only updates. When no row exists for this student and paper, nothing is written, so
     * saveExamPaper must run first for the index to be kept.
     */
    public void saveTopicIndex(String studentCode, String topicSetId, int topicIndex) {
        ContentValues values = new ContentValues();
        values.put(TOPIC_INDEX, topicIndex);
        dbManager.update(TABLE_NAME, values, STUDENT_CODE + "=? and " + TOPIC_SET_ID + "=?",
                new String[]{studentCode, topicSetId});
    }

    /**
     * Null when nothing is kept for this student and paper, or when the query fails.
     */
    public Record getRecord(String studentCode, String topicSetId) {
        Cursor c = null;
        try {
            c = dbManager.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + STUDENT_CODE + "=? and "
                    + TOPIC_SET_ID + "=?", new String[]{studentCode, topicSetId});
            // The primary key allows at most one matching row, so only the first is read.
            if (c != null && c.moveToNext()) {
                Record record = new Record();
                // Columns are found by name because SELECT * does not fix their order.
                record.paperData = c.getString(c.getColumnIndex(PAPER_DATA));
                record.topicIndex = c.getInt(c.getColumnIndex(TOPIC_INDEX));
                return record;
            }
        } catch (Exception e) {
            // A failed query looks the same as a missing row. saveExamPaper then tries an insert.
            return null;
        } finally {
            // The finally block closes the cursor on every path, including the early return of a
            // record.
            if (c != null) {
                c.close();
            }
        }
        return null;
    }
}
