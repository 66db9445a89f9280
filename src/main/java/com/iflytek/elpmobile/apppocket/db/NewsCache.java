/*
 * Caches news items per signed-in user and type in one SQLite table via DBManager, storing each
 * item as Gson JSON with a read state and a save time used for ordering. The user id is fetched
 * from UserManager on every call, with null stored as an empty string, so rows follow whoever is
 * signed in. saveNews and updateState call exists first to choose between update and insert.
 * queryColumn reads the newest rows, and release trims each type down to MAX_COUNT. Upgrades drop
 * the table and its contents.
 */
package com.iflytek.elpmobile.apppocket.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.iflytek.elpmobile.apppocket.manager.DBManager;
import com.iflytek.elpmobile.apppocket.ui.news.model.HDNewsInfo;
import com.iflytek.elpmobile.apppocket.ui.news.model.XTNewsInfo;
import com.iflytek.elpmobile.framework.db.DBTable;
import com.iflytek.elpmobile.framework.entities.user.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息缓存表：按用户与消息类型保存消息内容与已读状态
 */
public class NewsCache implements DBTable {
    public static final String TABLE_NAME = "newsList";
    /** 每种消息保留的条数 */
    private static final int MAX_COUNT = 100;

    private static final String CREATE_SQL = "create table if not exists " + TABLE_NAME
            + " (id integer primary key autoincrement, userId text, newsType text, newsId text,"
            + " newsContent text, state integer default 0, saveTime integer)";

    private DBManager dbManager;

    public NewsCache(DBManager manager) {
        this.dbManager = manager;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        db.execSQL(CREATE_SQL);
    }

    @Override
    public boolean upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        recreateTable(db);
        return true;
    }

    @Override
    public void recreateTable(SQLiteDatabase db) {
        db.execSQL("drop table if exists " + TABLE_NAME);
        db.execSQL(CREATE_SQL);
    }

    private String userId() {
        String id = UserManager.getInstance().getUserId();
        return id == null ? "" : id;
    }

    /**
     * 保存一批消息，已存在的只更新内容
     */
    public void saveNews(String newsType, List<XTNewsInfo> news) {
        if (news == null) {
            return;
        }
        Gson gson = new Gson();
        long now = System.currentTimeMillis();
        // The loop walks backwards and stamps each new row with now plus its distance from the
        // end. For three items, index 2 gets now+1 and index 0 gets now+3, so newest-first queries
        // return them in list order.
        for (int i = news.size() - 1; i >= 0; i--) {
            XTNewsInfo info = news.get(i);
            String id = String.valueOf(info.getId());
            String content = gson.toJson(info);
            // An existing row only has its content replaced; its state and saveTime stay, so read
            // marks survive a refresh.
            if (exists(newsType, id)) {
                dbManager.execSQL("update " + TABLE_NAME + " set newsContent=? where userId=? and newsType=? and newsId=?",
                        new Object[]{content, userId(), newsType, id});
            } else {
                dbManager.execSQL("insert into " + TABLE_NAME + " (userId, newsType, newsId, newsContent, state, saveTime)"
                        + " values(?,?,?,?,0,?)", new Object[]{userId(), newsType, id, content, now + (news.size() - i)});
            }
        }
    }

    /**
     * 标记消息状态（1为已读），消息尚未缓存时一并保存
     */
    public void updateState(String newsType, Object news, int state) {
        String id;
        // Only the two news types are accepted; any other object, including null, is ignored.
        if (news instanceof XTNewsInfo) {
            id = String.valueOf(((XTNewsInfo) news).getId());
        } else if (news instanceof HDNewsInfo) {
            id = String.valueOf(((HDNewsInfo) news).getId());
        } else {
            return;
        }
        if (exists(newsType, id)) {
            dbManager.execSQL("update " + TABLE_NAME + " set state=? where userId=? and newsType=? and newsId=?",
                    new Object[]{state, userId(), newsType, id});
        } else {
            // An item not yet cached is stored with the given state and the current time, so it
            // can be marked before saveNews has seen it.
            dbManager.execSQL("insert into " + TABLE_NAME + " (userId, newsType, newsId, newsContent, state, saveTime)"
                            + " values(?,?,?,?,?,?)",
                    new Object[]{userId(), newsType, id, new Gson().toJson(news), state, System.currentTimeMillis()});
        }
    }

    public boolean isRead(String newsType, String newsId) {
        Cursor c = null;
        try {
            c = dbManager.rawQuery("select state from " + TABLE_NAME + " where userId=? and newsType=? and newsId=?",
                    new String[]{userId(), newsType, newsId});
            // Read means state exactly 1; a missing row counts as unread.
            return c != null && c.moveToNext() && c.getInt(0) == 1;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * 取最新的count条消息的某一列
     */
    public List<String> queryColumn(int count, String newsType, String column) {
        List<String> result = new ArrayList<String>();
        // A count of zero or less returns an empty list without a query.
        if (count <= 0) {
            return result;
        }
        Cursor c = null;
        try {
            // Both column and count are spliced into the SQL text, so column must name a column of
            // this table.
            c = dbManager.rawQuery("select " + column + " from " + TABLE_NAME
                            + " where userId=? and newsType=? order by saveTime desc limit " + count,
                    new String[]{userId(), newsType});
            while (c != null && c.moveToNext()) {
                result.add(c.getString(0));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * 只保留最新的MAX_COUNT条
     */
    public void release(String newsType) {
        // The subquery keeps the newest MAX_COUNT ids for this user and type, and every other row
        // of that pair is deleted; other users and types are untouched.
        dbManager.execSQL("delete from " + TABLE_NAME + " where userId=? and newsType=? and id not in"
                        + " (select id from " + TABLE_NAME + " where userId=? and newsType=? order by saveTime desc limit "
                        + MAX_COUNT + ")",
                new Object[]{userId(), newsType, userId(), newsType});
    }

    /**
     * The lookup is keyed by user, type and news id together; only the presence of a row matters.
     */
    private boolean exists(String newsType, String newsId) {
        Cursor c = null;
        try {
            c = dbManager.rawQuery("select id from " + TABLE_NAME + " where userId=? and newsType=? and newsId=?",
                    new String[]{userId(), newsType, newsId});
            return c != null && c.moveToNext();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
