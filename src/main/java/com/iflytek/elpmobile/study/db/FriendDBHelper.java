/*
 * SQLite cache of friend rows tagged with the owning user. Callers insert one row per friend,
 * delete all rows of an owner, and read an owner's rows back in insertion order as Friend objects.
 */
package com.iflytek.elpmobile.study.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.elpmobile.study.friends.Friend;

import java.util.ArrayList;

/**
 * 好友列表的本地缓存，按当前用户保存
 */
public class FriendDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "study_friends.db";
    /**
     * Any version change runs onUpgrade, which drops the table, so cached rows are lost.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE = "friends";

    public FriendDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no unique constraint besides the autoincrement id, so inserting the same friend
        // twice stores two rows.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, owner TEXT, userId TEXT,"
                + " userCode TEXT, userName TEXT, avatar TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * The argument order differs from the column order; owner is the last parameter but is stored
     * as the owner column.
     */
    public void insertFriend(String userId, String userCode, String userName, String avatar, String owner) {
        ContentValues values = new ContentValues();
        values.put("owner", owner);
        values.put("userId", userId);
        values.put("userCode", userCode);
        values.put("userName", userName);
        values.put("avatar", avatar);
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void deleteFriends(String owner) {
        // Removes every row of this owner; other owners' rows are untouched.
        getWritableDatabase().delete(TABLE, "owner=?", new String[]{owner});
    }

    public ArrayList<Friend> queryFriends(String owner) {
        ArrayList<Friend> friends = new ArrayList<Friend>();
        // Sorting by id returns rows in insertion order. An owner with no rows yields an empty
        // list, never null.
        Cursor c = getReadableDatabase().query(TABLE, new String[]{"avatar", "userCode", "userId", "userName"},
                "owner=?", new String[]{owner}, null, null, "id");
        try {
            while (c.moveToNext()) {
                // The column indexes follow the projection order above (avatar, userCode, userId,
                // userName), and each Friend gets the fixed type "friend".
                friends.add(new Friend(c.getString(0), c.getString(1), c.getString(2), c.getString(3), "friend"));
            }
        } finally {
            // The cursor is closed even if building a Friend throws.
            c.close();
        }
        return friends;
    }
}
