/*
 * Keeps objects as JSON files in the app's files directory. Each cached class is registered with a
 * CacheFileRule; an object is saved, read and deleted by its class and a key (for example a
 * student homework id), in the current user's directory when the rule asks for it.
 */
package com.iflytek.icola.lib_utils.disk_cache;

import android.content.Context;

import com.google.gson.Gson;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DiskCacheManager {

    /**
     * Asked on every path lookup for a user-private rule, so a change of user switches the
     * directory used from then on.
     */
    public interface OnGetUserIdListener {
        String getUserId();
    }

    /**
     * Set by init. getInstance returns null until init has run.
     */
    private static DiskCacheManager sInstance;

    /**
     * The table is static, so rules can be registered before or after init. A rule must exist
     * before any save, read or delete for its class.
     */
    private static final Map<Class<?>, CacheFileRule> RULES = new HashMap<>();

    private final File mRootDir;
    private final OnGetUserIdListener mUserIdListener;
    private final Gson mGson = new Gson();

    private DiskCacheManager(Context context, OnGetUserIdListener listener) {
        mRootDir = context.getApplicationContext().getFilesDir();
        mUserIdListener = listener;
    }

    public static void init(Context context, OnGetUserIdListener listener) {
        sInstance = new DiskCacheManager(context, listener);
    }

    public static DiskCacheManager getInstance() {
        return sInstance;
    }

    public static void registerClassCacheFileRule(Class<?> clazz, CacheFileRule rule) {
        RULES.put(clazz, rule);
    }

    /**
     * Builds filesDir/dirName[/userId]/filePrefix_key. For example, rule ("hw", "answer", true)
     * with user 42 and key "7" gives filesDir/hw/42/answer_7. A class with no rule throws
     * IllegalStateException, and a null user id becomes the directory "null".
     */
    private File cacheFile(Class<?> clazz, String key) {
        CacheFileRule rule = RULES.get(clazz);
        if (rule == null) {
            throw new IllegalStateException("no cache rule for " + clazz.getName());
        }
        File dir = new File(mRootDir, rule.dirName);
        if (rule.isUserPrivate) {
            dir = new File(dir, String.valueOf(mUserIdListener.getUserId()));
        }
        return new File(dir, rule.filePrefix + "_" + key);
    }

    public void saveCacheData(Object data, String key) {
        // The rule is looked up by the runtime class of data. A subclass instance therefore needs
        // its own rule, even when its parent class has one.
        File file = cacheFile(data.getClass(), key);
        FileUtil.saveStrToFile(mGson.toJson(data), file.getAbsolutePath(), true);
    }

    public <T> T getCacheData(Class<T> clazz, String key) {
        File file = cacheFile(clazz, key);
        // A missing file gives null, the same result as a failed read.
        if (!file.exists()) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = new FileInputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            // The bytes are decoded as UTF-8 before Gson maps the JSON to clazz. Any I/O or parse
            // failure is logged and gives null.
            return mGson.fromJson(out.toString("UTF-8"), clazz);
        } catch (IOException | RuntimeException e) {
            MyLogUtil.e("DiskCacheManager", "read " + file, e);
            return null;
        }
    }

    public boolean deleteFile(Class<?> clazz, String key) {
        // Deletes at the same path that saveCacheData writes to, so the key and current user must
        // match the save.
        return FileUtil.delete(cacheFile(clazz, key));
    }
}
