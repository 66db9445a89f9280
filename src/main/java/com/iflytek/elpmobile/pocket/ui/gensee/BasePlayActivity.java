/*
 * Hosts a Gensee classroom screen, live through Player or replay through VODPlayer, that shows
 * document, video and chat fragments side by side. Launch helpers put the course data into the
 * Intent; onCreateActivity reads it into an InitParam, binds views and listeners, and builds the
 * fragments. Layout actions work by removing and re-adding fresh fragments, and isSwapped records
 * which container holds which fragment. Resume and pause drive the heartbeat and add up study
 * time, and destroy releases the players and the session manager. Subclasses supply the Handler,
 * room exit, chat input and the mic, question and card vote hooks.
 */
package com.iflytek.elpmobile.pocket.ui.gensee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.media.VODPlayer;
import com.gensee.player.Player;
import com.gensee.taskret.OnTaskRet;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base.BaseAppCompatActivity;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.helper.CourseModeChecker;
import com.iflytek.elpmobile.pocket.helper.HeartbeatTimer;
import com.iflytek.elpmobile.pocket.ui.SuperValueCourseActivity;
import com.iflytek.elpmobile.pocket.ui.coursechapter.NewCourseChapterActivity;
import com.iflytek.elpmobile.pocket.ui.fragment.DocFragment;
import com.iflytek.elpmobile.pocket.ui.fragment.VideoFragment;
import com.iflytek.elpmobile.pocket.ui.gensee.chat.ClassChatHelper;
import com.iflytek.elpmobile.pocket.ui.gensee.chat.MyChatFragment;
import com.iflytek.elpmobile.pocket.ui.gensee.manager.SessionManager;
import com.iflytek.elpmobile.pocket.ui.gensee.toolbar.UserUseHabitsDialog;
import com.iflytek.elpmobile.pocket.ui.service.LogCatService;
import com.iflytek.elpmobile.pocket.ui.utils.CourseCardBinder;
import com.iflytek.elpmobile.pocket.ui.utils.PrefUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.iflytek.elpmobile.pocket.ui.widget.LargeSizeScreenView;

/**
 * 直播公共的播放页面
 * <p/>
 * 实现功该功能：视屏文档交互，布局的切换，数据管理
 */
public abstract class BasePlayActivity extends BaseAppCompatActivity implements View.OnClickListener {
    protected GenseeLiveStatusFragment liveStatusFragment;      // 直播状态+问题fragment
    protected DocFragment docFragment;                          // 文档ui的处理fragment
    protected VideoFragment videoFragment;                      // 视频ui的处理fragment
    protected MyChatFragment chatFragment;                      // 聊天的fragment

    protected SessionManager sessionManager;                    // 数据的管理器

    /**
     * Only one of player and vodPlayer is created by setupFragments, chosen by isLive, and every
     * doc, video and chat fragment built afterwards is handed that same instance.
     */
    protected Player player;
    protected VODPlayer vodPlayer;
    protected FragmentManager fragmentManager;

    /**
     * Set true in onResumeActivity and false in onPauseActivity; nothing else in this class reads
     * it.
     */
    protected boolean isResumed = false;
    protected boolean isLive = false;                           // 是否直播

    /**
     * After setToolBarVisible(false) shows the toolbar, hideToolBarTask runs after this many
     * milliseconds and hides it again.
     */
    private final static long HIDE_TOOLBAR_DELAY_MS = 5000;     // 控件隐藏的时间

    protected View root, contentRoot, seeMyMsgButton, chatButton, toolBar, rightToolBar, questionButton, micProgressView, micContentContainer, micButton;
    protected FrameLayout videoContainer;                       // 视频容器
    protected LargeSizeScreenView docView;                              // 放文档
    protected FrameLayout voteChatContainer;                    // 放投票和聊天
    protected ImageView modelView;                              // 分屏放大的ui
    protected ImageView maxOrNormalView;                        // 最大化或者最小化的ui
    private ImageView audioLevelView;                           // 说话的声音
    private ImageView hideMinScreenView;                        // 视频显示隐藏的控制按钮
    protected ImageView cardVoteView;                           // 卡片投票和全频投票的按钮ui
    private String title;
    protected String roomNumber, joinPassword, domain, lessonId;
    private TextView titleView;
    private TextView teacherNameView;
    /**
     * Changed only by toggleScreenMode, and only after docFragment.switchScreenMode accepts the
     * new mode, so it tracks the mode the document fragment actually uses.
     */
    protected int screenMode = 0;                               // 值0：屏幕正常模式, 1:放大模式
    /**
     * True while docFragment sits in the small videoContainer and videoFragment fills docView.
     * setupFragments resets it to false and swapDocAndVideo flips it.
     */
    protected boolean isSwapped = false;

    protected ClassChatHelper chatManager;                      // 聊天管理器

    private GenseeGuideFragment guideFragment;

    protected boolean videoWasHidden = false;                   // 判断点击全屏状态前,视频是否显示,如果显示恢复正常时要重新显示视频
    /**
     * While false, onClick ignores every view except the root and the back button.
     */
    protected boolean allClicksEnabled = false;                 // 可以禁用点击事件
    protected boolean heartbeatEnabled = true;                  //是否启动心跳

    /**
     * The video container and the max/normal button stay disabled for this long after a click, so
     * a second click within 800 ms is dropped.
     */
    protected static final long CLICK_DELAY_MS = 800;
    protected long startTime, endTime;
    protected String courseId;              // 保存当前页面课程的id
    /**
     * Milliseconds spent in the foreground. onPauseActivity adds each resumed interval, and the
     * back paths add the current one before showing the study time dialog.
     */
    private long totalStudyTime = 0;        // 保存当前页面的学习时间

    protected InitParam initParam;
    protected CourseModeChecker courseHelper;
    protected String extraValue;


    /**
     * Created on the first resume when heartbeatEnabled is true, paused on every pause and
     * destroyed in onDestroyActivity.
     */
    private HeartbeatTimer heartbeat;
    /**
     * Start of the current counted interval. onResumeActivity sets it, and hideGuide moves it
     * forward so time spent on the guide is not counted.
     */
    private long resumeTimestamp = 0;
    /**
     * Kept so stopLogService can stop the same service that startLogService started; it stays null
     * until onCreateActivity runs.
     */
    private Intent logCatIntent;
    protected UserUseHabitsDialog habitsDialog;
    /**
     * Read from the "source" extra. Only "container" and "notPay" change how back is handled, and
     * launch never sets it, so there it is null.
     */
    protected String source;

    /**
     * The extra keys must match what initIntentData, onCreateActivity ("teacherName") and
     * startHeartbeat ("intervalTime", "lessionId") read back, including the "lessionId" spelling.
     * No "source" extra is written, so source stays null.
     */
    protected static void launch(Context context, String title, String roomNumber, String domain, String joinPwd, long intervalTime, String courseId, String lessionId,
                                 long startTime, long endTime, String teacherName, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("roomNumber", roomNumber);
        intent.putExtra("domain", domain);
        intent.putExtra("joinPwd", joinPwd);
        intent.putExtra("title", title);
        intent.putExtra("courseId", courseId);
        intent.putExtra("lessionId", lessionId);
        intent.putExtra("intervalTime", intervalTime);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("teacherName", teacherName);
        context.startActivity(intent);
    }

    /**
     * Same extras as launch plus "source", which turns on the study time dialog ("container") or
     * the extra notification ("notPay") when the user leaves.
     */
    protected static void launchWithSource(Context context, String title, String roomNumber, String domain, String joinPwd, long intervalTime, String courseId, String lessionId,
                                 long startTime, long endTime, String teacherName, String source, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("roomNumber", roomNumber);
        intent.putExtra("domain", domain);
        intent.putExtra("joinPwd", joinPwd);
        intent.putExtra("title", title);
        intent.putExtra("courseId", courseId);
        intent.putExtra("lessionId", lessionId);
        intent.putExtra("intervalTime", intervalTime);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("teacherName", teacherName);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Keeps the screen on and hides the status bar for the whole session before any view is
        // inflated or bound.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        startLogService();
        // Must come first because bindViews shows title, and both bindViews and bindListeners
        // branch on isLive, so whatever isLive holds at this point decides which mic views are
        // bound.
        initIntentData();       //获取intent传过来的数据
        bindViews();            //UI控件的绑定
        bindListeners();        //添加监听器
        // The session manager exists in every mode but stays enabled only for live rooms where
        // ToastUtils.shouldDisableMedia() returns false. In replay mode the fragments are not
        // built here.
        sessionManager = new SessionManager(this);
        if (isLive) {
            setupFragments();
        } else {
            sessionManager.setEnabled(false);
        }
        if (ToastUtils.shouldDisableMedia()) {
            sessionManager.setEnabled(false);
        }
        initHabitsDialog();

        //设置老师的名字
        teacherNameView.setText(getIntent().getStringExtra("teacherName"));

        // Both helpers are keyed by the lesson id from the "lessionId" extra, so a missing extra
        // gives them null.
        chatManager = new ClassChatHelper(lessonId, isLive);
        courseHelper = new CourseModeChecker(this, lessonId);
    }

    private void initIntentData() {
        // Fills the Gensee join parameters from the extras. A missing string extra leaves that
        // field null, and missing times default to 0.
        initParam = new InitParam();
        title = getIntent().getStringExtra("title");
        domain = getIntent().getStringExtra("domain");
        roomNumber = getIntent().getStringExtra("roomNumber");
        lessonId = getIntent().getStringExtra("lessionId");
        joinPassword = getIntent().getStringExtra("joinPwd");
        initParam.setDomain(domain);
        initParam.setNumber(roomNumber);
        initParam.setJoinPwd(joinPassword);
        initParam.setServiceType(ServiceType.TRAINING);

        // The framework user id is passed through ToastUtils.parseUserId before it reaches
        // InitParam.
        initParam.setUserId(ToastUtils.parseUserId(UserManager.getInstance().getUserId()));
        initParam.setK("YOUR_GENSEE_K");
        startTime = getIntent().getLongExtra("startTime", 0);
        endTime = getIntent().getLongExtra("endTime", 0);
        source = getIntent().getStringExtra("source");
        courseId = getIntent().getStringExtra("courseId");
    }

    /**
     * UI控件绑定
     */
    protected void bindViews() {
        // Looks up every control in the inflated layout. titleView gets the title immediately, so
        // initIntentData must already have run.
        toolBar = findViewById(R.id.tool_bar);
        root = findViewById(R.id.gensee_root);
        contentRoot = findViewById(R.id.rl_gensee_content_root);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(title);
        docView = (LargeSizeScreenView) findViewById(R.id.doc);
        videoContainer = (FrameLayout) findViewById(R.id.video);
        modelView = (ImageView) findViewById(R.id.iv_model);
        voteChatContainer = (FrameLayout) findViewById(R.id.vote_chat);
        chatButton = findViewById(R.id.btn_chat);
        questionButton = findViewById(R.id.btn_ques);
        rightToolBar = findViewById(R.id.ll_right_tool_bar);
        maxOrNormalView = (ImageView) findViewById(R.id.iv_max_or_normal);
        teacherNameView = (TextView) findViewById(R.id.txt_teacher_name);
        audioLevelView = (ImageView) findViewById(R.id.img_audio_level);
        hideMinScreenView = (ImageView) findViewById(R.id.img_hide_min_screen);
        cardVoteView = (ImageView) findViewById(R.id.img_card_vote);
        // In live mode the mic hint and mic container are bound, and micContentContainer stays
        // null otherwise. In replay mode the question and mic red-dot markers are hidden instead.
        if (isLive) {
            micProgressView = findViewById(R.id.txt_mic_pro);
            // Once the "gensee_mic" preference is true, the mic hint view starts hidden.
            if (PrefUtils.getBoolean("gensee_mic", false)) {
                micProgressView.setVisibility(View.GONE);
            }
            micContentContainer = findViewById(R.id.v_mic_content_container);
        } else {
            View questionRed = findViewById(R.id.img_g_qes);
            questionRed.setVisibility(View.INVISIBLE);
            View micRed = findViewById(R.id.txt_mic_pro2);
            micRed.setVisibility(View.GONE);

        }
        micButton = findViewById(R.id.btn_mic);
        // Passing true hides the toolbar, so the screen opens with the toolbar gone. getHandler()
        // must already return a Handler here.
        setToolBarVisible(true);
    }

    /**
     * Calls setToolBarVisible(true), which hides the toolbar despite the method's name. It is
     * posted after each time the toolbar is shown.
     */
    protected Runnable hideToolBarTask = new Runnable() {
        @Override
        public void run() {
            setToolBarVisible(true);
        }
    };

    /**
     * Sets the toolbar's visibility.
     *
     * @param hide true: hide the toolbar, false: show the toolbar
     */
    protected void setToolBarVisible(final boolean hide) {
        // Removing any pending hide first means every show restarts the full 5000 ms countdown
        // instead of stacking several hides.
        Handler h = getHandler();
        h.removeCallbacks(hideToolBarTask);

        // The parameter means hide: true makes the toolbar GONE, and false makes it VISIBLE and
        // schedules hideToolBarTask.
        if (hide) {
            toolBar.setVisibility(View.GONE);
        } else {
            toolBar.setVisibility(View.VISIBLE);
            h.postDelayed(hideToolBarTask, HIDE_TOOLBAR_DELAY_MS);
        }

    }

    /**
     * 为UI控件添加监听器
     */
    protected void bindListeners() {
        // Every clickable control routes to onClick, which dispatches on view id. The root
        // listener lets a tap anywhere toggle the toolbar.
        videoContainer.setOnClickListener(this);
        hideMinScreenView.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        seeMyMsgButton = findViewById(R.id.btn_see_my_msg);
        seeMyMsgButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        modelView.setOnClickListener(this);
        questionButton.setOnClickListener(this);
        maxOrNormalView.setOnClickListener(this);
        root.setOnClickListener(this);
        // The card vote button only gets a listener in live mode, and it always starts GONE in
        // both modes; a subclass has to show it.
        if (isLive) {
            cardVoteView.setOnClickListener(this);
        }
        cardVoteView.setVisibility(View.GONE);
        findViewById(R.id.img_g_qes).setOnClickListener(this);
        findViewById(R.id.img_g_set).setOnClickListener(this);
        // micContentContainer is bound only in live mode, hence the null check.
        if (micContentContainer != null) {
            micContentContainer.setOnClickListener(this);
        }
        micButton.setOnClickListener(this);
    }

    /**
     * 设置文档ui的布局，视频ui的布局，聊天等ui布局。
     */
    protected void setupFragments() {
        // Rebuilds the three fragments in their default places: video in the small container,
        // document in docView, chat in voteChatContainer.
        isSwapped = false;
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        // Old fragments are removed in one transaction, which is committed only if at least one of
        // them existed.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentManager != null && transaction != null) {
            if (this.docFragment != null) {
                transaction.remove(this.docFragment);
            }
            if (videoFragment != null) {
                transaction.remove(videoFragment);
            }
            if (chatFragment != null) {
                transaction.remove(chatFragment);
            }
            if (docFragment != null || videoFragment != null || chatFragment != null) {
                transaction.commitAllowingStateLoss();
            }
            // A second transaction adds the new fragments, so the removals are queued before the
            // additions.
            FragmentTransaction transact = fragmentManager.beginTransaction();
            // Live mode builds a new Player shared by all three fragments. Replay builds a
            // VODPlayer, and its chat fragment gets no player.
            if (isLive) {
                player = new Player();
                docFragment = new DocFragment(player);
                videoFragment = new VideoFragment(player);
                chatFragment = new MyChatFragment(player);
            } else {
                vodPlayer = new VODPlayer();
                docFragment = new DocFragment(vodPlayer);
                videoFragment = new VideoFragment(vodPlayer);
                chatFragment = new MyChatFragment();
            }
            // New fragments start with the current screenMode, with the document inactive and the
            // video not visible until a subclass enables them.
            docFragment.setScreenMode(screenMode);
            docFragment.setActive(false);
            videoFragment.setVisible(false);
            // isAdded guards keep a fragment from being added twice. Freshly built fragments are
            // never added yet, so these adds always happen.
            if (!videoFragment.isAdded()) {
                transact.add(videoContainer.getId(), videoFragment);
            }

            if (!docFragment.isAdded()) {
                transact.add(docView.getId(), docFragment);
            }

            if (chatFragment != null) {
                if (!chatFragment.isAdded()) {
                    transact.add(voteChatContainer.getId(), chatFragment);
                }
            }

            // Once the activity is finishing, the add transaction is dropped, while the removals
            // above are still committed.
            if (!isFinishing()) {
                transact.commitAllowingStateLoss();
            }
        }
    }

    protected void prepareTransaction(FragmentTransaction transaction) {

    }

    /**
     * Reuses the attached status fragment and only updates it. Otherwise it builds a new one whose
     * arguments carry the status ordinal, the course start and end times, and the message.
     */
    protected void showLiveStatus(GenseeLiveStatusFragment.LiveStatus liveStatus, String msg) {
        if (liveStatusFragment != null && liveStatusFragment.isAdded()) {
            liveStatusFragment.updateStatus(liveStatus, msg);
        } else {
            liveStatusFragment = new GenseeLiveStatusFragment();
            Bundle bundle = new Bundle();
            // The enum is passed by ordinal, so the receiving fragment has to map the int back
            // with the same enum order.
            bundle.putInt("ordinal_key", liveStatus.ordinal());
            bundle.putLong("begin_time_key", startTime);
            bundle.putLong("end_time_key", endTime);
            bundle.putString("error_msg", msg);
            liveStatusFragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_live_status, liveStatusFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Does nothing unless the status fragment is currently attached, so calling it twice or before
     * any show is harmless.
     */
    protected void hideLiveStatus() {
        if (liveStatusFragment != null && liveStatusFragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(liveStatusFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    protected void showGuide() {
        // Each call creates a new guide fragment in the same container as the live status, and
        // guideFragment then holds only the newest one.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        guideFragment = new GenseeGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_live", isLive);
        guideFragment.setArguments(bundle);
        transaction.add(R.id.fl_live_status, guideFragment);
        transaction.commitAllowingStateLoss();
    }

    protected void hideGuide() {
        if (guideFragment != null && guideFragment.isAdded()) {
            // Restarting the study-time interval here drops the time spent looking at the guide
            // from totalStudyTime.
            resumeTimestamp = System.currentTimeMillis();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.gensee_guide_enter_anim, R.anim.gensee_guide_exit_anim);
            transaction.remove(guideFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    protected void updateAudioLevel(final int level) {
        // Posted to the subclass Handler so callers on other threads do not touch the view
        // directly.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Scales the reported level onto the image levels, for example level 45 gives
                // floor(45 * 8 / 90) = 4 and level 90 gives 8.
                int fixedLevel = (int) Math.floor(1.0 * level * 8 / 90);
                audioLevelView.setImageLevel(fixedLevel);
            }
        });
    }

    /**
     * Toggles screen mode.
     */
    protected void toggleScreenMode() {
        // Without a document fragment there is nothing to switch, so the mode is left untouched.
        if (docFragment == null) {
            return;
        }

        // The target mode is the opposite of the current one (0 becomes 1, 1 becomes 0). The field
        // and the modelView icon change only if docFragment.switchScreenMode returns true.
        int screenMode = this.screenMode == 0 ? 1 : 0;
        if (docFragment.switchScreenMode(screenMode)) {
            if (this.screenMode == 0) {
                this.screenMode = 1;
                modelView.setBackgroundResource(R.drawable.icon_fullscreen_big_selector);
            } else {
                this.screenMode = 0;
                modelView.setBackgroundResource(R.drawable.icon_fullscreen_small_selector);
            }
        }
    }

    /**
     * 视频和文档的内容交换
     */
    protected void swapDocAndVideo() {
        // Both branches remove the current doc and video fragments and add new ones built on the
        // same player. Only the target containers differ, and isSwapped is flipped to match.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        // Not swapped: the new document goes into the small videoContainer and the video into
        // docView, so the swap undoes a normal layout.
        if (!isSwapped) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (this.docFragment != null) {
                transaction.remove(this.docFragment);
            }
            if (videoFragment != null) {
                transaction.remove(videoFragment);
            }
            transaction.commitAllowingStateLoss();

            FragmentTransaction _transaction = fragmentManager.beginTransaction();
            if (isLive) {
                docFragment = new DocFragment(player);
                videoFragment = new VideoFragment(player);
            } else {
                docFragment = new DocFragment(vodPlayer);
                videoFragment = new VideoFragment(vodPlayer);
            }
            // The new document inherits the current screenMode so a swap does not reset the
            // enlarged view.
            docFragment.setScreenMode(screenMode);
            _transaction.add(videoContainer.getId(), docFragment);
            _transaction.add(docView.getId(), videoFragment);
            isSwapped = !isSwapped;
            docFragment.setActive(false);
            videoFragment.setVisible(false);
            _transaction.commitAllowingStateLoss();

        } else {
            // Swapped: the fragments return to the normal places, video in the small container and
            // document in docView.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (this.docFragment != null) {
                transaction.remove(this.docFragment);
            }
            if (videoFragment != null) {
                transaction.remove(videoFragment);
            }
            transaction.commitAllowingStateLoss();

            FragmentTransaction _transaction = fragmentManager.beginTransaction();
            if (isLive) {
                docFragment = new DocFragment(player);
                videoFragment = new VideoFragment(player);
            } else {
                docFragment = new DocFragment(vodPlayer);
                videoFragment = new VideoFragment(vodPlayer);
            }
            docFragment.setScreenMode(screenMode);
            _transaction.add(videoContainer.getId(), videoFragment);
            _transaction.add(docView.getId(), docFragment);
            isSwapped = !isSwapped;
            docFragment.setActive(false);
            videoFragment.setVisible(false);
            _transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Toggles video.
     */
    protected void toggleVideo() {
        // Shows or hides whatever fragment currently sits in the small videoContainer:
        // videoFragment when not swapped, docFragment when swapped. The container's own visibility
        // is the state that gets toggled.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        if (!isSwapped) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // A container that is neither VISIBLE nor GONE (INVISIBLE), or a missing fragment,
            // leaves everything unchanged apart from an empty commit.
            if (videoContainer.getVisibility() == View.VISIBLE && videoFragment != null) {
                videoFragment.setVideoVisibility(View.GONE);
                transaction.hide(videoFragment);
                videoContainer.setVisibility(View.GONE);
            } else if (videoContainer.getVisibility() == View.GONE && videoFragment != null) {
                transaction.show(videoFragment);
                videoFragment.setVideoVisibility(View.VISIBLE);
                videoContainer.setVisibility(View.VISIBLE);
            }
            transaction.commitAllowingStateLoss();
        } else {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (videoContainer.getVisibility() == View.VISIBLE && docFragment != null) {
                transaction.hide(docFragment);
                docFragment.setShown(false);
                videoContainer.setVisibility(View.GONE);
            } else if (videoContainer.getVisibility() == View.GONE && docFragment != null) {
                transaction.show(docFragment);
                docFragment.setShown(true);
                videoContainer.setVisibility(View.VISIBLE);
            }
            transaction.commitAllowingStateLoss();
        }
        // The hide button is selected exactly when the small container is not visible.
        // onVideoToggled reads this flag to decide whether to click it.
        hideMinScreenView.setSelected(videoContainer.getVisibility() != View.VISIBLE);
    }


    /**
     * 开始心跳
     */
    private void startHeartbeat() {
        // The timer is built once, on the first resume with heartbeatEnabled. Later resumes only
        // restart it, so disabling heartbeatEnabled after that does not stop it.
        if (heartbeatEnabled && heartbeat == null) {
            heartbeat = new HeartbeatTimer(this, roomNumber, getIntent().getStringExtra("lessionId"), isLive);
            // A missing "intervalTime" extra passes 0 as the interval.
            heartbeat.setIntervalTime(getIntent().getLongExtra("intervalTime", 0));
            heartbeat.setListener(new HeartbeatTimer.HeartbeatListener() {
                @Override
                public void onExitRequired() {
                    // The heartbeat can force the user out of the room through the subclass's
                    // exitRoom.
                    exitRoom();
                }
            });
        }

        if (heartbeat != null) {
            heartbeat.start();
        }
    }

    @Override
    public void onResumeActivity() {
        isResumed = true;
        // audioSet(false) here is paired with audioSet(true) in onPauseActivity on the live
        // player.
        if (player != null) {
            player.audioSet(false);
        }
        startHeartbeat();
        // Starts a new study-time interval that onPauseActivity or the back paths close.
        resumeTimestamp = System.currentTimeMillis();
    }

    /**
     * 点击小窗时交换视频和文档
     */
    private void onVideoContainerClick() {

        // The container is disabled before the swap and re-enabled after CLICK_DELAY_MS, so quick
        // repeated taps cannot start overlapping fragment swaps.
        videoContainer.setEnabled(false);

        swapDocAndVideo();

        Handler h = getHandler();
        // Unlike setToolBarVisible, a null Handler is tolerated here, though the container then
        // stays disabled.
        if (h != null) {
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoContainer.setEnabled(true);
                }
            }, CLICK_DELAY_MS);
        }
    }

    /**
     * 交换状态下重新创建videoFragment
     */
    private void refreshVideoFragment() {
        // Only acts while swapped: the video fragment in docView is replaced with a new one on the
        // same player, started not visible. In the normal layout nothing happens.
        if (isSwapped) {
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (videoFragment != null) {
                transaction.remove(videoFragment);
            }
            transaction.commitAllowingStateLoss();
            FragmentTransaction transactn = fragmentManager.beginTransaction();
            if (isLive) {
                videoFragment = new VideoFragment(player);
            } else {
                videoFragment = new VideoFragment(vodPlayer);
            }
            transactn.add(docView.getId(), videoFragment);
            videoFragment.setVisible(false);
            transactn.commitAllowingStateLoss();
        }
    }

    /**
     * 控制工具栏的显示与隐藏
     */
    private void toggleToolBar() {
        // Disabled now and re-enabled after CLICK_DELAY_MS at the end, which rate-limits this
        // toggle.
        maxOrNormalView.setEnabled(false);
        // Collapsing the right toolbar also hides the small container if it was showing, and
        // videoWasHidden records that so expanding can bring it back.
        if (rightToolBar.getVisibility() == View.VISIBLE) {
            maxOrNormalView.setSelected(true);
            if (videoContainer.getVisibility() == View.VISIBLE) {
                videoWasHidden = true;
                toggleVideo();
            } else {
                videoWasHidden = false;
            }
            rightToolBar.setVisibility(View.GONE);
            refreshVideoFragment();
        } else {
            rightToolBar.setVisibility(rightToolBar.VISIBLE);
            // The container is shown again only if it is hidden and the collapse step was the one
            // that hid it, so a video the user hid by hand stays hidden.
            if (videoContainer.getVisibility() == videoContainer.GONE && videoWasHidden) {
                toggleVideo();
            }
            // Both directions recreate the video fragment when swapped, since the layout area of
            // docView has just changed.
            refreshVideoFragment();
            maxOrNormalView.setSelected(false);
        }

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                maxOrNormalView.setEnabled(true);
            }
        }, CLICK_DELAY_MS);
    }

    /**
     * 所有的点击事件的入口
     */
    @Override
    public void onClick(View view) {
        final int id = view.getId();

        // Root taps and back always work. All other controls work only while allClicksEnabled is
        // true.
        if (allClicksEnabled || R.id.gensee_root == id || R.id.btn_back == id) {
            if (R.id.video == id) {                 //小窗的点击事件
                onVideoContainerClick();
            } else if (R.id.img_hide_min_screen == id) {
                toggleVideo();
            } else if (R.id.btn_back == id) {
                // With source "container" the first back press only adds the current interval,
                // clears source and shows the study time dialog. A later press then takes the exit
                // path.
                if (!TextUtils.isEmpty(source) && source.equals("container")) {
                    source = null;
                    // The interval is added without moving resumeTimestamp, so if the user stays
                    // and later pauses, onPauseActivity adds the same span again.
                    totalStudyTime = totalStudyTime + System.currentTimeMillis() - resumeTimestamp;
                    CourseCardBinder.showStudyTimeDialog(this, totalStudyTime, courseId);
                } else {
                    // With source "notPay", SuperValueCourseActivity is sent a message through the
                    // app dispatcher before the room is left and the activity finishes.
                    if (!TextUtils.isEmpty(source) && source.equals("notPay")) {
                        Message msg = Message.obtain();
                        msg.what = 20027;
                        AppContext.getInstance().getMessageDispatcher().sendMessage(SuperValueCourseActivity.class, msg);
                    }
                    exitRoom();
                    finish();
                }
            } else if (R.id.gensee_root == id) {
                // Passes the current visibility as the hide flag, so a visible toolbar is hidden
                // and a hidden one is shown with the 5000 ms auto-hide.
                setToolBarVisible(toolBar.getVisibility() == View.VISIBLE);
            } else if (R.id.btn_see_my_msg == id) {
                // The selected state of the button is the filter flag, and each click inverts it
                // before passing it to the chat fragment.
                boolean isSelected = !seeMyMsgButton.isSelected();
                seeMyMsgButton.setSelected(isSelected);
                if (chatFragment != null) {
                    chatFragment.filterMessages(isSelected);
                }
            } else if (R.id.btn_chat == id) {
                showInputPopupWindow(chatButton);
            } else if (R.id.btn_ques == id || R.id.img_g_qes == id) {
                onQuestionClicked();
            } else if (R.id.iv_max_or_normal == id) {
                toggleToolBar();
            } else if (R.id.iv_model == id) {
                toggleScreenMode();
            } else if (R.id.img_card_vote == id) {
                onCardVoteClicked();
            } else if (R.id.img_g_set == id) {
                // habitsDialog is created in onCreateActivity through initHabitsDialog, so it
                // exists before any click can get here.
                habitsDialog.show();
            } else if (R.id.v_mic_content_container == id || R.id.btn_mic == id) {
                onMicClicked();
            }
        }
    }

    /**
     * Called from the back paths and when the heartbeat asks for an exit. The back paths call
     * finish() right after it.
     */
    public abstract void exitRoom();

    public abstract void showInputPopupWindow(View anchorView);

    /**
     * Empty hooks for subclasses, reached from the mic, question and card vote clicks in onClick.
     */
    protected void onMicClicked(){}

    protected void onQuestionClicked() {

    }

    protected void onCardVoteClicked() {

    }

    @Override
    public void onPauseActivity() {
        // Pauses audio, replay and heartbeat together and closes the current study-time interval.
        isResumed = false;
        if (player != null) {
            player.audioSet(true);
        }
        if (vodPlayer != null) {
            vodPlayer.pause();
        }
        if (heartbeat != null) {
            heartbeat.pause();
        }
        // Adds the foreground time since the last resume or guide dismissal, for example resuming
        // at 10000 ms and pausing at 70000 ms adds 60000.
        totalStudyTime += (System.currentTimeMillis() - resumeTimestamp);
    }

    @Override
    public void onDestroyActivity() {
        // Stops logging, releases the players and heartbeat and dismisses the habits dialog.
        // sessionManager is always built in onCreateActivity, so it is released without a null
        // check.
        stopLogService();
        releasePlayer();
        if (heartbeat != null) {
            heartbeat.stop();
        }
        if (habitsDialog != null) {
            habitsDialog.dismissAll();
        }

        sessionManager.release();
    }

    /**
     * 退出并释放player
     */
    protected void releasePlayer() {
        // The live player leaves the room before it is released. The replay player is stopped
        // before release.
        if (player != null) {
            player.leave();
            player.release(this);
        }
        if (vodPlayer != null) {
            vodPlayer.stop();
            vodPlayer.release();
        }
    }

    /**
     * Reports every message as not handled; subclasses override it to react.
     */
    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onFragmentMessage(int messageId, Object... params) {

    }

    /**
     * 进入房间的错误码解析
     *
     * @param errCode 错误码
     * @return 错误信息和错误码
     */
    protected String getErrorMessage(int errCode) {
        // Named codes get fixed messages. Any other code is looked up in
        // GenseeErrorCodes.MESSAGES, and a null or empty result falls back to a generic message.
        String codeMsg;
        switch (errCode) {
            case 18: {
                codeMsg = "不支持移动设备";
                break;
            }
            case 14: {
                codeMsg = "初始化失败";
                break;
            }
            case 15: {
                codeMsg = "点播编号不存在";
                break;
            }
            case 16: {
                codeMsg = "点播密码错误";
                break;
            }
            case -100: {
                codeMsg = "domain 不正确";
                break;
            }
            case -101: {
                codeMsg = "超时";
                break;
            }
            case -103: {
                codeMsg = "站点不可用";
                break;
            }
            case -104: {
                codeMsg = "无网络请检查网络连接";
                break;
            }
            case -105: {
                codeMsg = "数据过期";
                break;
            }
            case -106: {
                codeMsg = "请检查填写的serviceType";
                break;
            }
            case -107: {
                codeMsg = "请检查参数";
                break;
            }
            case 17: {
                codeMsg = "帐号或密码错误";
                break;
            }
            default: {
                codeMsg = GenseeErrorCodes.MESSAGES.get(errCode);
                if (TextUtils.isEmpty(codeMsg)) {
                    codeMsg = "异常错误";
                }
            }
        }

        // The code is always appended in parentheses, for example -101 gives "超时(-101)".
        return String.format("%s(%d)", codeMsg, errCode);
    }

    /**
     * Must return a Handler from bindViews onward, since setToolBarVisible and updateAudioLevel
     * use it without a null check.
     */
    public abstract Handler getHandler();

    private void startLogService() {
        // Started first in onCreateActivity and stopped in onDestroyActivity with the same Intent.
        logCatIntent = new Intent(this,LogCatService.class);
        startService(logCatIntent);
    }

    /**
     * Does nothing if startLogService never ran.
     */
    protected void stopLogService() {
        if (logCatIntent != null) {
            stopService(logCatIntent);
        }
    }

    private void initHabitsDialog() {
        // The dialog's callbacks receive a wanted state and call the matching toggle only when the
        // current state differs, so repeating the same choice does nothing.
        habitsDialog = new UserUseHabitsDialog(this);
        habitsDialog.setListener(new UserUseHabitsDialog.HabitsListener() {
            @Override
            public void onScreenToggled(boolean isMinMode) {
                // A toggle happens when isMinMode differs from (screenMode == 0): with screenMode
                // 0 and isMinMode false it calls toggleScreenMode, and with isMinMode true it
                // leaves the mode alone.
                final boolean is_max_mode = screenMode == 0;
                if (isMinMode != is_max_mode) {
                    toggleScreenMode();
                }
            }

            @Override
            public void onAreaToggled(boolean isVisible) {
                // Compares the right toolbar's visibility with the requested one and reuses
                // toggleToolBar, which also hides or restores the video and is rate-limited by
                // CLICK_DELAY_MS.
                final boolean is_rightToolBarVisible = rightToolBar.getVisibility() == View.VISIBLE;
                if (is_rightToolBarVisible != isVisible) {
                    toggleToolBar();
                }
            }

            @Override
            public void onVideoToggled(boolean isVisible) {
                // hideMinScreenView is selected while the video is hidden, so a request equal to
                // that flag means the state must change, and it clicks the button to go through
                // onClick.
                if (isVisible == hideMinScreenView.isSelected()) {
                    hideMinScreenView.performClick();
                }
            }

            @Override
            public void onCircuitSelected(String id) {
                // Line selection only applies to a live Player. The task result is ignored.
                if (!isLive || player == null) {
                    return;
                }
                player.setIdcId(id, new OnTaskRet() {
                    @Override
                    public void onTaskRet(boolean b, int i, String s) {

                    }
                });
            }
        });
    }

    /**
     * 返回键处理
     */
    @Override
    public void onBackPressed() {
        // Same behaviour as the back button in onClick, but not gated by allClicksEnabled and
        // never calls the default back handling.
        if (!TextUtils.isEmpty(source) && source.equals("container")) {
            source = null;
            totalStudyTime = totalStudyTime + System.currentTimeMillis() - resumeTimestamp;
            CourseCardBinder.showStudyTimeDialog(this, totalStudyTime, courseId);
        } else {
            if (!TextUtils.isEmpty(source) && source.equals("notPay")) {
                Message msg = Message.obtain();
                msg.what = 20027;
                AppContext.getInstance().getMessageDispatcher().sendMessage(SuperValueCourseActivity.class, msg);
            }
            exitRoom();
            finish();
        }
    }

    protected void openChapterList() {
        // Sends NewCourseChapterActivity a message through the app dispatcher; no chapter view is
        // opened from this activity itself.
        Message msg = Message.obtain();
        msg.what = 20030;
        AppContext.getInstance().getMessageDispatcher().sendMessage(NewCourseChapterActivity.class, msg);
    }
}
