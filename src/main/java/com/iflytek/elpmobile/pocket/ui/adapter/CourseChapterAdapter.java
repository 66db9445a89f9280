/*
 * Binds course chapter rows in a list by handing each row to a CourseItemBinder. The constructor
 * builds that binder with this adapter, the download flag and the key. Every other method simply
 * forwards to the binder.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.helper.CourseItemBinder;
import com.iflytek.elpmobile.pocket.ui.base.adapter.BaseListAdapter;
import com.iflytek.elpmobile.pocket.ui.model.CourseInfo;

public class CourseChapterAdapter<T extends CourseInfo> extends BaseListAdapter {
   /**
    * Created in the constructor after setContext, so mContext is already set when the binder
    * receives it.
    */
   private CourseItemBinder helper=null;;

    public CourseChapterAdapter(Context context, boolean isSupportDownload, String key) {
        setContext(context, PocketResources.Layout.my_course_chapter_item);
        helper = new CourseItemBinder(mContext, this, isSupportDownload, key);
    }

    public void setChapterListener(CourseItemBinder.ChapterClickListener listener) {
        helper.setChapterListener(listener);
    }
    public void setRefreshTime(long time) {
        helper.setRefreshTime(time);
    }

    public void refreshIfStale(long time) {
        helper.refreshIfStale(time);
    }

    public void markViewed(String id) {
        helper.markViewed(id);
    }


    public void bindChapter(int position, View mView, T item) {
        // The list has no groups, so the row position is passed as both the group position and the
        // child position.
        helper.bindCourseItem(position, position, mView, item);
    }

    @Override
    public void setView(int position, View v, Object item) {
        // Unchecked cast: items placed in the base list must be of type T.
        bindChapter(position, v, (T) item);
    }
}
