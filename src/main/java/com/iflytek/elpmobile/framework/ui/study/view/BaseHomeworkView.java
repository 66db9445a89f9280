/*
 * Abstract scrollable page that shows one homework topic: its stem, options and analysis drawn by
 * subclasses, optional photos of the answer process, micro video links and feedback tags. The
 * constructor drives everything. It stores the topic, config map, activity type and listener, then
 * initViews inflates the shared layout. Then loadMicroVideos runs refreshContent, the subclass
 * hooks renderOptions and renderAnalysis, and the video list, in that order. Picture slots,
 * feedback tags and video items report their clicks back to this view. The view forwards answer
 * and feedback changes to the HomeworkViewListener and calls plugin services for video playback
 * and picture preview.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.framework.AppResources.LayoutRes;
import com.iflytek.elpmobile.framework.AppResources.ResId;
import com.iflytek.elpmobile.framework.AppResources.StringRes;
import com.iflytek.elpmobile.framework.plugins.video.PluginService;
import com.iflytek.elpmobile.framework.plugins.preview.PicPreviewService;
import com.iflytek.elpmobile.framework.micro.utils.MicroVideoUtils;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.ui.study.adapter.FeedbackTagAdapter;
import com.iflytek.elpmobile.framework.ui.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonSubTopic;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.ui.study.view.flowtag.FlowTagLayout;
import com.iflytek.elpmobile.framework.ui.study.view.flowtag.FlowTagSelectListener;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.StudyUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * homework base layout view
 */
public abstract class BaseHomeworkView extends ScrollView implements View.OnClickListener, HomeworkAddPicView.OnPicActionListener, FlowTagSelectListener {

    /**
     * homework view listener
     */
    public interface HomeworkViewListener {
        /**
         * action listener
         *
         * @param tag
         * @param action
         */
        public void onTopicAction(String tag, String action);

        /**
         * feedback tag selected
         *
         * @param tag
         * @param questionId
         * @param tags
         */
        public void onFeedbackSelected(String tag, String questionId, List<CommonTopic.TopicFeedback> tags);

        /**
         * add picture view clicked
         */
        public void onAnswerChanged();
    }

    /**
     * May be null; onAddPicClick and onTagSelected both check it before calling.
     */
    protected HomeworkViewListener listener;

    /**
     * system context
     */
    protected Context context;

    /**
     * activity type
     */
    protected StudyUtils.ActivityType activityType;

    /**
     * topic model info
     */
    protected CommonTopic topic;

    /**
     * common configuration info
     */
    protected HashMap<String, CommonHomeworkConfig> configMap;

    /**
     * current sub topic index
     */
    protected int subTopicIndex;

    /**
     * current sub topic
     */
    protected CommonSubTopic currentSubTopic;

    /**
     * stem desc view
     */
    protected FontModeHtmlTextView stemDescView;

    /**
     * right answer view
     */
    protected FontModeHtmlTextView rightAnswerView;

    /**
     * answer parse view
     */
    protected FontModeHtmlTextView answerParseView;

    /**
     * options container
     */
    protected LinearLayout optionsLayout;

    /**
     * parse info layout
     */
    protected LinearLayout parseLayout;

    /**
     * answer result view
     */
    protected ImageView resultImage;

    /**
     * answer content view
     */
    protected LinearLayout answerLayout;

    /**
     * answer photo process container
     */
    protected LinearLayout photoProcessLayout;

    /**
     * pic container
     */
    protected LinearLayout picProcessLayout;

    /**
     * process tips view
     */
    protected TextView photoProcessTips;

    /**
     * list of picture
     */
    protected ArrayList<HomeworkAddPicView> picViews;

    /**
     * pic view whose add button was clicked last
     */
    protected HomeworkAddPicView pendingPicView;

    /**
     * parse video layout
     */
    protected LinearLayout videoParseLayout;

    /**
     * video list
     */
    protected LinearLayout videoListLayout;

    /**
     * feedback container
     */
    protected View feedbackContainer;

    /**
     * feedback flow tag
     */
    protected FlowTagLayout feedbackFlowTag;

    /**
     * feedback adapter
     */
    protected FeedbackTagAdapter feedbackAdapter;

    /**
     *
     * @param context
     * @param activityType
     * @param topic
     * @param configMap
     */
    public BaseHomeworkView(Context context, StudyUtils.ActivityType activityType, CommonTopic topic, HashMap<String, CommonHomeworkConfig> configMap, HomeworkViewListener listener) {
        // The fields are set before initViews because the whole render chain runs from here,
        // including the abstract hooks, and it reads topic, configMap and activityType. Those
        // hooks execute inside this super constructor, before a subclass's own field initializers
        // have run, so overrides must not depend on subclass instance fields being set.
        super(context);
        this.context = context;
        this.topic = topic;
        this.configMap = configMap;
        this.activityType = activityType;
        this.listener = listener;
        initViews();
    }

    /**
     * setup views
     */
    protected void initViews() {
        // Inflated with this view as the parent and attached to it, so the findViewById calls
        // below search the inflated children.
        LayoutInflater.from(getContext()).inflate(LayoutRes.assignment_common_base_content_view, this);
        stemDescView = (FontModeHtmlTextView) findViewById(ResId.txt_stem_desc);
        rightAnswerView = (FontModeHtmlTextView) findViewById(ResId.txt_right_answer);
        answerParseView = (FontModeHtmlTextView) findViewById(ResId.txt_answer_parse);
        answerLayout = (LinearLayout) findViewById(ResId.layout_answer);
        optionsLayout = (LinearLayout) findViewById(ResId.layout_options);
        parseLayout = (LinearLayout) findViewById(ResId.layout_parse_view);
        resultImage = (ImageView) findViewById(ResId.img_result);
        photoProcessLayout = (LinearLayout) findViewById(ResId.layout_photo_process);
        picProcessLayout = (LinearLayout) findViewById(ResId.layout_pic_process);
        photoProcessTips = (TextView) findViewById(ResId.txt_photo_process_tips);
        videoParseLayout = (LinearLayout) findViewById(ResId.layout_video_parse);
        videoListLayout = (LinearLayout) findViewById(ResId.layout_videolist);
        feedbackContainer = findViewById(ResId.feedback_container);
        feedbackFlowTag = (FlowTagLayout) findViewById(ResId.feedback_flow_tag);
        // The adapter is created once per view; refreshContent later only swaps its feedback list
        // and clears the selection.
        feedbackAdapter = new FeedbackTagAdapter(getContext());
        feedbackFlowTag.setTagCheckMode(FlowTagLayout.FLOW_TAG_CHECKED_MULTI);
        feedbackFlowTag.setAdapter(feedbackAdapter);

        // Turns off the overscroll effect and the vertical scroll bar of this ScrollView.
        setOverScrollMode(OVER_SCROLL_NEVER);
        setVerticalScrollBarEnabled(false);

        loadMicroVideos();
    }


    /**
     * render content and analysis, then load micro videos
     */
    protected void loadMicroVideos() {
        // refreshContent must run first: it sets subTopicIndex and currentSubTopic, which
        // renderOptions and renderAnalysis read.
        refreshContent();

        renderAnalysis();

        // The video section is made visible only when the topic has micro videos; otherwise it
        // keeps its inflated visibility.
        if (!ListUtils.isEmpty(topic.getMicroVideos())) {
            videoParseLayout.setVisibility(VISIBLE);

            // Cleared first so that a repeated call does not duplicate the items.
            videoListLayout.removeAllViews();
            for (int i = 0 ; i < topic.getMicroVideos().size() ; i ++) {
                View videoItem = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.mircovideo_list_item, null);
                videoListLayout.addView(videoItem);
                // Each item carries a holder whose index is its position in the topic's micro
                // video list; the shared click listener uses that index to look up the URL.
                MicroVideoHolder videoHolder = new MicroVideoHolder();
                videoHolder.index = i;
                videoHolder.titleView = (TextView) videoItem.findViewById(AppResources.ResId.txt_microvideo_title);
                videoHolder.thumbView = (ImageView) videoItem.findViewById(AppResources.ResId.img_microvideo_thumb);

                videoHolder.titleView.setText(topic.getMicroVideos().get(i).getTitle());
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(topic.getMicroVideos().get(i).getThumbnail(), videoHolder.thumbView);
                videoItem.setTag(videoHolder);
                videoItem.setOnClickListener(new MicroVideoClickListener());
            }
        }

    }

    /**
     * micro video item click listener
     */
    public class MicroVideoClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            MicroVideoHolder itemHolder = (MicroVideoHolder) v.getTag();

            // URLs ending in ebg go to MicroVideoUtils with the Parse activity type; any other URL
            // goes through playVideo, which checks the network first.
            String url = topic.getMicroVideos().get(itemHolder.index).getUrl();
            if (url.endsWith("ebg")) {
                MicroVideoUtils.playMicroVideo(getContext(), topic.getMicroVideos().get(itemHolder.index).getUrl(), ActivityType.Parse.toString());
            } else {
                playVideo(url);
            }
        }
    }

    /**
     * Tag attached to each video item in loadMicroVideos; index points into
     * topic.getMicroVideos().
     */
    public static class MicroVideoHolder {
        ImageView thumbView;

        TextView titleView;

        int index;
    }

    /**
     * refresh answer content
     */
    private void refreshContent() {
        // Sets up the stem, the current sub topic, the options, the answer process photos and the
        // feedback tags, and does nothing when topic is null. Because it is private, a subclass
        // method with the same name does not replace it.
        if (topic != null) {
            // Topics flagged as many in one skip the stem view entirely, leaving it as inflated.
            if (!topic.isIsMulityTopicInOne()){
                if (TextUtils.isEmpty(topic.getDesc())) {
                    stemDescView.setVisibility(View.GONE);
                } else {
                    // The category name is wrapped in an HTML font tag and placed in front of the
                    // description.
                    String category = String.format("<font color=\"#c5c9ce\">【%s】</font>", topic.getSection().getCategoryName());
                    // With several sub topics and a category that StudyUtils does not treat as
                    // standalone, the shared stem shows without a number. Otherwise it is prefixed
                    // with the zero-based topic index plus one, so index 4 shows as 5. followed by
                    // the category.
                    if (topic.getSubTopics().size() > 1 && !StudyUtils.isStandaloneCategory(topic.getSection().getCategoryCode())) {
                        //有子题 显示大题题干
                        stemDescView.setHtmlText(category + topic.getDesc());
                    } else {
                        stemDescView.setHtmlText((topic.getIndex() + 1) + "." + category + topic.getDesc());
                    }
                }
            }

            // The index comes from the topic and must be valid for its sub topic list, or the get
            // below throws.
            subTopicIndex = topic.getSubTopicIndex();
            currentSubTopic = topic.getSubTopics().get(subTopicIndex);

            renderOptions();

            // The layout children and picViews are reset together so that position i in both
            // refers to the same slot. removePicById and onPicClick depend on that alignment.
            picProcessLayout.removeAllViews();
            if (picViews == null) {
                picViews = new ArrayList<HomeworkAddPicView>();
            } else {
                picViews.clear();
            }
            // Answer process photos appear only when the topic quality equals 99 and the
            // no_answer_steps config is off.
            if (99 == topic.getQuality() && !CommonConfigHelper.getConfig(configMap, "no_answer_steps")) {
                //答题过程
                if (isAnswerable()) {      //可作答
                    photoProcessTips.setText(getResources().getString(AppResources.StringRes.str_selfstudy_photo_tip));
                    photoProcessLayout.setVisibility(View.VISIBLE);
                    if (currentSubTopic.getUserAnswerPicList() != null && currentSubTopic.getUserAnswerPicList().size() > 0) {
                        // At most three saved pictures are shown. With two saved pictures the loop
                        // adds two slots and the size check below appends an empty add slot,
                        // giving three. With three or more, no add slot is added.
                        for (int i = 0; i < currentSubTopic.getUserAnswerPicList().size() && i < 3; i++) {
                            HomeworkAddPicView addPicView = new HomeworkAddPicView(getContext());
                            addPicView.setPicPath(currentSubTopic.getUserAnswerPicList().get(i).getUrl(), false);
                            addPicView.setListener(this);
                            picProcessLayout.addView(addPicView);
                            picViews.add(addPicView);
                        }
                        if (topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().size() < 3) {
                            addPicView(true);
                        }
                    } else {
                        addPicView(true);
                    }
                } else { //不可作答 查看状态
                    // In view mode the REFERENCE activity hides the photos. Other types show the
                    // saved pictures, passing true as the second setPicPath argument, or hide the
                    // section when there are none.
                    if (StudyUtils.ActivityType.REFERENCE.equals(activityType)) { ////不可作答 查看状态
                        photoProcessLayout.setVisibility(View.GONE);
                    } else {
                        if (currentSubTopic.getUserAnswerPicList() != null && currentSubTopic.getUserAnswerPicList().size() > 0) { //有图显示
                            for (int i = 0; i < currentSubTopic.getUserAnswerPicList().size() && i < 3; i++) {
                                HomeworkAddPicView addPicView = new HomeworkAddPicView(getContext());
                                addPicView.setPicPath(currentSubTopic.getUserAnswerPicList().get(i).getUrl(), true);
                                addPicView.setListener(this);
                                picProcessLayout.addView(addPicView);
                                picViews.add(addPicView);
                            }
                            photoProcessTips.setText("作答过程");
                            photoProcessLayout.setVisibility(View.VISIBLE);
                        } else {
                            photoProcessLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
            else { //不显示答题过程
                photoProcessLayout.setVisibility(View.GONE);
            }

            // Feedback tags are offered only in the STUDY activity and only when the topic has
            // feedbacks; the previous selection is cleared before the list is replaced.
            if (StudyUtils.ActivityType.STUDY.equals(activityType)
                    && !ListUtils.isEmpty(topic.getTopicFeedbacks())) {
                feedbackContainer.setVisibility(VISIBLE);
                feedbackFlowTag.setOnTagSelectListener(this);
                feedbackFlowTag.clearSelection();
                feedbackAdapter.replaceFeedbacks(topic.getTopicFeedbacks());
            } else {
                feedbackContainer.setVisibility(GONE);
            }
        }
    }

    /**
     * add pic view
     *
     * @param addEnabled
     */
    protected void addPicView(boolean addEnabled) {
        // Appends a slot to both the layout and picViews in the same order; addEnabled is passed
        // straight to the slot.
        HomeworkAddPicView addPicView;
        addPicView = new HomeworkAddPicView(getContext());
        addPicView.setAddEnabled(addEnabled);
        addPicView.setListener(this);
        picProcessLayout.addView(addPicView);
        picViews.add(addPicView);
    }

    /**
     * current topic is answerable or not
     *
     * @return
     */
    protected boolean isAnswerable() {
        // Only the STUDY activity can be answerable. With need_commit_answer on, answering is
        // allowed until the topic is submitted; with it off, a STUDY topic is always answerable.
        boolean isEnabled = false;
        if (activityType == StudyUtils.ActivityType.STUDY) {  //是否是自主作业
            if (CommonConfigHelper.getConfig(configMap, "need_commit_answer")) {
                if (!topic.isSubmit()) { //该题没有提交 就可以认定它可以作答
                    isEnabled = true;
                }
            } else {
                isEnabled = true;
            }
        }

        return isEnabled;
    }

    /**
     * refresh result icon
     */
    protected void refreshResultIcon() {
        // The icon is shown only when answers must be committed. A result type other than the
        // three below leaves the image visible with whatever background it already had.
        if (CommonConfigHelper.getConfig(configMap, "need_commit_answer")) {
            resultImage.setVisibility(View.VISIBLE);
            if ("CORRECT".equals(topic.getResultType())) {
                resultImage.setBackgroundResource(AppResources.DrawableRes2.img_assignment_right);
            } else if ("WRONG".equals(topic.getResultType())) {
                resultImage.setBackgroundResource(AppResources.DrawableRes2.img_assignment_wrong);
            } else if ("HALFCORRECT".equals(topic.getResultType())) {
                resultImage.setBackgroundResource(AppResources.DrawableRes2.img_assignment_halfcorrect);
            }
        }
    }

    /**
     * render options
     */
    protected abstract void renderOptions();

    /**
     * render analysis info
     */
    protected abstract void renderAnalysis();


    /**
     * play video with url
     *
     * @param url
     */
    protected void playVideo(String url) {
        // Empty or null URLs are ignored. With no network at all, a toast is shown for 2000 ms. On
        // a non-Wi-Fi connection a dialog asks first and only its confirm callback plays the
        // video. On Wi-Fi the plugin service plays it at once.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Context c = getContext();
        boolean isNetworkAvailable;
        isNetworkAvailable = NetworkUtils.isNetworkAvailable(c);
        if (!isNetworkAvailable) {
            CustomToast.show(c, "网络未连接，请检查网络设置", 2000);
        } else {
            if (!NetworkUtils.isWifiConnected(c)) {
                MessageBox.createDialog(c, "提示", "确定", "取消", c.getResources().getString(AppResources.StringRes.str_nowifi_tip), new MessageBox.Callback2() {
                    @Override
                    public void commandHandler() {
                        PlugActivator.getInstance().getPlugin(2, PluginService.class).playVideo(c, url);
                    }
                }, new MessageBox.Callback2() {
                    // The cancel callback does nothing, so dismissing the dialog only closes it.
                    @Override
                    public void commandHandler() {

                    }
                }, false);
            } else {
                PlugActivator.getInstance().getPlugin(2, PluginService.class).playVideo(c, url);
            }
        }
    }

    /**
     * page changed
     *
     * @param subTopicIndex
     */
    protected abstract void onSubTopicPageChanged(int subTopicIndex);

    /**
     * add pic click listener
     *
     * @param displayPicView
     */
    @Override
    public void onAddPicClick(HomeworkAddPicView displayPicView) {
        // The clicked slot is remembered so that the subclass's onSubTopicPageChanged can put the
        // new picture into it later.
        pendingPicView = displayPicView;
        if (listener != null) {
            listener.onAnswerChanged();
        }
    }

    /**
     * delete user answer picture by id
     *
     * @param id
     */
    private void removePicById(long id) {
        // Slots are matched by creation time, which serves as the id. A match is removed from
        // picViews and from the layout at the same index. When the sub topic's answer picture list
        // has an entry at that index, that picture is removed from the answer model and the topic
        // is marked not submitted.
        if (picViews != null && picViews.size() > 0) {
            for (int i = 0; i < picViews.size(); i++) {
                if (id == picViews.get(i).getCreateTime()) {
                    picViews.remove(i);
                    picProcessLayout.removeViewAt(i);
                    if (topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList() != null
                            && topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().size() > i) {
                        topic.getSubTopics().get(subTopicIndex).getUserAnswerModel().removePicAt(i);
                        topic.setSubmitDone(false);
                    }
                }
            }
        }
        // When two slots remain and the second holds a picture, there is no empty add slot left,
        // so one is appended. For example, deleting one of three pictures leaves two filled slots,
        // and a fresh add slot follows them.
        if (picProcessLayout.getChildCount() == 2 && ((HomeworkAddPicView) picProcessLayout.getChildAt(1)).hasPic()) {
            addPicView(true);
        }
    }

    /**
     * delete pic action listener
     *
     * @param id
     */
    @Override
    public void onPicDeleted(final long id) {
        // Removal happens only in the confirm callback; the null callback means the other button
        // takes no extra action.
        MessageBox.createDialog(getContext(), "温馨提示"
                , getResources().getString(StringRes.dialog_CANCEL), "删除", "是否删除该张图片", null, new MessageBox.Callback2() {
            @Override
            public void commandHandler() {
                super.commandHandler();
                removePicById(id);
            }
        });
    }

    /**
     * image click listener
     *
     * @param imagePicView
     */
    @Override
    public void onPicClick(HomeworkAddPicView imagePicView) {
        // Stays 0 when the clicked slot is not found, so the preview then opens at the first
        // picture.
        int clickIndex = 0;
        // 找到被单击的图片的索引
        if (picViews != null && picViews.size() > 0) {
            for (int i = 0; i < picViews.size(); i++) {
                if (imagePicView.getCreateTime() == picViews.get(i).getCreateTime()) {
                    clickIndex = i;
                    break;
                }
            }
        }

        // The preview list is built from the sub topic's saved answer pictures, not from the
        // slots, so an empty add slot never appears in it.
        ArrayList<String> photoList = new ArrayList<String>();
        if (topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().size() > 0) {
            for (int i = 0; i < topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().size(); i++) {
                photoList.add(topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().get(i).getUrl());
            }
        }

        PicPreviewService cs = PlugActivator.getInstance().getPlugin(1, PicPreviewService.class);
        cs.showPictures(getContext(), photoList, clickIndex);
    }

    /**
     * feedback tag selected
     *
     * @param parent
     * @param selectedList
     */
    @Override
    public void onTagSelected(FlowTagLayout parent, List<Integer> selectedList) {
        // Every feedback item is first marked unselected and then the indexes in selectedList are
        // marked selected, so the model flags always mirror the current selection rather than
        // accumulating.
        List<CommonTopic.TopicFeedback> selected = new ArrayList<CommonTopic.TopicFeedback>();

        // reset selected
        for(int i = 0 ; i < parent.getAdapter().getCount() ; i ++) {
            ((CommonTopic.TopicFeedback)parent.getAdapter().getItem(i)).setIsSelected(false);
        }

        // apply current selected
        if (selectedList != null && selectedList.size() > 0) {
            for (Integer idx : selectedList) {
                CommonTopic.TopicFeedback item = (CommonTopic.TopicFeedback)parent.getAdapter().getItem(idx.intValue());
                item.setIsSelected(true);
                selected.add(item);
            }
        }

        // The listener gets the topic id and the sub topic index plus one as a string; for
        // example, index 0 is sent as 1.
        if(listener != null) {
            listener.onFeedbackSelected(topic.getTopicId(), (topic.getSubTopicIndex() + 1) + "", selected);
        }
    }
}
