/*
 * RecyclerView grid of grades made of a head row, title rows and selectable grade rows, with each
 * row's type taken from its data item's getBaseBeanType. The layouts are registered in the order
 * of TYPE_HEAD, TYPE_TITLE and TYPE_GRADE. Only grade cells get a click listener, and each stores
 * its adapter position as tag. A click moves selectedPosition, redraws the old and new cells and
 * reports the position to OnGradeItemClickListener, while selectGradeByCode lets the host
 * preselect a grade from its code.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.base.adapter.BaseRvAdapter;
import com.iflytek.elpmobile.pocket.ui.model.BaseBeanStudyInfo;

public class SelectGradeGridAdapter extends BaseRvAdapter<BaseBeanStudyInfo, SelectGradeGridAdapter.GradeGridViewHolder> implements View.OnClickListener {

    /**
     * item头部
     */
    public static final int TYPE_HEAD = 0;

    /**
     * 标题item
     */
    public static final int TYPE_TITLE = 1;

    /**
     * 年级item
     */
    public static final int TYPE_GRADE = 2;

    /**
     * 选择年级监听
     */
    public interface OnGradeItemClickListener {
        /**
         * 选择年级
         */
        void onGradeItemClick(int position);
    }

    private OnGradeItemClickListener listener;

    /**
     * 选中的年级位置
     */
    private int selectedPosition = -1;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public SelectGradeGridAdapter(Context context) {
        super(context);
        setLayoutId(PocketResources.Layout.item_pocket_select_grid_grade_head);
        addItemLayout(PocketResources.Layout.item_pocket_select_grid_grade_title);
        addItemLayout(PocketResources.Layout.item_pocket_select_grid_grade);
    }

    /**
     * 初始化监听
     */
    public void setListener(OnGradeItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 选择年级
     */
    public void selectGradeByCode(String gradeCode) {
        // Linear search for the first item whose code equals gradeCode. TextUtils.equals treats
        // two nulls as equal, so a null code matches the first item that has a null code.
        int selectPos = -1;
        int count = getItemCount();
        for(int i = 0; i < count; ++i) {
            if(TextUtils.equals(getItem(i).getCode(),gradeCode)) {
                selectPos = i;
                break;
            }
        }

        // With no selection yet, the result is taken even when nothing matched (-1), and all rows
        // are redrawn. Afterwards, a match at a new position redraws only the two affected cells,
        // and a missing code keeps the old selection. For example, with 3 selected and the code
        // found at 7, cells 3 and 7 refresh.
        if(selectedPosition < 0) {
            selectedPosition = selectPos;
            notifyDataSetChanged();
        }else if(selectPos >= 0 && selectPos != selectedPosition) {
            setSelectedPosition(selectPos);
        }
    }

    private void setSelectedPosition(int position) {
        // Both the previous and the new position are refreshed, so only their selected state is
        // redrawn.
        int oldPos = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(oldPos);
        notifyItemChanged(selectedPosition);
    }

    /**
     * item的类型，item的布局方式各有不同
     *
     * @param position 当前item的位置
     */
    @Override
    public int getItemViewType(int position) {
        // Data items must report 0, 1 or 2 to match the registered layouts.
        return getItem(position).getBaseBeanType();
    }

    /**
     * item点击监听
     *
     * @param holder item的ViewHolder
     * @param viewType 当前位置item的类型
     */
    @Override
    protected void initViewHolder(GradeGridViewHolder holder, int viewType) {
        switch(viewType) {
            case TYPE_HEAD:
                break;
            case TYPE_TITLE:
                break;
            case TYPE_GRADE:
                // Only grade cells react to taps; head and title rows have no listener.
                holder.gradeText.setOnClickListener(this);
                break;
        }
    }

    /**
     * 绑定数据到UI显示
     *
     * @param holder item的ViewHolder
     * @param t 当前列表的数据
     * @param position 当前item的位置
     */
    @Override
    protected void bindItem(GradeGridViewHolder holder, BaseBeanStudyInfo t, int position) {
        switch(t.getBaseBeanType()) {
            case TYPE_HEAD:
                // 头部不用更新
                break;
            case TYPE_TITLE:
                //更新标题item
                holder.titleText.setText(t.getName());
                break;
            // The position is stored as tag so onClick knows which grade was tapped, and the
            // highlight compares it with selectedPosition.
            case TYPE_GRADE:
                //更新年级item
                holder.gradeText.setTag(position);
                holder.gradeText.setSelected(position == selectedPosition);
                holder.gradeText.setText(t.getName());
                break;
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        Object obj = v.getTag();
        // Without a listener, a click changes nothing, not even the highlight.
        if(listener != null && obj instanceof Integer) {
            Integer tag = (Integer) obj;
            // Tapping the grade that is already selected does nothing and does not call the
            // listener.
            if(selectedPosition != tag) {
                setSelectedPosition(tag);
                listener.onGradeItemClick(tag);
            }
        }
    }

    /**
     * 每个item子元素的缓存
     */
    static class GradeGridViewHolder extends RecyclerView.ViewHolder {
        //头图 Title 年级
        ImageView headImage;

        TextView titleText, gradeText;

        public GradeGridViewHolder(View itemView) {
            super(itemView);

            headImage = (ImageView) itemView.findViewById(PocketResources.Id.img_head);
            titleText = (TextView) itemView.findViewById(PocketResources.Id.txt_grade_title);
            gradeText = (TextView) itemView.findViewById(PocketResources.Id.txt_grade);
        }
    }
}
