/*
 * Header view variant that inflates layout C, shows the first picture as a single banner and lists
 * the courses vertically in a non-scrolling RecyclerView. The picture rule matches variant A, and
 * the course list matches variant B except that the title is set before the adapter is built.
 * onCreateView must run first to cache the views the fill methods use, and clicks on the banner,
 * the more area and the courses go to this view.
 */
package com.iflytek.elpmobile.pocket.ui.view.homeview;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.widget.decoration.LineItemDecoration;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.model.HomeCourseInfo;

public class PopularPocketViewC extends PocketBaseView{

    private PopularPocketCourseAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private RelativeLayout mPocketCourseLayout;
    private ImageView mPictureImg;
    private TextView mPocketTv;

    public PopularPocketViewC(Context context) {
        super(context);
    }

    public PopularPocketViewC(Context context, HomeCourseInfo info) {
        super(context, info);
    }

    @Override
    public void onCreateView() {
        mRootView = mInflate.inflate(PocketResources.Layout.head_home_pocket_layout_c, this);
        initialize();
    }

    private void initialize() {
        mRootView.findViewById(PocketResources.Id.pocket_more_layout).setOnClickListener(this);
        mPictureImg = (ImageView) mRootView.findViewById(PocketResources.Id.pocket_picture_img);
        // Banner taps are handled by this view's own click handling.
        mPictureImg.setOnClickListener(this);
        mPocketTv = (TextView) mRootView.findViewById(PocketResources.Id.pocket_title_tag);
        mRecyclerView = (RecyclerView) mRootView.findViewById(PocketResources.Id.course_recycler_view);
        mPocketCourseLayout = (RelativeLayout) mRootView.findViewById(PocketResources.Id.pocket_course_layout);
    }

    @Override
    public void onFillPicView() {
        // Only the first picture is used, and it needs both an image URL and a link URL to be
        // shown; otherwise the banner is hidden.
        if (!ListUtils.isEmpty(mHomeCourseInfo.pictures) && !TextUtils.isEmpty(mHomeCourseInfo.pictures.get(0).imageUrl)
                && !TextUtils.isEmpty(mHomeCourseInfo.pictures.get(0).linkUrl)) {
            mPictureImg.setVisibility(View.VISIBLE);
            ImageLoader2.displayImage(mHomeCourseInfo.pictures.get(0).imageUrl, mPictureImg,
                    ImageLoader2.createOptions(PocketResources.DrawableRes2.img_blank_default));
        } else {
            mPictureImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFillCourseView() {
        // An empty or missing course list hides the whole course area.
        if (!ListUtils.isEmpty(mHomeCourseInfo.courses)) {
            mPocketCourseLayout.setVisibility(View.VISIBLE);
            // Without content the title keeps the text from the layout.
            if (!TextUtils.isEmpty(mHomeCourseInfo.content)) {
                mPocketTv.setText(mHomeCourseInfo.content);
            }
            mAdapter = new PopularPocketCourseAdapter(getContext(), mHomeCourseInfo.courses);
            // Set before setAdapter so that the holders created afterwards receive this view as
            // their listener.
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setHasFixedSize(true);
            // Scrolling is disabled in both directions, so the course list never scrolls by
            // itself.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            // Adds a LineItemDecoration built with 1 between course rows.
            mRecyclerView.addItemDecoration(new LineItemDecoration(1));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mPocketCourseLayout.setVisibility(View.GONE);
        }
    }
}
