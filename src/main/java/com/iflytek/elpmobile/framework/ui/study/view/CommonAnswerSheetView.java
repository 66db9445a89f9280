/*
 * Answer-sheet grid with one numbered button per topic, styled by answer and submit state, that
 * forwards grid item clicks to an outside listener. bindTopics stores the topic list, activity
 * type and config map, which the inner SheetAdapter reads when the GridView asks for item views.
 * isAllAnswered checks every bound topic, whether or not its view was built. Styling depends on
 * whether the activity type is STUDY and on the need_commit_answer and show_analysis flags.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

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

import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.framework.ui.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonSubTopic;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonAnswerSheetView extends LinearLayout implements AdapterView.OnItemClickListener {

    private Context context;

    private GridView gridView;

    private ArrayList<CommonTopic> tqList;

    private SheetAdapter adapter;

    /**
     * Optional outside listener; this view registers itself on the grid and only forwards clicks.
     */
    private AdapterView.OnItemClickListener itemClickListener;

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
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.answer_sheet_view, this);
        gridView = (GridView) findViewById(AppResources.ResId.sheet_gridview);
        gridView.setOnItemClickListener(this);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public boolean isAllAnswered() {
        if (tqList != null) {
            for (CommonTopic topic : tqList) {
                if (isTopicOpen(topic)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * With need_commit_answer and support_subjective_topic, any unsubmitted topic is open. With
     * need_commit_answer but without support_subjective_topic, only unsubmitted single- or
     * multi-choice topics are, so an unsubmitted subjective topic is not. Without
     * need_commit_answer, isTopicAnswered decides.
     */
    private boolean isTopicOpen(CommonTopic topic) {
        if (CommonConfigHelper.getConfig(configs, "need_commit_answer")) {
            if (topic.isSubmit()) {
                return false;
            }
            return CommonConfigHelper.getConfig(configs, "support_subjective_topic")
                    || StudyUtils.isSingleChoiceCategory(topic.getSection().getCategoryCode())
                    || StudyUtils.isMultiChoiceCategory(topic.getSection().getCategoryCode());
        }
        return !StudyUtils.isTopicAnswered(topic);
    }

    /**
     * The adapter is created once and attached to the grid; later calls reuse it and only notify
     * it. The list is kept by reference, so the adapter reads the caller's list directly.
     */
    public void bindTopics(ArrayList<CommonTopic> tqList, StudyUtils.ActivityType activityType,
                           HashMap<String, CommonHomeworkConfig> configs) {
        this.tqList = tqList;
        this.configs = configs;
        this.activityType = activityType;
        if (adapter == null) {
            adapter = new SheetAdapter();
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Without an outside listener, item clicks do nothing.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(adapterView, view, i, l);
        }
    }

    private class SheetAdapter extends BaseAdapter {

        /**
         * Shared across calls: getView sets it, then bindItem and applyTopicStyle write through
         * it. They must run immediately after getView assigns it, for the same position.
         */
        private SheetItemHolder holder;

        @Override
        public int getCount() {
            // A null list shows an empty grid instead of failing.
            return tqList == null ? 0 : tqList.size();
        }

        @Override
        public Object getItem(int i) {
            return getTopic(i);
        }

        public CommonTopic getTopic(int i) {
            return tqList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // All items report id 0, so ids cannot tell items apart.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled views carry their holder in the tag, so the button lookup runs only when a
            // view is first inflated.
            if (view == null) {
                holder = new SheetItemHolder();
                view = View.inflate(context, AppResources.LayoutRes.answer_sheet_item, null);
                holder.answerButton = (Button) view.findViewById(AppResources.ResId.btn_answer);
                view.setTag(holder);
            } else {
                holder = (SheetItemHolder) view.getTag();
            }
            bindItem(i);
            return view;
        }

        private void bindItem(int i) {
            CommonTopic topic = getTopic(i);
            // Styling uses the current sub topic chosen by getSubTopicIndex, so that index must be
            // valid for the sub-topic list.
            CommonSubTopic subTopic = topic.getSubTopics().get(topic.getSubTopicIndex());
            int bgResId = AppResources.DrawableRes2.icon_assignment_option_normal;
            // In STUDY mode, need_commit_answer selects the full result styling; otherwise a topic
            // shows only checked or normal with dark text. In other modes, show_analysis selects
            // full styling; otherwise every item shows the unknown background with white text.
            if (activityType == StudyUtils.ActivityType.STUDY) {
                if (CommonConfigHelper.getConfig(configs, "need_commit_answer")) {
                    applyTopicStyle(topic, subTopic);
                } else {
                    bgResId = StudyUtils.isTopicAnswered(topic) ? AppResources.DrawableRes2.icon_assignment_option_checked :
                            AppResources.DrawableRes2.icon_assignment_option_normal;
                    holder.answerButton.setBackgroundResource(bgResId);
                    holder.answerButton.setTextColor(Color.parseColor("#262729"));
                }
            } else {
                if (CommonConfigHelper.getConfig(configs, "show_analysis")) {
                    applyTopicStyle(topic, subTopic);
                } else {
                    bgResId = AppResources.DrawableRes2.option_btn_single_unknown;
                    holder.answerButton.setBackgroundResource(bgResId);
                    holder.answerButton.setTextColor(Color.parseColor("#ffffff"));
                }
            }

            // Labels are 1-based: position 0 shows "1".
            holder.answerButton.setText((i + 1) + "");
        }

        /**
         * An unsubmitted topic is checked when a sub-topic answer index above -1 is chosen, and
         * uses dark text. A submitted topic maps resultType: CORRECT shows right; WRONG shows
         * wrong, or the hand icon when can_hands_up is on and the sub topic is marked hand-up;
         * HALFCORRECT shows half-right or its hand variant. Any other value, including empty or
         * the literal text "null", shows unknown with white text.
         */
        private void applyTopicStyle(CommonTopic topic, CommonSubTopic subTopic) {
            int bgResId;
            String textColor = "#ffffff";
            int bgResource = AppResources.DrawableRes2.icon_assignment_option_normal;
            if (!topic.isSubmit()) {
                bgResource = subTopic.getUserAnswerIndex() > -1 ?
                        AppResources.DrawableRes2.icon_assignment_option_checked :
                        AppResources.DrawableRes2.icon_assignment_option_normal;
                textColor = "#262729";
            } else {
                if (!TextUtils.isEmpty(topic.getResultType()) && !topic.getResultType().equals("null")) {
                    if (topic.getResultType().equals("CORRECT")) {
                        bgResource = AppResources.DrawableRes2.icon_assignment_option_right;
                    } else if (topic.getResultType().equals("WRONG")) {
                        bgResource = CommonConfigHelper.getConfig(configs, "can_hands_up")
                                && subTopic.isIsHandup()
                                ? AppResources.DrawableRes2.icon_assignment_option_hand
                                : AppResources.DrawableRes2.icon_assignment_option_wrong;
                    } else if (topic.getResultType().equals("HALFCORRECT")) {
                        bgResource = CommonConfigHelper.getConfig(configs, "can_hands_up")
                                && subTopic.isIsHandup()
                                ? AppResources.DrawableRes2.icon_assignment_optionhalfright_hand
                                : AppResources.DrawableRes2.option_btn_halfright_checked;
                    } else if (topic.getResultType().equals("UNKNOWN")) {
                        bgResource = AppResources.DrawableRes2.option_btn_single_unknown;
                    } else {
                        //判断除以上答案结果显示外，其他为未知
                        bgResource = AppResources.DrawableRes2.option_btn_single_unknown;
                    }
                    textColor = "#ffffff";
                } else {
                    bgResource = AppResources.DrawableRes2.option_btn_single_unknown;
                    textColor = "#ffffff";
                }
            }

            bgResId = bgResource;
            holder.answerButton.setBackgroundResource(bgResId);
            holder.answerButton.setTextColor(Color.parseColor(textColor));
        }
    }

    /**
     * Caches the number button found in each recycled item view.
     */
    private class SheetItemHolder {
        Button answerButton;
    }
}
