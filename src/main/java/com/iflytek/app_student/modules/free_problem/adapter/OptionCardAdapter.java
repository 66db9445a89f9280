/*
 * Draws one numbered cell per option of a custom topic and reports taps to an optional
 * OnOptionClickListener. Each cell is labelled with the option's sort value and colored blue when
 * the option is submitted, gray otherwise. The option list is given at construction and read
 * directly; getCount dereferences it, so it must be non-null.
 */
package com.iflytek.app_student.modules.free_problem.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;

import java.util.List;

public class OptionCardAdapter extends BaseAdapter {

    private List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean> options;
    private Context context;
    private LayoutInflater inflater;
    private final boolean clickable;

    /**
     * Public and also settable through setListener; it is read at tap time, so it may be assigned
     * after the cells are drawn.
     */
    public OnOptionClickListener listener;

    public OptionCardAdapter(Context context,boolean clickable, List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean> options) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.options = options;
        this.clickable = clickable;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        CustomTopicResponse.ResultBean.MainListBean.OptionListBean bean = options.get(position);
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = inflater.inflate(AppResources.layout.stu_item_answer_card, null);
            holder.tv_text = convertView.findViewById(AppResources.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        holder.tv_text.setBackgroundResource(AppResources.BackgroundResources.stu_item_answer_card_blue);
        holder.tv_text.setTextColor(Color.parseColor("#FFFFFF"));
        // Appending an empty string turns the sort value into its text form.
        holder.tv_text.setText(bean.getSort() + "");
        holder.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Positions are reported one-based: tapping the third cell (position 2) calls
                    // onClick(3).
                    listener.onClick(position + 1);
                }
            }
        });
        // The final background depends only on getIsSubmitted: true gives the blue drawable and
        // false the gray one, while the text stays white in both cases.
        if(bean.getIsSubmitted()) {
            holder.tv_text.setBackgroundResource(AppResources.BackgroundResources.stu_item_answer_card_blue);
            holder.tv_text.setTextColor(Color.parseColor("#FFFFFF"));
        } else{
            holder.tv_text.setBackgroundResource(AppResources.BackgroundResources.stu_item_answer_card_gray);
            holder.tv_text.setTextColor(Color.parseColor("#FFFFFF"));
        }
        return convertView;
    }

    public OnOptionClickListener getListener() {
        return listener;
    }

    public void setListener(OnOptionClickListener listener) {
        this.listener = listener;
    }

    public interface OnOptionClickListener {
        void onClick(int position);
    }

    private class ViewHolder2 {
        TextView tv_text;
    }
}
