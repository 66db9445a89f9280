/*
 * Base for home-page course cards: the constructor builds the layout through the onCreateView hook
 * and, when data is given, fills it at once. setHomeCourseInfo stores the data, then runs the
 * picture fill before the course fill. The card handles clicks from itself, from a picture adapter
 * and from a course adapter, and opens an activity for each, passing the stored data's source when
 * there is one. Because onCreateView runs inside this constructor, a subclass's own field
 * initializers have not run yet when it is called.
 */
package com.iflytek.elpmobile.pocket.ui.view.homeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.PocketMainActivity;
import com.iflytek.elpmobile.pocket.ui.model.HomeCourseInfo;

/**
 * 首页口袋课堂卡片的基类：构造时创建布局，有数据时填充图片和课程。
 * 点击“更多”打开口袋课堂首页，点击图片打开其链接，点击课程打开课程详情。
 */
public abstract class PocketBaseView extends LinearLayout implements View.OnClickListener,
        PopularPocketPictureAdapter.OnPictureItemListener, PopularPocketCourseAdapter.OnItemClickListener {

    protected Context mContext;
    protected LayoutInflater mInflate;
    protected View mRootView;
    protected HomeCourseInfo mHomeCourseInfo;

    public PocketBaseView(Context context) {
        this(context, null);
    }

    public PocketBaseView(Context context, HomeCourseInfo info) {
        super(context);
        mContext = context;
        mInflate = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        onCreateView();
        if (info != null) {
            setHomeCourseInfo(info);
        }
    }

    /**
     * Assigned before the fill hooks because they read mHomeCourseInfo; a null info reaches both
     * hooks unchanged.
     */
    public void setHomeCourseInfo(HomeCourseInfo info) {
        mHomeCourseInfo = info;
        onFillPicView();
        onFillCourseView();
    }

    public abstract void onCreateView();

    public abstract void onFillPicView();

    public abstract void onFillCourseView();

    public void onResume() {
    }

    public void onStop() {
    }

    @Override
    public void onClick(View v) {
        // Passes a null source when no data has been set yet.
        PocketMainActivity.startWithFrom(mContext, mHomeCourseInfo == null ? null : mHomeCourseInfo.source);
    }

    @Override
    public void onPictureClick(HomeCourseInfo.Picture picture) {
        if (picture != null && picture.linkUrl != null) {
            WebDetailActivity.launch(mContext, picture.linkUrl, "");
        }
    }

    @Override
    public void onItemClick(HomeCourseInfo.Course course) {
        PocketCourseDetailActivity.launch(mContext, course.id, null, false,
                mHomeCourseInfo == null ? null : mHomeCourseInfo.source);
    }
}
