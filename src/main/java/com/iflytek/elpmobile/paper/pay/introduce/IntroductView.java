/*
 * Compound view that inflates the package-introduction layout and fills its RecyclerView with the
 * features of one SetMealType. fillView builds a fresh ContentAdapter and registers this view as
 * its click listener before attaching it. It also keeps the type, so a tapped feature can be
 * logged and opened in NewSampleActivity together with the package's type code.
 */
package com.iflytek.elpmobile.paper.pay.introduce;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.paper.pay.NewSampleActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;

public class IntroductView extends LinearLayout implements ContentAdapter.OnClickListener{

    private RecyclerView mContentRecycle;
    private ContentAdapter mContentAdapter;
    SetMealType mSetMealType;

    public IntroductView(Context context) {
        super(context);
        initView();
    }

    public IntroductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView(){
        LayoutInflater.from(getContext()).inflate(AppResources.Layout.paper_pay_meal_set_introduce_view,this,true);
        mContentRecycle = (RecyclerView)findViewById(AppResources.Id.pay_introduce_content_recycler_view);
        //RecyclerView默认显示布局为ListView，现转化为GridView,spanCount = 5 说明每行显示5个
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(), 5);
        // With five columns, the gold package's eight features fill one row of five and a second
        // row of three; the silver package's five features fit in one row.
        mContentRecycle.setLayoutManager(mGridLayoutManager);//设置RecyclerView的显示方式
        mContentRecycle.setItemAnimator(new DefaultItemAnimator());//设置RecyclerView的动画效果
        mContentRecycle.setHasFixedSize(true);
        // Nested scrolling is turned off, so the grid does not take part in nested scrolling with
        // a scrolling parent.
        mContentRecycle.setNestedScrollingEnabled(false);
    }

    public void fillView(SetMealType type){
        this.mSetMealType = type;
        mContentAdapter = new ContentAdapter(getContext(),type);
        // This is set before setAdapter, so every holder the adapter creates already carries this
        // listener.
        mContentAdapter.setOnClickListener(this);
        mContentRecycle.setAdapter(mContentAdapter);
    }

    @Override
    public void onItemClick(ContentModule module) {
        OperateRecord.recordContentItemClick(TextUtils.isEmpty(module.getName())?"":module.getName());
        // A null or empty name becomes "", and the type code is "" if no type has been set. For
        // example, tapping 试题解析 in the gold package launches with "365" and "试题解析".
        NewSampleActivity.launch(getContext(),mSetMealType != null ? mSetMealType.getType():"" , TextUtils.isEmpty(module.getName())?"":module.getName());
    }
}
