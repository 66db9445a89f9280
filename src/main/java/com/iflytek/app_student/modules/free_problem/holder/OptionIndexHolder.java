/*
 * Base row holder for one option of a custom topic: setData casts the bound item to an option bean
 * and hands it to showOption. Subclasses override showOption and chain to it, so every row first
 * shows the bean's sort number followed by a dot.
 */
package com.iflytek.app_student.modules.free_problem.holder;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class OptionIndexHolder<T extends CustomTopicResponse.ResultBean.MainListBean.OptionListBean> extends BaseViewHolder {
    private TextView indexView = (TextView) $(AppResources.id.tv_index);



    @SuppressLint("SetTextI18n")
    @Override
    public void setData(Object object) {
        CustomTopicResponse.ResultBean.MainListBean.OptionListBean model = (CustomTopicResponse.ResultBean.MainListBean.OptionListBean)object;

        showOption((T)model);
    }

    OptionIndexHolder(View itemView) {
        super(itemView);
    }

    @SuppressLint("SetTextI18n")
    public void showOption(T optionListBean) {
        // Passes the bean up first so the base holder keeps it as its bound data before any view
        // is touched.
        super.setData(optionListBean);
        if (indexView != null) {
            indexView.setText(optionListBean.getSort() + ".");
        }
    }

}
