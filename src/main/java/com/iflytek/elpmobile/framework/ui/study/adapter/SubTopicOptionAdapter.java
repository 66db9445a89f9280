/*
 * Lists the sub-questions of one topic, each with its description and a row of option views whose
 * state is derived from the sub-question's answer and the user's answer. When the topic is
 * editable, clicks on options change the user's answer stored on the CommonSubTopic model and mark
 * the topic's submit-done flag. All option views of a row are then refreshed from the model. The
 * single- or multi-choice path is chosen from the topic section's category code each time.
 */
package com.iflytek.elpmobile.framework.ui.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.ui.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonSubTopic;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeHtmlTextView;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubTopicOptionAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;

    private LayoutInflater inflater;

    private CommonTopic topic;

    private HashMap<String, CommonHomeworkConfig> homeworkConfigs;

    private StudyUtils.ActivityType activityType;

    /**
     * Time of the last accepted option click; it starts at 0, so the first click always passes the
     * debounce.
     */
    private long lastClickTime;

    /**
     * Clicks arriving within this many milliseconds of the last accepted one are ignored.
     */
    private static int lastClickInterval = 200;

    private boolean editable;

    public SubTopicOptionAdapter(Context context, StudyUtils.ActivityType activityType,
                                 HashMap<String, CommonHomeworkConfig> homeworkConfigs, CommonTopic topic, boolean editable) {
        this.context = context;
        this.topic = topic;
        this.homeworkConfigs = homeworkConfigs;
        this.activityType = activityType;
        this.editable = editable;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null topic or a null sub-topic list yields no rows.
        return topic != null && topic.getSubTopics() != null ? topic.getSubTopics().size() : 0;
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
        // Every row reports id 0, so row ids do not identify sub-questions.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptionViewHolder holder = null;
        if (convertView == null) {
            holder = new OptionViewHolder();
            convertView = inflater.inflate(AppResources.LayoutRes.assignment_qt_view_item, null);
            holder.descView = (FontModeHtmlTextView) convertView.findViewById(AppResources.ResId.txt_desc);
            holder.optionsLayout = (LinearLayout) convertView.findViewById(AppResources.ResId.layout_options);
            convertView.setTag(holder);
        } else {
            holder = (OptionViewHolder) convertView.getTag();
        }
        // The position is stored on the holder because option clicks find their sub-question only
        // through this holder, and a recycled holder must point at the row it now shows.
        holder.position = position;
        bindOptions(position, holder);
        // Measuring with unbounded specs gives the returned row a measured size before it is
        // handed back.
        convertView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return convertView;
    }

    private void bindOptions(int position, OptionViewHolder holder) {
        CommonSubTopic subTopic = topic.getSubTopics().get(position);
        // The description gets a one-based label, so position 0 shows as "(1) ".
        holder.descView.setHtmlText(
                "(" + (position + 1) + ") " + subTopic.getDesc());

        if (subTopic.getOptions() != null && subTopic.getOptions().size() > 0) {
            ArrayList<OptionInfo> options = subTopic.getOptions();
            // Option views are rebuilt on every bind because the holder may belong to a recycled
            // row showing another sub-question.
            holder.optionsLayout.removeAllViews();
            for (int i = 0; i < options.size(); i++) {
                OptionItemView view = new OptionItemView(context);
                if (StudyUtils.isSingleChoiceCategory(topic.getSection().getCategoryCode())) {
                    view.setOptionInfo(options.get(i), getOptionStatus(position, options.get(i).getIndex()));
                } else {
                    view.setOptionInfo(options.get(i), getMultiOptionStatus(position, options.get(i).getIndex()));
                }
                // Listeners are attached only while the topic is not submitted; onClick also
                // ignores clicks when the adapter is not editable.
                if (!topic.isSubmit()) {
                    view.setOnClickListener(this);
                }
                // Each option view carries the row holder, which is how click handling finds the
                // row position and the sibling options to refresh.
                view.setTag(holder);
                holder.optionsLayout.addView(view);
            }
        }
    }

    /**
     * Returns 1, 2, 3 or 0. When editable, the user's choice gets 1. When not editable and
     * show_analysis is on, the correct option gets 1, the user's other choice gets 2 (or 0 under
     * REFERENCE), and the rest get 0. When show_analysis is off, the user's choice gets 3. For
     * example, with answer 2, user answer 1 and analysis on, option 2 gives 1, option 1 gives 2
     * and option 0 gives 0.
     */
    private int getOptionStatus(int position, int optionIndex) {
        if (!editable) {
            return CommonConfigHelper.getConfig(homeworkConfigs, "show_analysis") ? topic.getSubTopics().get(position)
                    .getAnswerIndex() == optionIndex ? 1 : activityType == StudyUtils.ActivityType.REFERENCE ? 0
                    : topic.getSubTopics().get(position).getUserAnswerIndex() == optionIndex ? 2 : 0
                    : topic.getSubTopics().get(position).getUserAnswerIndex() == optionIndex ? 3 : 0;
        } else {
            return topic.getSubTopics().get(position).getUserAnswerIndex() == optionIndex ? 1 : 0;
        }
    }

    /**
     * Same rules as the single-choice case, with contains tests on the index lists. The
     * correct-answer test still wins, so an option that is both correct and chosen gives 1.
     */
    private int getMultiOptionStatus(int position, int optionIndex) {
        List<Integer> userAnswerIndexs = topic.getSubTopics().get(position).getUserAnswerIndexArray();
        List<Integer> answerIndexs = topic.getSubTopics().get(position).getAnswerIndexArray();
        return !editable ? CommonConfigHelper.getConfig(homeworkConfigs, "show_analysis") ? answerIndexs
                .contains(optionIndex) ? 1
                : activityType == StudyUtils.ActivityType.REFERENCE ? 0 : userAnswerIndexs.contains(optionIndex) ? 2
                        : 0 : userAnswerIndexs.contains(optionIndex) ? 3 : 0 : userAnswerIndexs.contains(optionIndex) ? 1 : 0;
    }

    /**
     * 点击单选
     *
     * @param view
     * @param optionIndex
     */
    private void selectSingleOption(View view, int optionIndex) {
        OptionViewHolder holder = (OptionViewHolder) view.getTag();
        int position = holder.position;

        // Tapping the option already chosen clears the answer to -1 and sets submit-done true.
        // Choosing a different option stores it and sets submit-done false.
        if (topic.getSubTopics().get(position).getUserAnswerIndex() == optionIndex) {
            topic.getSubTopics().get(position).setUserAnswerIndex(-1);
            topic.setSubmitDone(true);
        } else {
            topic.getSubTopics().get(position).setUserAnswerIndex(optionIndex);
            topic.setSubmitDone(false);
        }
        // Every option in the row is restyled, so the previous choice loses its state along with
        // the new one gaining it.
        refreshOptionStates(view);
    }

    /**
     * 多选
     *
     * @param view
     * @param optionIndex
     */
    private void toggleMultiOption(View view, int optionIndex) {
        OptionViewHolder holder = (OptionViewHolder) view.getTag();
        int position = holder.position;
        // This list is changed in place and then set back on the model.
        List<Integer> indexs = topic.getSubTopics().get(position).getUserAnswerIndexArray();

        if (indexs.contains(optionIndex)) {
            // The Integer cast makes List.remove drop the matching value. An int argument would
            // remove by position and could remove the wrong entry or go out of bounds.
            indexs.remove((Integer) optionIndex);
            topic.getSubTopics().get(position).setUserAnswerIndexArray(indexs);
            // Submit-done is set true only when the last selected option has just been removed.
            topic.setSubmitDone(indexs.size() == 0);
        } else {
            indexs.add(optionIndex);
            topic.getSubTopics().get(position).setUserAnswerIndexArray(indexs);
            topic.setSubmitDone(false);

        }
        refreshOptionStates(view);
    }

    private void refreshOptionStates(View view) {
        OptionViewHolder holder = (OptionViewHolder) view.getTag();
        // Reads each child's own index, so the refresh works whatever order the options were added
        // in.
        int count = holder.optionsLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            OptionItemView child = (OptionItemView) holder.optionsLayout.getChildAt(i);
            if (StudyUtils.isSingleChoiceCategory(topic.getSection().getCategoryCode())) {
                child.applyState(getOptionStatus(holder.position, child.getIndex()));
            } else {
                child.applyState(getMultiOptionStatus(holder.position, child.getIndex()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (!editable) {
            return;
        }
        if (v instanceof OptionItemView) {
            long current = System.currentTimeMillis();
            // Equal to or under the interval counts as too soon. For example, clicks at 1000 ms
            // and 1150 ms keep only the first, while a click at 1201 ms is accepted.
            if ((current - lastClickTime) > lastClickInterval) {
                lastClickTime = current;
            } else {
                return;
            }
            OptionItemView optionView = (OptionItemView) v;
            if (StudyUtils.isSingleChoiceCategory(topic.getSection().getCategoryCode())) {
                // 单选题
                selectSingleOption(v, optionView.getIndex());
            } else {
                toggleMultiOption(v, optionView.getIndex());
            }
        }
    }

    class OptionViewHolder {

        FontModeHtmlTextView descView;

        LinearLayout optionsLayout;

        int position;
    }
}
