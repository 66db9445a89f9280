/*
 * Shows a single recommended course in a list under a header that stays hidden until data arrives.
 * The layout is inflated in the constructor. setSpecialCourseInfo wraps the given course in a
 * one-item list. On the first call with a non-null course it builds the list adapter; later calls
 * refill the adapter that is already attached. getAdapter reads the adapter back from the list
 * view, so the view keeps no adapter field, and getRecommendCourseId reads the first row's id from
 * that adapter.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.adapter.SpecialCourseAdapter2;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendCourseView extends LinearLayout {
	private View mRecommendHead;
	private ListView mLvRecommend;

	public RecommendCourseView(Context context) {
		this(context, null);
	}

	public RecommendCourseView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		// Inflated with attachToRoot true, so the layout's views become children of this
		// LinearLayout and findViewById below can reach them.
		LayoutInflater.from(context).inflate(PocketResources.Layout.view_recommend_layout, this, true);
		setOrientation(LinearLayout.VERTICAL);

		mRecommendHead=findViewById(PocketResources.Id.recommend_head);
		mLvRecommend = (ListView) findViewById(PocketResources.Id.lv_recommend);
		// The header starts hidden so an empty view shows nothing until setSpecialCourseInfo is
		// called.
		mRecommendHead.setVisibility(GONE);
	}

	/**
	 * 设置推荐课程列表数据
	 */
	public void setSpecialCourseInfo(SpecialCourseInfo specialCourseInfo){
		// This is null until the first non-null course has been set, which decides below whether
		// to build the adapter or refill it.
		SpecialCourseAdapter2 recommendAdapter=getAdapter();

		// The list holds exactly one entry, or none when the argument is null.
		List<SpecialCourseInfo> mRecommendList=new ArrayList<>();
		if (specialCourseInfo != null) {
			mRecommendList.add(specialCourseInfo);
		}
		
		// Both paddings are given in dp and turned into pixels; the bottom padding is added only
		// when the list is non-empty.
		int bottomPadding = OSUtils.dpToPx(20.0F);
		int leftPadding = OSUtils.dpToPx(40.0F);
		if (ListUtils.isEmpty(mRecommendList)) {
			mLvRecommend.setPadding(leftPadding, 0, leftPadding, 0);
		} else {
			mLvRecommend.setPadding(leftPadding, 0, leftPadding, bottomPadding);
		}
		// A null course before any adapter exists matches neither branch, so the list stays
		// without an adapter.
		if (specialCourseInfo!=null&&recommendAdapter == null) {
			if (ListUtils.isEmpty(mRecommendList)) {
				mRecommendHead.setVisibility(GONE);
			} else {
				mRecommendHead.setVisibility(VISIBLE);
			}
			recommendAdapter = new SpecialCourseAdapter2(true);
			recommendAdapter.setRecommend(true);
			recommendAdapter.setContext(getContext(), PocketResources.Layout.item_pocket_special_course);
			recommendAdapter.setList(mRecommendList);
			mLvRecommend.setAdapter(recommendAdapter);
		} else if (recommendAdapter != null) {

			if (ListUtils.isEmpty(mRecommendList)) {
				mRecommendHead.setVisibility(GONE);
			} else {
				mRecommendHead.setVisibility(VISIBLE);
			}
			// Clearing before setList replaces the previous recommendation instead of appending to
			// it.
			recommendAdapter.clear();
			recommendAdapter.setList(mRecommendList);
			recommendAdapter.notifyDataSetChanged();
		}
		
	}
	/**
	 * Returns the id of the only row, or null when the adapter holds no items.
	 */
	public String getRecommendCourseId(){
		SpecialCourseAdapter2 recommendAdapter=getAdapter();
		if(recommendAdapter == null || recommendAdapter.isEmpty()){
			return null;
		}
		return recommendAdapter.getItem(0).getId();
	}

	public SpecialCourseAdapter2 getAdapter(){
		return (SpecialCourseAdapter2) mLvRecommend.getAdapter();
	}
}
