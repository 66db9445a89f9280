/*
 * Lists teacher names as clickable text. Each row's view is itself the TextView, tagged with its
 * item in bindData, and a click hands that item to ToastUtils.handleTeacherClick.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.base.adapter.BaseRvAdapter;
import com.iflytek.elpmobile.pocket.ui.model.BaseRoleInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

/**
 * @Description: 展示老师名字列表Adapter
 */
public class TeacherNameAdapter<E extends BaseRoleInfo> extends BaseRvAdapter<E, TeacherNameAdapter.TeacherNameHolder> implements View.OnClickListener {

    public TeacherNameAdapter(Context mContext) {
        super(mContext);
        setLayoutId(PocketResources.Layout.item_pocket_teacher_name);
    }

    @Override
    protected void initViewHolder(TeacherNameHolder holder, int position) {

        // Attached once per holder; the tag changes on every bind, so a click always sees the
        // current item.
        holder.nameText.setOnClickListener(this);

    }

    @Override
    protected void bindItem(TeacherNameHolder holder, E item, int position) {

        holder.nameText.setTag(item);
        holder.nameText.setText(item.getName());
    }

    @Override
    public void onClick(View v) {

        BaseRoleInfo tag = (BaseRoleInfo) v.getTag();
        // The boolean result is ignored here, unlike in TeacherHeadImgAdapter, which uses it to
        // decide whether to report.
        ToastUtils.handleTeacherClick(getContext(), tag);

    }

    static class TeacherNameHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        public TeacherNameHolder(View itemView) {
            super(itemView);
            // The item layout's root must be a TextView, or this cast fails.
            nameText = (TextView) itemView;
        }
    }
}
