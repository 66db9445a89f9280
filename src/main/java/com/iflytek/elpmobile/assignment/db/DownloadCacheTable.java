/*
 * Stores offline video download records in SQLite. save flattens a VideoDownloadItem, with its
 * subject, grade and video, into one row. delete removes rows by video address, and queryAll
 * rebuilds items from every row. Numbers and the download state are written as text and parsed
 * back, so both directions must agree: the state is stored by enum name, and length and percent as
 * decimal text. The schema hooks create the table when it is missing.
 */
package com.iflytek.elpmobile.assignment.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.assignment.videostudy.data.VideoDownloadItem;
import com.iflytek.elpmobile.assignment.videostudy.data.VideoDownloadState;
import com.iflytek.elpmobile.assignment.videostudy.data.VideoGradeInfo;
import com.iflytek.elpmobile.assignment.videostudy.data.VideoSubjectInfo;
import com.iflytek.elpmobile.framework.db.DBTable;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线视频下载记录，按视频地址保存
 */
public class DownloadCacheTable implements DbSchema.DbSchemas.VideoDownloadTable, DBTable {

    private final DBManager dbManager;

    public DownloadCacheTable(DBManager manager) {
        this.dbManager = manager;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        db.execSQL(CREATE_SQL);
    }

    @Override
    public boolean upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (!DBManager.tableExists(db, TABLE_NAME)) {
            createTable(db);
        }
        return false;
    }

    @Override
    public void recreateTable(SQLiteDatabase db) {
        if (DBManager.tableExists(db, TABLE_NAME)) {
            db.execSQL(DROP_SQL);
        }
        db.execSQL(CREATE_SQL);
    }

    /** 同一视频地址只保留一条 */
    public void save(VideoDownloadItem item) {
        // Removing any row with the same video URL first makes save act as an upsert keyed by
        // address, so saving the same video twice replaces the record instead of duplicating it.
        delete(item);
        VideoDetailInfo video = item.getVideo();
        VideoSubjectInfo subject = item.getSubject();
        VideoGradeInfo grade = item.getGrade();
        // A null subject or grade is stored as null columns. The video and state are used
        // directly, so they must be set. Length and percent are bound as decimal strings; for
        // example, percent 45 is stored as "45".
        dbManager.execSQL("insert into " + TABLE_NAME + " (" + SUBJECT_NAME + "," + SUBJECT_CODE + "," + GRADE_NAME + ","
                        + GRADE_CODE + "," + TITLE + "," + NAME + "," + VIDEO_ID + "," + LENGTH + "," + VIDEO_URL + ","
                        + STATE + "," + PERCENT + ") values(?,?,?,?,?,?,?,?,?,?,?)",
                new String[]{subject == null ? null : subject.getName(), subject == null ? null : subject.getCode(),
                        grade == null ? null : grade.getName(), grade == null ? null : grade.getCode(),
                        item.getTitle(), item.getName(), video.getId(), String.valueOf(video.getLength()),
                        video.getVideoUrl(), item.getState().name(), String.valueOf(item.getPercent())});
    }

    public void delete(VideoDownloadItem item) {
        dbManager.execSQL("delete from " + TABLE_NAME + " where " + VIDEO_URL + "=?",
                new String[]{item.getVideo().getVideoUrl()});
    }

    public List<VideoDownloadItem> queryAll() {
        List<VideoDownloadItem> items = new ArrayList<VideoDownloadItem>();
        Cursor c = null;
        try {
            // A null cursor gives an empty list. The finally block closes the cursor even when
            // parsing a row throws.
            c = dbManager.rawQuery("select * from " + TABLE_NAME, null);
            while (c != null && c.moveToNext()) {
                // Subject and grade objects are always created, so an item saved with a null
                // subject comes back with a subject whose name and code are null.
                VideoSubjectInfo subject = new VideoSubjectInfo();
                subject.setName(c.getString(c.getColumnIndex(SUBJECT_NAME)));
                subject.setCode(c.getString(c.getColumnIndex(SUBJECT_CODE)));
                VideoGradeInfo grade = new VideoGradeInfo();
                grade.setName(c.getString(c.getColumnIndex(GRADE_NAME)));
                grade.setCode(c.getString(c.getColumnIndex(GRADE_CODE)));
                VideoDetailInfo video = new VideoDetailInfo();
                video.setId(c.getString(c.getColumnIndex(VIDEO_ID)));
                // The video's title is restored from the item TITLE column, because save writes
                // only the item's title and not the video's own.
                video.setTitle(c.getString(c.getColumnIndex(TITLE)));
                video.setVideoUrl(c.getString(c.getColumnIndex(VIDEO_URL)));
                // parseInt throws NumberFormatException on a null or non-numeric value, and the
                // exception leaves queryAll after the cursor is closed.
                video.setLength(Integer.parseInt(c.getString(c.getColumnIndex(LENGTH))));
                VideoDownloadItem item = new VideoDownloadItem();
                item.setSubject(subject);
                item.setGrade(grade);
                item.setTitle(c.getString(c.getColumnIndex(TITLE)));
                item.setName(c.getString(c.getColumnIndex(NAME)));
                item.setVideo(video);
                // valueOf expects the enum constant name that save wrote; an unknown name throws
                // IllegalArgumentException.
                item.setState(VideoDownloadState.valueOf(c.getString(c.getColumnIndex(STATE))));
                item.setPercent(Integer.parseInt(c.getString(c.getColumnIndex(PERCENT))));
                items.add(item);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return items;
    }
}
