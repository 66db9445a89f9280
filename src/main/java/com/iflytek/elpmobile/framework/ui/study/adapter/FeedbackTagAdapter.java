/*
 * Backs a flow-tag layout with topic feedback tags, sizing each tag so four fit across the screen.
 * Each tag's selection is reported from the feedback model's own flag. The adapter owns its list,
 * which changes only through addFeedbacks and replaceFeedbacks, and each of those notifies
 * observers exactly once.
 */
package com.iflytek.elpmobile.framework.ui.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.ui.study.view.flowtag.FlowTagSelectable;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签适配器
 */
public class FeedbackTagAdapter extends BaseAdapter implements FlowTagSelectable {

    private final Context context;

    private final List<CommonTopic.TopicFeedback> feedbacks;

    public FeedbackTagAdapter(Context context) {
        this.context = context;
        this.feedbacks = new ArrayList<CommonTopic.TopicFeedback>();

    }

    @Override
    public int getCount() {
        return feedbacks.size();
    }

    @Override
    public Object getItem(int position) {
        return feedbacks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is never reused.
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.feedback_tag_item, null);
        TextView tv = (TextView) view.findViewById(AppResources.ResId.tv_tag);
        // The screen width minus the dimension is split into quarters and truncated to int. For
        // example, a 1080 px screen and a 100 px dimension give (1080 - 100) / 4 = 245.
        int width = (int) ((context.getResources().getDisplayMetrics().widthPixels - context.getResources()
                .getDimension(AppResources.DimenRes.px53)) / 4);
        // The cast requires the tag text view to sit inside a LinearLayout in its layout.
        // Subtracting the right margin makes width plus margin fill exactly one quarter, so with a
        // 5 px margin the text gets 240 px.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
        params.width = width - params.rightMargin;
        tv.setLayoutParams(params);
        tv.setText(feedbacks.get(position).getName());
        return view;
    }

    public void addFeedbacks(List<CommonTopic.TopicFeedback> feedbacks) {
        // Appends after any existing entries; passing a null list makes addAll throw.
        this.feedbacks.addAll(feedbacks);
        notifyDataSetChanged();
    }

    public void replaceFeedbacks(List<CommonTopic.TopicFeedback> feedbacks) {
        // Clearing first leaves only the new entries, and the single notification comes from
        // addFeedbacks.
        this.feedbacks.clear();
        addFeedbacks(feedbacks);
    }

    @Override
    public boolean isSelected(int position) {
        // Selection is read from the model rather than stored in the adapter, so a change to the
        // flag appears after the next refresh.
        return ((CommonTopic.TopicFeedback) getItem(position)).isIsSelected();
    }

}
