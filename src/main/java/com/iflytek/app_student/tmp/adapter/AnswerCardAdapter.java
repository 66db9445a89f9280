/*
 * Draws an answer card with one cell per entry of a mixed list of HwMainModel and HwSubModel,
 * colored by whether the student has answered it. Clicks go to an AnswerCardListener as zero-based
 * big and small question indices in string form. displayMode decides the label (the model's sort
 * in mode 0, the one-based position in mode 1) and how the indices are derived. isAllAnswered
 * checks every item, drawn or not.
 */
package com.iflytek.app_student.tmp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.icola.lib_base.net.upload.model.HwMainModel;
import com.iflytek.icola.lib_base.net.upload.model.HwSubModel;
import com.iflytek.icola.lib_utils.StringUtils;

import java.util.List;

/**
 * 答题卡适配器，按作答情况显示每道题的状态。
 */

public class AnswerCardAdapter extends BaseAdapter {
    private List<Object>       items;
    private AnswerCardListener listener;
    private LayoutInflater     inflater;
    private int                displayMode = -1;   //0表示按主题显示，1表示按子题显示

    /**
     * The caller's list is kept as is, so later changes to it show on the next redraw; getItems
     * returns this same list.
     */
    public AnswerCardAdapter(Context context, List<Object> items, int displayMode) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.displayMode = displayMode;
    }

    public List<Object> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        AnswerCardViewHolder holder = null;
        if (convertView == null) {
            holder = new AnswerCardViewHolder();
            convertView = inflater.inflate(R.layout.stu_item_answer_card, null);
            holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (AnswerCardViewHolder) convertView.getTag();
        }

        // In mode 1 the label is simply the cell's one-based position; with any mode other than 0
        // or 1 the label is never set and clicks do nothing.
        if(displayMode == 1){
            holder.tv_text.setText(String.valueOf(position + 1));
        }

        Object model =  items.get(position);
        if(model instanceof HwMainModel){
            final HwMainModel mainModel = (HwMainModel)model;
            if (isAnswered(mainModel)) {
                holder.tv_text.setBackgroundResource(R.drawable.stu_item_answer_card_blue);
                holder.tv_text.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                holder.tv_text.setBackgroundResource(R.drawable.stu_item_answer_card_gray);
                holder.tv_text.setTextColor(Color.parseColor("#FFFFFF"));
            }
            if(displayMode == 0){
                holder.tv_text.setText(String.valueOf(mainModel.getSort()));
            }
            holder.tv_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so setListener may be called after the
                    // cells are drawn.
                    if (listener != null) {
                        if(displayMode == 0){
                            // Mode 0 lists main questions directly, so the position is the big
                            // index and there is no small index.
                            listener.setHwSubModelListener(String.valueOf(position), null);
                        }else if(displayMode == 1){
                            //根据sort值  计算 主题的下标
                            listener.setHwSubModelListener(String.valueOf(mainModel.getSort() - 1), null);
                        }
                    }

                }
            });
        }else if(model instanceof HwSubModel){
            final HwSubModel subModel = (HwSubModel)model;
            // Blue marks answered and gray unanswered; the text is white in both cases.
            if (isAnswered(subModel)) {
                holder.tv_text.setBackgroundResource(R.drawable.stu_item_answer_card_blue);
                holder.tv_text.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                holder.tv_text.setBackgroundResource(R.drawable.stu_item_answer_card_gray);
                holder.tv_text.setTextColor(Color.parseColor("#FFFFFF"));
            }
            if(displayMode == 0){
                holder.tv_text.setText(String.valueOf(subModel.getSort()));
            }
            holder.tv_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if(displayMode == 0){
                            // In mode 0 the big index is the cell position itself. Example in mode
                            // 1: a sub-question with bigSort 3 and sort 2 reports "2" and "1".
                            listener.setHwSubModelListener(String.valueOf(position), String.valueOf(subModel.getSort() - 1));
                        }else if(displayMode == 1){
                            listener.setHwSubModelListener(String.valueOf(subModel.getBigSort() - 1), String.valueOf(subModel.getSort() - 1));
                        }
                    }
                }
            });
        }
        return convertView;
    }

    public void setListener(AnswerCardListener listener) {
        this.listener = listener;
    }

    /**
     * Types 00, 01, 03 and 05 count as answered only when every option has a non-empty stuAnswer.
     * Types 02 and 04 count only when every option has at least one entry in its answer resource
     * list. Any other type counts as answered, and so does a main question with an empty option
     * list, because no check fails.
     */
    private boolean isAnswered(HwMainModel model) {
        String type = model.getType();
        switch (type) {
            case "00":
            case "01":
            case "03":
            case "05":
                for (HwSubModel bean : model.getOptionList()) {
                    if (StringUtils.isEmpty(bean.getStuAnswer())) {
                        return false;
                    }
                }
                break;
            case "02":
            case "04":
                for (HwSubModel bean : model.getOptionList()) {
                    if (bean.getAnswerResList().size() == 0) {
                        return false;
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Same rules as the main-question overload, applied to a single sub-question.
     */
    private boolean isAnswered(HwSubModel model) {
        String type = model.getType();
        switch (type) {
            case "00":
            case "01":
            case "03":
            case "05":
                if (StringUtils.isEmpty(model.getStuAnswer())) {
                    return false;
                }
                break;
            case "02":
            case "04":
                if (model.getAnswerResList().size() == 0) {
                    return false;
                }
                break;
            default:
                break;
        }
        return true;
    }

    public boolean isAllAnswered() {
        for (Object model : items) {
            if ((model instanceof HwMainModel && !isAnswered((HwMainModel) model))
                    || (model instanceof HwSubModel && !isAnswered((HwSubModel) model))) {
                return false;
            }
        }
        return true;
    }

    public interface AnswerCardListener {
        void setHwSubModelListener(String bigPosition, String smallPosition);
    }

    private class AnswerCardViewHolder {
        TextView tv_text;
    }
}
