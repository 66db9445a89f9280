/*
 * Runs a paged question-practice screen whose subclasses load the data (loadQuestionData) and
 * prepare the view (prepareQuestionView), while this class does the rest. onCreate calls
 * initViews, which posts MSG_LOAD_DATA; setupQuestionPages, reached through MSG_SETUP_PAGES or
 * refreshQuestions, flattens questionList into accessoryList (one entry per page) and hands both
 * to the TopicViewPager. After that, currentIndex, accessoryList and questionList are the state
 * shared by page changes, clicks, video-watch bookkeeping, orientation handling,
 * collect/share/font/night-mode actions and the record builders. A StudyTimer observer drives an
 * on-screen hh:mm:ss counter through the handler, and a broadcast receiver feeds Wi-Fi state and
 * video progress into the video logic.
 */
package com.iflytek.elpmobile.assignment.ui.study.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.assignment.AppResources;
import com.iflytek.elpmobile.assignment.db.CacheTable;
import com.iflytek.elpmobile.assignment.db.DBManager;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.util.ReportUtil;
import com.iflytek.elpmobile.assignment.app.AppEngine;
import com.iflytek.elpmobile.assignment.ui.activity.BreakActivity;
import com.iflytek.elpmobile.assignment.ui.activity.StudyActivity;
import com.iflytek.elpmobile.assignment.ui.component.MaterialQtView;
import com.iflytek.elpmobile.assignment.ui.component.StudyMorePopWindow;
import com.iflytek.elpmobile.assignment.ui.component.SubjectiveQtContentView;
import com.iflytek.elpmobile.assignment.ui.component.TopicViewPager;
import com.iflytek.elpmobile.assignment.ui.component.VideoPlayView;
import com.iflytek.elpmobile.assignment.ui.component.VideoQtView;
import com.iflytek.elpmobile.assignment.ui.listener.IndexSelectListener;
import com.iflytek.elpmobile.assignment.ui.study.model.AnswerInfo;
import com.iflytek.elpmobile.assignment.ui.study.model.StudyRecordInfo;
import com.iflytek.elpmobile.assignment.ui.study.model.UserTopicPracticeInfo;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationBranchInfo;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationVideoPackageInfo;
import com.iflytek.elpmobile.assignment.ui.study.progress.StudyProgressManager;
import com.iflytek.elpmobile.assignment.ui.study.view.CorrectQtContentView;
import com.iflytek.elpmobile.assignment.videostudy.MediaPlayerManager;
import com.iflytek.elpmobile.framework.core.AppController;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.EnumContainer;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.micro.utils.MicroVideoUtils;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.ChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.CorrectionAccessoryInfo;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.model.StudyCardUtils;
import com.iflytek.elpmobile.framework.model.SubjectiveAccessoryInfo;
import com.iflytek.elpmobile.framework.model.VideoAccessoryInfo;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.network.HttpUtils;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.study.view.DraftPaperDialog;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;
import com.iflytek.elpmobile.framework.ui.widget.AnswerSheetDialog;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.DefaultImageLoader;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.ShareHelper;
import com.iflytek.elpmobile.framework.utils.StudyTimer;
import com.iflytek.elpmobile.framework.utils.applog.AppLogUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Abstract base for the question screens; it implements every listener the pager, its page views
 * and the dialogs need, so setupQuestionPages can pass this for each listener argument of
 * viewPager.setup.
 */
@SuppressLint("HandlerLeak")
public abstract class BaseQuestionActivity extends BaseActivity implements MaterialQtView.ScrollCallback,
        SubjectiveQtContentView.SelectionListener, TopicViewPager.OnVideoNotFinishedListener,
        ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener,
        VideoPlayView.PlayStateListener, IndexSelectListener,
        CorrectQtContentView.CorrectionListener, OptionItemView.OnOptionSelectedListener,
        AnswerSheetDialog.AnswerSheetSubmitListener, Observer
{

    /**
     * Broadcast action whose int extra "progress" NetworkStateReceiver forwards to
     * handleVideoProgress; onCreate registers the receiver for it.
     */
    private final static String PROGRESS_ACTION = "com.iflytek.elpmobile.mcv.progress";

    /**
     * Handler message codes; MSG_NEXT_PAGE moves one page forward, or opens the answer sheet when
     * already on the last page.
     */
    protected final int MSG_NEXT_PAGE = 1001;

    /**
     * A nonzero arg1 on this message makes setupQuestionPages also show the study timer.
     */
    protected final int MSG_SETUP_PAGES = 1002;

    /**
     * initViews posts this 50 ms later, so loadQuestionData runs only after onCreate has finished
     * registering the orientation listener and the receiver.
     */
    protected final int MSG_LOAD_DATA = 1003;

    /**
     * arg1 is passed unchanged to CustomToast.show before the activity finishes.
     */
    protected final int MSG_ERROR_EXIT = 1004;

    /**
     * Sent by update() on each StudyTimer notification, so the timer text views are changed from
     * the handler's thread.
     */
    protected final int MSG_TICK_TIMER = 1005;

    /**
     * Caches a bitmap of rootLayout in screenshot; shareCurrentQuestion uses it in place of a
     * fresh capture when it is set.
     */
    protected final int MSG_CAPTURE_SCREEN = 1006;

    /**
     * Makes the pager refresh its pages.
     */
    protected final int MSG_REFRESH_PAGER = 1007;

    /**
     * Set to this in onCreate; used as the Context for dialogs, toasts and resources, including
     * inside anonymous callbacks.
     */
    protected Context context;

    protected LinearLayout rootLayout;

    // Video parts
    private OrientationEventListener orientationListener;

    /**
     * True while the shown page is a video question. The orientation listener ignores readings
     * when it is false, and showDraftPaper clears it while the draft dialog is open.
     */
    private boolean isLandscapeVideo;

    /**
     * Last coarse device pose seen by the orientation listener: 1 for readings near upright or
     * upside down, 0 for readings near either side.
     */
    private int lastOrientationState = 1;

    /**
     * Number of 0/1 switches of lastOrientationState. Once it reaches 2, the listener hands
     * orientation back to the sensor; onIndexSelected and a landscape back press reset it to 0.
     */
    private int orientationChangeCount;

    /**
     * Set in onPause when the current page is a video. onResume does its video handling only while
     * it is set, and clears it only when the network flag is up and the page is still a video.
     */
    private boolean wasPlayingBeforePause;

    protected LinearLayout backButton;

    protected TextView questionIndexText;

    protected RelativeLayout toolLayout;

    protected LinearLayout answerSheetButton;

    protected LinearLayout moreButton;

    private LinearLayout noDataLayout;

    /**
     * Created on first use in showDraftPaper and reused after that.
     */
    private DraftPaperDialog draftPaperDialog;

    protected TopicViewPager viewPager;

    /**
     * Filled only by MSG_CAPTURE_SCREEN; null means shareCurrentQuestion captures rootLayout
     * itself.
     */
    private Bitmap screenshot;

    protected TextView submitButton;

    protected TextView noDataPracticeButton;

    /**
     * The "more" menu: collect, share, draft paper, night mode and font size items, all routed to
     * onClick.
     */
    private StudyMorePopWindow morePopup;

    /**
     * Created lazily by showAnswerSheet; this activity listens for its item clicks and its submit.
     */
    protected AnswerSheetDialog answerSheet;

    /**
     * Time of the last share tap in milliseconds, used to ignore taps closer together than 500 ms.
     */
    private long lastShareTime;

    /**
     * Its visibility is also the "timer is running" flag: isTimerVisible checks it to decide timer
     * subscription in onPause/onResume and whether getElapsedSeconds returns anything.
     */
    private LinearLayout timeLayout;

    /**
     * The hour, minute and second views hold the counter itself; updateTimer and getElapsedSeconds
     * parse their text as integers, so they must contain digits whenever the timer is visible.
     */
    private TextView hourText;

    private TextView minuteText;

    private TextView secondText;

    protected TextView showReportButton;

    /**
     * Set when an option or subjective answer area is chosen on the current page. onPageSelected
     * reads it to decide whether the page being left gets an end time or loses its start time,
     * then clears it.
     */
    protected boolean hasPendingTimeUpdate;
    /**
     * Becomes true when the video view reports playback without the watched threshold being
     * reached; it separates "started but unfinished" from "never started" and is reset on every
     * page change.
     */
    private boolean videoPlaybackStarted;
    /**
     * True once the user confirms leaving an unfinished video. It stops the dismiss listener from
     * blocking navigation again and makes the next button skip its own prompt.
     */
    private boolean videoCompletionHandled;
    /**
     * Starts as whether Wi-Fi is connected and is then updated by Wi-Fi state broadcasts and by
     * the no-Wi-Fi confirmation. onResume only touches the video while it is true.
     */
    private boolean isNetworkAvailable = true;
    /**
     * Passed through to the pager with the data each time pages are built or rebuilt.
     */
    protected boolean showAnswerResult = true;

    /**
     * Created with the no-argument Handler constructor during activity construction, so it is
     * bound to the main looper and all UI work below runs there. Unknown codes fall through to the
     * default case.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NEXT_PAGE:
                    goToNextQuestion();
                    break;
                case MSG_SETUP_PAGES:
                    // arg1 == 0 means no timer and any other value shows it.
                    setupQuestionPages(msg.arg1 == 0 ? false : true);
                    break;
                case MSG_LOAD_DATA:
                    loadQuestionData();
                    break;
                case MSG_ERROR_EXIT:
                    showErrorAndExit(msg.arg1);
                    break;
                case MSG_TICK_TIMER:
                    updateTimer();
                    break;
                case MSG_CAPTURE_SCREEN:
                    // The capture is stored, not shared; sharing happens later in
                    // shareCurrentQuestion.
                    screenshot = DefaultImageLoader.captureView(rootLayout);
                    break;
                case MSG_REFRESH_PAGER:
                    viewPager.refresh();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Turns a QuestionInfo into bytes for the topic cache after a successful collect; a null
     * result skips the cache write.
     */
    protected StudyCardUtils topicSerializer;

    /**
     * Read from the intent. Sent with collect requests and share arguments, given to the pager,
     * and forwarded to StudyActivity.
     */
    protected String subjectId = "";

    /**
     * Selects the category string in buildStudyRecord and the module name in
     * buildUserTopicPracticeList, and keys the saved progress in Study mode.
     */
    protected int categoryType = 0;

    protected String extraValue = "";

    protected String topicSetName;

    /**
     * Mode of the screen. It decides whether exiting asks for confirmation, where pages start,
     * whether collect changes are broadcast, which bottom buttons appear and whether video answers
     * are recorded (not in Parse).
     */
    protected ActivityType activityType = ActivityType.Study;

    /**
     * Passed to the pager with the question data; only read here, never filled by this class.
     */
    protected VacationBranchInfo vacationBranch = null;
    protected ArrayList<VacationVideoPackageInfo> vacationVideoPackages = null;

    /**
     * One entry per question; each accessory's getTopicIndex points back into this list, so the
     * two lists must stay in step.
     */
    protected ArrayList<QuestionInfo> questionList = new ArrayList<QuestionInfo>();

    /**
     * One entry per pager page, rebuilt by setupQuestionPages; page positions, currentIndex and
     * answer-sheet positions all index into it.
     */
    protected ArrayList<AccessoryInfo> accessoryList = new ArrayList<AccessoryInfo>();

    /**
     * Equals accessoryList.size() after setupQuestionPages and is shown as the total in the index
     * label and passed to the break screen.
     */
    protected int totalCount = 0;

    /**
     * Page shown, or -1 before any page is chosen. Summary and Vacation set it in
     * setupQuestionPages; otherwise onPageSelected sets it, and several methods bail out on -1.
     */
    protected int currentIndex = -1;

    private boolean isDayMode = true;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private NetworkStateReceiver networkReceiver;

    /**
     * setContentView must come before initViews because initViews looks up every view; registering
     * the receiver last means it only fires once the views exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.question_activity);
        context = this;
        topicSerializer = new StudyCardUtils();
        initViews();
        initOrientationListener();
        // Only Wi-Fi counts here, not mobile data; NetworkStateReceiver keeps the flag current
        // afterwards.
        isNetworkAvailable = NetworkUtils.isWifiConnected(this);
        // Two Wi-Fi actions plus the video progress action; NetworkStateReceiver reacts to the
        // Wi-Fi enabled/disabled action and to the progress action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction(PROGRESS_ACTION);
        networkReceiver = new NetworkStateReceiver();
        registerReceiver(networkReceiver, filter);
    }

    /**
     * Reads the optional intent extras, shows the loading dialog, binds views and click listeners,
     * creates the "more" popup, applies day mode and finally schedules data loading. Subclasses
     * overriding it must call it, because later code assumes these views are bound.
     */
    protected void initViews() {
        Intent intent = getIntent();
        if (intent.hasExtra("subjectId")) {
            subjectId = intent.getStringExtra("subjectId");
        }
        if (intent.hasExtra("")) {
            extraValue = intent.getStringExtra("");
        }

        if (intent.hasExtra("categoryType")) {
            categoryType = intent.getIntExtra("categoryType", 0);
        }

        if (intent.hasExtra("topicSetName")) {
            topicSetName = getIntent().getStringExtra("topicSetName");
        }

        // The loading dialog stays up until setupQuestionPages, showNoData or showErrorAndExit
        // hides it.
        mLoadingDialog.showLoading("正在获取试题……");

        rootLayout = (LinearLayout) findViewById(AppResources.id.question_activity_root);
        toolLayout = (RelativeLayout) findViewById(AppResources.id.tool_layout);
        viewPager = (TopicViewPager) findViewById(AppResources.id.question_view_pager);
        viewPager.setOnPageChangeListener(this);
        viewPager.setOnVideoNotFinishedListener(this);
        submitButton = (TextView) findViewById(AppResources.id.question_submit);
        submitButton.setOnClickListener(this);
        answerSheetButton = (LinearLayout) findViewById(AppResources.id.btn_answer_sheet);
        answerSheetButton.setOnClickListener(this);

        questionIndexText = (TextView) findViewById(AppResources.id.txt_question_index);
        backButton = (LinearLayout) findViewById(AppResources.id.btn_back);
        backButton.setOnClickListener(this);

        noDataLayout = (LinearLayout) findViewById(AppResources.id.layout_no_data_prompt);
        noDataPracticeButton = (TextView) findViewById(AppResources.id.no_data_practice);

        moreButton = (LinearLayout) findViewById(AppResources.id.btn_more);
        moreButton.setOnClickListener(this);
        timeLayout = (LinearLayout) findViewById(AppResources.id.question_time);
        hourText = (TextView) findViewById(AppResources.id.question_hour);
        minuteText = (TextView) findViewById(AppResources.id.question_minute);
        secondText = (TextView) findViewById(AppResources.id.question_second);
        timeLayout.setOnClickListener(this);

        morePopup = new StudyMorePopWindow(this, moreButton);
        morePopup.setItemClickListener(this);

        showReportButton = (TextView) findViewById(AppResources.id.btn_show_report);
        showReportButton.setOnClickListener(this);

        // isDayMode starts true, so every launch begins in day mode and writes that back to the
        // preference that exitPractice reads.
        setDayMode(isDayMode);

        // Posted rather than called so that the rest of onCreate completes before data loading
        // starts.
        handler.sendEmptyMessageDelayed(MSG_LOAD_DATA, 50);
    }

    /**
     * Rebuilds all pages from the current lists without starting the timer.
     */
    protected void refreshQuestions() {
        setupQuestionPages(false);
    }

    /**
     * Flattens questions into pages, picks the first page, fills the pager and sets orientation.
     * Example: Q0 single and answered, Q1 multi with three accessories where the second is
     * unanswered, Q2 video and unanswered gives pages [Q0a, Q1a, Q1b, Q1c, Q2a] and a
     * first-unanswered index of 2.
     */
    protected void setupQuestionPages(boolean showTime) {
        if (questionList == null || questionList.size() == 0 || viewPager == null) {
            showNoData();
            return;
        }

        // Cleared first so repeated calls (refresh, font change) do not append duplicate pages.
        accessoryList.clear();
        // -1 means no unanswered page found yet; only the first unanswered page found is kept.
        int startIndex = -1;
        for (QuestionInfo question : questionList) {
            if (question.getAccessories() == null || question.getAccessories().size() <= 0) {
                continue;
            }

            // Video and micro video questions
            if (question.isVideo() || question.isMicroVideo()) {
                // Video and micro-video questions get exactly one page, from their first
                // accessory; this branch reads getUserAnswerModel() from that accessory, so it
                // must not be null.
                AccessoryInfo info = question.getAccessories().get(0);
                accessoryList.add(info);
                if (!StudyCardUtils.isAnswered(info)) {
                    if (startIndex < 0) {
                        startIndex = accessoryList.size() - 1;
                    }
                }
                Log.i("tracer5", "accessoryinfo==" + info.getUserAnswerModel().getText());
                continue;
            }

            // Single-accessory question
            if (!question.getIsMulitTopic()) {
                // Questions where getIsMulitTopic() is false also contribute only their first
                // accessory.
                AccessoryInfo info = question.getAccessories().get(0);
                accessoryList.add(info);
                if (!StudyCardUtils.isAnswered(info)) {
                    if (startIndex < 0) {
                        startIndex = accessoryList.size() - 1;
                    }
                }
                continue;
            }

            // Multi-accessory question
            int count = question.getAccessories().size();
            // Questions where getIsMulitTopic() is true get one page per accessory, in list order.
            for (int i = 0; i < count; i++) {
                AccessoryInfo info = question.getAccessories().get(i);
                accessoryList.add(info);
                if (!StudyCardUtils.isAnswered(info)) {
                    if (startIndex < 0) {
                        startIndex = accessoryList.size() - 1;
                    }
                }
            }
        }

        // Questions with null or empty accessory lists add no page, so totalCount can be smaller
        // than the number of questions.
        totalCount = accessoryList.size();
        // Only Summary and Vacation jump to the first unanswered page, or to page 0 when every
        // page is answered; other modes keep whatever currentIndex holds.
        if (activityType == ActivityType.Summary || activityType == ActivityType.Vacation) {
            startIndex = startIndex < 0 ? 0 : startIndex;
            currentIndex = startIndex;
        }
        // Reached when questions exist but none has an accessory.
        if (totalCount == 0) {
            showNoData();
            return;
        }

        // Subclass hook, run after the page list is built but before the pager receives it.
        prepareQuestionView();
        updateQuestionIndex();
        viewPager.setVisibility(View.VISIBLE);
        // Each listener argument is this activity, which implements all the required interfaces.
        viewPager.setup(subjectId, activityType, this, this, this, this,
                this, this, this);
        // currentIndex is the page the pager opens on.
        viewPager.setData(currentIndex, questionList, accessoryList, vacationVideoPackages, showAnswerResult);

        mLoadingDialog.hideLoading();

        // The timer starts only after the pages are in place.
        if (showTime) {
            showTimer();
        }

        // A video start page lets the sensor rotate the screen and hides the collect item. Any
        // other page is locked to portrait and shows the collect item, except in Summary mode or
        // on micro-video pages.
        if (isVideoAccessory(currentIndex)) {
            isLandscapeVideo = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            setMenuVisibility(View.GONE);
        } else {
            isLandscapeVideo = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if(activityType != ActivityType.Summary&&!isMicroVideoAccessory(currentIndex)) {
                setMenuVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * In Collect mode the empty-state layout and its practice button are shown and the activity
     * stays open; every other mode shows the server-busy toast and finishes.
     */
    private void showNoData() {
        mLoadingDialog.hideLoading();

        // The practice button's listener is set only here, so it responds only in this empty
        // state.
        if (activityType == ActivityType.Collect) {
            viewPager.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            noDataPracticeButton.setOnClickListener(this);
            return;
        }

        // The toast is shown for 2000 ms just before finish().
        CustomToast.show(this,
                HttpUtils.SERVER_BUSY,
                null,
                2000);
        finish();
    }

    /**
     * Hides loading, toasts msgId for 2000 ms and closes the screen; reached through
     * MSG_ERROR_EXIT.
     */
    private void showErrorAndExit(int msgId) {
        mLoadingDialog.hideLoading();

        CustomToast.show(this,
                msgId,
                null,
                2000);
        finish();
    }

    /**
     * Shows the 1-based page number against totalCount, making the label visible the first time it
     * is used.
     */
    private void updateQuestionIndex() {
        if (questionIndexText.getVisibility() == View.GONE)
            questionIndexText.setVisibility(View.VISIBLE);
        questionIndexText.setText(String.format(
                "",
                currentIndex + 1,
                totalCount));
    }

    /**
     * Advances one page, or opens the answer sheet when currentIndex is already on the last page.
     */
    private void goToNextQuestion() {
        // Page count comes from the pager, not from accessoryList.
        int lastIndex = viewPager.getPageCount() - 1;
        if (currentIndex < lastIndex) {
            viewPager.setCurrentItem(currentIndex + 1);
        } else {
            showAnswerSheet();
        }
    }

    /**
     * Gets the network manager from AppEngine and sends the user action for the current user id
     * with the given action name and path, passing no callback.
     */
    private void postRecordAction(String action, String xPath) {
        NetworkManager m = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        m.saveUserAction(
                UserManager.getInstance().getUserId(),
                action,
                xPath,
                null);
    }

    /**
     * Counts answered pages (not questions) in accessoryList; used for the quit action and for the
     * break screen's unfinished count.
     */
    protected int countAnsweredAccessories() {
        int count = 0;
        for (AccessoryInfo accessory : accessoryList) {
            if (StudyCardUtils.isAnswered(accessory)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Builds the submission record: elapsed timer seconds, subject, a category chosen by
     * categoryType, the set name, and one AnswerInfo per page whose question index is in range.
     */
    protected StudyRecordInfo buildStudyRecord() {
        Logger.debug("BaseQuestionActivity", "getStudyRecord mTopicSetName = " +topicSetName);
        StudyRecordInfo record = new StudyRecordInfo();
        record.setSpendTime(getElapsedSeconds());
        record.setSubjectCode(subjectId);
        // Any categoryType outside the switch (such as 6) keeps this initial value.
        String category = "t03KnowledgePractise";
        switch (categoryType) {
            case 0:
                category = "";
                break;
            case 1:
                category = "t03KnowledgePractise";
                break;
            case 2:
                category = "";
                break;
            case 3:
                category = "";
                break;
            case 4:
                category = "t09WeekExercise";
                break;
            case 5:
                category = "t05WrongTopicPackagePractise";
                break;
            case 7:
                category = "t12Mission";
                break;
            default:
                break;
        }
        record.setTopicSetCategory(category);
        record.setTopicSetName(topicSetName);

        // sort is the 1-based page position of a question's first accessory (accessory index 0)
        // and carries over to its later accessories. Example: accessory indices [0,0,1,2,0] give
        // sorts [1,2,2,2,5], while smallTopicSort is the page position 1..5.
        int sort = 0;
        for (int i = 0; i < accessoryList.size(); i++) {
            AccessoryInfo accessory = accessoryList.get(i);
            // Must come before the range check below so a skipped accessory still updates sort.
            int questionSort = accessory.getAccessoryIndex();
            if (questionSort == 0) {
                sort = i + 1;
            }
            // Pages pointing past the end of questionList are left out of the record.
            if (accessory.getTopicIndex() >= questionList.size()) {
                continue;
            }

            QuestionInfo question = questionList.get(accessory.getTopicIndex());
            AnswerInfo answerInfo = new AnswerInfo();
            String answer = "";
            // A choice answer is the chosen option's id, or empty when getUserAnswerIndex() is
            // negative; a subjective answer is the uploaded answer URL when set; other accessory
            // types send an empty answer.
            if (accessory instanceof ChoiceAccessoryInfo) {
                ChoiceAccessoryInfo ci = (ChoiceAccessoryInfo)accessory;
                answer = ci.getUserAnswerIndex() >= 0 ? ci.getOptions().get(ci.getUserAnswerIndex()).getId() : "";
            }
            else if (accessory instanceof SubjectiveAccessoryInfo) {
                SubjectiveAccessoryInfo si = (SubjectiveAccessoryInfo)accessory;
                if (null != si.getUserAnswerUrl())
                    answer = si.getUserAnswerUrl();
            }
            answerInfo.setAnswer(answer);
            answerInfo.setTopicTypeId(question.getSection().getCategoryCode());
            answerInfo.setTopicId(accessory.getTopicId());
            answerInfo.setTopicNumber(sort + "");
            answerInfo.setTopicSort(sort + "");
            answerInfo.setSmallTopicSort((i + 1) + "");
            answerInfo.setTopicVersion(question.getVersion());
            record.getTopicDTOList().add(answerInfo);
        }

        return record;
    }

    /**
     * Builds one practice entry per page with a small JSON answer, topic id, sorts, a module name
     * from categoryType and the page's answer-time list as JSON.
     */
    protected List<UserTopicPracticeInfo> buildUserTopicPracticeList() {
        List<UserTopicPracticeInfo> records = new ArrayList<UserTopicPracticeInfo>();

        // Same sort rule as buildStudyRecord, but smallTopicSort below is the accessory's own
        // index plus one; for example, index 2 gives "3".
        int sort = 0;
        for (int i = 0; i < accessoryList.size(); i++) {
            AccessoryInfo accessory = accessoryList.get(i);
            int questionSort = accessory.getAccessoryIndex();
            if (questionSort == 0) {
                sort = i + 1;
            }

            UserTopicPracticeInfo record = new UserTopicPracticeInfo();

            String answer = "";
            if (accessory instanceof ChoiceAccessoryInfo) {
                ChoiceAccessoryInfo ci = (ChoiceAccessoryInfo)accessory;
                // Choice answers are wrapped as {"text":"<option id>"} and subjective answers as
                // {"picture": ["<url>"]}; anything unanswered stays empty.
                answer = ci.getUserAnswerIndex() >= 0 ? "{\"text\":\"" + ci.getOptions().get(ci.getUserAnswerIndex()).getId() + "\"}" : "";
            }
            else if (accessory instanceof SubjectiveAccessoryInfo) {
                SubjectiveAccessoryInfo si = (SubjectiveAccessoryInfo)accessory;
                if (null != si.getUserAnswerUrl())
                answer = "{\"picture\": [\"" + si.getUserAnswerUrl() + "\"]}";
            }
            record.setAnswer(answer);
            record.setTopicId(accessory.getTopicId());
            record.setTopicSort(sort + "");
            record.setSmallTopicSort((accessory.getAccessoryIndex()+1) + "");
            // categoryType values outside 0–7 keep this initial name.
            String moduleName = "t03KnowledgePractise";
            switch (categoryType) {
                case 0:
                    moduleName = "Promote";
                    break;
                case 1:
                    moduleName = "Promote";
                    break;
                case 2:
                    moduleName = "Card";
                    break;
                case 3:
                    moduleName = "Recommend";
                    break;
                case 4:
                    moduleName = "Weekly";
                    break;
                case 5:
                    moduleName = "Mission";
                    break;
                case 6:
                    moduleName = "Homework";
                    break;
                case 7:
                    moduleName = "";
                    break;
                default:
                    break;
            }

            record.setModuleName(moduleName);

            // An empty or null time list is sent as null rather than "[]".
            if (accessory.getTimeList() != null && accessory.getTimeList().size() != 0) {
                record.setAnswerTime(new Gson().toJson(accessory.getTimeList()));
            } else {
                record.setAnswerTime(null);
            }

            records.add(record);
        }
        return records;
    }

    /**
     * Study and KnowledgePass ask for confirmation before leaving. Confirming posts the quit
     * action with the answered-page count and then finishes; cancelling does nothing. Other modes
     * finish at once.
     */
    protected void exitPractice() {
        if (activityType == ActivityType.Study
                || activityType == ActivityType.KnowledgePass) {
            // Post answer count on quit
            MessageBox.Callback2 ok = new MessageBox.Callback2() {
                @Override
                public void commandHandler() {
                    int count = countAnsweredAccessories();
                    postRecordAction("quitAnswer", "/app/learing/quitAnswer?answerCount=" + count);
                    finish();
                }
            };

            MessageBox.Callback2 cancel = new MessageBox.Callback2() {
                @Override
                public void commandHandler() {

                }
            };

            // The dialog takes the day/night style from the stored preference that setDayMode
            // writes.
            boolean isDayMode = PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode", true);
            MessageBox.createDialog(
                    context,
                    "",
                    "",
                    "",
                    "",
                    isDayMode,
                    cancel,
                    ok);
        } else {
            finish();
        }
    }

    /**
     * Sends a collect or un-collect request for the question behind the given page, then flips the
     * local flag right away and updates the menu. Success callbacks set the final flag; in Parse
     * mode they also broadcast the change.
     */
    private void toggleCollect(int accessoryIndex) {
        final AccessoryInfo accessoryInfo = accessoryList.get(accessoryIndex);
        // Only guards against a null entry; the index itself must already be in range.
        if (accessoryInfo == null) {
            return;
        }

        // The current flag chooses the request: not collected sends saveOperateRecord, collected
        // sends deleteOperateRecord.
        final QuestionInfo questionInfo = questionList.get(accessoryInfo.getTopicIndex());
        if (!questionInfo.getIsCollect()) {
            CustomToast.show(context, "", 2000);
            NetworkManager m = (NetworkManager)AppEngine.getInstance().getManager((byte)1);
            m.saveOperateRecord(
                    "collection",
                    subjectId,
                    questionInfo.getTopicId(),
                    UserManager.getInstance().getToken(),
                    new HttpClient.RequestCallback2() {
                        // When this reports true, the flag is put back to its pre-toggle value and
                        // toggleCollect runs again, so the same request is sent once more.
                        @Override
                        public void onTokenAccess(boolean s,String s2) {
                            if (s) {
                                questionInfo.setIsCollect(false);
                                toggleCollect(accessoryIndex);
                            }
                        }
                        @Override
                        public void onSuccess(Object data) {
                            // Stores the serialized question in the topic cache under its topic
                            // id, so the cached copy carries the collected flag.
                            questionInfo.setIsCollect(true);
                            byte[] stream = topicSerializer.serialize(questionInfo);
                            if (stream != null) {
                                DBManager dbMgr = (DBManager) AppEngine.getInstance().getManager((byte) 2);
                                CacheTable table = (CacheTable) dbMgr.getTable("topicCacheTable");
                                table.saveData(questionInfo.getTopicId(), stream);
                            }

                            // Broadcasts only in Parse mode.
                            notifyCollectChanged(questionInfo);
                        }

                        // Nothing is undone here, so the flag flipped below stays as it is.
                        @Override
                        public void onFailed(int code,String msg) {
                        }
                    });
        } else {
            CustomToast.show(context, "", 2000);
            NetworkManager m = (NetworkManager)AppEngine.getInstance().getManager((byte)1);
            m.deleteOperateRecord(
                    "collection",
                    questionInfo.getTopicId(),
                    UserManager.getInstance().getToken(),
                    new HttpClient.RequestCallback2() {
                        @Override
                        public void onTokenAccess(boolean s, String s2) {
                            if (s) {
                                questionInfo.setIsCollect(true);
                                toggleCollect(accessoryIndex);
                            }
                        }

                        @Override
                        public void onSuccess(Object data) {
                            questionInfo.setIsCollect(false);
                            notifyCollectChanged(questionInfo);
                        }

                        @Override
                        public void onFailed(int code,String msg) {
                        }
                    });
        }

        // Runs as soon as the request call returns, ahead of any callback; the menu shows the new
        // state at once.
        questionInfo.setIsCollect(!questionInfo.getIsCollect());
        setCollectedState(questionInfo.getIsCollect());
    }

    /**
     * In Parse mode, passes the changed question to the framework manager as message 15 with the
     * question as obj; other modes do nothing.
     */
    private void notifyCollectChanged(QuestionInfo questionInfo) {
        if (activityType == ActivityType.Parse) {
            Message msg = Message.obtain();
            msg.obj = questionInfo;
            msg.what = 15;
            AppController.getInstance().getFrameworkManager().sendMessage(msg);
        }
    }

    /**
     * Only the popup's collect icon changes; the collect flag itself is not touched.
     */
    protected void setCollectedState(boolean collect) {
        morePopup.setCollectState(collect);
    }

    /**
     * Shares the current page as an image plus "topicId[divide]subjectId", with the video share
     * type on video pages.
     */
    private void shareCurrentQuestion() {
        long now = System.currentTimeMillis();
        long interval = 500;
        // A tap within 500 ms of the last one is ignored but still moves lastShareTime. Example:
        // taps at 0, 400 and 800 ms share only once, because 800 − 400 is under 500.
        if (now - lastShareTime < interval) {
            lastShareTime = now;
            return;
        }

        lastShareTime = now;

        AccessoryInfo accessoryInfo = accessoryList.get(currentIndex);
        // Topic id and subject id are joined by the literal "[divide]".
        String argsString = String.format("%s[divide]%s", accessoryInfo.getTopicId(), subjectId);
        try {
            // OutOfMemoryError from the capture is caught as well, so a failed bitmap ends in a
            // retry toast rather than a crash.
            Bitmap sharedBmp = screenshot == null ? DefaultImageLoader.captureView(rootLayout) : screenshot;
            ShareHelper.share(
                    this,
                    isVideoAccessory(currentIndex)
                            ? EnumContainer.SharedType.st_Video_Practice
                            : EnumContainer.SharedType.st_Practice,
                    sharedBmp,
                    argsString);
        } catch (Exception e) {
            CustomToast.show(this, "操作失败，请重试", 2000);
        } catch (OutOfMemoryError e) {
            CustomToast.show(this, "操作失败，请重试", 2000);
        }
    }

    /*
     * ScrollCallback implementation
     */
    @Override
    public void onHeightReported(int index, String tag, int height) {
        // Content views report their measured heights and scroll offsets here, and the pager
        // stores them per page and tag.
        viewPager.updateHeight(index, tag, height);
    }

    /**
     * Scroll positions are forwarded the same way.
     */
    @Override
    public void onScrolled(int index, int scrollX, String tag, int scrollY) {
        viewPager.updateScroll(index, scrollX, tag, scrollY);
    }

    /**
     * Asks whether to leave an unfinished video. Confirming re-enables paging and moves one page
     * forward for "next"; cancelling or dismissing without confirming blocks forward paging.
     */
    @Override
    public void onVideoNotFinished(final String action) {
        // Cleared before the dialog opens, because the dismiss listener below must tell a
        // confirmed close from a plain dismissal.
        videoCompletionHandled = false;
        MessageBox.createDialog(
                context,
                "",
                "",
                "",
                context.getResources().getString(AppResources.string.str_video_notfinish),
                new MessageBox.Callback2() {
                    @Override
                    public void commandHandler() {
                        // Paging must be allowed again before setCurrentItem, or the pager would
                        // refuse the move.
                        viewPager.setNextAllowed(true);
                        //进行下一题
                        if (action.equals("next")) {
                            viewPager.setCurrentItem(currentIndex + 1);
                        }
                        if (action.equals("")) {
                            viewPager.setCurrentItem(currentIndex - 1);
                        }
                        videoCompletionHandled = true;
                    }
                },
                new MessageBox.Callback2() {
                    @Override
                    public void commandHandler() {
                        // Cancel keeps forward paging blocked until the video is watched or the
                        // page changes.
                        viewPager.setNextAllowed(false);
                        Log.i("tracer7", " onCancel");
                    }
                },
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Dismiss also fires after confirm; the flag keeps that case from blocking
                        // paging again.
                        if (!videoCompletionHandled) {
                            viewPager.setNextAllowed(false);
                            Log.i("tracer7", " onDismiss");
                        }
                    }
                });
    }

    /*
     * OnPageChangeListener implementation
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * When the page really changes, this resets video flags, refreshes every video page's study
     * info, sets orientation and menu for the new page, closes or drops timing on the old page and
     * opens timing on the new one. It then always refreshes the collect icon, saves Study progress
     * and lays out the bottom buttons.
     */
    @Override
    public void onPageSelected(int index) {
        // Re-selecting the same page skips the bookkeeping below but still refreshes the icon and
        // buttons.
        if (currentIndex != index) {
            videoPlaybackStarted = false;
            videoCompletionHandled = false;
            viewPager.setNextAllowed(true);
            // The first selection (from -1) has no previous page, so orientation and timing for a
            // previous page are skipped.
            if (currentIndex != -1) {
                int count = accessoryList.size();
                for (int i = 0; i < count; i++) {
                    // Every video page is asked to update its study info, not just the one being
                    // left; this casts each such page view to VideoQtView.
                    if (isVideoAccessory(i)) {
                        VideoQtView tmpView = (VideoQtView) viewPager.getPageView(i);
                        tmpView.updateStudyInfo();
                    }
                }

                // Video pages may rotate with the sensor and hide the collect item; the view
                // fetched here is not used further.
                if (isVideoAccessory(index)) {
                    VideoQtView videoView = (VideoQtView) viewPager.getPageView(index);

                    isLandscapeVideo = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

                    setMenuVisibility(View.GONE);
                }
                else {
                    // Non-video pages are locked to portrait; the collect item reappears except in
                    // Summary mode or on micro-video pages.
                    isLandscapeVideo = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    if(activityType != ActivityType.Summary&&!isMicroVideoAccessory(index)) {
                        setMenuVisibility(View.VISIBLE);
                    }

                }

                // Update record info
                if (hasPendingTimeUpdate) {
                    // A page left after choosing an answer gets an end time; a page left without
                    // one has its start time removed instead of closed.
                    accessoryList.get(currentIndex).addEndTime(AppInfo.getCurrTime());
                } else {
                    accessoryList.get(currentIndex).removeStartTime();
                }
            }

            // Guards against an index past the list before opening timing for the new page.
            if (accessoryList.size() > index) {
                accessoryList.get(index).addStartTime(AppInfo.getCurrTime());
            }

            // Must come after the old page's bookkeeping and before currentIndex moves, so the
            // next page starts with no pending answer.
            hasPendingTimeUpdate = false;
            currentIndex = index;
            updateQuestionIndex();
        }

        // Runs even when the page did not change, so the icon follows the question behind the
        // page.
        if (accessoryList.size() > index) {
            AccessoryInfo accessoryInfo = accessoryList.get(index);
            QuestionInfo questionInfo = questionList.get(accessoryInfo.getTopicIndex());
            setCollectedState(questionInfo.getIsCollect());
        }

        // Study mode saves the current page under categoryType on every selection.
        if (activityType == ActivityType.Study) {
            StudyProgressManager.getInstance().saveProgress(categoryType, currentIndex);
        }

        // In Parse mode, a correction page shows the report and submit buttons, with the pager
        // lifted by the px100 dimension, only when getPigaiInstanceId() is neither empty nor the
        // text "null". Every other page hides both buttons and removes the margin.
        if (activityType == ActivityType.Parse && accessoryList.get(index) instanceof CorrectionAccessoryInfo) {
            if (TextUtils.isEmpty(((CorrectionAccessoryInfo) accessoryList.get(index)).getPigaiInstanceId()) || "null".equals(((CorrectionAccessoryInfo) accessoryList.get(index)).getPigaiInstanceId())) {
                showReportButton.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
                params.bottomMargin = 0;
                viewPager.setLayoutParams(params);
            } else {
                showReportButton.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
                params.bottomMargin = context.getResources().getDimensionPixelSize(AppResources.dimen.px100);
                viewPager.setLayoutParams(params);
            }
        } else {
            showReportButton.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
            params.bottomMargin = 0;
            viewPager.setLayoutParams(params);
        }
    }

    /**
     * Applies only on video pages. Landscape goes full screen, hides the toolbar, sets screen mode
     * 0, stops paging, hides Summary's submit and closes the popup. Portrait undoes this, sets
     * screen mode 1 and restores paging.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A bail-out when there is no page yet or the page is not a video; the casts below need a
        // VideoQtView.
        if (currentIndex <= -1 || !isVideoAccessory(currentIndex)) {
            return;
        }

        // The orientation is read from the current resources, which match newConfig at this point.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 隐藏状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            toolLayout.setVisibility(View.GONE);
            VideoQtView videoView = (VideoQtView) viewPager.getPageView(currentIndex);
            videoView.setScreenMode(0);
            // Paging is off in full screen so a swipe on the video cannot change pages.
            viewPager.setPagingEnabled(false);
            // 隐藏交卷按钮
            if (activityType == ActivityType.Summary) {
                // The Summary submit button is hidden along with its bottom margin while the video
                // is full screen.
                submitButton.setVisibility(View.GONE);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
                params.bottomMargin = 0;
                viewPager.setLayoutParams(params);
            }

            // A popup opened in portrait would otherwise stay over the full-screen video.
            morePopup.close();
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 显示状态栏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Coming back to portrait brings back the toolbar and the small screen mode.
            toolLayout.setVisibility(View.VISIBLE);
            VideoQtView videoView = (VideoQtView) viewPager.getPageView(currentIndex);
            videoView.setScreenMode(1);
            // 显示交卷按钮
            if (activityType == ActivityType.Summary) {
                // In Summary, submit comes back only on the last page; for example, with 5 pages
                // it shows only when currentIndex is 4.
                if (currentIndex == (accessoryList.size() - 1)) {
                    submitButton.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
                    params.bottomMargin = context.getResources().getDimensionPixelSize(AppResources.dimen.px100);
                    viewPager.setLayoutParams(params);
                } else {
                    submitButton.setVisibility(View.GONE);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
                    params.bottomMargin = 0;
                    viewPager.setLayoutParams(params);
                }
            } else if (activityType == ActivityType.Parse) {
                // In Parse, the submit button follows the report button that onPageSelected set
                // up.
                if (showReportButton.getVisibility() == View.VISIBLE) {
                    submitButton.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
                    params.bottomMargin = context.getResources().getDimensionPixelSize(AppResources.dimen.px100);
                    viewPager.setLayoutParams(params);
                } else {
                    submitButton.setVisibility(View.GONE);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
                    params.bottomMargin = 0;
                    viewPager.setLayoutParams(params);
                }
            }
            // Paging is turned back on only on the portrait path.
            viewPager.setPagingEnabled(true);
        }
    }

    /*
     * IndexSelectListener implementation
     */
    @Override
    public void onIndexSelected(int index) {
        // Index 0 forces sensor-landscape and 1 forces portrait; other values leave orientation
        // alone.
        if (index == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (index == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Starting the count again means the device must be turned twice more before the sensor
        // takes over again.
        orientationChangeCount = 0;
    }

    /**
     * Builds and enables a sensor listener that, on video pages, lets a forced orientation (from
     * onIndexSelected) be released after the device is physically turned twice.
     */
    private void initOrientationListener() {
        orientationListener = new OrientationEventListener(
                this,
                SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int rotation) {
                // Only video pages are tracked.
                if (!isLandscapeVideo) {
                    return;
                }

                // Readings strictly between 80 and 100 or between 260 and 280 count as sideways
                // (0), and those between 170 and 190 as upright-like (1). Other readings from 10
                // to 350 leave the state unchanged.
                if ((rotation >= 10) && (rotation <= 350)) {
                    if ((rotation < 100) && (rotation > 80)) {
                        if (lastOrientationState == 1) {
                            orientationChangeCount++;
                        }
                        lastOrientationState = 0;
                    }
                    else if ((rotation < 190) && (rotation > 170)) {
                        if (lastOrientationState == 0) {
                            orientationChangeCount++;
                        }
                        lastOrientationState = 1;
                    }
                    else if((rotation < 280) && (rotation > 260)) {
                        if (lastOrientationState == 1) {
                            orientationChangeCount++;
                        }
                        lastOrientationState = 0;
                    }
                }
                else {
                    // Readings below 10 or above 350 count as upright, and so does
                    // ORIENTATION_UNKNOWN (-1) when the device lies flat. Example: forced
                    // landscape while held upright (state 1), turning to 90 makes count 1, and
                    // turning back to 0 makes count 2, so the sensor takes over.
                    if (lastOrientationState == 0) {
                        orientationChangeCount++;
                    }
                    lastOrientationState = 1;
                }

                // After the device has been turned at least twice, follow the sensor again
                if ((orientationChangeCount >= 2) && (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR)) {
                    // The requested orientation is checked first, so the sensor is re-requested
                    // once, not on every reading.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        };
        // On devices without a usable sensor the listener is never enabled, so forced orientations
        // are released only by user action.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    /**
     * Dispatches every click by view id. Video pages outside Parse first update the watched flag:
     * "1" if playing or already watched, otherwise "0" if playback had started.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Leaving stops the video and marks its answer not yet submitted before exitPractice
        // decides whether to confirm.
        if (id == AppResources.id.btn_back) {
            // This check (and the same one in the other branches) needs a valid currentIndex; it
            // is not reached for -1 only because accessoryList is empty then.
            if (isVideoAccessory(currentIndex)) {
                VideoQtView currentVideoView = (VideoQtView) viewPager.getPageView(currentIndex);
                VideoAccessoryInfo videoAccessory = (VideoAccessoryInfo) accessoryList.get(currentIndex);
                // Parse mode never changes a video's recorded answer.
                if (ActivityType.Parse == activityType) {
                } else {
                    if (currentVideoView.isPlaying() || (videoAccessory.getTextUserAnswer() != null && videoAccessory.getTextUserAnswer().equals("1"))) {
                        videoAccessory.setTextUserAnswer("1");
                    } else if (videoPlaybackStarted) {
                        videoAccessory.setTextUserAnswer("0");
                    }
                }
                // Stopped on every mode, Parse included.
                currentVideoView.stopVideo();
                videoAccessory.setSubmitDone(false);
            }
            exitPractice();
        } else if (id == AppResources.id.img_microvideo_thumb) {
            // Plays the micro video of the question behind the current page, tagged with the mode
            // name.
            String videoUrl = questionList.get(accessoryList.get(currentIndex).getTopicIndex()).getMicroVideo().getUrl();
            MicroVideoUtils.playMicroVideo(context, videoUrl, activityType.toString());
        } else if (id == AppResources.id.btn_next) {
            // The next button only acts on video pages; on other pages the click does nothing.
            if (isVideoAccessory(currentIndex)) {
                VideoQtView currentVideoView = (VideoQtView) viewPager.getPageView(currentIndex);
                VideoAccessoryInfo videoAccessory = (VideoAccessoryInfo) accessoryList.get(currentIndex);
                // In Parse mode the next button does nothing even on a video page.
                if (ActivityType.Parse == activityType) {
                } else {
                    // A playing or already watched video moves on at once with "1".
                    if (currentVideoView.isPlaying() || (videoAccessory.getTextUserAnswer() != null && videoAccessory.getTextUserAnswer().equals("1"))) {
                        videoAccessory.setTextUserAnswer("1");
                        videoAccessory.setSubmitDone(false);
                        viewPager.setCurrentItem(currentIndex + 1);
                    } else if (videoPlaybackStarted && !videoCompletionHandled) {
                        // A started but unconfirmed video is marked "0" and the user must confirm
                        // before moving on.
                        videoAccessory.setTextUserAnswer("0");
                        videoAccessory.setSubmitDone(false);
                        MessageBox.createDialog(
                                context,
                                "",
                                "",
                                "",
                                context.getResources().getString(AppResources.string.str_video_notfinish),
                                new MessageBox.Callback2() {
                                    @Override
                                    public void commandHandler() {
                                        viewPager.setCurrentItem(currentIndex + 1);
                                    }
                                },
                                null);
                    } else {
                        // A video that was never started moves on without a prompt.
                        viewPager.setCurrentItem(currentIndex + 1);
                    }
                }
            }
        } else if (id == AppResources.id.btn_answer_sheet || id == AppResources.id.question_submit) {
            // Before the answer sheet opens, a paused video is stopped and the watched flag is
            // updated as on back.
            if (isVideoAccessory(currentIndex)) {
                VideoQtView currentVideoView = (VideoQtView) viewPager.getPageView(currentIndex);
                // Only a paused video is stopped here; a playing one keeps playing.
                if (currentVideoView.isPaused()) {
                    currentVideoView.stopVideo();
                }
                VideoAccessoryInfo videoAccessory = (VideoAccessoryInfo) accessoryList.get(currentIndex);
                if (ActivityType.Parse == activityType) {
                } else {
                    if (currentVideoView.isPlaying() || (videoAccessory.getTextUserAnswer() != null && videoAccessory.getTextUserAnswer().equals("1"))) {
                        videoAccessory.setTextUserAnswer("1");
                    } else if (videoPlaybackStarted) {
                        videoAccessory.setTextUserAnswer("0");
                    }
                }
                // Cleared in every mode so the sheet sees this page as not yet submitted.
                videoAccessory.setSubmitDone(false);
            }
            // Opens the sheet for both the sheet button and the submit button.
            showAnswerSheet();
            ReportUtil.report2("");
        } else if (id == AppResources.id.study_pop_collect) {
            // Acts on the current page's question.
            toggleCollect(currentIndex);
        } else if (id == AppResources.id.btn_more) {
            showMorePopup(v);
        } else if (id == AppResources.id.study_pop_draft) {
            showDraftPaper();
            ReportUtil.report2("");
        } else if (id == AppResources.id.study_pop_night_mode) {
            // Toggles night mode and persists it through setDayMode.
            setDayMode(!isDayMode);
            ReportUtil.report2("");
        } else if (id == AppResources.id.no_data_practice) {
            gotoStudyActivity();
        } else if (id == AppResources.id.study_pop_share) {
            // A paused video is set playing before the screenshot is taken.
            if (isVideoAccessory(currentIndex)) {
                VideoQtView currentVideoView = (VideoQtView) viewPager.getPageView(currentIndex);
                if (currentVideoView.isPaused()) {
                    currentVideoView.playVideo();
                }
            }
            // The share is still subject to the 500 ms debounce.
            shareCurrentQuestion();
            ReportUtil.report2("");
        } else if (id == AppResources.id.study_pop_font_big){
            // Each font item acts only when the stored mode differs; the stored default is
            // "value_font_mode_small".
            String mode = PreferenceUtils.getString("key_current_study_font_mode", "value_font_mode_small");
            if(!mode.equals("value_font_mode_big")) {
                // The shared media player is released before the pages are rebuilt with the new
                // font size.
                MediaPlayerManager.getInstance(getApplicationContext()).release();
                PreferenceUtils.putString("key_current_study_font_mode", "value_font_mode_big");
                // Rebuilds the pages at the current index so the same question stays shown.
                viewPager.setData(currentIndex, questionList, accessoryList, vacationVideoPackages, showAnswerResult);
                ReportUtil.report2("");
            }
        } else if (id == AppResources.id.study_pop_font_middle){
            String mode = PreferenceUtils.getString("key_current_study_font_mode", "value_font_mode_small");
            if(!mode.equals("value_font_mode_middle")) {
                MediaPlayerManager.getInstance(getApplicationContext()).release();
                PreferenceUtils.putString("key_current_study_font_mode", "value_font_mode_middle");
                viewPager.setData(currentIndex, questionList, accessoryList, vacationVideoPackages, showAnswerResult);
                ReportUtil.report2("");
            }
        }else if(id == AppResources.id.study_pop_font_small){
            String mode = PreferenceUtils.getString("key_current_study_font_mode", "value_font_mode_small");
            if(!mode.equals("value_font_mode_small")) {
                MediaPlayerManager.getInstance(getApplicationContext()).release();
                PreferenceUtils.putString("key_current_study_font_mode", "value_font_mode_small");
                viewPager.setData(currentIndex, questionList, accessoryList, vacationVideoPackages, showAnswerResult);
                ReportUtil.report2("");
            }
        } else if (id == AppResources.id.question_time) {
            // Opens the break screen with the total and the unfinished count; for example, 10
            // pages with 7 answered pass 10 and 3.
            Intent intent = new Intent(this, BreakActivity.class);
            intent.putExtra("questionCount", totalCount);
            // Unfinished is counted per page, not per question.
            intent.putExtra("questionUnfinished", totalCount - countAnsweredAccessories());
            startActivity(intent);
        } else if (id == AppResources.id.btn_show_report) {
            // Opens the marking report in a web page for the current correction page's
            // getPigaiInstanceId(); other page types do nothing.
            if (accessoryList.get(currentIndex) instanceof CorrectionAccessoryInfo) {
                String url = "http://marking.example/automarkingstudent/app/photoMarking/situation?studentCompositionId=" + ((CorrectionAccessoryInfo) accessoryList.get(currentIndex)).getPigaiInstanceId() + "&toolbarVisibility=0&origin=add";
                WebDetailActivity.launch(context, url, "");
            }
        }
    }
    /**
     * Refreshes the font icons before each opening; a tap while the popup is showing does nothing.
     */
    private void showMorePopup(View anchor) {
        if (!morePopup.isShowing()) {
            morePopup.updateFontIcons();
            morePopup.show();
        }
    }

    /**
     * Creates the sheet on first use, then reloads it with the current pages and mode each time it
     * opens.
     */
    private void showAnswerSheet() {
        if (answerSheet == null) {
            answerSheet = new AnswerSheetDialog(this);
            // questionList must not be empty the first time the sheet opens, since its first
            // entry's isOpenAnswer() sets the sheet's day mode.
            answerSheet.setDayMode(questionList.get(0).isOpenAnswer());
            answerSheet.setOnItemClickListener(this);
            answerSheet.setSubmitListener(this);
        }

        // Reloaded on every opening so answered states are current.
        answerSheet.loadAnswerSheet(accessoryList, activityType);
    }

    /**
     * Locks portrait and stops the orientation listener from reacting while the draft dialog is
     * open.
     */
    private void showDraftPaper() {
        isLandscapeVideo = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (draftPaperDialog == null) {
            draftPaperDialog = new DraftPaperDialog(this);
        }

        // The listener is set again on each opening; on dismiss it sets isLandscapeVideo to true
        // and requests sensor orientation, whatever the current page type.
        draftPaperDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isLandscapeVideo = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        });
        draftPaperDialog.show();
    }

    /**
     * Night mode dims the back, sheet and more buttons to 0.3 alpha and switches the toolbar,
     * pager and root backgrounds to the night colour; day mode restores full alpha and the white
     * background.
     */
    @SuppressLint("NewApi")
    private void setDayMode(boolean isDayMode) {
        if (isDayMode) {
            backButton.setAlpha(1.0f);
            answerSheetButton.setAlpha(1.0f);
            moreButton.setAlpha(1.0f);
            toolLayout.setBackgroundColor(getResources().getColor(AppResources.color.day_mode_white_bg));
            viewPager.setBackgroundColor(getResources().getColor(AppResources.color.day_mode_white_bg));
            rootLayout.setBackgroundColor(getResources().getColor(AppResources.color.day_mode_white_bg));
        } else {
            backButton.setAlpha(0.3f);
            answerSheetButton.setAlpha(0.3f);
            moreButton.setAlpha(0.3f);
            toolLayout.setBackgroundColor(getResources().getColor(AppResources.color.night_mode_black_bg));
            viewPager.setBackgroundColor(getResources().getColor(AppResources.color.night_mode_black_bg));
            rootLayout.setBackgroundColor(getResources().getColor(AppResources.color.night_mode_black_bg));
        }

        // The field is updated only after the views change, so the night-mode item in onClick
        // always reads the last applied state.
        this.isDayMode = isDayMode;
        // exitPractice reads this preference to style its dialog.
        PreferenceUtils.putBoolean("key_current_question_mode_is_day_mode", isDayMode);
        viewPager.setDayMode(this.isDayMode);
        morePopup.setNightModeState(this.isDayMode);
    }

    /**
     * Used from the empty Collect screen: opens the study screen for the same subject, logs the
     * event and closes this one.
     */
    private void gotoStudyActivity() {
        Intent intent = new Intent(this, StudyActivity.class);
        intent.putExtra("subjectId", subjectId);
        startActivity(intent);
        AppLogUtils aipLog = AppLogUtils.instance;
        aipLog.logEvent(this, "");
        // Finishes so back from the study screen does not return to the empty list.
        finish();
    }

    /**
     * Answer-sheet taps on another page reset video flags, set orientation and menu for the target
     * page, and jump the pager there; the sheet is dismissed in every case.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Tapping the current page only closes the sheet.
        if (position != currentIndex) {
            videoPlaybackStarted = false;
            videoCompletionHandled = false;
            viewPager.setNextAllowed(true);
            if (isVideoAccessory(position)) {
                VideoQtView videoView = (VideoQtView) viewPager.getPageView(position);
                videoView.updateStudyInfo();
                isLandscapeVideo = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                setMenuVisibility(View.GONE);
            } else {
                isLandscapeVideo = false;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if(activityType != ActivityType.Summary&&!isMicroVideoAccessory(position)) {
                    setMenuVisibility(View.VISIBLE);
                }
            }
            // The timing and index bookkeeping for the jump is left to onPageSelected.
            viewPager.setCurrentItem(position);
        }

        // Runs even when the page did not change.
        answerSheet.dismiss();
    }

    /**
     * Back in landscape only returns to portrait and resets the turn count. In portrait it does
     * the same video bookkeeping as the back button and then goes through exitPractice; other
     * orientations do nothing.
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so leaving always goes through exitPractice.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            orientationChangeCount = 0;
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The watched flag is updated before the video is stopped, because isPlaying must
            // still reflect playback.
            if (isVideoAccessory(currentIndex)) {
                VideoQtView currentVideoView = (VideoQtView) viewPager.getPageView(currentIndex);
                VideoAccessoryInfo videoAccessory = (VideoAccessoryInfo) accessoryList.get(currentIndex);
                if (ActivityType.Parse == activityType) {
                } else {
                    if (currentVideoView.isPlaying() || (videoAccessory.getTextUserAnswer() != null && videoAccessory.getTextUserAnswer().equals("1"))) {
                        videoAccessory.setTextUserAnswer("1");
                    } else if (videoPlaybackStarted) {
                        videoAccessory.setTextUserAnswer("0");
                    }
                }
                videoAccessory.setSubmitDone(false);
                currentVideoView.stopVideo();
            }
            // Same exit path as the back button.
            exitPractice();
        }
    }

    /**
     * Page shown, or -1 before any page is selected.
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Any choice counts as answering, so leaving the page records an end time.
     */
    @Override
    public void onOptionSelected(int s, boolean b) {
        hasPendingTimeUpdate = true;
    }

    /**
     * Selecting a subjective answer area counts the same way.
     */
    @Override
    public void onViewSelected(SubjectiveQtContentView tag) {
        hasPendingTimeUpdate = true;
    }

    /**
     * Making the layout visible is what isTimerVisible checks, so it must happen before
     * subscribing; onPause and onResume then manage the subscription.
     */
    protected void showTimer() {
        timeLayout.setVisibility(View.VISIBLE);
        StudyTimer.getInstance().addObserver(this);
    }

    /**
     * Stops timer ticks while paused, but only if the timer was ever shown.
     */
    protected void unsubscribeTimer() {
        if (isTimerVisible()) {
            StudyTimer.getInstance().deleteObserver(this);
        }
    }

    /**
     * Resubscribes on resume under the same condition.
     */
    protected void subscribeTimer() {
        if (isTimerVisible()) {
            StudyTimer.getInstance().addObserver(this);
        }
    }

    /**
     * Correction results need no handling here.
     */
    @Override
    public void onCorrected(CorrectQtContentView qtView) {

    }

    /**
     * Called by the video view when the "played enough" state changes. Outside Parse, on a video
     * page, true marks it watched ("1") and allows paging. false marks playback started and blocks
     * paging unless it was already watched, in which case paging stays allowed.
     */
    @Override
    public void onPlayedEnoughChanged(boolean bool) {
        // Parse mode never records watch state.
        if (ActivityType.Parse != activityType) {
            if (isVideoAccessory(currentIndex)) {
                // Already watched videos are not marked again.
                if (bool) {
                    Log.i("tracer7", "video finished");
                    VideoAccessoryInfo videoAccessoryInfo = (VideoAccessoryInfo) accessoryList.get(currentIndex);
                    if (videoAccessoryInfo.getTextUserAnswer() == null || !videoAccessoryInfo.getTextUserAnswer().equals("1")) {
                        viewPager.setNextAllowed(true);
                        videoAccessoryInfo.setTextUserAnswer("1");
                        videoAccessoryInfo.setSubmitDone(false);
                    }
                } else {
                    // Set before the checks so back/next/submit can tell "started" from "never
                    // started".
                    videoPlaybackStarted = true;
                    VideoAccessoryInfo videoAccessoryInfo = (VideoAccessoryInfo) accessoryList.get(currentIndex);
                    if (videoAccessoryInfo.getTextUserAnswer() != null && videoAccessoryInfo.getTextUserAnswer().equals("1")) {
                        viewPager.setNextAllowed(true);
                    } else {
                        // Blocks forward paging so onVideoNotFinished can ask before the user
                        // leaves.
                        viewPager.setNextAllowed(false);
                        videoAccessoryInfo.setTextUserAnswer("0");
                        videoAccessoryInfo.setSubmitDone(false);
                        Log.i("tracer7", "video played");
                    }
                }
            }
        }

    }

    /**
     * Adds one second to the displayed hh:mm:ss with carry. Example: 00:59:59 becomes 01:00:00.
     * Only the fields that changed are rewritten, and hours stop at 99.
     */
    private void updateTimer() {
        String s = secondText.getText().toString();
        String m = minuteText.getText().toString();
        String h = hourText.getText().toString();

        // Throws NumberFormatException if any field is not a number, so the layout must start the
        // fields with digits.
        int seconds = Integer.parseInt(s);
        int minutes = Integer.parseInt(m);
        int hours = Integer.parseInt(h);

        // Each carry increments the next field in place, so minutes are checked only when seconds
        // wrap and hours only when minutes wrap.
        if (++seconds == 60) {
            seconds = 0;
            if (++minutes == 60) {
                minutes = 0;
                // Hours never pass 99, so the display stays two digits.
                if (++hours > 99) {
                    hours = 99;
                }

                hourText.setText(padTime(hours));
            }
            minuteText.setText(padTime(minutes));
        }
        secondText.setText(padTime(seconds));
    }

    /**
     * Zero-pads to two digits: 7 gives "07" and 12 gives "12".
     */
    private String padTime(int time) {
        return time >= 10 ? (time + "") : ("0" + time);
    }

    private boolean isTimerVisible() {
        return timeLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * StudyTimer notifications arrive here as Observer callbacks; only ticks from that timer are
     * forwarded, through the handler, to updateTimer.
     */
    @Override
    public void update(Observable observable, Object data) {
        Logger.debug("BaseQuestionActivity", "update run");
        // Compares by identity with the timer singleton.
        if (observable == StudyTimer.getInstance()) {
            handler.sendEmptyMessage(MSG_TICK_TIMER);
        }
    }

    /**
     * Converts the displayed time to seconds; for example, 01:02:03 gives 3 + 2·60 + 1·3600 =
     * 3723. It returns 0 when the timer was never shown.
     */
    protected long getElapsedSeconds() {
        if (isTimerVisible()) {
            String s = secondText.getText().toString();
            String m = minuteText.getText().toString();
            String h = hourText.getText().toString();
            // Parsed from the views, so it reports exactly what the user sees.
            return Integer.parseInt(s)
                    + Integer.parseInt(m) * 60
                    + Integer.parseInt(h) * 3600;
        }

        return 0;
    }

    /**
     * Stops timer ticks, then, on a video page, remembers the video for onResume and calls
     * playVideo on a view that is not ready.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Runs before the early return, so ticks stop even when there are no pages.
        unsubscribeTimer();
        // No pages or no selected page means there is no video to handle.
        if (viewPager == null
                || questionList == null
                || questionList.size() == 0
                || currentIndex <= -1) {
            return;
        }

        // The cast below needs the current page to be a video.
        if (isVideoAccessory(currentIndex)) {
            wasPlayingBeforePause = true;
            VideoQtView currentVideoView = (VideoQtView) viewPager.getPageView(currentIndex);
            // Only a view that is not ready gets playVideo.
            if (!currentVideoView.isVideoReady()) {
                currentVideoView.playVideo();
            }
        }
    }

    /**
     * Resubscribes the timer; if a video page was paused and the network flag is up, releases a
     * video view that is not ready and clears the remembered state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        subscribeTimer();
        // Also returns when nothing was remembered in onPause.
        if (!wasPlayingBeforePause
                || questionList == null
                || questionList.size() == 0) {
            return;
        }

        // Without the network flag the remembered state is kept, so a later resume tries again.
        if (isNetworkAvailable && isVideoAccessory(currentIndex)) {
            VideoQtView currentVideoView = (VideoQtView) viewPager.getPageView(currentIndex);
            if (!currentVideoView.isVideoReady()) {
                currentVideoView.releaseVideo();
            }
            wasPlayingBeforePause = false;
        }
    }

    /**
     * Releases the shared media player, stops the orientation listener and unregisters the
     * receiver from onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Same player release as on a font change.
        MediaPlayerManager.getInstance(getApplicationContext()).release();


        if (orientationListener != null) {
            orientationListener.disable();
        }
       // Pairs with registerReceiver in onCreate.
       unregisterReceiver(networkReceiver);
    }

    /**
     * Subclass hook, run inside setupQuestionPages after the pages are built and before the pager
     * gets its data.
     */
    protected abstract void prepareQuestionView();

    /**
     * Subclass hook, run from MSG_LOAD_DATA after initViews posts it.
     */
    protected abstract void loadQuestionData();

    /**
     * Only the collect item's visibility changes; the null check lets it run before morePopup
     * exists.
     */
    protected void setMenuVisibility(int visibility) {
        if (morePopup!=null)
        morePopup.setCollectVisible(visibility);
    }

    /**
     * Maps a page to its question; false when there are no pages. Otherwise index and the
     * accessory's topic index must both be valid, or get() throws.
     */
    public boolean isVideoAccessory(int index) {
        if (accessoryList == null || accessoryList.size() == 0) {
            return false;
        }

        // Video-ness belongs to the question, not to the accessory.
        return questionList.get(accessoryList.get(index).getTopicIndex()).isVideo();
    }

    /**
     * Same mapping, for micro-video questions.
     */
    public boolean isMicroVideoAccessory(int index) {
        if (accessoryList == null || accessoryList.size() == 0) {
            return false;
        }

        return questionList.get(accessoryList.get(index).getTopicIndex()).isMicroVideo();
    }

    /**
     * Runs when Wi-Fi is switched off, and only for a video page. If some other network is still
     * up, a paused video is stopped and a no-Wi-Fi confirmation is shown; with no network at all,
     * a paused video is stopped and a toast shown.
     */
    private void handleNetworkChange() {
        if (currentIndex <= -1 || !isVideoAccessory(currentIndex) || viewPager == null) {
            return;
        }
        final VideoQtView currentVideoView = (VideoQtView) viewPager.getPageView(currentIndex);
        // Checks any network, not just Wi-Fi, so mobile data can take this path.
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (currentVideoView.isPaused()) {
                currentVideoView.stopVideo();
                MessageBox.createDialog(
                        context,
                        "",
                        "",
                        "",
                        context.getResources().getString(AppResources.string.str_nowifi_tip),
                        new MessageBox.Callback2() {
                            @Override
                            public void commandHandler() {
                                // Confirming releases the video and sets the network flag back on,
                                // so onResume handles the video again.
                                currentVideoView.releaseVideo();
                                isNetworkAvailable = true;
                            }
                        },
                        null, false);
            }
        } else {
            // A playing video is left alone; only a paused one is stopped.
            if (currentVideoView.isPaused()) {
                currentVideoView.stopVideo();
            }
            CustomToast.show(context, "", 3000);
        }
    }

    /**
     * Records micro-video watch progress outside Parse mode: 80 percent or more marks it watched
     * ("1"). Lower progress marks "0" only if nothing was recorded, so a watched video is never
     * downgraded. Example: 50 gives "0", then 85 gives "1", then 30 keeps "1".
     */
    private void handleVideoProgress(int progress) {
        if (isMicroVideoAccessory(currentIndex)) {
            VideoAccessoryInfo videoAccessory = (VideoAccessoryInfo) accessoryList.get(currentIndex);
            if (ActivityType.Parse == activityType) {
            } else {
                // Watching at least 80 percent counts as finished
                if (progress >= 80 && (videoAccessory.getTextUserAnswer() == null || !videoAccessory.getTextUserAnswer().equals("1"))) {
                    // Also marks the answer not yet submitted, so the change is sent again.
                    videoAccessory.setTextUserAnswer("1");
                    videoAccessory.setSubmitDone(false);
                }
                // Only a null answer takes "0"; an existing "0" or "1" is kept.
                if (progress < 80 && videoAccessory.getTextUserAnswer() == null) {
                    videoAccessory.setTextUserAnswer("0");
                    videoAccessory.setSubmitDone(false);
                }
            }
        }
    }

    /**
     * Inner receiver that shares the activity's fields; it handles Wi-Fi on/off and video progress
     * broadcasts.
     */
    private class NetworkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Any Wi-Fi state other than disabled, enabling included, sets the flag back on.
            if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // A missing extra counts as disabled.
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
                if (state == WifiManager.WIFI_STATE_DISABLED) {
                    isNetworkAvailable = false;
                    handleNetworkChange();
                } else {
                    isNetworkAvailable = true;
                }
            }

            // Only broadcasts that carry a progress value reach handleVideoProgress.
            if (intent.getAction().equals(PROGRESS_ACTION) && intent.hasExtra("progress")) {
                handleVideoProgress(intent.getIntExtra("progress", -1));
            }
        }
    }
}
