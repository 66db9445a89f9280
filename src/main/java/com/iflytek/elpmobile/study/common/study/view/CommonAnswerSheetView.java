/*
 * Shows an answer sheet as a grid of numbered buttons, one per topic. setTopics stores the topics,
 * activity type and configs, then binds or rebinds the inner adapter. Each getView call styles one
 * button from the topic's answer state, submission state and result type. isAllAnswered checks
 * every topic when asked. Grid item clicks are passed on unchanged to the listener given to
 * setOnItemClickListener, so its position equals the topic index.
 */
package com.iflytek.elpmobile.study.common.study.view;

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

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonAnswerSheetView extends LinearLayout implements AdapterView.OnItemClickListener {

    private GridView gridView;
    private AnswerSheetAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;
    private ArrayList<CommonTopic> topics;
    private Context context;
    private HashMap<String, CommonHomeworkConfig> configs;
    private StudyUtils.ActivityType activityType;

    public CommonAnswerSheetView(Context context) {
        super(context);
        init();
    }

    public CommonAnswerSheetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        context = getContext();
        LayoutInflater.from(getContext()).inflate(AppResources.Layout.answer_sheet_view, this);
        gridView = (GridView) findViewById(AppResources.Id.sheet_gridview);
        gridView.setOnItemClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * The result is evaluated over every topic, whether or not the grid has bound its row.
     */
    public boolean isAllAnswered() {
        if (topics != null) {
            for (CommonTopic topic : topics) {
                if (isUnfinished(topic)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * With need_commit_answer, an unsubmitted topic is unfinished when support_subjective_topic is
     * on, or when it is a single or multi choice topic; without it, StudyUtils.isAnswered decides.
     */
    private boolean isUnfinished(CommonTopic topic) {
        if (CommonConfigHelper.getConfig(configs, "need_commit_answer")) {
            if (topic.isSubmit()) {
                return false;
            }
            return CommonConfigHelper.getConfig(configs, "support_subjective_topic")
                    || StudyUtils.isSingleChoice(topic.getSection().getCategoryCode())
                    || StudyUtils.isMultiChoice(topic.getSection().getCategoryCode());
        }
        return !StudyUtils.isAnswered(topic);
    }

    /**
     * The first call creates and attaches the adapter. Later calls only notify it, because the
     * adapter reads the topics, configs and activityType fields directly and so sees the new
     * values without being recreated.
     */
    public void setTopics(ArrayList<CommonTopic> topics, StudyUtils.ActivityType type, HashMap<String, CommonHomeworkConfig> configs) {
        this.topics = topics;
        this.configs = configs;
        this.activityType = type;
        if (adapter == null) {
            adapter = new AnswerSheetAdapter();
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }

    private class AnswerSheetAdapter extends BaseAdapter {

        /**
         * Holds the row currently being bound. getView sets it just before bindItem, and bindItem
         * and updateButtonStyle write through it, so they must run right after that assignment.
         */
        private ViewHolder2 holder;

        public AnswerSheetAdapter() {
        }

        @Override
        public Object getItem(int position) {
            return getTopic(position);
        }

        @Override
        public int getCount() {
            // Before setTopics, or with a null list, the grid is empty.
            return topics == null ? 0 : topics.size();
        }

        public CommonTopic getTopic(int index) {
            return topics.get(index);
        }

        @Override
        public long getItemId(int position) {
            // Every item id is 0; nothing in this view reads it.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder2();
                convertView = View.inflate(context, AppResources.Layout.answer_sheet_item, null);
                holder.answerButton = (Button) convertView.findViewById(AppResources.Id.btn_answer);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            bindItem(position);
            return convertView;
        }

        private void bindItem(int position) {
            CommonTopic topic = getTopic(position);
            // Styling uses the sub topic at the topic's current sub topic index, so that index
            // must be valid for getSubTopics.
            CommonSubTopic subTopic = topic.getSubTopics().get(topic.getSubTopicIndex());

            int backgroundId = AppResources.Drawable2.icon_assignment_option_normal;
            // In study mode, result styling is used only with need_commit_answer; otherwise the
            // button shows just answered or not. Outside study mode, show_analysis selects result
            // styling; otherwise every button gets the unknown background with white text.
            if (activityType == StudyUtils.ActivityType.STUDY) {
                if (CommonConfigHelper.getConfig(configs, "need_commit_answer")) {
                    updateButtonStyle(topic, subTopic);
                } else {
                    backgroundId = StudyUtils.isAnswered(topic) ? AppResources.Drawable2.icon_assignment_option_checked : AppResources.Drawable2.icon_assignment_option_normal;
                    holder.answerButton.setBackgroundResource(backgroundId);
                    holder.answerButton.setTextColor(Color.parseColor("#262729"));
                }
            } else {
                if (CommonConfigHelper.getConfig(configs, "show_analysis")) {
                    updateButtonStyle(topic, subTopic);
                } else {
                    backgroundId = AppResources.Drawable2.option_btn_single_unknown;
                    holder.answerButton.setBackgroundResource(backgroundId);
                    holder.answerButton.setTextColor(Color.parseColor("#ffffff"));
                }
            }

            // Labels are 1-based, so position 0 shows "1".
            holder.answerButton.setText((position + 1) + "");
        }

        /**
         * Before submission, the button shows as checked when the sub topic's user answer index is
         * 0 or more, and as normal when it is -1. After submission, the result type string picks
         * the drawable. An empty result type, the literal "null", and any unrecognised value all
         * fall back to the unknown style. For WRONG and HALFCORRECT, the hand-up variant is used
         * only when can_hands_up is on and the sub topic is marked as hand-up.
         */
        private void updateButtonStyle(CommonTopic topic, CommonSubTopic subTopic) {
            int backgroundId = AppResources.Drawable2.icon_assignment_option_normal;
            String color = "#262729";
            if (!topic.isSubmit()) { // 不显示答案（不显示对错）
                backgroundId = subTopic.getUserAnswerIndex() > -1 ? AppResources.Drawable2.icon_assignment_option_checked : AppResources.Drawable2.icon_assignment_option_normal;
            } else if (TextUtils.isEmpty(topic.getResultType()) || topic.getResultType().equals("null")) { // 提交后没有结果类型
                backgroundId = AppResources.Drawable2.option_btn_single_unknown;
                color = "#ffffff";
            } else { // 显示对错的所有逻辑
                if (topic.getResultType().equals("CORRECT")) { // 正确
                    backgroundId = AppResources.Drawable2.icon_assignment_option_right;
                    color = "#ffffff";
                } else if (topic.getResultType().equals("WRONG")) { // 错误
                    if (CommonConfigHelper.getConfig(configs, "can_hands_up") && subTopic.isIsHandup()) {
                        backgroundId = AppResources.Drawable2.icon_assignment_option_hand;
                    } else {
                        backgroundId = AppResources.Drawable2.icon_assignment_option_wrong;
                    }
                    color = "#ffffff";
                } else if (topic.getResultType().equals("HALFCORRECT")) { // 多选部分正确
                    if (CommonConfigHelper.getConfig(configs, "can_hands_up") && subTopic.isIsHandup()) {
                        backgroundId = AppResources.Drawable2.icon_assignment_optionhalfright_hand;
                    } else {
                        backgroundId = AppResources.Drawable2.option_btn_halfright_checked;
                    }
                    color = "#ffffff";
                } else if (topic.getResultType().equals("UNKNOWN")) { // 不可判定
                    backgroundId = AppResources.Drawable2.option_btn_single_unknown;
                    color = "#ffffff";
                } else {
                    backgroundId = AppResources.Drawable2.option_btn_single_unknown;
                    color = "#ffffff";
                }
            }
            holder.answerButton.setBackgroundResource(backgroundId);
            holder.answerButton.setTextColor(Color.parseColor(color));
        }


    }

    private class ViewHolder2 {
        Button answerButton;
    }
}
