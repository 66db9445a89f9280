/*
 * Shows a fixed guide page: it hides the shared header, sets the description text, and adds two
 * inflated illustrated items to listContainer. The link text opens the VIP introduction screen. As
 * in the other fragment, the root view is inflated once and detached from its previous parent
 * whenever it is reused.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.paper.pay.VipIntroduceActivity;

public class GuideSpecialPraticeFragment extends BaseFragment implements View.OnClickListener {

    private View rootView ;
    private TextView descriptionView;
    private TextView vipLinkView;
    /**
     * Holds the guide items; it is public, so code outside this class can reach it.
     */
    public LinearLayout listContainer;

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }
    @Override
    public View onCreateFragmentView(LayoutInflater mInflater, ViewGroup mContainer, Bundle savedInstanceState) {
        // Setup runs only on the first call, so the two items are never added twice when the view
        // is recreated.
        if (rootView==null){
            rootView = mInflater.inflate(AppResources.Layout.paper_exam_parent_guide_base, mContainer, false);
            initViews();
            initData();
        }

        ViewGroup vg = (ViewGroup) rootView.getParent();
        if(vg!=null)
            vg.removeView(rootView);
        return rootView;
    }

    private void initData() {

    }

    private void initViews() {
        descriptionView = rootView.findViewById(AppResources.Id.tv_description);
        vipLinkView = rootView.findViewById(AppResources.Id.tv_vip_link);
        vipLinkView.setText("查看详细介绍 >>");
        vipLinkView.setOnClickListener(this);
        listContainer = rootView.findViewById(AppResources.Id.ll_base);
        final View headerView = rootView.findViewById(AppResources.Id.head_view);
        headerView.setVisibility(View.GONE);
        descriptionView.setText("专项练习属于学生专用功能，只有学生账号可以使用呦~\n在这里学生可以根据学习进度进行自主刷题、自我检验，及时巩固所学知识点。");
        // Inflated with a null parent, so the item's root layout attributes are ignored and
        // addView gives it the container's default layout parameters.
        View itemView = LayoutInflater.from(getContext()).inflate(AppResources.Layout.paper_exam_parent_guide_item, null);
        ((TextView)itemView.findViewById(AppResources.Id.tv_subtitle)).setText("1.自选教材版本，因材施教");
        ((ImageView)itemView.findViewById(AppResources.Id.iv_content)).setImageResource(AppResources.Drawable2.exam_parent_guide_special_1);
        listContainer.addView(itemView);
        View itemView2 = LayoutInflater.from(getContext()).inflate(AppResources.Layout.paper_exam_parent_guide_item, null);
        ((TextView)itemView2.findViewById(AppResources.Id.tv_subtitle)).setText("2.紧跟学习进度，巩固练习");
        ((ImageView)itemView2.findViewById(AppResources.Id.iv_content)).setImageResource(AppResources.Drawable2.exam_parent_guide_special_2);
        listContainer.addView(itemView2);
    }

    @Override
    public void onClick(View view) {
        // Only the link view is given this listener, and the id check keeps clicks from any other
        // view from doing anything; the tag string is passed to launch as given.
        if (view.getId()==AppResources.Id.tv_vip_link){
            VipIntroduceActivity.launch(getContext(), "PARENT_GUIDE_BASE");
        }
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {

    }


}
