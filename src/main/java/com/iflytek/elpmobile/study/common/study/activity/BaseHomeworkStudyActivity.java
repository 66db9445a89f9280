/*
 * Runs a homework study screen: it parses a question package from the launching intent, shows its
 * topics in a paging view, and drives the bottom action buttons, the answer sheet, the menus and a
 * deadline countdown from a map of boolean flags (homeworkConfigs). onCreate parses the package,
 * then runs initHook and initViews, then loadData. initTopics then builds topicList, the position
 * to resume at and the list of shown topics. After that, onPageSelected keeps currentIndex, the
 * header, the reference button, the action buttons and the knowledge-map button in step with the
 * pager. Study time is added up in milliseconds between onResume and onPause, and some flags reset
 * it on each page; most button and timer callbacks here only log.
 */
package com.iflytek.elpmobile.study.common.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.study.common.BottomButtonHelp;
import com.iflytek.elpmobile.framework.ui.study.common.BottomButtonHelp.ButtonType;
import com.iflytek.elpmobile.framework.ui.study.view.BottomButtonLayout;
import com.iflytek.elpmobile.framework.ui.study.view.DraftPaperDialog;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.ui.widget.htmlparse.HtmlParseConfig;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.StudyCountDownTimer;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;
import com.iflytek.elpmobile.study.common.study.model.TopicErrorInfo;
import com.iflytek.elpmobile.study.common.study.utils.HomeworkParser;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.AnswerSheetDialog2;
import com.iflytek.elpmobile.study.common.study.view.CommonTopicViewPager;
import com.iflytek.elpmobile.study.common.study.view.ErrorInfoChooseDialog;
import com.iflytek.elpmobile.study.common.study.view.KnowledgeMapPopup;
import com.iflytek.elpmobile.study.common.study.view.MoreMenuPopup;
import com.iflytek.elpmobile.study.common.study.view.control.BaseQuestionView;
import com.iflytek.elpmobile.study.common.study.view.control.ButtonClickListener;
import com.iflytek.elpmobile.study.common.study.view.control.SlotController;
import com.iflytek.elpmobile.study.common.study.view.question.TopicContainer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One object takes every callback the screen needs: pager changes, toolbar clicks, answer sheet
 * items and submit, error-info choice, countdown ticks, bottom buttons and answers inside topics.
 */
public abstract class BaseHomeworkStudyActivity
        extends BaseActivity
        implements ViewPager.OnPageChangeListener,
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        BottomButtonLayout.ButtonActionListener,
        ExceptionalSituationPromptView.OnPromptClickListener,
        StudyCountDownTimer.CountDownListener,
        ErrorInfoChooseDialog.IOnErrorInfoClickListener,
        AnswerSheetDialog2.OnSubmitListener,
        TopicContainer.AnswerListener,
        ButtonClickListener,
        SlotController {

    protected static final int STATE_IDLE = 0;
    protected static final int STATE_ACTIVE = 1;

    /**
     * Intent extra holding the serialized question package that loadQuestionData parses.
     */
    protected static final String EXTRA_QUESTION_DATA = "KEY_QUESTION_DATA";

    protected Context context;

    //主界面控件
    protected CommonTopicViewPager questionViewPager;//滑动流
    protected TextView questionIndexText;//题号
    protected BottomButtonLayout bottomLayout;//底部栏
    protected BottomButtonHelp buttonHelper;//按钮帮助类
    protected LinearLayout backButton;//退出按钮
    protected LinearLayout answerSheetButton;//答题器按钮
    protected LinearLayout moreButton;//更多按钮
    protected RelativeLayout knowledgeMapButton;//知识图谱按钮
    protected ExceptionalSituationPromptView promptView;//异常提示
    protected ImageView referenceButton;//参考按钮
    protected ImageView tipsImage;//知识图谱引导
    protected TextView titleText;//标题

    //弹窗
    protected AnswerSheetDialog2 answerSheetDialog;//答题器
    protected MoreMenuPopup moreMenu;
    protected DraftPaperDialog draftDialog;
    protected KnowledgeMapPopup toolPopup;//知识图谱
    protected ErrorInfoChooseDialog errorInfoDialog;//纠错

    //ActivityType
    protected StudyUtils.ActivityType activityType = StudyUtils.ActivityType.STUDY;

    //学习信息
    protected CommonTopicPackageQuestion questionPackage;
    protected ArrayList<CommonTopic> topicList;
    /**
     * Index into topicList of the topic on screen. findFirstUnsubmittedIndex can make it -1, and
     * initTopics then moves it to the last topic.
     */
    protected int currentIndex = 0;//topicList当前下标
    /**
     * Topics that a topic's source id is matched against when it is not a recommended "learn"
     * topic.
     */
    protected ArrayList<CommonTopic> sourceTopicList;//参考题表
    /**
     * What the answer sheet lists: all of topicList, or, when topics are revealed one at a time,
     * the prefix from 0 through the furthest topic reached.
     */
    protected ArrayList<CommonTopic> displayedTopics;//已显示题目表
    protected ArrayList<TopicErrorInfo> errorInfoList;//纠错表

    //计时/参考
    protected CommonTopic referenceTopic;//参考题
    protected StudyCountDownTimer countDownTimer;//倒计时
    protected long lastResumeTime;//进入时间
    /**
     * Milliseconds of study, seeded from the saved waste time and grown in onPause.
     */
    protected int studyTime;//学习时间
    /**
     * Set once the retest block is over, so the message about moving on to the homework is shown
     * only once.
     */
    protected boolean retestFinished = false;//复习测验是否已结束

    //共通配置
    protected HashMap<String, CommonHomeworkConfig> homeworkConfigs;
    /**
     * Read only when the answer sheet dialog is first built, so it must be set before the sheet is
     * first opened.
     */
    private boolean answerSheetEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paper_activity_common_homeworkstudy);
        context = this;
        // The package is parsed before initHook so that the hook can already see it; the view
        // fields are still null during the hook.
        loadQuestionData();
        initHook();
        initViews();
        // Views are bound before loadData because loading may show the loading or error prompt.
        loadData();
    }

    /** 加载题包，成功后调用 initTopics */
    protected abstract void loadData();

    /** 交卷前保存作答 */
    protected abstract void submitStudy(int from);

    /** 交卷 */
    protected abstract void commitStudy(int from);

    /** 进入时是否跳到第一道未提交的题 */
    protected abstract boolean needJumpToUnsubmitted();

    /** 打开知识图谱前加载数据 */
    protected abstract void onKnowledgeMapShow();

    protected void setAnswerSheetEnabled(boolean enable) {
        answerSheetEnabled = enable;
    }

    protected void initHook() {

    }

    protected void loadQuestionData() {
        Intent intent = getIntent();
        if (intent != null) {
            // When the extra is missing or empty, questionPackage stays null, and initTopics would
            // then fail on it.
            String questionData = intent.getStringExtra(EXTRA_QUESTION_DATA);
            if (!TextUtils.isEmpty(questionData)) {
                questionPackage = HomeworkParser.parseQuestionPackage(BaseHomeworkStudyActivity.this, questionData);
            }
        }
    }

    private void initViews() {
        bottomLayout = (BottomButtonLayout) findViewById(R.id.layout_bottom);
        backButton = (LinearLayout) findViewById(R.id.btn_back);
        knowledgeMapButton = (RelativeLayout) findViewById(R.id.btn_knwoledge_map);
        answerSheetButton = (LinearLayout) findViewById(R.id.btn_answer_sheet);
        moreButton = (LinearLayout) findViewById(R.id.btn_more);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        referenceButton = (ImageView) findViewById(R.id.btn_reference);
        questionViewPager = (CommonTopicViewPager) findViewById(R.id.question_view_pager);
        questionIndexText = (TextView) findViewById(R.id.txt_question_index);
        titleText = (TextView) findViewById(R.id.txt_title);
        tipsImage = (ImageView) findViewById(R.id.img_tips);
        // This activity receives the actions of the bottom buttons that the helper lays out.
        buttonHelper = new BottomButtonHelp(this, bottomLayout, this);
        moreMenu = new MoreMenuPopup(this, moreButton);

        backButton.setOnClickListener(this);
        knowledgeMapButton.setOnClickListener(this);
        referenceButton.setOnClickListener(this);
        answerSheetButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        promptView.setOnPromptClickListener(this);
        // Clicks on the prompt's retry control come back through promptClick, which calls loadData
        // again.
        promptView.setPromptEnabled(true);
        questionViewPager.setOnPageChangeListener(this);
        moreMenu.setItemClickListener(this);
    }

    //初始化题目数据
    protected void initTopics() {
        Log.i("HomeworkStudy", "initialize() _____base");

        //latex公式
        if (StudyUtils.getBooleanPref(context, "isLatexLoad", true)) {
            HtmlParseConfig.getInstance().setLatexEnabled(true);
        } else {
            HtmlParseConfig.getInstance().setLatexEnabled(false);
        }

        //Initialize Homework
        if (!TextUtils.isEmpty(questionPackage.getHomeworkTitle())) {
            titleText.setText(questionPackage.getHomeworkTitle());
            titleText.setVisibility(View.VISIBLE);
        }

        // In a retest-first homework the retest topics come before the regular ones. Indexes 0 to
        // retestSize-1 are the retest part, and the retest checks later compare against that size.
        if (isRetestBeforeWork()) {
            //1 先复习
            topicList = new ArrayList<CommonTopic>();
            topicList.addAll(questionPackage.getTopicRetestList());
            topicList.addAll(questionPackage.getTopicList());
        } else {
            // Without a retest, topicList is the package's own list object, not a copy.
            topicList = questionPackage.getTopicList();
        }

        sourceTopicList = questionPackage.getTopicSourceList();//参考题列表
        // Created only on the first call; later calls add to the list already there.
        if (displayedTopics == null) {
            displayedTopics = new ArrayList<CommonTopic>();

        }

        if (activityType == StudyUtils.ActivityType.STUDY) {

            // A countdown runs only when late hand-in is not allowed and an end date exists. If
            // the end date has already passed by server time, onTimeOver fires at once; otherwise
            // the timer counts down the remaining gap in steps of 1000 ms.
            if (questionPackage.getHomeworkInfo() != null && !questionPackage.getHomeworkInfo().isAllowMakeUp() //不允许补交
                    && !TextUtils.isEmpty(questionPackage.getHomeworkInfo().getEndDate())) {//有截止时间
                if (StudyUtils.isTimeOut(questionPackage.getServerTime(), questionPackage.getHomeworkInfo().getEndDate())) {//已过截止时间
                    onTimeOver();
                } else {//未到截止时间，开始倒计时
                    countDownTimer = new StudyCountDownTimer(context, StudyUtils.getTimeGap(questionPackage.getServerTime(), questionPackage.getHomeworkInfo().getEndDate()),
                            1000, this);
                    countDownTimer.startCountDown();
                }
            }

            // The saved waste time is in seconds and is turned into milliseconds, e.g. 90 becomes
            // 90000; it is 0 when there is no answer record.
            studyTime = (questionPackage.getAnswerRecordInfo() == null ? 0 : questionPackage.getAnswerRecordInfo().getWasteTime()) * 1000;

            if (needJumpToUnsubmitted()) {
                currentIndex = findFirstUnsubmittedIndex();
            }
            // -1 means every qualifying topic is submitted, so the screen opens on the last topic
            // with all topics listed; e.g. with 5 topics currentIndex becomes 4.
            if (currentIndex < 0) {
                currentIndex = topicList.size() - 1;
                displayedTopics.addAll(topicList);
            } else {
                if (CommonConfigHelper.getConfig(homeworkConfigs, "once_show_topics")) {
                    displayedTopics.addAll(topicList);
                } else {
                    // Topics are revealed one at a time, so only those up to the current one are
                    // listed, e.g. currentIndex 2 lists topics 0, 1 and 2.
                    for (int i = 0; i <= currentIndex; i++) {
                        displayedTopics.add(topicList.get(i));
                    }
                }
            }
            // Must follow the choice of currentIndex, because the retest tip depends on the resume
            // position.
            showRetestTipIfNeeded();
            // Swiping is allowed only when all topics are open at once; otherwise moving forward
            // goes through onNext.
            if (CommonConfigHelper.getConfig(homeworkConfigs, "once_show_topics")) {
                questionViewPager.setTouchEnabled(true);
            } else {
                questionViewPager.setTouchEnabled(false);
            }
        } else {
            //非学习模式
            displayedTopics.addAll(topicList);
        }

        //Visible items
        answerSheetButton.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.VISIBLE);

        //Initialize ViewPager
        questionViewPager.setup(activityType, this, homeworkConfigs, this);
        // The pager always gets the full topicList, even when the answer sheet shows only a
        // prefix; turning off touch keeps the user from paging ahead.
        questionViewPager.loadTopics(topicList, currentIndex);
        //Update header index
        questionIndexText.setText("第" + (currentIndex + 1) + "题");
    }

    //获取第一个未提交题目的下标
    private int findFirstUnsubmittedIndex() {
        CommonTopic topic;
        int pos = -1;
        for (int i = 0; i < topicList.size(); i++) {
            topic = topicList.get(i);
            if ((!CommonConfigHelper.getConfig(homeworkConfigs, "once_show_topics")
                    && (CommonConfigHelper.getConfig(homeworkConfigs, "support_subjective_topic")
                    || (!StudyUtils.isSubjectiveCategory(topic.getSection().getCategoryCode()))
                    || (StudyUtils.isSubjectiveCategory(topic.getSection().getCategoryCode()) && CommonConfigHelper.getConfig(homeworkConfigs, "need_commit_answer")
                    && CommonConfigHelper.getConfig(homeworkConfigs, "recommend_topic"))))
                    || CommonConfigHelper.getConfig(homeworkConfigs, "once_show_topics")) {
                if (!topic.isSubmit()) {
                    pos = i;
                    break;
                }
            }
        }
        return pos;
    }

    private void showRetestTipIfNeeded() {
        //是否需要复习测试
        if (isRetestBeforeWork()) {
            // While retesting, once_show_topics is forced off in the map. Checks made after this
            // point (the touch setting, onNext, the answer sheet) see it as false.
            homeworkConfigs = CommonConfigHelper.setConfig(homeworkConfigs, "once_show_topics", false);
            // Starting at index 0 means a fresh start, so the retest intro dialog is shown.
            if (currentIndex == 0) {
                MessageBox.showDialog(context,
                        "现在进行复习测验，看看你之前的错题掌握了没~\n开始练习吧~！", (MessageBox.Callback2) null);
            } else {
                // With && binding tighter than ||, resuming counts as past the retest in two
                // cases. With 3 retest topics, index 3 counts only if it is already submitted;
                // index 4 or above always counts.
                if (currentIndex > questionPackage.getTopicRetestList().size() - 1
                        && topicList.get(currentIndex).isSubmit() || currentIndex > questionPackage.getTopicRetestList().size()) {
                    retestFinished = true;
                }
            }
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    protected BaseQuestionView getTopicView(int index) {
        return questionViewPager.createItem(index);
    }

    /**
     * A retest runs only when the retest_before_work flag is on and the package actually has
     * retest topics.
     */
    private boolean isRetestBeforeWork() {
        if (CommonConfigHelper.getConfig(homeworkConfigs, "retest_before_work") && !ListUtils.isEmpty(questionPackage.getTopicRetestList())) {
            return true;
        } else {
            return false;
        }
    }

    protected void showEmptyPrompt(String msg) {
        // The null checks allow these prompt helpers to be called before initViews has bound
        // promptView.
        if (promptView != null) {
            promptView.showPrompt(msg, R.drawable.excepion_empty_message);
        }
    }

    protected void showNetworkError(String msg) {
        if (promptView != null) {
            // The refresh button reports to this activity, which reloads through promptClick.
            promptView.showPrompt(msg,
                    R.drawable.excepion_network_error,
                    "刷新", this);
        }
    }

    protected void showLoading() {
        if (promptView != null) {
            promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOADING);
        }
    }

    protected void hidePrompt() {
        if (promptView != null) {
            promptView.hide();
        }
    }

    protected void showAnswerSheet() {
        // The dialog is built once and reused. Its enabled state and listeners are fixed at
        // creation.
        if (answerSheetDialog == null) {
            answerSheetDialog = new AnswerSheetDialog2(this, answerSheetEnabled);
            answerSheetDialog.setOnItemClickListener(this);
            answerSheetDialog.setSubmitListener(this);
        }

        // The sheet lists displayedTopics, so topics not yet reached stay hidden.
        answerSheetDialog.showAnswerSheet(displayedTopics, activityType, homeworkConfigs);
        // The finish button follows whether commit is enabled in the bottom bar, but only for
        // recommended homework or one-at-a-time mode. Otherwise its earlier visibility is kept.
        if (CommonConfigHelper.getConfig(homeworkConfigs, "recommend_topic") ||
                !CommonConfigHelper.getConfig(homeworkConfigs, "once_show_topics")) {
            if (buttonHelper.isCommitEnabled()) {
                answerSheetDialog.setFinishButtonVisible(true);
            } else {
                answerSheetDialog.setFinishButtonVisible(false);
            }
        }
        // The knowledge-map popup is closed so that it never stays open over the answer sheet.
        if (toolPopup != null) {
            toolPopup.dismiss();
        }
    }

    private void showMoreMenu() {
        // Font icons and the report-error entry are refreshed only when the menu is opened, not
        // while it is already showing.
        if (!moreMenu.isShowing()) {
            moreMenu.updateFontIcons();

            // Reporting errors is offered only when the feature is on and there is at least one
            // error category to pick.
            if (CommonConfigHelper.getConfig(homeworkConfigs, "support_feedback_error")
                    && !ListUtils.isEmpty(errorInfoList)) {
                moreMenu.setReportErrorVisible(View.VISIBLE);
            } else {
                moreMenu.setReportErrorVisible(View.GONE);
            }
            moreMenu.show();
        }
    }

    private void showErrorInfoDialog() {
        if (errorInfoDialog == null) {
            // The dialog is built with the list reference held when it is first opened.
            errorInfoDialog = new ErrorInfoChooseDialog(context, errorInfoList, this);
            errorInfoDialog.setCanceledOnTouchOutside(true);
        }
        errorInfoDialog.show();
    }

    private void toggleToolPopup() {
        if (toolPopup == null) {
            // Created the first time it is toggled; the guide image is hidden from then on.
            toolPopup = new KnowledgeMapPopup(context, findViewById(R.id.tool_layout));
            tipsImage.setVisibility(View.GONE);
        }
        if (!toolPopup.isShowing()) {
            // onKnowledgeMapShow runs and a usage event is reported before each show, but not on
            // dismiss.
            onKnowledgeMapShow();
            LogInfoClient.getInstance().report("zyzx_homework", "1059", null);
            toolPopup.showAtAnchor();
        } else {
            toolPopup.dismiss();
        }

    }

    private void showDraftPaper() {
        if (draftDialog == null) {
            draftDialog = new DraftPaperDialog(BaseHomeworkStudyActivity.this);
        }
        draftDialog.show();
    }

    /**
     * Shows the reference button only when show_reference_info is on and the current topic has a
     * source id that matches a known topic. A recommended, non-retest "learn" topic is matched
     * against topicList and indexed by its place there. Any other topic is matched against
     * sourceTopicList and indexed by its place in that list. When the button is hidden,
     * referenceTopic keeps its previous value.
     */
    private void updateReference() {
        if (CommonConfigHelper.getConfig(homeworkConfigs, "show_reference_info")) {
            if (TextUtils.isEmpty(topicList.get(currentIndex).getSourceTopicId())) {//无id
                referenceButton.setVisibility(View.GONE);
            } else {//SourceTopicId inside
                if (CommonConfigHelper.getConfig(homeworkConfigs, "recommend_topic") && !topicList.get(currentIndex).isIsRetest()) {//recommend

                    if (topicList.get(currentIndex).getAdapteTopicType().equals("learn")) {
                        for (int i = 0; i < topicList.size(); i++) {
                            if (topicList.get(i).getTopicId().equals(topicList.get(currentIndex).getSourceTopicId())) {
                                referenceButton.setVisibility(View.VISIBLE);
                                referenceTopic = topicList.get(i);
                                referenceTopic.setIndex(i);
                                return;
                            }
                        }
                        referenceButton.setVisibility(View.GONE);
                    } else {
                        referenceButton.setVisibility(View.GONE);
                    }
                } else {
                    if (!ListUtils.isEmpty(sourceTopicList)) {
                        for (int i = 0; i < sourceTopicList.size(); i++) {
                            if (topicList.get(currentIndex).getSourceTopicId().equals(sourceTopicList.get(i).getTopicId())) {

                                referenceButton.setVisibility(View.VISIBLE);
                                referenceTopic = sourceTopicList.get(i);
                                referenceTopic.setIndex(i);
                                return;
                            }
                        }
                    }
                    referenceButton.setVisibility(View.GONE);
                }
            }
        } else {
            referenceButton.setVisibility(View.GONE);
        }
    }

    /**
     * In parse mode, an auto-marked picture topic with a real instance id (not empty and not the
     * text "null") shows the report button. Any other topic shows next, except the last one, where
     * no buttons are shown.
     */
    private void updateParseButtons(CommonTopic topic) {
        if (CommonConfigHelper.getConfig(homeworkConfigs, "picture_correct_auto") &&
                !TextUtils.isEmpty(topic.getPigaiInstanceId()) && !"null".equals(topic.getPigaiInstanceId())) {
            buttonHelper.showButton(ButtonType.showreport);
        } else {
            if (currentIndex < topicList.size() - 1) {
                buttonHelper.showButton(ButtonType.next);
            } else {
                buttonHelper.hideButtons();
            }
        }
    }

    protected void updateButtons(CommonTopic topic) {
        // Recommended homework: an unsubmitted topic shows confirm. A submitted topic shows next,
        // with hand-up if allowed, while work remains; once nothing remains, it offers commit or a
        // request for new topics.
        if (CommonConfigHelper.getConfig(homeworkConfigs, "recommend_topic")) {//推题作业
            if (!topic.isSubmit()) {
                buttonHelper.showButton(ButtonType.confirm);
            } else if (findFirstUnsubmittedIndex() > -1) {
                if (CommonConfigHelper.getConfig(homeworkConfigs, "can_hands_up")
                        && !"CORRECT".equals(topic.getResultType())) {
                    // The first flag passed to showButtons is false when the current sub topic has
                    // already been handed up.
                    if (topic.getSubTopics().get(topic.getSubTopicIndex()).isIsHandup()) {
                        buttonHelper.showButtons(ButtonType.handup, ButtonType.next, false, true);
                    } else {
                        buttonHelper.showButtons(ButtonType.handup, ButtonType.next, true, true);
                    }
                } else {
                    buttonHelper.showButton(ButtonType.next);
                }
            } else {
                // For an end topic, an "anchor" topic answered wrongly asks for new topics, and
                // any other end topic commits. For a topic that is not an end topic, the last
                // position asks for new topics and any other position moves on.
                if (topic.isIsEnd()) {
                    if (topic.getAdapteTopicType().equals("anchor")) {
                        if (topic.getResultType().equals("CORRECT")) {
                            buttonHelper.showButton(ButtonType.commit);
                        } else {
                            buttonHelper.showButton(ButtonType.getnew);
                        }
                    } else {
                        buttonHelper.showButton(ButtonType.commit);
                    }
                } else {
                    if (currentIndex == topicList.size() - 1) {
                        buttonHelper.showButton(ButtonType.getnew);
                    } else {
                        buttonHelper.showButton(ButtonType.next);
                    }
                }
            }
        } else if (!CommonConfigHelper.getConfig(homeworkConfigs, "support_subjective_topic")
                && StudyUtils.isSubjectiveCategory(topic.getSection().getCategoryCode())) {//不支持主观题时的主观题
            if (currentIndex == topicList.size() - 1) {
                buttonHelper.showButton(ButtonType.commit);
            } else {
                buttonHelper.showButton(ButtonType.next);
            }
        } else {
            if (!topic.isSubmit()) {
                // Confirm is offered only when answers must be committed and the topic is not an
                // auto-marked picture topic with a real instance id; such picture topics go
                // straight to next or commit.
                if (CommonConfigHelper.getConfig(homeworkConfigs, "need_commit_answer")
                        && (!CommonConfigHelper.getConfig(homeworkConfigs, "picture_correct_auto") ||
                        TextUtils.isEmpty(topic.getPigaiInstanceId()) || "null".equals(topic.getPigaiInstanceId()))) {
                    buttonHelper.showButton(ButtonType.confirm);
                } else {
                    if (currentIndex == topicList.size() - 1) {
                        buttonHelper.showButton(ButtonType.commit);
                    } else {
                        buttonHelper.showButton(ButtonType.next);
                    }
                }
            } else {
                // A submitted topic with a non-correct result gets a hand-up button beside next,
                // or beside commit on the last topic.
                if (CommonConfigHelper.getConfig(homeworkConfigs, "can_hands_up") && !"CORRECT".equals(topic.getResultType())) {
                    if (currentIndex == topicList.size() - 1) {
                        if (topic.getSubTopics().get(topic.getSubTopicIndex()).isIsHandup()) {
                            buttonHelper.showButtons(ButtonType.handup, ButtonType.commit, false, true);
                        } else {
                            buttonHelper.showButtons(ButtonType.handup, ButtonType.commit, true, true);
                        }
                    } else {
                        if (topic.getSubTopics().get(topic.getSubTopicIndex()).isIsHandup()) {
                            buttonHelper.showButtons(ButtonType.handup, ButtonType.next, false, true);
                        } else {
                            buttonHelper.showButtons(ButtonType.handup, ButtonType.next, true, true);
                        }
                    }
                } else {
                    if (currentIndex == topicList.size() - 1) {
                        buttonHelper.showButton(ButtonType.commit);
                    } else {
                        buttonHelper.showButton(ButtonType.next);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the draft and font ids are handled here together with the toolbar
        // buttons.
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.btn_answer_sheet) {
            showAnswerSheet();//答题器
            LogInfoClient.getInstance().report("zyzx_homework", "1019", null);
        } else if (id == R.id.btn_more) {
            showMoreMenu();//更多
        } else if (id == R.id.study_pop_draft) {
            showDraftPaper();
            LogInfoClient.getInstance().report("zyzx_homework", "1010", null);
        } else if (id == R.id.study_pop_font_big) {
            // The font mode defaults to small. Only a real change rewrites the preference and
            // reloads the pages at the current index so the new size shows; choosing the current
            // mode does nothing.
            String fontMode = PreferenceUtils.getString("key_current_study_font_mode",
                    "value_font_mode_small");
            if (!fontMode.equals("value_font_mode_big")) {
                PreferenceUtils.putString("key_current_study_font_mode", "value_font_mode_big");
                questionViewPager.loadTopics(topicList, currentIndex);
                LogInfoClient.getInstance().report("zyzx_homework", "1008", null);
            }
        } else if (id == R.id.study_pop_font_middle) {
            String fontMode = PreferenceUtils.getString("key_current_study_font_mode",
                    "value_font_mode_small");
            if (!fontMode.equals("value_font_mode_middle")) {
                PreferenceUtils.putString("key_current_study_font_mode", "value_font_mode_middle");
                questionViewPager.loadTopics(topicList, currentIndex);
                LogInfoClient.getInstance().report("zyzx_homework", "1008", null);
            }
        } else if (id == R.id.study_pop_font_small) {
            String fontMode = PreferenceUtils.getString("key_current_study_font_mode",
                    "value_font_mode_small");
            if (!fontMode.equals("value_font_mode_small")) {
                PreferenceUtils.putString("key_current_study_font_mode", "value_font_mode_small");
                questionViewPager.loadTopics(topicList, currentIndex);
                LogInfoClient.getInstance().report("zyzx_homework", "1008", null);
            }
        } else if (id == R.id.btn_report_error) {
            showErrorInfoDialog();
        } else if (id == R.id.btn_knwoledge_map) {//知识图谱
            toggleToolPopup();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Answer sheet positions match topicList indexes because displayedTopics is always a
        // prefix of topicList or all of it.
        if (position != currentIndex) {
            questionViewPager.setCurrentItem(position);
        }
        // This callback comes only from the answer sheet, so the dialog already exists here.
        answerSheetDialog.dismiss();
    }

    @Override
    public void onTimeOver() {
        Log.i("HomeworkStudy", "OnTimeOver ____Base");
    }

    @Override
    public void onTimeLeftTip(int timeLeftMins) {
        Log.i("HomeworkStudy", "OnTimeLeftTip ____Base");
    }

    /**
     * Retry from the error prompt simply runs the load again.
     */
    @Override
    public void promptClick() {
        loadData();
    }

    @Override
    public void onSubmit() {
        Log.i("HomeworkStudy", "onStudyFinished ____Base");
        answerSheetDialog.dismiss();
        // Submitting from the answer sheet closes it first, then calls submitStudy with 0.
        submitStudy(0);
    }

    @Override
    public void OnErrorInfoClick(String errorInfo, int position) {
        Log.i("HomeworkStudy", "OnErrorInfoClick ____Base");
    }

    @Override
    public void onConfirm() {
        Log.i("HomeworkStudy", "OnConfirmButtonClick ____Base");
    }

    @Override
    public void onHandUp() {
        Log.i("HomeworkStudy", "OnHandUpButtonClick ____Base");
    }

    @Override
    public void onNext() {
        Log.i("HomeworkStudy", "OnNextButtonClick ____Base");
        // In parse mode, next only advances, or shows a toast on the last topic.
        if (StudyUtils.ActivityType.PARSE == activityType) {
            if (currentIndex < topicList.size() - 1) {
                onPageSelected(currentIndex + 1);
            } else {
                CustomToast.show(this, "已经是最后一题，没有更多了", 1);
            }
        } else {
            if (currentIndex < topicList.size() - 1) {
                // onPageSelected is called directly, so currentIndex is already the new index on
                // the next line.
                onPageSelected(currentIndex + 1);
                // When topics are revealed one at a time and the step lands just past the listed
                // prefix, the prefix is rebuilt up to the new index. E.g. 3 listed (0-2), moving
                // from 2 to 3 gives size 3 == 3, so topics 0-3 are listed. On the last topic
                // nothing happens.
                if (!CommonConfigHelper.getConfig(homeworkConfigs, "once_show_topics") && currentIndex == displayedTopics.size()) {
                    displayedTopics.clear();
                    for (int i = 0; i <= currentIndex; i++) {
                        displayedTopics.add(topicList.get(i));
                    }
                }
            }
        }
    }

    @Override
    public void onCommit() {
        Log.i("HomeworkStudy", "OnCommitButtonClick ____Base");
        // With a loaded package and topics, commit goes through the answer sheet so the user can
        // review before submitting; otherwise commitStudy(0) runs directly.
        if (questionPackage != null && !ListUtils.isEmpty(topicList)) {
            showAnswerSheet();
        } else {
            commitStudy(0);
        }
    }

    @Override
    public void onSelfEvaluate() {
        Log.i("HomeworkStudy", "OnSelfEvaluateButtonClick ____Base");
    }

    @Override
    public void onOvercome() {
        Log.i("HomeworkStudy", "OnOvercomeButtonClick ____Base");
    }

    @Override
    public void onShowReport() {
        Log.i("HomeworkStudy", "OnShowReportButtonClick ____Base");
        // Builds the report page address from the current topic's picture-marking instance id and
        // opens it in WebDetailActivity with an empty title.
        String url = "http://www.study-portal.example/automarkingstudent/app/photoMarking/situation"
                + "?studentCompositionId=" + topicList.get(currentIndex).getPigaiInstanceId()
                + "&toolbarVisibility=0"
                + "&origin=add";
        WebDetailActivity.launch(context, url, "");
    }

    @Override
    public void onGetNew() {
        Log.i("HomeworkStudy", "OnGetNewButtonClick ____Base");
    }

    @Override
    public void onPhotoClick() {
        Log.i("HomeworkStudy", "OnPhotoClick ____Base");
    }

    @Override
    public void onMarkCommit(String surveyInstanceId, String topicId) {
        Log.i("HomeworkStudy", "OnMarkCommitClick ____Base");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        //需要提交答案且不推题时，每题重新计时
        if (CommonConfigHelper.getConfig(homeworkConfigs, "need_commit_answer") && !CommonConfigHelper.getConfig(homeworkConfigs, "need_push_topic")) {
            studyTime = 0;
            lastResumeTime = System.currentTimeMillis();
        }
        //需要提交答案且推题时，推荐作业每题重新计时
        else if (CommonConfigHelper.getConfig(homeworkConfigs, "need_commit_answer") && CommonConfigHelper.getConfig(homeworkConfigs, "need_push_topic")) {
            if (questionPackage.isIsRecommend()) {
                studyTime = 0;
                lastResumeTime = System.currentTimeMillis();
            }
        }
        // Must be set before updateReference and the button updates, which all read currentIndex.
        currentIndex = position;
        updateReference();
        questionIndexText.setText("第" + (currentIndex + 1) + "题");
        questionViewPager.setCurrentItem(currentIndex);
        CommonTopic topic = topicList.get(currentIndex);
        if (activityType == StudyUtils.ActivityType.PARSE) {//解析
            updateParseButtons(topic);//更新底部按钮
        } else {
            updateButtons(topic);

            // The message about moving on from the retest shows once, on the first unsubmitted
            // regular topic reached while the retest is not yet marked finished.
            if (isRetestBeforeWork() && currentIndex > questionPackage.getTopicRetestList().size() - 1 && !retestFinished && !topic.isSubmit()) {
                MessageBox.showDialog(context, "复习测验结束，下面进行本次的个性化作业吧~！", (MessageBox.Callback2) null);
                retestFinished = true;
            }
        }
        // The knowledge-map button is hidden during the retest block; after it, the
        // show_anchor_map flag decides.
        if (isRetestBeforeWork() && currentIndex < questionPackage.getTopicRetestList().size()) {
            knowledgeMapButton.setVisibility(View.GONE);
        } else {
            if (CommonConfigHelper.getConfig(homeworkConfigs, "show_anchor_map")) {
                knowledgeMapButton.setVisibility(View.VISIBLE);
            } else {
                knowledgeMapButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the visible interval that onPause adds to studyTime.
        lastResumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A value of 0 means no resume was recorded yet; otherwise the visible span is added, e.g.
        // resumed at t and paused at t+30000 adds 30000 ms.
        if (lastResumeTime > 0) {
            studyTime += (System.currentTimeMillis() - lastResumeTime);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending network requests tagged with this activity's hashCode string, marked as
        // cancelled by the user.
        PaperEngine.getInstance().getNetworkManager().cancelRequests(String.valueOf(this.hashCode()), false, CancelReason.CANCEL_REASON_USER);
        questionPackage = null;
        // The countdown is stopped so that its callbacks do not reach a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
