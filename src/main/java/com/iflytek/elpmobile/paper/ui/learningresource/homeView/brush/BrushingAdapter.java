/*
 * Feeds a RecyclerView of practice cards, one per BrushingModel. Each card shows a subject tag,
 * one question picked from the model's topic package and, when present, that question's
 * knowledge-point statistics. onCreateViewHolder inflates and sizes the card and embeds a
 * TopicContainer for the stem once per holder. onBindViewHolder then fills the card from the model
 * at that position, or switches it to an empty layout when the package has no topics. The holder
 * keeps the bound model so its click handler can act on it: switching questions goes to the
 * OnBrushingActionListener, while answering and lost-score history open other activities directly.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.homeView.brush;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.paper.ui.exam.ZhixuebaoWholeActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.BrushingLostScoreHistoryActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.BrushingStudyActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackage;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.question.TopicContainer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BrushingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Position-aligned with the cards; may be null, in which case getItemCount reports no cards.
     */
    private List<BrushingModel> models = null;
    private Context context;
    private LayoutInflater inflater = null;
    private OnBrushingActionListener listener;
    /**
     * Handed to every TopicContainer.bindTopic call, so replacing it only affects cards bound
     * afterwards.
     */
    private HashMap<String, CommonHomeworkConfig> homeworkConfigs;

    public BrushingAdapter(Context context, List<BrushingModel> models, OnBrushingActionListener listener, HashMap<String, CommonHomeworkConfig> homeworkConfigs) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.models = models;
        this.listener = listener;
        this.homeworkConfigs = homeworkConfigs;
    }

    /**
     * Only swaps the reference and does not notify the RecyclerView, so the caller must trigger a
     * refresh for the new list to appear.
     */
    public void setModels(List<BrushingModel> models) {
        this.models = models;
    }

    /**
     * Like setModels, only replaces the reference; cards already bound keep what they were given
     * until they are rebound.
     */
    public void setHomeworkConfigs(HashMap<String, CommonHomeworkConfig> homeworkConfigs) {
        this.homeworkConfigs = homeworkConfigs;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View itemView = inflater.inflate(AppResources.Layout.paper_home_brushing_item, parent, false);
        BrushingViewHolder viewHolder = new BrushingViewHolder(context, itemView, listener);
        LinearLayout contentLayout = (LinearLayout) itemView.findViewById(AppResources.Id.ll_brushing_content);
        ViewGroup.LayoutParams contentLayoutParams = contentLayout.getLayoutParams();
        // Card content is the screen width minus the px80 dimension, e.g. a 1080-pixel screen with
        // that dimension at 80 pixels gives 1000 pixels.
        contentLayoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimension(AppResources.Dimen.px80));
        contentLayout.setLayoutParams(contentLayoutParams);
        viewHolder.anchorTitleView = (TextView) itemView.findViewById(AppResources.Id.home_anchor_titie_tv);
        viewHolder.difficultView = (TextView) itemView.findViewById(AppResources.Id.home_exam_difficult);
        viewHolder.scoreRateView = (TextView) itemView.findViewById(AppResources.Id.home_exam_score_rate);
        viewHolder.happenTimesView = (TextView) itemView.findViewById(AppResources.Id.home_exam_happen_times);
        viewHolder.happenTimesTitleView = (TextView) itemView.findViewById(AppResources.Id.home_exam_happen_times_title);
        viewHolder.mistakeView = (TextView) itemView.findViewById(AppResources.Id.home_exam_mistake);
        viewHolder.mistakeIconView = (ImageView) itemView.findViewById(AppResources.Id.home_exam_mistake_icon);
        viewHolder.otherView = (TextView) itemView.findViewById(AppResources.Id.home_other_tv);
        viewHolder.switchTitleView = (TextView) itemView.findViewById(AppResources.Id.home_switch_titie_tv);
        viewHolder.questionTypeView = (TextView) itemView.findViewById(AppResources.Id.home_question_type_tv);

        viewHolder.subjectView = (TextView) itemView.findViewById(AppResources.Id.home_subject_tv);
        viewHolder.stemContainer = (StemLinearLayout) itemView.findViewById(AppResources.Id.home_stem_view);
        // Built once per holder and rebound in onBindViewHolder for each item, so scrolling reuses
        // it instead of creating a new stem view.
        viewHolder.stemView = new TopicContainer(context, 131078, null, null, StudyUtils.ActivityType.STUDY, null);
        viewHolder.stemView.setDisplayOptions(false, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The negative left margin shifts the stem container left by the px15 dimension.
        layoutParams.setMargins(-(int) context.getResources().getDimension(AppResources.Dimen.px15), 0, 0, 0);
        // the stem sits under the question type line, and the answer row under the stem
        layoutParams.addRule(RelativeLayout.BELOW, AppResources.Id.home_question_type_tv);
        viewHolder.stemContainer.setLayoutParams(layoutParams);
        viewHolder.stemContainer.addView(viewHolder.stemView);
        viewHolder.anchorInfoLayout = (LinearLayout) itemView.findViewById(AppResources.Id.home_anchor_info_layout);
        viewHolder.brushingTopLayout = (LinearLayout) itemView.findViewById(AppResources.Id.home_brushing_top_layout);

        viewHolder.brushContentView = (RelativeLayout) itemView.findViewById(AppResources.Id.home_brush_content_view);
        viewHolder.emptyContentLayout = (LinearLayout) itemView.findViewById(AppResources.Id.home_empty_content_view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BrushingViewHolder viewHolder = (BrushingViewHolder) holder;
        BrushingModel model = models.get(position);
        // Stored before anything else so that clicks on this recycled holder act on the model now
        // at this position.
        viewHolder.setModel(model);
        viewHolder.subjectView.setText(model.getmSubjectName());
        // Two subject names get their own background colour; the third and every other name share
        // the green one.
        if ("数学".equals(model.getmSubjectName())) {
            viewHolder.subjectView.setBackgroundResource(AppResources.Drawable2.home_subject_yellow);
        } else if ("物理".equals(model.getmSubjectName())) {
            viewHolder.subjectView.setBackgroundResource(AppResources.Drawable2.home_subject_pink);
        } else if ("化学".equals(model.getmSubjectName())) {
            viewHolder.subjectView.setBackgroundResource(AppResources.Drawable2.home_subject_green);
        } else {
            viewHolder.subjectView.setBackgroundResource(AppResources.Drawable2.home_subject_green);
        }
        // The empty layout is used when the package is null or its topic list is null or empty.
        if (model.getmCommonTopicPackageQuestion() == null || ListUtils.isEmpty(model.getmCommonTopicPackageQuestion().getTopicList())) {
            //题目为空时的情况
            showEmptyContent(viewHolder);
        } else {
            // 正常情况
            List<CommonTopic> topicList = model.getmCommonTopicPackageQuestion().getTopicList();
            // Visibilities are reset on every bind because a recycled holder may last have shown
            // the empty layout.
            viewHolder.emptyContentLayout.setVisibility(View.GONE);
            viewHolder.brushContentView.setVisibility(View.VISIBLE);
            viewHolder.switchTitleView.setVisibility(View.VISIBLE);
            // The model's index selects which topic is shown, so it must lie within the topic
            // list; the answer click rotates the list so this topic moves to index 0.
            CommonTopic topic = topicList.get(model.getmIndex());
            viewHolder.questionTypeView.setText(topic.getTopicSubTitle());
            // E.g. 23456 practice answers and a ratio of 87 give "共2.3万人作答，正确率87%", with the count
            // shortened by formatCount.
            viewHolder.otherView.setText("共" + formatCount(topic.getPractiseCount()) + "人作答，正确率" + topic.getCorrectRatio() + "%");
            CommonTopicPackage.AnchorPoint anchorPoint = topic.getAnchorPoint();
            viewHolder.stemView.setTopic(context, topic, homeworkConfigs, StudyUtils.ActivityType.STUDY, null);
            viewHolder.stemView.setItemSize(context.getResources().getDimensionPixelSize(AppResources.Dimen.px35),
                    context.getResources().getDimensionPixelSize(AppResources.Dimen.px35),
                    context.getResources().getDimensionPixelSize(AppResources.Dimen.px24));
            viewHolder.stemView.setHtmlTextSize(context.getResources().getDimensionPixelSize(AppResources.Dimen.px26));
            // Without an anchor point the statistics row and title are hidden and the top area
            // gets a plain white background instead of the drawable.
            if (anchorPoint == null) {
                viewHolder.difficultView.setVisibility(View.GONE);
                viewHolder.anchorTitleView.setVisibility(View.GONE);
                viewHolder.anchorInfoLayout.setVisibility(View.GONE);
                viewHolder.brushingTopLayout.setBackgroundColor(context.getResources().getColor(AppResources.Color2.white));
            } else {
                //有知识点
                viewHolder.difficultView.setVisibility(View.VISIBLE);
                viewHolder.brushingTopLayout.setBackgroundResource(AppResources.Drawable2.home_brush_top_bg);
                viewHolder.anchorTitleView.setVisibility(View.VISIBLE);
                viewHolder.anchorInfoLayout.setVisibility(View.VISIBLE);
                viewHolder.anchorTitleView.setText(anchorPoint.getName());
                // A positive lost score shows as the number plus its unit and reveals the icon;
                // zero or less shows "--" with the icon hidden, matching the history click, which
                // only acts when the score is positive.
                viewHolder.mistakeView.setText(anchorPoint.getLostScore() > 0 ? anchorPoint.getLostScore() + "分" : "--");
                viewHolder.mistakeIconView.setVisibility(anchorPoint.getLostScore() > 0 ? View.VISIBLE : View.GONE);
                viewHolder.happenTimesView.setText(anchorPoint.getExamCount() + "次");
                // An empty exam type contributes nothing, leaving only the surrounding fixed text.
                viewHolder.happenTimesTitleView.setText("近3年" + (TextUtils.isEmpty(anchorPoint.getExamType()) ? "" : anchorPoint.getExamType()) + "出现");
                // Without a difficulty level the difficulty is hidden and the score ratio shows "--".
                if (anchorPoint.getDifficultLevel() != null) {
                    viewHolder.difficultView.setText(anchorPoint.getDifficultLevel().getName());
                    viewHolder.scoreRateView.setText(anchorPoint.getExamRatio() + "%");
                } else {
                    viewHolder.difficultView.setVisibility(View.GONE);
                    viewHolder.scoreRateView.setText("--");
                }
            }
        }
    }

    /**
     * Counts below 10000 are printed as plain digits. Larger counts are divided by 10000 and
     * printed with one decimal place plus the unit, e.g. 10000 gives "1.0万" and 12345 gives
     * "1.2万".
     */
    private String formatCount(long count) {
        if (count < 10000) {
            return count + "";
        } else {
            return new DecimalFormat("#.0").format(count / 10000.0) + "万";
        }
    }

    /**
     * Shows the empty layout in place of the question body and hides the anchor title and info,
     * resetting the top area to white.
     */
    private void showEmptyContent(BrushingViewHolder viewHolder) {
        viewHolder.emptyContentLayout.setVisibility(View.VISIBLE);
        viewHolder.brushContentView.setVisibility(View.GONE);
        viewHolder.anchorInfoLayout.setVisibility(View.GONE);
        viewHolder.brushingTopLayout.setBackgroundColor(context.getResources().getColor(AppResources.Color2.white));
        viewHolder.anchorTitleView.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // Null models count as zero, so onBindViewHolder is never reached with a null list.
        return models != null ? models.size() : 0;
    }

    /**
     * The outer adapter fills these private view fields directly in onCreateViewHolder, which is
     * legal because this class is nested. Clicks from five child views all arrive in onClick.
     */
    public static class BrushingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private Context context;
        private BrushingModel model;
        private TextView anchorTitleView;
        private TextView switchTitleView;
        private TextView difficultView;
        private TextView scoreRateView;
        private TextView happenTimesView;
        private TextView happenTimesTitleView;
        private TextView mistakeView;
        private ImageView mistakeIconView;
        private TextView questionTypeView;
        private TextView otherView;
        private TextView subjectView;
        private TopicContainer stemView;
        private LinearLayout anchorInfoLayout;
        private StemLinearLayout stemContainer;
        private LinearLayout brushingTopLayout;

        private OnBrushingActionListener listener;
        private RelativeLayout brushContentView;
        private LinearLayout emptyContentLayout;

        public BrushingViewHolder(Context context, View itemView, OnBrushingActionListener listener) {
            super(itemView);
            this.context = context;
            this.listener = listener;
            // Listeners are registered once per holder; the model they act on is whatever setModel
            // last stored.
            itemView.findViewById(AppResources.Id.home_switch_titie_tv).setOnClickListener(this);
            itemView.findViewById(AppResources.Id.home_answer_tv).setOnClickListener(this);
            itemView.findViewById(AppResources.Id.home_prompt_btn).setOnClickListener(this);
            itemView.findViewById(AppResources.Id.history_layout).setOnClickListener(this);
            itemView.findViewById(AppResources.Id.history_title).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            // The switch click is delegated whether or not topics exist. Answer and history clicks
            // need a non-empty topic list. The prompt button is only reached when the list is null
            // or empty, because otherwise its click enters the middle branch and matches no id
            // there.
            if (id == AppResources.Id.home_switch_titie_tv) {
                //换一题
                listener.onSwitchTitleClick(model);
            } else if (model.getmCommonTopicPackageQuestion() != null && !ListUtils.isEmpty(model.getmCommonTopicPackageQuestion().getTopicList())) {
                if (id == AppResources.Id.home_answer_tv) {
                    // 把当前题目放在最前面
                    List<CommonTopic> mTopicList = model.getmCommonTopicPackageQuestion().getTopicList();
                    // Rotation keeps cyclic order, e.g. topics [A, B, C, D] at index 2 become [C,
                    // D, A, B] with index 0, so the card still shows C on its next bind.
                    if (model.getmIndex() != 0) {
                        // Topics are copied into a new list because subList returns views backed
                        // by the list that setTopicList is about to replace.
                        List<CommonTopic> tempList = new ArrayList<>();
                        tempList.addAll(mTopicList.subList(model.getmIndex(), mTopicList.size()));
                        tempList.addAll(mTopicList.subList(0, model.getmIndex()));
                        model.getmCommonTopicPackageQuestion().setTopicList(tempList);
                        model.setmIndex(0);
                    }
                    // The click is recorded after rotation, and the study screen always opens at
                    // position 0, which is now the topic the card showed.
                    OperateRecord.recordAnswerClick(model);
                    BrushingStudyActivity.launch(context, model.getmCommonTopicPackageQuestion(), 0, BrushingStudyActivity.FROM_HOME);
                } else if (id == AppResources.Id.history_layout || id == AppResources.Id.history_title) {
                    // 历史失分
                    CommonTopic topic = model.getmCommonTopicPackageQuestion().getTopicList().get(model.getmIndex());
                    // The history screen needs an anchor point with a positive lost score;
                    // otherwise the click does nothing.
                    CommonTopicPackage.AnchorPoint anchorPoint = topic.getAnchorPoint();
                    if (anchorPoint != null && anchorPoint.getLostScore() > 0) {
                        // A topic without a subject passes an empty code, both to the record call
                        // and to the launch.
                        OperateRecord.recordLostScoreHistoryClick(topic.getSubject() != null ? topic.getSubject().getCode() : "", topic.getTopicId());
                        BrushingLostScoreHistoryActivity.launch(context, anchorPoint.getId(), topic.getSubject() != null ? topic.getSubject().getCode() : "");
                    }
                }
            } else if (id == AppResources.Id.home_prompt_btn) {
                // 立即提升
                ZhixuebaoWholeActivity.launchZhixuebaoWholeActivityImproveStudy(context);
            }
        }

        /**
         * Called on every bind, so the model is null until the holder is first bound.
         */
        public void setModel(BrushingModel model) {
            this.model = model;
        }
    }

    /**
     * Implemented by the adapter's owner and given the card's model on a switch click; the holder
     * itself changes neither the model nor the views before the call.
     */
    public interface OnBrushingActionListener {

        void onSwitchTitleClick(BrushingModel model);
    }
}
