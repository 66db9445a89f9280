/*
 * Feeds a grid of sub-question cells. setItems swaps in a list of HwSubModel and refreshes the
 * grid, and getView binds each entry into a SubmitAnswerQuestionsItem. Tapping a cell publishes
 * the question's big and small sort numbers as an IntPair on the default EventBus. Whichever
 * subscriber is registered there handles the tap, and the adapter keeps no reference to it.
 */
package com.iflytek.app_student.tmp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iflytek.app_student.modules.homepage.common.IntPair;
import com.iflytek.app_student.widget.SubmitAnswerQuestionsItem;
import com.iflytek.icola.lib_base.net.upload.model.HwSubModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QuestionAdapter extends BaseAdapter {

    private Context            context;
    private List<HwSubModel> items;

    @Override
    public Object getItem(int position) {
        return getSubModel(position);
    }

    public QuestionAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<HwSubModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, as before the first setItems call, shows an empty grid instead of failing.
        return items == null ? 0 : items.size();
    }

    public HwSubModel getSubModel(int position){
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
                // Recycled views are cast back to SubmitAnswerQuestionsItem, so every view this
                // adapter gets back must be one it created.
                convertView = new SubmitAnswerQuestionsItem(context);
        }

        SubmitAnswerQuestionsItem item = (SubmitAnswerQuestionsItem) convertView;
        item.bindAnswer(items.get(position));

        if (items.get(position) != null) {
            final HwSubModel bean = items.get(position);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 发送所点题目的大题号和小题号
                    EventBus.getDefault().post(new IntPair(bean.getSendH5BigSort(), bean.getSendH5SmallSort()));
                }
            });
        } else {
            item.setOnClickListener(null);
        }

        return convertView;
    }
}
