/*
 * Lays out one numbered button per topic in a GridView and reports taps and completeness.
 * setTopics stores the list and the submitted flag, creating the adapter on the first call and
 * asking it to redraw on later calls. The adapter's bindItem picks each button's background from
 * the topic's submit state, grading result and hand-raise record. isAllAnswered scans the same
 * list, and grid taps go to the listener given to setItemClickListener.
 */
package com.iflytek.elpmobile.assignment.ui.study.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.assignment.AppResources;
import com.iflytek.elpmobile.assignment.vacation.TopicDetail;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

import java.util.ArrayList;

public class AdapterTopicPackageAnswerSheetView extends LinearLayout implements AdapterView.OnItemClickListener {
    /** 序列 */
    private GridView gridView;
    /** 题目序列 */
    private ArrayList<TopicDetail> topicDetails;
    /** 数据适配器 */
    private AnswerSheetAdapter adapter;
    /** 提交状态 */
    private boolean submitted;
    /** 上下文 */
    private Context context;
    /** 点击监听 */
    private AdapterView.OnItemClickListener itemClickListener;

    private class ViewHolder2 {
        Button answerButton;
    }

    public AdapterTopicPackageAnswerSheetView(Context context) {
        super(context);
        initView();
    }

    public AdapterTopicPackageAnswerSheetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // The context is kept so the adapter can inflate item layouts later.
        context = getContext();
        LayoutInflater.from(getContext()).inflate(AppResources.layout.answer_sheet_view, this);
        gridView = (GridView) findViewById(AppResources.id.sheet_gridview);
        gridView.setOnItemClickListener(this);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** 只要有一道分类为00、01、03的题目未提交，那么认为没回答完 */
    public boolean isAllAnswered() {
        // A null list, or an empty one, counts as fully answered. Example: with one unsubmitted
        // topic of category 00 and one of category 02, the 00 topic returns false. If only the 02
        // topic were unsubmitted, the result would be true.
        if (topicDetails != null) {
            for (TopicDetail detail : topicDetails) {
                // Only categories 00, 01 and 03 can block completion; topics of any other category
                // are skipped whether submitted or not.
                if (!detail.isSubmit() && (detail.getSection().getCategoryCode().equals("00")
                        || detail.getSection().getCategoryCode().equals("01") || detail.getSection().getCategoryCode().equals("03"))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 设置题目序列
     * */
    public void setTopics(ArrayList<TopicDetail> topics, boolean subsmitted) {
        // The caller's list is kept by reference, so later changes to that list show up the next
        // time the grid redraws.
        topicDetails = topics;
        this.submitted = subsmitted;
        // The adapter reads topicDetails directly, so the list must be assigned before the adapter
        // exists. This is why it is created only here, after the assignment above.
        if(adapter == null) {
            adapter = new AnswerSheetAdapter();
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 序列适配器
     */
    private class AnswerSheetAdapter extends BaseAdapter{

        /**
         * One holder field is shared by the whole adapter. getView sets it and bindItem reads it
         * immediately afterwards, so bindItem must only ever be called right after getView.
         */
        private ViewHolder2 holder;

        @Override
        public Object getItem(int i) {
            return getTopicDetail(i);
        }

        @Override
        public int getCount() {
            // Every item is one entry of topicDetails, so a list of 12 topics gives 12 buttons.
            return topicDetails.size();
        }

        public TopicDetail getTopicDetail(int position) {
            return topicDetails.get(position);
        }

        @Override
        public long getItemId(int i) {
            // Every item reports id 0, so click listeners must identify the topic by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new item inflates its layout and stores a holder in its tag. A recycled item
            // reuses the holder from its tag instead of searching for the button again.
            if(convertView == null){
                holder = new ViewHolder2();
                convertView = View.inflate(context, AppResources.layout.answer_sheet_item, null);
                holder.answerButton = (Button) convertView.findViewById(AppResources.id.btn_answer);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder2) convertView.getTag();
            }

            bindItem(position);

            return convertView;
        }

        /**
         * 绑定item
         */
        private void bindItem(int position) {
            TopicDetail detail = getTopicDetail(position);
            String textColor = "#262729";
            // 默认
            int bgId = AppResources.drawable.icon_assignment_option_normal;

            // Before submission, the background shows only whether the topic is answered: checked
            // when the answer index is 0 or more, normal at -1. After submission the text turns
            // white and grading decides the background.
            if(!detail.isSubmit()) {
                // 未提交时按是否已作答设置状态
                bgId = detail.getUserAnswerIndex() > -1 ? AppResources.drawable.icon_assignment_option_checked :
                        AppResources.drawable.icon_assignment_option_normal;
            } else {
                textColor = "#ffffff";
                // 存在批改实例ID
                if (!TextUtils.isEmpty(detail.getPigaiInstanceId()) && !"null".equals(detail.getPigaiInstanceId())) {
                    bgId = AppResources.drawable.option_btn_single_unknown;
                } else {
                    if ("CORRECT".equals(detail.getResultType())) {
                        bgId = AppResources.drawable.icon_assignment_option_right;
                    } else {
                        // 举手
                        if(detail.getAnswerRecord() != null && detail.getAnswerRecord().isIsHandup()){
                            // 举手图标
                            bgId = AppResources.drawable.icon_assignment_option_hand;
                        } else {
                            bgId = AppResources.drawable.icon_assignment_option_wrong;
                        }
                    }
                }
            }

            boolean dayMode = PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode", true);
            if(dayMode) {
                holder.answerButton.getBackground().setAlpha(255);
            } else {
                holder.answerButton.getBackground().setAlpha(128);
            }

            // Labels are 1-based, so position 0 reads "1".
            holder.answerButton.setText((position + 1) + "");
            holder.answerButton.setBackgroundResource(bgId);
            holder.answerButton.setTextColor(Color.parseColor(textColor));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid taps are dropped while no listener is set.
        if(itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }
}
