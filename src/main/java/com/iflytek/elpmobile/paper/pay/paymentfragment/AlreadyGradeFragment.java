/*
 * Notice page shown instead of the purchase flow when no package can or need be bought. The view
 * is inflated once and cached, and the integer argument "type" chooses which picture and message
 * appear. The header's left button closes the hosting activity.
 */
package com.iflytek.elpmobile.paper.pay.paymentfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;

/**
 * 无需或无法购买套餐时的提示页
 */

public class AlreadyGradeFragment extends BaseFragment {
    /**
     * VIEW
     */
    private TextView mPromptText, mDetailText;
    private HeadView mHeadView;
    private ImageView mImageView;
    private View mRootView;
    /**
     * 变量
     */
    private int mType = -1;
    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is built only once and later calls reuse it, for example when the fragment
        // returns from the back stack. This means initView and its reading of the arguments run
        // only the first time.
        if(null == mRootView){
            // Inflated without a parent; the framework attaches the returned view to the container
            // itself.
            mRootView = inflater.inflate(AppResources.Layout.paper_already_grade_fragment,null);
            initView();
        }
        // A cached view may still be attached to its earlier container. A View can have only one
        // parent, so it is detached first; otherwise adding it again throws IllegalStateException.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null){
            parent.removeView(mRootView);
        }
        return mRootView;
    }
    /**
     * 初始化VIEW
     */
    private void initView(){
        mHeadView = (HeadView)mRootView.findViewById(AppResources.Id.head_view);
        mImageView = (ImageView) mRootView.findViewById(AppResources.Id.prompt_image);
        mDetailText = (TextView) mRootView.findViewById(AppResources.Id.detail_text);
        mPromptText = (TextView) mRootView.findViewById(AppResources.Id.prompt_text);
        /**
         * 头标题
         */
        mHeadView.setTitle("套餐详情");
        mHeadView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeftViewClick() {
                getActivity().finish();
            }

            @Override
            public void onRightViewClick(View leftImage, View rightImage) {

            }
        });
        // With no arguments, or no "type" key, mType stays -1 and the last branch is taken.
        Bundle bundle = getArguments();
        if (bundle!= null){
            mType = bundle.getInt("type",-1);
        }
        // 0 means the user has graduated, 1 means the current package already runs until
        // graduation. Any other value, including -1, means the school has not opened payment.
        if (mType ==  0){
            mImageView.setImageResource(AppResources.Drawable2.no_payment_produce_already_grade);
            mPromptText.setText("您已顺利毕业了，无需再购买知学宝套餐了");
        }else if(mType == 1){
            mImageView.setImageResource(AppResources.Drawable2.no_payment_produce_no_nedd);
            mPromptText.setText("您的套餐已开通至毕业，无需再购买了");

        }else{
            mImageView.setImageResource(AppResources.Drawable2.no_payment_produce_icon);
            mPromptText.setText("本校暂未开放商品支付通道，感谢您的关注了");
        }

    }
    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public void onFragmentDestroy() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }
}
