/*
 * Renders an answer card as a grid of numbered gray cells, one per AnswerCardModel, and reports
 * taps by cell position to an optional OnItemClickListener. setCards swaps in a new list and
 * redraws. getItem and getCard read straight from that list, so they need a position below
 * getCount. Styling is reset on every bind because cells are recycled.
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
import com.iflytek.app_student.modules.free_problem.model.AnswerCardModel;
import com.iflytek.icola.lib_utils.CommonUtils;

import java.util.List;

public class RevisingAnswerCardAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<AnswerCardModel> cards;
    private OnItemClickListener listener;

    @Override
    public Object getItem(int position) {
        return getCard(position);
    }

    public RevisingAnswerCardAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setCards(List<AnswerCardModel> cards) {
        this.cards = cards;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero cells.
        return CommonUtils.isEmpty(cards) ? 0 : cards.size();
    }

    public AnswerCardModel getCard(int pos) {
        return cards.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder2 vh;
        if (convertView == null) {
            vh = new ViewHolder2();
            convertView = inflater.inflate(AppResources.layout.stu_item_answer_card, null);
            vh.tv_text = convertView.findViewById(AppResources.id.tv_text);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder2) convertView.getTag();
        }
        // Background and text color are set on every bind so a recycled cell never keeps another
        // cell's styling.
        vh.tv_text.setBackgroundResource(AppResources.BackgroundResources.stu_item_answer_card_gray);
        vh.tv_text.setTextColor(Color.parseColor("#FFFFFF"));
        final AnswerCardModel model = cards.get(position);
        if (model != null) {
            // The cell label is topicIndex as text; a null model leaves the label unchanged.
            vh.tv_text.setText(model.topicIndex + "");

        }
        vh.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still receives
                // clicks; the position is zero-based, e.g. the first cell reports 0.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private class ViewHolder2 {
        TextView tv_text;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
