/*
 * Writes one row per download id. insertTask reads id, url and name from the caller's object
 * through Gson, derives the extension and takes the folder from FileOperateManager. getTask and
 * findTask turn the first six columns back into a DownloadTask, while queryDownload and queryAll
 * rebuild the caller's objects from the stored JSON as modelClass. updateState, deleteTask and
 * clearAll change rows by id or all at once.
 */
package com.iflytek.elpmobile.filedownload.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.elpmobile.filedownload.model.DownloadTask;
import com.iflytek.elpmobile.filedownload.state.FileDownloadState;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloads kept in a database: each row holds the caller's download object (as JSON, of the
 * model class given at construction; its "id", "url" and "name" say what to download and where)
 * and the task's file and state.
 */
public class DownloadDbHelper extends SQLiteOpenHelper {

    private static final String TABLE = "download_task";
    /**
     * toTask reads by position, so the first six entries must stay in this order: id, url, file
     * name, extension, folder, state.
     */
    private static final String[] COLUMNS = {"metadata_id", "url", "file_name", "extension", "local_path", "state", "model"};

    private final Context context;
    /**
     * The class every stored model JSON is read back into; it should be the class of the objects
     * passed to insertTask.
     */
    private final Class modelClass;
    private final Gson gson = new Gson();

    public DownloadDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, Class modelClass) {
        super(context, name, factory, version);
        this.context = context;
        this.modelClass = modelClass;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // metadata_id is the primary key, so one id has at most one row and insertTask's replace
        // overwrites it.
        db.execSQL("CREATE TABLE " + TABLE + " (metadata_id TEXT PRIMARY KEY, url TEXT, file_name TEXT,"
                + " extension TEXT, local_path TEXT, state TEXT, model TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static String field(JsonObject model, String name) {
        // A missing key or JSON null gives ""; a numeric id 5 comes back as "5".
        return model.has(name) && !model.get(name).isJsonNull() ? model.get(name).getAsString() : "";
    }

    public DownloadTask findTask(Object download) {
        // Only the object's id is used; the object must serialize to a JSON object, otherwise
        // getAsJsonObject throws.
        return getTask(field(gson.toJsonTree(download).getAsJsonObject(), "id"));
    }

    /** Keeps a new download and hands back its task (state init). */
    public DownloadTask insertTask(Object download) {
        JsonObject model = gson.toJsonTree(download).getAsJsonObject();
        String name = field(model, "name");
        // The extension comes after the last dot: "notes.v2.pdf" gives "pdf", while "readme" and
        // "a." give "".
        int dot = name.lastIndexOf('.');
        DownloadTask task = new DownloadTask(field(model, "id"), field(model, "url"), name,
                dot < 0 ? "" : name.substring(dot + 1),
                FileOperateManager.getInstance(context).getDownloadDir(), FileDownloadState.state.init);
        ContentValues values = new ContentValues();
        values.put("metadata_id", task.getId());
        values.put("url", task.getUrl());
        values.put("file_name", task.getFileName());
        values.put("extension", task.getExtension());
        values.put("local_path", task.getLocalPath());
        values.put("state", task.getState().name());
        // The whole JSON is stored so that queryDownload and queryAll can rebuild the caller's
        // object later.
        values.put("model", model.toString());
        // Inserting an id that already exists replaces its row, which resets its state to init.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return task;
    }

    public DownloadTask getTask(String metadataId) {
        Cursor c = getReadableDatabase().query(TABLE, COLUMNS, "metadata_id = ?", new String[]{metadataId}, null, null, null);
        try {
            // Null when no row has this id; otherwise the single matching row.
            return c.moveToFirst() ? toTask(c) : null;
        } finally {
            c.close();
        }
    }

    public Object queryDownload(String metadataId) {
        Cursor c = getReadableDatabase().query(TABLE, new String[]{"model"}, "metadata_id = ?",
                new String[]{metadataId}, null, null, null);
        try {
            // Null for an unknown id; otherwise the stored JSON is parsed into modelClass.
            return c.moveToFirst() ? gson.fromJson(c.getString(0), modelClass) : null;
        } finally {
            c.close();
        }
    }

    public List<Object> queryAll() {
        List<Object> all = new ArrayList<Object>();
        // No ordering is given, so the list follows whatever order SQLite returns.
        Cursor c = getReadableDatabase().query(TABLE, new String[]{"model"}, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                all.add(gson.fromJson(c.getString(0), modelClass));
            }
        } finally {
            c.close();
        }
        return all;
    }

    public void updateState(String metadataId, FileDownloadState.state state) {
        ContentValues values = new ContentValues();
        values.put("state", state.name());
        // An id without a row changes nothing and raises no error.
        getWritableDatabase().update(TABLE, values, "metadata_id = ?", new String[]{metadataId});
    }

    public void deleteTask(String metadataId) {
        getWritableDatabase().delete(TABLE, "metadata_id = ?", new String[]{metadataId});
    }

    public void clearAll() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    private static DownloadTask toTask(Cursor c) {
        // valueOf needs the stored text to be an enum constant name; rows written here store
        // state.name(), which satisfies that.
        return new DownloadTask(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                FileDownloadState.state.valueOf(c.getString(5)));
    }
}
