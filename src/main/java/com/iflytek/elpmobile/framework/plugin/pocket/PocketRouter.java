package com.iflytek.elpmobile.framework.plugin.pocket;

import android.content.Context;

/**
 * The pocket-course module's entries (id 5).
 */
public interface PocketRouter {

    /** Opens the module; params is the product link's parameters (JSON) or where it was opened from. */
    void open(Context context, String params);

    void startCourseDetail(Context context, String courseId, String source);
}
