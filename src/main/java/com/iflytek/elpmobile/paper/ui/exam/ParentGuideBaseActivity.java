/*
 * Base screen for parent-guide pages. It inflates a shared layout with a header, a description
 * text, a VIP link and an empty container, then calls the subclass hook addViews to fill the
 * container. Because initViews runs before addViews, mLlBase and the text setters are ready by the
 * time the subclass adds its content.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.paper.pay.VipIntroduceActivity;

public abstract class ParentGuideBaseActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvDescription;
    private TextView mTvLink;
    private HeadView mHeadView;

    /**
     * Public container that subclasses fill from addViews; it is assigned in initViews, so it is
     * null until onCreate reaches that point.
     */
    public LinearLayout mLlBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.paper_exam_parent_guide_base);

        initViews();
        addViews();
    }

    private void initViews() {
        mTvDescription = (TextView) findViewById(AppResources.Id.tv_description);
        mTvLink = (TextView) findViewById(AppResources.Id.tv_vip_link);
        mTvLink.setText("查看详细介绍 >>");
        mTvLink.setOnClickListener(this);

        mLlBase = (LinearLayout) findViewById(AppResources.Id.ll_base);

        mHeadView = (HeadView) findViewById(AppResources.Id.head_view);

        // The left header button closes the page; the right button has no action.
        mHeadView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View leftView, View rightView) {

            }
        });
    }

    /**
     * An overload taking String, separate from Activity.setTitle(CharSequence); it writes to the
     * header view, so it works only after onCreate has run initViews.
     */
    public void setTitle(String title) {
        mHeadView.setTitle(title);
    }

    public void setDescription(String description) {
        mTvDescription.setText(description);
    }

    public void setLinkVisibility(boolean isVisible) {
        mTvLink.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == AppResources.Id.tv_vip_link) {
            // Opens the VIP introduction with the fixed source tag PARENT_GUIDE_BASE.
            VipIntroduceActivity.launch(this, "PARENT_GUIDE_BASE");
        }
    }

    /**
     * 此方法中添加main展示内容
     */
    public abstract void addViews();
}
