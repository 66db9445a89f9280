/*
 * Renders the sub-questions of one CommonTopic as rows, each with a numbered HTML description and
 * a column of OptionItemView choices, and handles taps that change the user's answers. Each
 * option's display state is an int. getOptionState computes it for single-choice categories and
 * getMultiOptionState otherwise, from the interactive flag, the "show_analysis" config, the
 * activity type and the stored standard and user answers. onClick drops taps that come too soon
 * after the last one. selectOption or toggleMultiOption then write the answer into the shared
 * topic model and update its submit-done flag. refreshOptions reapplies the states to every option
 * in that row.
 */
package com.iflytek.elpmobile.study.common.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.framework.AppResources.ResId;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeHtmlTextView;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubTopicAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * In milliseconds; a tap arriving 200 ms or less after the last accepted one is ignored.
     */
    private static int minClickInterval = 200; // 最小连续两次点击间隔

    class SubTopicViewHolder {
        FontModeHtmlTextView descView;
        LinearLayout optionsContainer;
        /**
         * Index of the sub-topic this row was last bound to. Option clicks read it back through the
         * option's tag to find which sub-topic to change.
         */
        int position; // 小题所处位置
    }

    private Context context;
    private LayoutInflater inflater;
    private HashMap<String, CommonHomeworkConfig> configs;
    private CommonTopic topic;
    /**
     * When false, onClick ignores every tap and the option states follow the review branches
     * instead of the selection branch.
     */
    private boolean interactive;
    /**
     * Time of the last accepted tap in milliseconds, shared by all rows of this adapter.
     */
    private long lastClickTime;
    private StudyUtils.ActivityType activityType;

    public SubTopicAdapter(Context context, StudyUtils.ActivityType activityType,
                           HashMap<String, CommonHomeworkConfig> configs,
                           CommonTopic topic, boolean interactive) {
        this.context = context;
        this.topic = topic;
        this.configs = configs;
        this.activityType = activityType;
        this.interactive = interactive;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null topic or a null sub-topic list gives zero rows.
        return topic == null || topic.getSubTopics() == null ? 0 : topic.getSubTopics().size();
    }

    @Override
    public Object getItem(int position) {
        return getSubTopic(position);
    }

    public CommonSubTopic getSubTopic(int position) {
        return topic.getSubTopics().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubTopicViewHolder holder;
        if (convertView == null) {
            holder = new SubTopicViewHolder();
            convertView = inflater.inflate(AppResources.LayoutRes.assignment_qt_view_item, null);
            holder.descView = (FontModeHtmlTextView) convertView.findViewById(ResId.txt_desc);
            holder.optionsContainer = (LinearLayout) convertView.findViewById(ResId.layout_options);
            convertView.setTag(holder);
        } else {
            holder = (SubTopicViewHolder) convertView.getTag();
        }
        holder.position = position;

        bindSubTopic(position, holder);

        // Measures the row with unspecified width and height, so its natural size is known even
        // when the caller passes no parent.
        convertView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        return convertView;
    }

    private void bindSubTopic(int position, SubTopicViewHolder holder) {
        CommonSubTopic subTopic = topic.getSubTopics().get(position);
        // Numbering starts at 1, so position 0 shows "(1) " before the description.
        holder.descView.setHtmlText("(" + (position + 1) + ") " + subTopic.getDesc());

        // Options are cleared and rebuilt only when the sub-topic has any, with a new
        // OptionItemView created for each.
        if (subTopic.getOptions() != null && subTopic.getOptions().size() > 0) {
            ArrayList<OptionInfo> options = subTopic.getOptions();
            holder.optionsContainer.removeAllViews();
            for (int i = 0; i < options.size(); i++) {
                OptionItemView optionItemView = new OptionItemView(context);
                // The section's category code picks single-choice or multi-choice state logic.
                // refreshOptions and onClick make the same test, so all three places pick the same
                // branch for a topic.
                if(StudyUtils.isSingleChoice(topic.getSection().getCategoryCode())) {
                    optionItemView.setOptionInfo(options.get(i),
                            getOptionState(position, options.get(i).getIndex()));
                }else{
                    optionItemView.setOptionInfo(options.get(i),
                            getMultiOptionState(position, options.get(i).getIndex()));
                }
                // After the topic is submitted, options get no click listener, so taps on them
                // never reach onClick.
                if (!topic.isSubmit()) {
                    optionItemView.setOnClickListener(this);
                }
                // Each option carries the row holder as its tag, which selectOption,
                // toggleMultiOption and refreshOptions use to find the sub-topic position and the
                // options container.
                optionItemView.setTag(holder);
                holder.optionsContainer.addView(optionItemView);
            }
        }
    }

    /**
     * Returns 0, 1, 2 or 3 for one option. When not interactive with show_analysis on, the
     * standard answer gets 1. Any other option gets 0 in REFERENCE mode, 2 if the user picked it,
     * and 0 otherwise. When not interactive with analysis off, the user's pick gets 3. When
     * interactive, the user's pick gets 1. Example with analysis on outside REFERENCE, answer 2
     * and user pick 1: option 2 gets 1, option 1 gets 2, and the rest get 0.
     */
    private int getOptionState(int position, int index) {
        if (!interactive) {
            if (CommonConfigHelper.getConfig(configs, "show_analysis")) {
                // 显示解析
                if (topic.getSubTopics().get(position).getAnswerIndex() == index) {
                    // 标准答案
                    return 1;
                } else {
                    if (activityType == StudyUtils.ActivityType.REFERENCE) {
                        return 0;
                    } else {
                        // 用户选择答案
                        if (topic.getSubTopics().get(position).getUserAnswerIndex() == index) {
                            return 2;
                        }
                    }

                }
            } else {
                // 不显示解析
                if (topic.getSubTopics().get(position).getUserAnswerIndex() == index) {
                    // 用户选择答案
                    return 3;
                }
            }
        } else {
            // 交互
            if (topic.getSubTopics().get(position).getUserAnswerIndex() == index) {
                // 用户选择答案
                return 1;
            }
        }
        return 0;
    }


    /**
     * Same codes as getOptionState, but each test checks membership in the standard or user answer
     * list, so several options can hold 1 or 2 at once. Whichever list a branch reads must be
     * non-null, or contains throws.
     */
    private int getMultiOptionState(int position, int index) {
        List<Integer> userAnswerIndexArray = topic.getSubTopics().get(position).getUserAnswerIndexArray();
        List<Integer> referenceAnswerIndexArray = topic.getSubTopics().get(position).getAnswerIndexArray();
        if (!interactive) {
            if (CommonConfigHelper.getConfig(configs, "show_analysis")) {
                // 显示解析
                if (referenceAnswerIndexArray.contains(index)) {
                    // 标准答案
                    return 1;
                } else {
                    if (activityType == StudyUtils.ActivityType.REFERENCE) {
                        return 0;
                    } else {
                        // 用户选择答案
                        if (userAnswerIndexArray.contains(index)) {
                            return 2;
                        }
                    }

                }
            } else {
                // 不显示解析
                if (userAnswerIndexArray.contains(index)) {
                    // 用户选择答案
                    return 3;
                }
            }
        } else {
            // 交互
            if (userAnswerIndexArray.contains(index)) {
                // 用户选择答案
                return 1;
            }
        }
        return 0;
    }

    private void selectOption(View convertView, int index) {
        int position = ((SubTopicViewHolder) convertView.getTag()).position;
        // Tapping the option already chosen clears the answer to -1 and sets submit-done to true.
        // Tapping any other option stores it and sets submit-done to false. With stored answer 2,
        // tapping 2 gives -1 and tapping 3 gives 3.
        if (topic.getSubTopics().get(position).getUserAnswerIndex() == index) {
            topic.getSubTopics().get(position).setUserAnswerIndex(-1);
            topic.setSubmitDone(true);
        } else {
            topic.getSubTopics().get(position).setUserAnswerIndex(index);
            topic.setSubmitDone(false);
        }
        refreshOptions(convertView);
    }

    private void toggleMultiOption(View convertView, int index) {
        int position = ((SubTopicViewHolder) convertView.getTag()).position;
        List<Integer> userAnswers = topic.getSubTopics().get(position).getUserAnswerIndexArray();
        if (userAnswers.contains(index)) {
            // The cast to Integer makes remove drop the element equal to index, not the element at
            // that position. With list [0, 2], tapping 2 leaves [0], whereas remove(2) would
            // throw.
            userAnswers.remove((Integer)index);
            topic.getSubTopics().get(position).setUserAnswerIndexArray(userAnswers);
            // Submit-done becomes true only when the last selected option has been removed.
            topic.setSubmitDone(userAnswers.size() == 0 ? true : false);
        } else {
            // The list is changed in place and then set back on the sub-topic.
            userAnswers.add(index);
            topic.getSubTopics().get(position).setUserAnswerIndexArray(userAnswers);
            topic.setSubmitDone(false);
        }
        refreshOptions(convertView);
    }

    private void refreshOptions(View convertView) {
        SubTopicViewHolder holder = (SubTopicViewHolder) convertView.getTag();

        // Only the state of each existing option view is reapplied; the option views themselves
        // are not rebuilt.
        int optionCount = holder.optionsContainer.getChildCount();
        for (int i = 0; i < optionCount; i++) {
            OptionItemView option = (OptionItemView) holder.optionsContainer.getChildAt(i);
            if(StudyUtils.isSingleChoice(topic.getSection().getCategoryCode())) {
                option.applyState(getOptionState(holder.position, option.getIndex()));
            }else{
                option.applyState(getMultiOptionState(holder.position, option.getIndex()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on non-option views, or in a non-interactive adapter, are ignored. After an
        // accepted tap at 900 ms, a tap at 1000 ms is dropped (100 is not more than 200), while
        // one at 1101 ms is accepted.
        if (interactive && v instanceof OptionItemView) {
            long time = System.currentTimeMillis();
            if (time - lastClickTime > minClickInterval) {
                lastClickTime = time;
                OptionItemView item = (OptionItemView) v;
                if(StudyUtils.isSingleChoice(topic.getSection().getCategoryCode())) {
                    selectOption(v, item.getIndex());
                }else{
                    toggleMultiOption(v, item.getIndex());
                }
            }
        }
    }

}
