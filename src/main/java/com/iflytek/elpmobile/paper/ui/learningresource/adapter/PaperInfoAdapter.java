/*
 * Feeds a ListView with a paper's topic groups. Each row shows a group's name with its question
 * count and its total score, and the divider under the last row is hidden. The adapter keeps the
 * caller's list as is, so callers change that list and then notify the adapter.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfo;

import java.util.List;

public class PaperInfoAdapter extends BaseAdapter {

    /**
     * Held by reference from the constructor. getCount reads its size directly, so it must be
     * non-null.
     */
    private List<PaperInfo.TopicInfosBean> mInfosBeans;

    public PaperInfoAdapter(List<PaperInfo.TopicInfosBean> list) {
        mInfosBeans = list;
    }

    @Override
    public int getCount() {
        return mInfosBeans.size();
    }

    @Override
    public PaperInfo.TopicInfosBean getItem(int position) {
        return mInfosBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        PaperInfoViewHolder holder;
        // Rows are inflated once and their holder is stored as the view's tag, so recycled rows
        // skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout.paper_info_adapter_item, null);
            holder = new PaperInfoViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PaperInfoViewHolder) convertView.getTag();
        }
        final PaperInfo.TopicInfosBean item = getItem(i);

        if (item!=null){
            // For a group named "A" with a count of 5 this shows "A(5题)". The score gets a "分"
            // suffix.
            holder.mTopicNum.setText(item.getName() + "(" + item.getTopicCount() + "题)");
            holder.mTotalScore.setText(item.getTotalScore() + "分");
            // INVISIBLE, rather than GONE, hides the last row's divider while keeping that row the
            // same height as the others.
            if (i == getCount()-1){
                holder.mLine.setVisibility(View.INVISIBLE);
            } else {
                holder.mLine.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    static class PaperInfoViewHolder {
        public TextView mTopicNum;
        public TextView mTotalScore;
        private View mLine;

        public PaperInfoViewHolder(View convertView) {
            mTopicNum = (TextView) convertView.findViewById(AppResources.Id.topic_num);
            mTotalScore = (TextView) convertView.findViewById(AppResources.Id.total_score);
            mLine = convertView.findViewById(AppResources.Id.line);
        }
    }
}
