/*
 * Opens the lib_base database (greenDAO) once at start and hands out its session.
 */
package com.iflytek.icola.lib_base.db;

import android.content.Context;

import com.iflytek.icola.lib_base.db.entity.DaoMaster;
import com.iflytek.icola.lib_base.db.entity.DaoSession;

public class DBUtil {

    private static final String DB_NAME = "icola_lib_base.db";

    private static DaoSession sDaoSession;

    /**
     * Must run before getDaoSession, which returns null until then. The application context keeps
     * the helper from holding an activity, and each call opens a new helper and replaces the
     * session.
     */
    public static void setupDatabase(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
        sDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DaoSession getDaoSession() {
        return sDaoSession;
    }
}
