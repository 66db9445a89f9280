/*
 * Header view variant that inflates layout B and shows two RecyclerViews: a horizontal strip of
 * pictures and a vertical list of courses. Each fill method builds a new adapter and layout
 * manager from mHomeCourseInfo and sets this view as the item click listener. onCreateView must
 * run first to cache the RecyclerViews, the course area and the title text used by the fill
 * methods.
 */
package com.iflytek.elpmobile.pocket.ui.view.homeview;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.widget.decoration.LineItemDecoration;
import com.iflytek.elpmobile.framework.ui.widget.decoration.SpacingItemDecoration;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.model.HomeCourseInfo;

public class PopularPocketViewB extends PocketBaseView {

    private PopularPocketCourseAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView mPicRecyclerView;
    private RelativeLayout mPocketCourseLayout;
    private TextView mPocketTv;
    private PopularPocketPictureAdapter mPicAdapter;

    public PopularPocketViewB(Context context) {
        super(context);
    }

    public PopularPocketViewB(Context context, HomeCourseInfo info) {
        super(context, info);
    }

    @Override
    public void onCreateView() {
        mRootView = mInflate.inflate(PocketResources.Layout.head_home_pocket_layout_b, this);
        initialize();
    }

    private void initialize() {
        mRootView.findViewById(PocketResources.Id.pocket_more_layout).setOnClickListener(this);
        mPocketTv = (TextView) mRootView.findViewById(PocketResources.Id.pocket_title_tag);
        mPocketCourseLayout = (RelativeLayout) mRootView.findViewById(PocketResources.Id.pocket_course_layout);
        mRecyclerView = (RecyclerView) mRootView.findViewById(PocketResources.Id.course_recycler_view);
        mPicRecyclerView = (RecyclerView) mRootView.findViewById(PocketResources.Id.picture_recycler_view);
    }

    @Override
    public void onFillPicView() {
        // With no pictures, nothing is done and the picture strip keeps its current state; it is
        // not hidden.
        if (!ListUtils.isEmpty(mHomeCourseInfo.pictures)) {
            // A new adapter is built on every call; its listener is set below before setAdapter so
            // the holders it creates capture this view.
            mPicAdapter = new PopularPocketPictureAdapter(getContext(), mHomeCourseInfo.pictures);
            mPicRecyclerView.setHasFixedSize(true);
            // Only horizontal scrolling is allowed, so the strip scrolls sideways.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

                @Override
                public boolean canScrollHorizontally() {
                    return true;
                }
            };
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mPicRecyclerView.setLayoutManager(linearLayoutManager);
            // Adds a SpacingItemDecoration with the negated px20 dimension; if that dimension
            // resolves to 20 pixels, the decoration receives -20.
            mPicRecyclerView.addItemDecoration(new SpacingItemDecoration(-(int) getResources().getDimension(PocketResources.DimenRes.px20)));
            // Must come before setAdapter, because holders copy the listener when they are
            // created.
            mPicAdapter.setOnItemClickListener(this);
            mPicRecyclerView.setAdapter(mPicAdapter);
        }
    }

    @Override
    public void onFillCourseView() {
        // With no courses the whole course area is hidden; otherwise it is made visible before the
        // list is filled.
        if (!ListUtils.isEmpty(mHomeCourseInfo.courses)) {
            mPocketCourseLayout.setVisibility(View.VISIBLE);
            mAdapter = new PopularPocketCourseAdapter(getContext(), mHomeCourseInfo.courses);
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setHasFixedSize(true);
            // Neither direction scrolls, so the course list never scrolls by itself.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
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
            // The title is replaced only when content is non-empty; otherwise it keeps the text
            // from the layout.
            if (!TextUtils.isEmpty(mHomeCourseInfo.content)) {
                mPocketTv.setText(mHomeCourseInfo.content);
            }
        } else {
            mPocketCourseLayout.setVisibility(View.GONE);
        }
    }
}
