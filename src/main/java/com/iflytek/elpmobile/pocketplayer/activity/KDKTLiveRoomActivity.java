/*
 * Runs the student's screen in a live classroom: the video view, the whiteboard, the chat list,
 * microphone linking, sign-in and timed questions. initView reads the user and room ids and starts
 * an asynchronous lookup of the room group's owner, who is used as the teacher id. It registers
 * this activity with three observables and asks LiveRoomPresenter to initialise the student; the
 * results come back through setRoomInfo, setAssistantList, setup and handleResult. Incoming IM
 * messages arrive through onRecvTextMsg and onRecvMessage, and custom messages from the teacher
 * whose ext reads CMD$version$name are sent to handlers that change mic, mute, chat and question
 * state. Outgoing commands are built by makeCustomCommandMessage and sent to the teacher.
 */
package com.iflytek.elpmobile.pocketplayer.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.base.KDKTBaseActivity;
import com.iflytek.elpmobile.pocketplayer.dialog.KDKTOpenWebDialog;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandMicAOR;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandMicCSS;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandMicCancel;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandMicObject;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandObject;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandQuestionObject;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandShutUpMe;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandShutUpRoom;
import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTRoomInfo;
import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTStudentInit;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.observer.KDKTClassEventObservable;
import com.iflytek.elpmobile.pocketplayer.observer.KDKTClassroomIMObservable;
import com.iflytek.elpmobile.pocketplayer.observer.KDKTUserStatusObservable;
import com.iflytek.elpmobile.pocketplayer.presenter.room.ILiveRoom;
import com.iflytek.elpmobile.pocketplayer.presenter.room.LiveRoomPresenter;
import com.iflytek.elpmobile.pocketplayer.util.Utils;
import com.iflytek.elpmobile.pocketplayer.view.AlignTextView;
import com.iflytek.elpmobile.pocketplayer.view.InputPopupWindow;
import com.iflytek.elpmobile.pocketplayer.view.KDKTLivingVideoView;
import com.iflytek.elpmobile.pocketplayer.view.KDKTMicConnectionDialog;
import com.iflytek.elpmobile.pocketplayer.view.KDKTSigninDialog;
import com.iflytek.elpmobile.pocketplayer.view.SettingsPopupWindow;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupSettings;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageOfflinePushSettings;
import com.tencent.TIMUserStatusListener;
import com.tencent.TIMValueCallBack;
import com.tencent.boardsdk.board.WhiteboardManager;
import com.tencent.boardsdk.board.WhiteboardView;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.adapter.AudioEngine;
import com.tencent.ticsdk.TICManager;
import com.tencent.ticsdk.listener.IClassEventListener;
import com.tencent.ticsdk.listener.IClassroomIMListener;

import ikidou.reflect.TypeBuilder;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the presenter's view and as the listener for IM, classroom and user-status events. The
 * observer registrations in initView and the removals in onDestroy mark when those callbacks can
 * reach it. Chat rows are kept in mChartList and drawn by the inner ChartAdapter.
 */
public class KDKTLiveRoomActivity extends KDKTBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,ILiveRoom,TIMUserStatusListener,IClassEventListener,IClassroomIMListener{
    /**
     * Kinds of chat row, stored in ChartBean.fromtype. ChartAdapter picks the child view and text
     * colour from them, and CHART_TYPE_HISTORY marks the collapsed row that a screen clear leaves
     * behind.
     */
    public static final int CHART_TYPE_STUDENT = 71;
    public static final int CHART_TYPE_TEACHER = 72;
    public static final int CHART_TYPE_SYSTEM_ME = 73;
    public static final int CHART_TYPE_SYSTEM_ROOM = 74;
    public static final int CHART_TYPE_ASSISTANT = 76;
    public static final int CHART_TYPE_HISTORY = 75;
    public static final int CHART_TYPE_ME = 70;
    /**
     * Badge states of the student's microphone, held in mMicStatus and drawn by changeMicStatus.
     * Disabled hides the badge, enabled offers to link, apply shows a pending request, link means
     * linked with the teacher, and other means the teacher is linked with someone else.
     */
    public static final int MIC_DISABLE = 3;
    public static final int MIC_ENABLE = 4;
    public static final int MIC_APPLY = 5;
    public static final int MIC_LINK = 6;
    public static final int MIC_OTHER = 7;
    /**
     * Ones digit of mRoomMicStatus, set by changeMicLinkStatus. It records whether the teacher
     * currently has a linked student.
     */
    public static final int MIC_NOLINK = 1;
    public static final int MIC_LINKED = 2;
    /**
     * Tens values set by changeRoomMicStatus, followed by the compound codes they form with the
     * ones digit. Starting from ROOM_MIC_DISABLE_NOLINKED (11),
     * changeRoomMicStatus(ROOM_MIC_ENABLE) gives 11 % 10 + 20 = 21, which is
     * ROOM_MIC_ENABLE_NOLINK. Then changeMicLinkStatus(MIC_LINKED) gives 21 / 10 * 10 + 2 = 22,
     * which is ROOM_MIC_ENABLE_LINKED.
     */
    public static final int ROOM_MIC_DISABLE = 10;
    public static final int ROOM_MIC_DISABLE_NOLINKED = 11;
    public static final int ROOM_MIC_DISABLE_LINKED = 12;
    public static final int ROOM_MIC_ENABLE = 20;
    public static final int ROOM_MIC_ENABLE_NOLINK = 21;
    public static final int ROOM_MIC_ENABLE_LINKED = 22;
    private ChartAdapter mChartAdapter;
    private int mRoomId;
    private String mUserId;
    private RelativeLayout rlMicStatus;
    private ImageView iv_mic_status;
    private LinearLayout llSettingDetail;
    private RelativeLayout rlSettingBg;
    private ImageView ivVideoSwitcher;
    private ImageView ivChartSwitcher;
    private RelativeLayout rlRight;
    private TextView mTime;
    private KDKTMicConnectionDialog mKDKTMicConnectionDialog;
    private RelativeLayout llShutUp;
    private TextView tvShutUp;
    /**
     * Set each time the answer fragment is shown, so that a later TEACHER_OVER_QUESTION command
     * can pass the new time to it. It stays null while only the web dialog has been used.
     */
    private KDKTAnswerFragment mAnswerFragment;

    @Override
    public int bindLayout() {
        // The window flags are set at the moment the layout id is requested, which keeps the
        // screen awake and hides the status bar for the whole room.
        setSystemUiVisibilityAndFullScreen();
        return R.layout.kdkt_activity_room;
    }

    private void setSystemUiVisibilityAndFullScreen(){
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The ids come from the KDKTManager singleton. They are checked only after the views,
        // adapter and popups are bound, so these already exist if the empty-id path calls
        // finish().
        mUserId = KDKTManager.getInstance().userId;
        mRoomId = KDKTManager.getInstance().roomId;
        // etMessageInput is a Button that opens InputPopupWindow when tapped. The text is typed in
        // that popup, not in this view.
        etMessageInput = (Button)findViewById(R.id.et_message_input);
        KDKTLivingVideoView = (KDKTLivingVideoView) findViewById(R.id.av_root_view);
        rlSettingBg = (RelativeLayout) findViewById(R.id.rl_setting_bg);
        llSettingDetail = (LinearLayout) findViewById(R.id.ll_setting_detail);
        ivVideoSwitcher = (ImageView) findViewById(R.id.iv_video_switcher);
        ivChartSwitcher = (ImageView) findViewById(R.id.iv_chart_switcher);
        rlRight = (RelativeLayout) findViewById(R.id.rl_right);
        whiteboardView = (WhiteboardView) findViewById(R.id.whiteboard_view);
        whiteboardView.setOnClickListener(this);
        rlMicStatus = (RelativeLayout) findViewById(R.id.rl_mic_status);
        lvChart = (ListView) findViewById(R.id.lv_chart);
        llShutUp = (RelativeLayout) findViewById(R.id.ll_shut_up);
        tvShutUp = (TextView) findViewById(R.id.tv_shut_up);

        // The underscored fields point at the same views as ivVideoSwitcher, ivChartSwitcher,
        // rlSettingBg and llShutUp. onClick compares against the underscored fields, while the
        // toggle methods change icons and visibility through the camel-case fields.
        iv_mic_status = (ImageView) findViewById(R.id.iv_mic_status);
        iv_mic_status.setOnClickListener(this);
        iv_video_switcher = (ImageView) findViewById(R.id.iv_video_switcher);
        iv_video_switcher.setOnClickListener(this);
        iv_chart_switcher = (ImageView) findViewById(R.id.iv_chart_switcher);
        iv_chart_switcher.setOnClickListener(this);
        rl_setting_bg = (RelativeLayout) findViewById(R.id.rl_setting_bg);
        rl_setting_bg.setOnClickListener(this);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_setting = (ImageView)findViewById(R.id.iv_setting);
        iv_setting.setOnClickListener(this);
        ll_shut_up = (RelativeLayout)findViewById(R.id.ll_shut_up);
        ll_shut_up.setOnClickListener(this);
        findViewById(R.id.room_answer).setOnClickListener(this);
        // mChartList holds the visible rows, and mChartListHistory holds the rows moved away by a
        // screen clear until the user taps the history row. Both must exist before the adapter is
        // attached, because getCount reads mChartList.
        mChartList = new ArrayList<>();
        mChartListHistory = new ArrayList<>();
        mChartAdapter = new ChartAdapter();
        lvChart.setAdapter(mChartAdapter);
        lvChart.setOnItemClickListener(this);
        KDKTLivingVideoView.setBackgroundColor(Color.parseColor("#646464"));
        mTime = (TextView)findViewById(R.id.room_answer_time);

        // The presenter and both popups are created, and the popups get their click listeners,
        // before any message or presenter result can arrive.
        mPresenter = new LiveRoomPresenter(this,this);
        mSettingsPopupWindow = new SettingsPopupWindow(this);
        mInputPopupWindow = new InputPopupWindow(this);
        etMessageInput.requestFocus();
        etMessageInput.setOnClickListener(this);
        setInputOnClickListener();
        settingsOnClickListener();

        // Without a user id, or with room id 0, the room cannot be joined. The activity therefore
        // closes before it registers observers or contacts the presenter.
        if(TextUtils.isEmpty(mUserId)||mRoomId==0){
            finish();
            return;
        }
        // Starts the asynchronous teacher-id lookup. Until it succeeds, mOwnerIdentifier is empty,
        // so onRecvTextMsg builds no chat rows and onRecvMessage drops commands from any non-empty
        // sender.
        getGroupOwnerIdentifier(mRoomId);
        // These registrations let the activity receive classroom, IM and user-status callbacks;
        // onDestroy removes all three.
        KDKTClassEventObservable.getInstance().addObserver(this);
        KDKTClassroomIMObservable.getInstance().addObserver(this);
        KDKTUserStatusObservable.getInstance().addObserver(this);

        // The whiteboard drawing config is given this user's id. The view then gets a 0.75 aspect
        // ratio, has its whiteboard switched off and is placed as a media overlay above the video
        // surface.
        WhiteboardManager.getInstance().getConfig()
                .setTimePeriod(300)
                .setPaintSize(6)
                .setPaintColor(0xFF0000FF)
                .setUserId(mUserId);

        whiteboardView.setAspectRatio(0.75f);
        whiteboardView.setWhiteboardEnable(false);
        whiteboardView.setZOrderMediaOverlay(true);

        // The sign-in dialog's button runs the listener from requestSign, which submits the
        // sign-in and leads on to handleResult.
        mSignInDialogKDKT = new KDKTSigninDialog(this,requestSign());
        KDKTLivingVideoView.setLocalFullScreen(false);
        // Hands the video view to TICManager as its av root view. studentInit then starts the
        // presenter flow, whose results return through setRoomInfo, setAssistantList and setup.
        TICManager.getInstance().setAvRootView(KDKTLivingVideoView);
        mPresenter.studentInit(KDKTManager.getInstance().userId,KDKTManager.getInstance().roomId,"STUDENT", KDKTManager.getInstance().t, KDKTManager.getInstance().mToken);
    }

    /**
     * Applies the room's mute state first and then the title. A non-empty signInId is kept for
     * saveUserSignRecord, and the sign-in dialog is shown at once.
     */
    @Override
    public void setRoomInfo(KDKTRoomInfo info) {
        setShutUpStatus(info.shutupStatus);
        mRoomName = String.valueOf(info.lessonName);
        ((TextView)findViewById(R.id.tv_liveroom_title)).setText(mRoomName);
        if(!TextUtils.isEmpty(info.signInId)){
            this.mSignInId = info.signInId;
            mSignInDialogKDKT.show();
        }
    }

    /**
     * Appends assistant ids to mList, which onRecvMessage checks in order to colour an assistant's
     * messages. A null or empty list is ignored, and repeated calls add duplicates.
     */
    @Override
    public void setAssistantList(List<String> list) {
        if(list!=null && list.size()>0){
            mList.addAll(list);
        }
    }

    @Override
    protected void onDestroy() {
        // isFinish and mTotalTime = -1 are set first, so a countdown tick still queued on mTime
        // returns at once in countDownTime. After that the observers, the settings auto-hide timer
        // and the room are released.
        isFinish = true;
        mTotalTime = -1;
        super.onDestroy();
        KDKTClassEventObservable.getInstance().deleteObserver(this);
        KDKTClassroomIMObservable.getInstance().deleteObserver(this);
        KDKTUserStatusObservable.getInstance().deleteObserver(this);
        stopTimer();
        KDKTManager.getInstance().quitRoom();
    }

    /**
     * Back does not finish the activity directly. It goes through onQuitClassroomClick, so the
     * classroom is left and IM is logged out before the activity closes.
     */
    @Override
    public void onBackPressed() {
        onQuitClassroomClick();
    }

    /**
     * Dispatches by identity against the stored view fields. The answer button is matched by id
     * because no field holds it.
     */
    @Override
    public void onClick(View v) {
        if(v==iv_mic_status){
            onMicClick();
        }else if(v==iv_video_switcher){
            onVideoSwitcherClick();
        }else if(v==iv_chart_switcher){
            onChartSwitcherClick();
        }else if(v== whiteboardView){
            onWhiteboardClick();
        }else if(v==rl_setting_bg){
            onSettingBgClick();
        }else if(v==iv_back){
            onBackClick();
        }else if(v==iv_setting){
            onSettingClick(v);
        }else if(v==ll_shut_up){
            onShutUp();
        }else if(v==etMessageInput){
            mInputPopupWindow.showAt(v);
        }else if(v.getId() == R.id.room_answer){
            // The answer button hides once it is used. mInfo decides between a web dialog for
            // openModel "web" and the native answer fragment. The fragment gets the remaining
            // mTotalTime left by countDownTime and a prompt time of one sixth of mPromptTime; for
            // example, 600 gives 100.
            findViewById(R.id.room_answer).setVisibility(View.GONE);
            if("web".equals(mInfo.openModel)){
                KDKTOpenWebDialog.newInstance(this,mInfo.weburl);
            }else{
                mAnswerFragment = KDKTAnswerFragment.show(getSupportFragmentManager(),
                        mInfo.paperId,
                        mInfo.topicId,
                        mOwnerIdentifier).setAnswerTime(mTotalTime).setPromptTime(mPromptTime/6);
            }
        }
    }

    private void setInputOnClickListener() {
        // InputPopupWindow reports a send by a click whose view tag is the text. Only String tags
        // are sent to the group.
        mInputPopupWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if(tag instanceof String){
                    sendGroupTextMessage((String) tag);
                }
            }
        });
    }

    /**
     * Without record-audio permission, only an explanatory dialog is shown. Otherwise a tap acts
     * only in the enabled or applying states, and only while the audio engine reports the mic
     * closed. In the enabled state it sends an application, and in the applying state it cancels
     * it; an open mic or any other state ignores the tap.
     */
    void onMicClick() {
        if(!Utils.isRecordAudioEnabled(this)){
            new AlertDialog.Builder(this)
                    .setTitle("无法获取麦克风权限")
                    .setMessage("请前往设置-更多设置-权限管理中允许智学网访问你的麦克风。")
                    .setPositiveButton("知道啦", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
            return;
        }
        if(mMicStatus == MIC_ENABLE || mMicStatus == MIC_APPLY){
            AudioEngine.AudioStatus audioStatus = ILiveSDK.getInstance().getAudioEngine().getMicStatus();
            switch (audioStatus){
                case AudioOpen:
                    break;
                case AudioClose:
                    if(mMicStatus == MIC_ENABLE){
                        ApplyForMicOpen();
                    }else if(mMicStatus == MIC_APPLY){
                        ApplyForMicCancel();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Toggles the video view and the switch icon. isVideoOpen starts true to match the view being
     * visible at first.
     */
    void onVideoSwitcherClick() {
        if(isVideoOpen){
            ivVideoSwitcher.setBackgroundResource(R.drawable.kdkt_switch_close);
            this.KDKTLivingVideoView.setVisibility(View.GONE);
            isVideoOpen = false;
        }else{
            ivVideoSwitcher.setBackgroundResource(R.drawable.kdkt_switch_open);
            this.KDKTLivingVideoView.setVisibility(View.VISIBLE);
            isVideoOpen = true;
        }
    }

    /**
     * The same toggle for the right-hand chat panel, tracked by isChartOpen.
     */
    void onChartSwitcherClick() {
        if(isChartOpen){
            ivChartSwitcher.setBackgroundResource(R.drawable.kdkt_switch_close);
            rlRight.setVisibility(View.GONE);
            isChartOpen = false;
        }else{
            ivChartSwitcher.setBackgroundResource(R.drawable.kdkt_switch_open);
            rlRight.setVisibility(View.VISIBLE);
            isChartOpen = true;
        }
    }

    /**
     * Tapping the whiteboard reveals the setting overlay and the setting button, and starts the
     * three-second auto-hide run by TimerRunnable.
     */
    void onWhiteboardClick() {
        rlSettingBg.setVisibility(View.VISIBLE);
        ((android.widget.ImageView)findViewById(R.id.iv_setting)).setVisibility(View.VISIBLE);
        startTimer();
    }

    /**
     * Hides the overlay and its detail panel and cancels the auto-hide. TimerRunnable also calls
     * this when its count reaches 3.
     */
    void onSettingBgClick() {
        rlSettingBg.setVisibility(View.GONE);
        llSettingDetail.setVisibility(View.GONE);
        stopTimer();
    }

    void onBackClick() {
        onQuitClassroomClick();
    }

    private SettingsPopupWindow mSettingsPopupWindow;

    /**
     * The settings popup's toggles carry a Boolean tag. For rb_live the tag shows or hides
     * R.id.view; for the other toggle, true hides the chat panel. The popup is then told whether
     * the chat panel is hidden, so that its state matches the layout.
     */
    private void settingsOnClickListener() {
        mSettingsPopupWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if(tag instanceof Boolean){
                    boolean b = (boolean) tag;
                    if(v.getId()==R.id.rb_live){
                        findViewById(R.id.view).setVisibility(b?View.VISIBLE:View.GONE);
                    }else{
                        rlRight.setVisibility(b? View.GONE:View.VISIBLE);
                    }
                    mSettingsPopupWindow.updateState(rlRight.getVisibility() == View.GONE);
                }
            }
        });
    }

    /**
     * The inline setting button hides while the popup is open. The popup opens with the current
     * visibility of R.id.view and of the chat panel.
     */
    void onSettingClick(View v) {
        ((android.widget.ImageView)findViewById(R.id.iv_setting)).setVisibility(View.GONE);
        mSettingsPopupWindow.show(v,findViewById(R.id.view).getVisibility()==View.VISIBLE,rlRight.getVisibility()==View.GONE);
    }

    void onShutUp() {
    }

    /**
     * Both outcomes drop the whiteboard reference, finish the activity and log out of IM, so the
     * user leaves even when quitting the classroom fails.
     */
    public void onQuitClassroomClick() {
        TICManager.getInstance().quitClassroom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                whiteboardView = null;
                finish();
                KDKTManager.getInstance().logoutIM();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                whiteboardView = null;
                finish();
                KDKTManager.getInstance().logoutIM();
            }
        });
    }

    /**
     * Builds group-info options on a new TIMGroupSettings, with flag bit 0x04 set and the custom
     * tag OWNER_UIN added.
     */
    private void setOnlyReturnOwnerIdentifier(){
        TIMGroupSettings setting = new TIMGroupSettings();
        TIMGroupSettings.Options options = setting.new Options();
        long flag = 0x00;
        flag |= 0x04;
        options.setFlags(flag);
        options.addCustomTag("OWNER_UIN");
        setting.setGroupInfoOptions(options);
    }

    private KDKTSigninDialog mSignInDialogKDKT;
    private LiveRoomPresenter mPresenter;
    @Override
    public void onUserSigExpired() {
    }

    /**
     * After a forced logout, a toast is shown and the classroom is quit. The activity finishes
     * only when the quit succeeds, and IM logout is not called here.
     */
    @Override
    public void onForceOffline() {
        ToastUtils.showShort("您已被踢下线，请检查后重新登录",true);
        TICManager.getInstance().quitClassroom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                finish();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }


    /**
     * When the classroom is destroyed, the student is logged out of IM and the activity closes
     * without a quit call.
     */
    @Override
    public void onClassroomDestroy() {
        KDKTManager.getInstance().logoutIM();
        finish();
    }

    @Override
    public void onLiveVideoDisconnect(int errCode, String errMsg) {

    }

    @Override
    public void onMemberJoin(List<String> identifiers) {
        for (String identifier:identifiers){
        }
    }

    @Override
    public void onMemberQuit(List<String> identifiers) {
        for (String identifier:identifiers){
        }
    }

    @Override
    public void onRecordTimestampRequest(ILiveCallBack<Long> iLiveCallBack) {
    }

    private ArrayList<ChartBean> mChartList;
    private ArrayList<ChartBean> mChartListHistory;
    /**
     * The question in progress, from setup or the latest TEACHER_SEND_QUESTION. The answer button
     * reads paperId, topicId, openModel and weburl from it.
     */
    private KDKTCommandQuestionObject.Info mInfo;
    /**
     * Remaining answer time, decremented once per countDownTime tick. A value of -1 stops the
     * countdown.
     */
    private long mTotalTime;
    /**
     * Base value for the prompt time, which is divided by 6 before it is handed to the answer
     * fragment.
     */
    private long mPromptTime;
    /**
     * Set in onDestroy so that queued countdown ticks stop.
     */
    private boolean isFinish;
    /**
     * Copies the answer state from student init into mInfo and the time fields. Status 0 shows the
     * answer button and starts the countdown. Any other status opens the question at once: as a
     * web dialog when openModel is "web", and as the answer fragment otherwise.
     */
    @Override
    public void setup(KDKTStudentInit.Result.AnswerStatus status) {
        mInfo = new KDKTCommandQuestionObject.Info();
        mTotalTime = status.minutes;
        mPromptTime = status.totalTimes;
        mStatus = status.status;
        mInfo.paperId = status.paperId;
        mInfo.topicId = status.topicId;
        mInfo.openModel = status.openModel;
        mInfo.weburl = status.weburl;
        if(this.mStatus == 0){
            findViewById(R.id.room_answer).setVisibility(View.VISIBLE);
            countDownTime();
        }else{
            if("web".equals(mInfo.openModel)){
                KDKTOpenWebDialog.newInstance(this,mInfo.weburl);
            }else{
                mAnswerFragment = KDKTAnswerFragment.show(getSupportFragmentManager(),
                        mInfo.paperId,
                        mInfo.topicId,
                        mOwnerIdentifier).setAnswerTime(mTotalTime).setPromptTime(mPromptTime/6);
            }
        }
    }

    /**
     * Stops after destroy or once the time is negative. At 0 it hides the answer button and queues
     * no further tick. Otherwise it shows the current value, then decrements it, and posts the
     * next tick on mTime one second later. For example, starting at 3, the ticks format 3, 2 and
     * 1, and the fourth tick finds 0 and hides the button.
     */
    private void countDownTime() {
        if(isFinish || mTotalTime < 0){
            return;
        }
        if(mTotalTime == 0){
            findViewById(R.id.room_answer).setVisibility(View.GONE);
            return;
        }
        mTime.setText(String.valueOf(KDKTAnswerFragment.ms2min(mTotalTime--)));
        mTime.postDelayed(mCountDownRunnable,1000);
    }

    /**
     * A single shared Runnable, so that removeCallbacks in handleTeacherSendQuestion can cancel a
     * pending tick before a new countdown starts.
     */
    private final Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            countDownTime();
        }
    };

    /**
     * Inspects only the first element. For a text element, it completes the bean prepared by
     * onRecvTextMsg with the sender's trimmed nickname. It marks the bean as an assistant row when
     * the last text sender is in mList, then adds it. Without a pending bean or a nickname,
     * nothing is added, but the list is still refreshed.
     */
    @Override
    public void onRecvMessage(TIMMessage timMessage) {
        if(timMessage.getElementCount()>0){
            TIMElem timElem = timMessage.getElement(0);
            if(timElem.getType()== TIMElemType.Text){
                String identifier = timMessage.getSenderProfile().getNickName();
                // mChartBean is cleared after use, so each bean from onRecvTextMsg is added at
                // most once.
                if(mChartBean!=null && !TextUtils.isEmpty(identifier)){
                    mChartBean.id = identifier.trim();
                    if(mList.contains(mFromUserId)){
                        mChartBean.fromtype = CHART_TYPE_ASSISTANT;
                    }
                    mChartList.add(mChartBean);
                    mChartBean = null;
                }
                mChartAdapter.notifyDataSetChanged();
            }

            if(timElem.getType()== TIMElemType.Custom){//自定义消息
                try{
                    TIMCustomElem timCustomElem = (TIMCustomElem)timElem;
                    // Custom payloads are UTF-8 JSON with an actionData object. Any parse failure,
                    // including a missing actionData, lands in the empty catch, and the message is
                    // dropped without notice.
                    String elemData = new String(timCustomElem.getData(),"UTF-8");
                    JSONObject jsonObjectElem = new JSONObject(elemData);
                    JSONObject jsonObjectActionData = jsonObjectElem.optJSONObject("actionData");
                    // A signInId is recorded from any custom message before the command filter
                    // runs, so a later sign-in submission uses the newest id.
                    if(!TextUtils.isEmpty(jsonObjectActionData.optString("signInId"))){
                        mSignInId = jsonObjectActionData.optString("signInId");
                    }
                    String commandFromat = jsonObjectActionData.optString("ext");
                    // The ext must split on "$" into exactly three parts, start with CMD and come
                    // from the teacher. For example, "CMD$V1$SIGNIN" gives CMD, V1 and SIGNIN and
                    // passes, while an empty ext or one from another sender is ignored. The
                    // version part selects the handler, and the full string selects the command.
                    String[] split = commandFromat.split("\\$");
                    if(TextUtils.isEmpty(commandFromat) || split.length!=3 || !"CMD".equals(split[0]) || !mOwnerIdentifier.equals(timMessage.getSender())){
                        return;
                    }
                    handleCmdElement(split[1], commandFromat, timMessage);
                }catch (Exception e){}
            }
        }
    }

    /**
     * Builds, but does not add, a chat bean: tagged teacher when userId is the group owner, and
     * student otherwise. onRecvMessage adds the bean once the sender's nickname is known. Types 1
     * and 2 are handled alike, and other types leave mChartBean unchanged. mFromUserId is recorded
     * for every type, for the assistant check. With no teacher id yet, a toast is shown and no
     * bean is built.
     */
    @Override
    public void onRecvTextMsg(int type, String userId, String text) {
        mFromUserId = userId;
        if(1 == type){
            if(TextUtils.isEmpty(mOwnerIdentifier)){
                ToastUtils.showShort("老师编号异常");
            }else{
                if(mOwnerIdentifier.equals(userId)){
                    mChartBean = newMessage(CHART_TYPE_TEACHER,text,userId);
                }else{
                    mChartBean = newMessage(CHART_TYPE_STUDENT,text,userId);
                }
            }
        }else if(2 == type){
            if(TextUtils.isEmpty(mOwnerIdentifier)){
                ToastUtils.showShort("老师编号异常");
            }else{
                if(mOwnerIdentifier.equals(userId)){
                    mChartBean = newMessage(CHART_TYPE_TEACHER,text,userId);
                }else{
                    mChartBean = newMessage(CHART_TYPE_STUDENT,text,userId);
                }
            }
        }
    }

    @Override
    public void onRecvCustomMsg(int i, String s, byte[] bytes) {
    }

    /**
     * Only version V1 is known. Any other version shows just a format toast.
     */
    private void handleCmdElement(String cmdVersion,String command,TIMMessage timMessage){
        switch (cmdVersion){
            case "V1":
                handleV1CmdElement(command,timMessage);
                break;
            default:
                ToastUtils.showShort("命令字格式（版本）异常");
                break;
        }
    }

    /**
     * Matches the whole command string, and commands not listed have no effect. TEACHER_LEAVE_ROOM
     * reuses the student mic-status handler, whose payload supplies the new link state and
     * room-mic state.
     */
    private void handleV1CmdElement(String command, TIMMessage timMessage) {
        switch (command){
            case "CMD$V1$SIGNIN":
                mSignInDialogKDKT.show();
                break;
            case "CMD$V1$SIGNINTIMEOUT":
                mSignInDialogKDKT.dismiss();
                break;
            case "CMD$V1$INVITE_MIC":
                handleInviteMic(timMessage);
                break;
            case "CMD$V1$APPLY_FOR_MIC":
                handleApplyForMic(timMessage);
                break;
            case "CMD$V1$CHANGE_STUDENT_STATUS_MIC":
                handleChangeStudentStatusMic(timMessage);
                break;
            case "CMD$V1$ALLOWORREFUSE_MIC":
                handleAllowOrRejectMic(timMessage);
                break;
            case "CMD$V1$CANCEL_INVITE_MIC":
                // A withdrawn invitation only closes the invite dialog, and only if it is still
                // showing; mic state is left unchanged.
                if(mKDKTMicConnectionDialog!=null && mKDKTMicConnectionDialog.isShowing()){
                    mKDKTMicConnectionDialog.dismiss();
                }
                break;
            case "CMD$V1$BAN_SPEECH_C2C":
                handleShutupStatusMe(timMessage);
                break;
            case "CMD$V1$BAN_SPEECH_GROUP":
                handleShutupStatusRoom(timMessage);
                break;
            case "CMD$V1$MESSAGECLEAR":
                handleClearScreen();
                break;
            case "CMD$V1$CLASSEXIT":
                onQuitClassroomClick();
                break;
            case "CMD$V1$TEACHER_LEAVE_ROOM":
                handleChangeStudentStatusMic(timMessage);
                break;
            case "CMD$V1$TEACHER_CLOSE_MIC":
                changeEnableMicWithoutReceipt(false);
                break;
            case "CMD$V1$TEACHER_OVER_QUESTION":
                handleTeacherOverQuestion(timMessage);
                break;
            case "CMD$V1$TEACHER_SEND_QUESTION":
                handleTeacherSendQuestion(timMessage);
                break;
        }
    }

    /**
     * TypeBuilder forms KDKTCommandObject<KDKTCommandQuestionObject> so that Gson fills actionData
     * as question objects, and the prompt base is set to the full time. With no questions, only
     * the time fields change. Otherwise the first question becomes mInfo and the give-up
     * preference is reset to false. Any running countdown is removed before a new one starts, so
     * two tick chains never decrement mTotalTime together.
     */
    private void handleTeacherSendQuestion(TIMMessage timMessage) {
        KDKTCommandObject command = TIMCustomElemData2Object(timMessage, TypeBuilder.newInstance(KDKTCommandObject.class).addTypeParam(KDKTCommandQuestionObject.class).build());
        mTotalTime = ((KDKTCommandQuestionObject)command.getActionData()).time;
        mPromptTime = mTotalTime;
        if(((KDKTCommandQuestionObject)command.getActionData()).questions.size() > 0){
            mStatus = 0;
            mInfo = ((KDKTCommandQuestionObject)command.getActionData()).questions.get(0);
            findViewById(R.id.room_answer).setVisibility(View.VISIBLE);
            Utils.setBooleanValuePrivate(this,"kdkt_answer","answer_giveup",false);
            mTime.removeCallbacks(mCountDownRunnable);
            countDownTime();
        }
    }

    /**
     * Reads actionData.time straight from the JSON rather than through Gson, stores it in
     * mTotalTime and forwards it to the answer fragment if one has been shown. A countdown that is
     * still running continues from this new value.
     */
    private void handleTeacherOverQuestion(TIMMessage timMessage) {
        TIMElem timElem = timMessage.getElement(0);
        if(timElem.getType()== TIMElemType.Custom){//自定义消息
            try{
                TIMCustomElem timCustomElem = (TIMCustomElem)timElem;
                String elemData = new String(timCustomElem.getData(),"UTF-8");
                JSONObject jsonObjectElem = new JSONObject(elemData);
                JSONObject jsonObjectActionData = jsonObjectElem.optJSONObject("actionData");
                long time = jsonObjectActionData.optLong("time");
                mTotalTime = time;
                if(mAnswerFragment != null){
                    mAnswerFragment.handleOverCommand(mTotalTime);
                }
            }catch (Exception e){
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * The teacher's reply to this student's application. A null parse shows a format toast. An
     * approval opens the mic through changeEnableMic, which also sends a receipt. A rejection
     * changes nothing here, so mMicStatus stays as it was.
     */
    private void handleApplyForMic(TIMMessage timMessage) {
        KDKTCommandObject commandObject = TIMCustomElemData2Object(timMessage, TypeBuilder.newInstance(KDKTCommandObject.class).addTypeParam(KDKTCommandMicObject.class).build());
        if(commandObject == null){
            ToastUtils.showShort("接收到连麦申请，但额外信息格式异常");
            return;
        }
        String sender = timMessage.getSender();
        KDKTCommandMicObject actionData = (KDKTCommandMicObject)commandObject.getActionData();
        if(actionData.isReject()){//true：驳回学生连麦
        }else{//false：同意学生连麦申请
            changeEnableMic(true);
        }
    }

    /**
     * An invitation with connection set shows a dialog, unless one is already open. Reject replies
     * through rejectInviteMic to the inviting sender, and accept opens the mic. If a dialog is
     * already showing, or the message withdraws the connection, the mic is closed and the
     * mMicStatus field is set to MIC_DISABLE directly.
     */
    private void handleInviteMic(TIMMessage timMessage) {
        KDKTCommandObject commandObject = TIMCustomElemData2Object(timMessage,
                TypeBuilder.newInstance(KDKTCommandObject.class).addTypeParam(KDKTCommandMicObject.class).build());
        if(commandObject == null){
            ToastUtils.showShort("接收到连麦申请，但额外信息格式异常");
            return;
        }
        // sender is final so that the reject listener can reply to whoever sent the invitation.
        final String sender = timMessage.getSender();
        KDKTCommandMicObject actionData = (KDKTCommandMicObject)commandObject.getActionData();
        if(actionData.isConnection()){
            if(mKDKTMicConnectionDialog == null || !mKDKTMicConnectionDialog.isShowing()){
                mKDKTMicConnectionDialog = new KDKTMicConnectionDialog(this,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mKDKTMicConnectionDialog.dismiss();
                                rejectInviteMic(sender);
                            }
                        },new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mKDKTMicConnectionDialog.dismiss();
                        changeEnableMic(true);
                    }
                });
                mKDKTMicConnectionDialog.show();
            }else{
                changeEnableMic(false);
                mMicStatus = MIC_DISABLE;
            }
        }else{
            changeEnableMic(false);
            mMicStatus = MIC_DISABLE;
        }
    }

    /**
     * Mirrors the teacher's link state. If the teacher is linked, an open invite dialog is closed
     * with a toast and the ones digit becomes MIC_LINKED. If the room mic is also allowed, an
     * enabled, disabled or applying badge turns to MIC_OTHER, while a MIC_LINK badge is kept. If
     * the teacher is unlinked and the room mic is allowed, an other, disabled or linked badge
     * returns to MIC_ENABLE. A disallowed room disables the badge only in the unlinked case.
     */
    private void handleChangeStudentStatusMic(TIMMessage timMessage) {
        KDKTCommandObject commandObject = TIMCustomElemData2Object(timMessage,
                TypeBuilder.newInstance(KDKTCommandObject.class).addTypeParam(KDKTCommandMicCSS.class).build());
        boolean linked = ((KDKTCommandMicCSS)commandObject.getActionData()).isLinked();
        boolean preRoomMicState = ((KDKTCommandMicCSS)commandObject.getActionData()).isPreRoomMicState();
        if(linked){
            if(mKDKTMicConnectionDialog!=null && mKDKTMicConnectionDialog.isShowing()){
                mKDKTMicConnectionDialog.dismiss();
                ToastUtils.showShort("老师已和其他学生连麦");
            }
            changeMicLinkStatus(MIC_LINKED);
            if(preRoomMicState){
                changeRoomMicStatus(ROOM_MIC_ENABLE);
                if (mMicStatus == MIC_ENABLE || mMicStatus == MIC_DISABLE || mMicStatus == MIC_APPLY) {
                    changeMicStatus(MIC_OTHER);
                }
            }else{
                changeRoomMicStatus(ROOM_MIC_DISABLE);
            }
        }else{
            changeMicLinkStatus(MIC_NOLINK);
            if(preRoomMicState){
                changeRoomMicStatus(ROOM_MIC_ENABLE);
                if (mMicStatus == MIC_OTHER || mMicStatus == MIC_DISABLE || mMicStatus == MIC_LINK) {
                    changeMicStatus(MIC_ENABLE);
                }
            }else{
                changeRoomMicStatus(ROOM_MIC_DISABLE);
                changeMicStatus(MIC_DISABLE);
            }
        }
    }

    /**
     * Room-wide mic permission from the teacher. Allow sets the tens digit to enabled and offers
     * linking, unless this student is already linked. Refuse disables both the room and the badge.
     * It closes the mic only if the audio engine reports it open, and that close also sends a
     * receipt.
     */
    private void handleAllowOrRejectMic(TIMMessage timMessage) {
        KDKTCommandObject commandObject = TIMCustomElemData2Object(timMessage,
                TypeBuilder.newInstance(KDKTCommandObject.class).addTypeParam(KDKTCommandMicAOR.class).build());
        boolean allow = ((KDKTCommandMicAOR)commandObject.getActionData()).isAllow();
        if(allow){
            changeRoomMicStatus(ROOM_MIC_ENABLE);
            if(mMicStatus!=MIC_LINK){
                changeMicStatus(MIC_ENABLE);
            }
        }else{
            changeRoomMicStatus(ROOM_MIC_DISABLE);
            changeMicStatus(MIC_DISABLE);
            if (ILiveSDK.getInstance().getAudioEngine().getMicStatus() == AudioEngine.AudioStatus.AudioOpen) {
                changeEnableMic(false);
            }
        }
    }

    /**
     * Per-user mute: isC2CBan closes this student's chat, and otherwise chat is reopened.
     * updateSystem adds a system row and switches the input bar.
     */
    private void handleShutupStatusMe(TIMMessage timMessage) {
        KDKTCommandObject commandObject = TIMCustomElemData2Object(timMessage,
                TypeBuilder.newInstance(KDKTCommandObject.class).addTypeParam(KDKTCommandShutUpMe.class).build());
        if(((KDKTCommandShutUpMe)commandObject.getActionData()).isC2CBan()){
            mMeChartOpen = false;
        }else{
            mMeChartOpen = true;
        }
        updateSystem(CHART_TYPE_SYSTEM_ME, mMeChartOpen);
    }

    /**
     * Room-wide mute, handled the same way with mRoomChartOpen. updateSystem lets a room mute win
     * over a personal one in the banner.
     */
    private void handleShutupStatusRoom(TIMMessage timMessage) {
        KDKTCommandObject commandObject = TIMCustomElemData2Object(timMessage,
                TypeBuilder.newInstance(KDKTCommandObject.class).addTypeParam(KDKTCommandShutUpRoom.class).build());
        if(((KDKTCommandShutUpRoom)commandObject.getActionData()).isGroupBan()){
            mRoomChartOpen = false;
        }else{
            mRoomChartOpen = true;
        }
        updateSystem(CHART_TYPE_SYSTEM_ROOM, mRoomChartOpen);
    }

    /**
     * Moves the visible chat into history. A leading history marker is dropped, the remaining rows
     * are appended to mChartListHistory as a shallow copy, and one marker row replaces them. For
     * example, rows [marker, a, b] with history [x] become history [x, a, b] and rows [marker];
     * onItemClick restores them.
     */
    private void handleClearScreen() {
        if(mChartList == null || mChartList.size() == 0){

        }else if(mChartList.get(0).fromtype == CHART_TYPE_HISTORY){
            mChartList.remove(0);
        }
        mChartListHistory.addAll((ArrayList)mChartList.clone());
        mChartList.clear();
        ChartBean chartBean = new ChartBean();
        chartBean.fromtype = CHART_TYPE_HISTORY;
        mChartList.add(chartBean);
        mChartAdapter.notifyDataSetChanged();
    }

    /**
     * Sends chat text with an empty receiver id. On success the text is added to the list as the
     * student's own row. On failure, textFilter may retry.
     */
    private void sendGroupTextMessage(final String data){
        TICManager.getInstance().sendTextMessage("", data, new ILiveCallBack() {
            @Override
            public void onSuccess(Object result) {
                updateChart(CHART_TYPE_ME, data, null);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                textFilter(errCode, data);
            }
        });
    }

    /**
     * Only error code 80001 triggers a retry. The retry sends a string of asterisks of the same
     * length; for example, "hello" becomes "*****", which is then shown as the own row. Other
     * errors and a failed retry show nothing.
     */
    void textFilter(int errCode,String data) {
        if(errCode == 80001){
            final StringBuilder sb = new StringBuilder();
            for(int i=0;i<data.length();i++){
                sb.append("*");
            }
            TICManager.getInstance().sendTextMessage("", sb.toString(), new ILiveCallBack<TIMMessage>() {
                @Override
                public void onSuccess(TIMMessage timMessage) {
                    updateChart(CHART_TYPE_ME, sb.toString(), null);
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {

                }
            });
        }
    }

    /**
     * Sends text to the teacher id alone, and both callbacks ignore the outcome.
     */
    private void sendC2CTextMessage(final String data){
        TICManager.getInstance().sendTextMessage(mOwnerIdentifier, data, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    /**
     * Stores the command string as the offline-push ext and copies it into the element ext. The
     * data object is serialised with Gson and reparsed as a JSONObject. Returns null when that
     * JSON does not parse as an object; every caller then shows a toast and sends nothing.
     */
    private TIMMessage makeCustomCommandMessage(String command, Object data){
        TIMMessage timMessage = new TIMMessage();
        TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
        settings.setExt(command.getBytes());
        timMessage.setOfflinePushSettings(settings);
        TIMCustomElem timElem = new TIMCustomElem();
        Gson gson = new Gson();
        String json = gson.toJson(data);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        if(jsonObject == null){
            return null;
        }
        timElem.setData(jsonObject.toString().getBytes());
        timElem.setExt(settings.getExt());
        timMessage.addElement(timElem);
        return timMessage;
    }

    /**
     * Decodes the first element as UTF-8 JSON into the given type, which is usually a
     * TypeBuilder-parameterised KDKTCommandObject. Returns null if there are no elements or the
     * first element is not custom. On the encoding exception, only a trace is printed and elemData
     * stays null.
     */
    private<T> T TIMCustomElemData2Object(TIMMessage msg, Type type){
        if(msg.getElementCount()>0){
            TIMElem timElem = msg.getElement(0);
            if(timElem.getType()== TIMElemType.Custom){//自定义消息
                TIMCustomElem timCustomElem = (TIMCustomElem)timElem;
                String elemData = null;
                try {
                    elemData = new String(timCustomElem.getData(),"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                Gson gson = new Gson();
                T data = gson.fromJson(elemData, type);
                return data;
            }
        }
        return null;
    }

    /**
     * Reports a finished sign-in to the teacher with errorCode 0 and the SIGNINDOWN command; a
     * toast shows whether the send worked.
     */
    private void ApplyForSignReport(){
        KDKTCommandObject<KDKTCommandMicObject> signObject = new KDKTCommandObject<>();
        signObject.setErrorCode(0);
        signObject.setErrorMessage("");
        KDKTCommandMicObject connectionObject = new KDKTCommandMicObject();
        connectionObject.setExt("CMD$V1$SIGNINDOWN");
        signObject.setActionData(connectionObject);
        TIMMessage message = makeCustomCommandMessage("CMD$V1$SIGNINDOWN", signObject);
        if(message == null){
            ToastUtils.showShort("IM消息异常");
            return;
        }
        TICManager.getInstance().sendMessage(mOwnerIdentifier, message, new ILiveCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage timMessage) {
                ToastUtils.showShort("签到成功");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtils.showShort("签到失败："+errMsg);
            }
        });
    }

    /**
     * Sends an application with connection true and reject false. The badge switches to MIC_APPLY
     * only after the send succeeds, so the next tap in onMicClick cancels instead of applying
     * again.
     */
    private void ApplyForMicOpen() {
        KDKTCommandObject<KDKTCommandMicObject> connectionObjectWrap = new KDKTCommandObject<>();
        connectionObjectWrap.setErrorCode(0);
        connectionObjectWrap.setErrorMessage("");
        KDKTCommandMicObject connectionObject = new KDKTCommandMicObject();
        connectionObject.setConnection(true);
        connectionObject.setReject(false);
        connectionObject.setExt("CMD$V1$APPLY_FOR_MIC");
        connectionObjectWrap.setActionData(connectionObject);
        TIMMessage message = makeCustomCommandMessage("CMD$V1$APPLY_FOR_MIC", connectionObjectWrap);
        if(message == null){
            ToastUtils.showShort("IM消息异常");
            return;
        }
        TICManager.getInstance().sendMessage(mOwnerIdentifier, message, new ILiveCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage timMessage) {
                changeMicStatus(MIC_APPLY);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtils.showShort("发送连麦申请失败："+errMsg);
            }
        });
    }

    /**
     * Withdraws the application. On success the badge returns to MIC_ENABLE when the room mic is
     * allowed with no link (21), or to MIC_OTHER when it is allowed and linked (22). Any other
     * room code leaves the badge at MIC_APPLY.
     */
    private void ApplyForMicCancel(){
        KDKTCommandObject<KDKTCommandMicCancel> commandObject = new KDKTCommandObject<>();
        commandObject.setErrorCode(0);
        commandObject.setErrorMessage("");
        KDKTCommandMicCancel mic = new KDKTCommandMicCancel();
        mic.setCancel(true);
        mic.setExt("CMD$V1$CANCEL_FOR_MIC");
        commandObject.setActionData(mic);
        TIMMessage message = makeCustomCommandMessage("CMD$V1$CANCEL_FOR_MIC",commandObject);
        if(message == null){
            ToastUtils.showShort("IM消息异常");
            return;
        }
        TICManager.getInstance().sendMessage(mOwnerIdentifier, message, new ILiveCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage timMessage) {
                if(mRoomMicStatus == ROOM_MIC_ENABLE_NOLINK){
                    changeMicStatus(MIC_ENABLE);
                }else if(mRoomMicStatus == ROOM_MIC_ENABLE_LINKED){
                    changeMicStatus(MIC_OTHER);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtils.showShort("取消连麦申请失败："+errMsg);
            }
        });
    }

    /**
     * Receipt that tells the teacher the mic now has the given state; send results are ignored.
     */
    private void reportChangeMicSuccess(boolean enable){
        KDKTCommandObject<KDKTCommandMicObject> connectionObjectWrap = new KDKTCommandObject<>();
        connectionObjectWrap.setErrorCode(0);
        connectionObjectWrap.setErrorMessage("");
        KDKTCommandMicObject connectionObject = new KDKTCommandMicObject();
        connectionObject.setConnection(enable);
        connectionObject.setReject(false);
        connectionObject.setExt("CMD$V1$CHANGE_MIC_RECEIPT");
        connectionObjectWrap.setActionData(connectionObject);
        TIMMessage message = makeCustomCommandMessage("CMD$V1$CHANGE_MIC_RECEIPT", connectionObjectWrap);
        if(message == null){
            ToastUtils.showShort("IM消息异常");
            return;
        }
        TICManager.getInstance().sendMessage(mOwnerIdentifier, message, new ILiveCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage timMessage) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    /**
     * Answers an invitation with connection false and reject true, addressed to the inviting
     * sender rather than to mOwnerIdentifier.
     */
    private void rejectInviteMic(String sender) {
        KDKTCommandObject<KDKTCommandMicObject> connectionObjectWrap = new KDKTCommandObject<>();
        connectionObjectWrap.setErrorCode(0);
        connectionObjectWrap.setErrorMessage("");
        KDKTCommandMicObject connectionObject = new KDKTCommandMicObject();
        connectionObject.setConnection(false);
        connectionObject.setReject(true);
        connectionObject.setExt("CMD$V1$INVITE_MIC");
        connectionObjectWrap.setActionData(connectionObject);
        TIMMessage message = makeCustomCommandMessage("CMD$V1$INVITE_MIC", connectionObjectWrap);
        if(message == null){
            ToastUtils.showShort("IM消息异常");
            return;
        }
        TICManager.getInstance().sendMessage(sender, message, new ILiveCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage timMessage) {
                ToastUtils.showShort("已拒绝老师连麦邀请");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtils.showShort("拒绝老师连麦邀请失败,连麦异常："+errMsg);
            }
        });
    }

    /**
     * Receipt for a failed mic change. errorCode -1 carries the description built in
     * changeEnableMic, and connection is the state that was requested.
     */
    private void changeEnableMicError(String error,boolean connection) {
        KDKTCommandObject<KDKTCommandMicObject> connectionObjectWrap = new KDKTCommandObject<>();
        connectionObjectWrap.setErrorCode(-1);
        connectionObjectWrap.setErrorMessage(error);
        KDKTCommandMicObject connectionObject = new KDKTCommandMicObject();
        connectionObject.setConnection(connection);
        connectionObject.setReject(false);
        connectionObject.setExt("CMD$V1$CHANGE_MIC_RECEIPT");
        connectionObjectWrap.setActionData(connectionObject);
        TIMMessage message = makeCustomCommandMessage("CMD$V1$CHANGE_MIC_RECEIPT", connectionObjectWrap);
        if(message == null){
            ToastUtils.showShort("IM消息异常");
            return;
        }
        TICManager.getInstance().sendMessage(mOwnerIdentifier, message, new ILiveCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage timMessage) {
                ToastUtils.showShort("已拒绝老师连麦邀请");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtils.showShort("拒绝老师连麦邀请失败,连麦异常："+errMsg);
            }
        });
    }

    /**
     * Used for the teacher's close-mic command. It switches the mic without sending a receipt. On
     * success it sets the badge to MIC_ENABLE whatever enable is, so the student may link again; a
     * failure only shows a toast.
     */
    private void changeEnableMicWithoutReceipt(boolean enable) {
        final String micState = enable?"打开":"关闭";
        TICManager.getInstance().enableMic(enable,new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.showShort("成功"+micState+"麦克风");
                changeMicStatus(MIC_ENABLE);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtils.showShort("切换麦克风状态为‘"+micState+"’失败: errCode = " + errCode +"  description " + errMsg);
            }
        });
    }
    /**
     * Switches the mic and always answers the teacher. Success sets MIC_LINK when opening and
     * sends reportChangeMicSuccess; failure sends changeEnableMicError. When closing, mMicStatus
     * is left to the caller.
     */
    private void changeEnableMic(boolean enable) {
        final String micState = enable?"打开":"关闭";
        TICManager.getInstance().enableMic(enable,new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.showShort("成功"+micState+"麦克风");
                if(enable){
                    changeMicStatus(MIC_LINK);
                }
                reportChangeMicSuccess(enable);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                String description = "切换麦克风状态为‘"+micState+"’失败: errCode = " + errCode +"  description " + errMsg;
                ToastUtils.showShort(description);
                changeEnableMicError(description,enable);
            }
        });
    }

    /**
     * Replaces the tens digit and keeps the link digit; for example, 12 with ROOM_MIC_ENABLE gives
     * 12 % 10 + 20 = 22. Callers pass only ROOM_MIC_ENABLE or ROOM_MIC_DISABLE.
     */
    private void changeRoomMicStatus(int status) {
        mRoomMicStatus = mRoomMicStatus % 10 + status;
    }

    /**
     * Replaces the ones digit and keeps the tens; for example, 21 with MIC_LINKED gives 21 / 10 *
     * 10 + 2 = 22.
     */
    private void changeMicLinkStatus(int status) {
        mRoomMicStatus = mRoomMicStatus / 10 * 10 + status;
    }

    /**
     * Stores the state and redraws the badge inside rlMicStatus. MIC_DISABLE hides the whole
     * badge, and only MIC_APPLY shows the bubble. The final branch covers MIC_OTHER and any other
     * value.
     */
    private void changeMicStatus(int status) {
        mMicStatus = status;
        TextView tvMicStatus = (TextView)rlMicStatus.findViewById(R.id.tv_mic_status);
        ImageView ivMicStatus = (ImageView)rlMicStatus.findViewById(R.id.iv_mic_status);
        RelativeLayout rlBubble = (RelativeLayout)rlMicStatus.findViewById(R.id.rl_bubble);
        if(mMicStatus==MIC_DISABLE){
            rlMicStatus.setVisibility(View.GONE);
            tvMicStatus.setText("点击连麦");
            ivMicStatus.setImageDrawable(getResources().getDrawable(R.drawable.kdkt_mic_enable));
            rlBubble.setVisibility(View.GONE);
        }else if(mMicStatus==MIC_ENABLE){
            rlMicStatus.setVisibility(View.VISIBLE);
            tvMicStatus.setText("点击连麦");
            ivMicStatus.setImageDrawable(getResources().getDrawable(R.drawable.kdkt_mic_enable));
            rlBubble.setVisibility(View.GONE);
        }else if(mMicStatus==MIC_APPLY){
            rlMicStatus.setVisibility(View.VISIBLE);
            tvMicStatus.setText("请求连麦中...");
            ivMicStatus.setImageDrawable(getResources().getDrawable(R.drawable.kdkt_mic_apply));
            rlBubble.setVisibility(View.VISIBLE);
        }else if(mMicStatus==MIC_LINK){
            rlMicStatus.setVisibility(View.VISIBLE);
            tvMicStatus.setText("与老师连麦中");
            ivMicStatus.setImageDrawable(getResources().getDrawable(R.drawable.kdkt_mic_link));
            rlBubble.setVisibility(View.GONE);
        } else{
            rlMicStatus.setVisibility(View.VISIBLE);
            tvMicStatus.setText("老师和别的同学连麦中");
            ivMicStatus.setImageDrawable(getResources().getDrawable(R.drawable.kdkt_mic_disable));
            rlBubble.setVisibility(View.GONE);
        }
    }

    /**
     * Requests details for the group whose id is the room number, and the owner of the entry
     * matching mRoomId becomes the teacher id. An empty owner shows a toast, logs out and closes
     * the room. onError only shows a toast, leaving the activity open with an empty teacher id.
     */
    public void getGroupOwnerIdentifier(int roomId) {
        setOnlyReturnOwnerIdentifier();
        List<String> list = new ArrayList<>();
        list.add(String.valueOf(roomId));
        TIMGroupManager.getInstance().getGroupDetailInfo(list, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
                String owner = "";
                for(int i=0;i<timGroupDetailInfos.size();i++){
                    TIMGroupDetailInfo timGroupDetailInfo = timGroupDetailInfos.get(i);
                    // If several entries match, the last one wins, and non-matching entries keep
                    // the previous value.
                    owner = timGroupDetailInfo.getGroupId().equals(String.valueOf(mRoomId))?timGroupDetailInfo.getGroupOwner():owner;
                }
                if(StringUtils.isEmpty((CharSequence) owner)){
                    ToastUtils.showShort("获取教师ID失败，即将退出直播，请重试");
                    KDKTManager.getInstance().logoutIM();
                    finish();
                }else{
                    mOwnerIdentifier = owner;
                }
            }

            @Override
            public void onError(int i, String msg) {
                ToastUtils.showShort("获取教师ID失败，即将退出直播，请重试");
            }
        });
    }

    /**
     * Called after saveUserSignRecord. The loading indicator is closed in every case, and the
     * teacher is notified only when status is 0.
     */
    @Override
    public void handleResult(int status) {
        dismissLoading();
        if(0 == status){
            ApplyForSignReport();
        }
    }

    /**
     * Submitting closes the dialog first and shows a loading indicator, which handleResult
     * dismisses. mSignInId is the latest id from setRoomInfo or from a custom message.
     */
    private View.OnClickListener requestSign() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSignInDialogKDKT.dismiss();
                showLoading(KDKTLiveRoomActivity.this,"正在提交签到...");
                mPresenter.saveUserSignRecord(mUserId,mRoomId,mSignInId);
            }
        };
    }

    /**
     * An empty or unknown status keeps the current flags. A system row is added only for a flag
     * that is closed, so an unmuted room adds no row and a doubly muted room adds two.
     */
    @Override
    public void setShutUpStatus(String status){
        if(!TextUtils.isEmpty(status)){
            if("NOTSHUTUP".equals(status)){//房间全员禁言状态   "NOTSHUTUP":未禁言 "ROOMSHUTUP":全员禁言 "USERSHUTUP":单人禁言 "ROOMUSERSHUTUP":全员+单人禁言
                mMeChartOpen = true;
                mRoomChartOpen = true;
            }else if("ROOMSHUTUP".equals(status)){
                mMeChartOpen = true;
                mRoomChartOpen = false;
            }else if("USERSHUTUP".equals(status)){
                mMeChartOpen = false;
                mRoomChartOpen = true;
            }else if("ROOMUSERSHUTUP".equals(status)){
                mMeChartOpen = false;
                mRoomChartOpen = false;
            }
        }
        if(!mMeChartOpen){
            updateSystem(CHART_TYPE_SYSTEM_ME, mMeChartOpen);
        }
        if(!mRoomChartOpen){
            updateSystem(CHART_TYPE_SYSTEM_ROOM, mRoomChartOpen);
        }
    }

    private void startTimer() {
        restartTimer();
    }

    /**
     * Cancels the pending tick and zeroes the count, so the next start waits the full three
     * seconds.
     */
    private void stopTimer() {
        mTimerHandler.removeCallbacks(mTimerRunnable);
        mTimerRunnable.resetSeconds();
    }

    /**
     * Removing the pending tick first stops repeated whiteboard taps from queuing parallel tick
     * chains; each tap restarts the count from zero.
     */
    private void restartTimer() {
        mTimerHandler.removeCallbacks(mTimerRunnable);
        mTimerRunnable.resetSeconds();
        mTimerHandler.postDelayed(mTimerRunnable,1000);
    }

    /**
     * Counts one-second ticks on mTimerHandler. The third tick, about three seconds after the
     * start, resets the count and hides the setting overlay; earlier ticks post the next tick.
     */
    class TimerRunnable implements Runnable{
        public int seconds = 0;
        @Override
        public void run() {
            seconds++;
            if(seconds == 3){
                seconds = 0;
                mTimerHandler.removeCallbacks(this);
                KDKTLiveRoomActivity.this.onSettingBgClick();
            }else{
                mTimerHandler.postDelayed(this,1000);
            }
        }

        public void resetSeconds() {
            seconds = 0;
        }
    }
    /**
     * A Handler created without a Looper binds to the thread that builds the activity, the main
     * thread, so the ticks run where views may be touched.
     */
    Handler mTimerHandler = new Handler();
    TimerRunnable mTimerRunnable = new TimerRunnable();

    private boolean isVideoOpen = true;
    private boolean isChartOpen = true;
    protected int mStatus;
    /**
     * Initial states: the badge starts disabled, and the room code starts at 11, meaning room mic
     * disabled and no link.
     */
    private int mMicStatus = MIC_DISABLE;
    private int mRoomMicStatus = ROOM_MIC_DISABLE_NOLINKED;
    /**
     * Teacher id from getGroupOwnerIdentifier. It stays empty until then, which blocks both
     * teacher commands and chat rows.
     */
    private String mOwnerIdentifier = "";
    private boolean mMeChartOpen = true;
    private boolean mRoomChartOpen = true;
    /**
     * Assistant ids from setAssistantList.
     */
    private List<String> mList = new ArrayList<>();
    private String mRoomName;
    private InputPopupWindow mInputPopupWindow;
    private String mSignInId = "";
    /**
     * Sender of the last text callback, checked against mList in onRecvMessage.
     */
    private String mFromUserId = "";
    private View iv_back;
    private WhiteboardView whiteboardView;
    private ImageView iv_video_switcher;
    private ImageView iv_chart_switcher;
    private RelativeLayout rl_setting_bg;
    private ListView lvChart;
    private RelativeLayout ll_shut_up;
    private ImageView iv_setting;
    private KDKTLivingVideoView KDKTLivingVideoView;
    private Button etMessageInput;
    /**
     * Chat row built by onRecvTextMsg, waiting for its nickname in onRecvMessage.
     */
    private ChartBean mChartBean;

    /**
     * Only the history marker in the first position reacts. It is replaced by the stored history
     * rows, which are placed before the current rows, and the history list is then emptied.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if(i==0&&mChartList.get(0).fromtype == CHART_TYPE_HISTORY){
            mChartList.remove(0);
            mChartList.addAll(0,(ArrayList)mChartListHistory.clone());
            mChartListHistory.clear();
            mChartAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends a finished row at once; newMessage builds the same bean without adding it.
     */
    private void updateChart(int fromType, String content, String id) {
        ChartBean chartBean = new ChartBean();
        chartBean.fromtype = fromType;
        chartBean.content = content;
        chartBean.id = id;
        mChartList.add(chartBean);
        mChartAdapter.notifyDataSetChanged();
    }

    private ChartBean newMessage(int fromType, String content, String id) {
        ChartBean chartBean = new ChartBean();
        chartBean.fromtype = fromType;
        chartBean.content = content;
        chartBean.id = id;
        return chartBean;
    }

    /**
     * Adds a mute system row, then redraws the input area from both flags, with the room mute
     * taking precedence over the personal one. The input popup and the soft keyboard are closed in
     * every case.
     */
    private void updateSystem(int chartTypeSystem, boolean open) {
        ChartBean chartBean = new ChartBean();
        chartBean.fromtype = chartTypeSystem;
        chartBean.open = open;
        mChartList.add(chartBean);
        mChartAdapter.notifyDataSetChanged();
        if(!mRoomChartOpen){
            etMessageInput.setVisibility(View.GONE);
            llShutUp.setVisibility(View.VISIBLE);
            tvShutUp.setText("全员禁言中");
        }else if(!mMeChartOpen){
            etMessageInput.setVisibility(View.GONE);
            llShutUp.setVisibility(View.VISIBLE);
            tvShutUp.setText("禁言中");
        }else{
            etMessageInput.setVisibility(View.VISIBLE);
            llShutUp.setVisibility(View.GONE);
        }
        mInputPopupWindow.dismiss();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etMessageInput.getWindowToken(), 0);
    }

    /**
     * One chat row. content and id are used by message rows, open is used only by the two system
     * row kinds, and the history marker uses only fromtype.
     */
    private class ChartBean{
        int fromtype;//CHART_TYPE_ME  CHART_TYPE_STUDENT
        String content;
        String id;
        boolean open;
    }

    /**
     * Draws mChartList directly, so every change to that list must be followed by
     * notifyDataSetChanged, as the methods above do.
     */
    private class ChartAdapter extends BaseAdapter {

        private LayoutInflater mLayoutInflater;

        @Override
        public int getCount() {
            return mChartList.size();
        }

        @Override
        public Object getItem(int position) {
            return mChartList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates the row and caches its three child views once; later calls reuse the holder
            // stored in the tag.
            if(convertView==null){
                mLayoutInflater = LayoutInflater.from(KDKTLiveRoomActivity.this);
                convertView = mLayoutInflater.inflate(R.layout.kdkt_item_chart_content,parent,false);
                viewHolder = new ViewHolder();
                viewHolder.chartContent = (AlignTextView)convertView.findViewById(R.id.chart_item_tv_content);
                viewHolder.chartSystem = (TextView)convertView.findViewById(R.id.chart_item_tv_system);
                viewHolder.chartHistory = (LinearLayout)convertView.findViewById(R.id.chart_item_ll_history);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Margins are reset on every bind because rows are recycled. The first row's message
            // text gets R.dimen.px16 as its top margin and later rows get R.dimen.px8; the system
            // text gets R.dimen.px16 in both branches.
            if(position==0){
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)viewHolder.chartContent.getLayoutParams();
                layoutParams.topMargin = (int) getResources().getDimension(R.dimen.px16);
                viewHolder.chartContent.setLayoutParams(layoutParams);
                LinearLayout.LayoutParams layoutParamsSystem = (LinearLayout.LayoutParams)viewHolder.chartSystem.getLayoutParams();
                layoutParamsSystem.topMargin = (int) getResources().getDimension(R.dimen.px16);
                viewHolder.chartSystem.setLayoutParams(layoutParamsSystem);
            }else{
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)viewHolder.chartContent.getLayoutParams();
                layoutParams.topMargin = (int) getResources().getDimension(R.dimen.px8);
                viewHolder.chartContent.setLayoutParams(layoutParams);
                LinearLayout.LayoutParams layoutParamsSystem = (LinearLayout.LayoutParams)viewHolder.chartSystem.getLayoutParams();
                layoutParamsSystem.topMargin = (int) getResources().getDimension(R.dimen.px16);
                viewHolder.chartSystem.setLayoutParams(layoutParamsSystem);
            }
            ChartBean chartBean = mChartList.get(position);
            // Each row kind shows exactly one of the three child views: the history bar, the
            // system line chosen by kind and open flag, or the message text.
            if(chartBean.fromtype ==CHART_TYPE_HISTORY){
                viewHolder.chartSystem.setVisibility(View.GONE);
                viewHolder.chartContent.setVisibility(View.GONE);
                viewHolder.chartHistory.setVisibility(View.VISIBLE);
            }else if(chartBean.fromtype == CHART_TYPE_SYSTEM_ME || chartBean.fromtype == CHART_TYPE_SYSTEM_ROOM){
                viewHolder.chartSystem.setVisibility(View.VISIBLE);
                viewHolder.chartContent.setVisibility(View.GONE);
                viewHolder.chartHistory.setVisibility(View.GONE);
                if(chartBean.fromtype == CHART_TYPE_SYSTEM_ME){
                    if(chartBean.open){
                        viewHolder.chartSystem.setText("你已被解除禁言");
                    }else{
                        viewHolder.chartSystem.setText("你已被禁言");
                    }
                }else{
                    if(chartBean.open){
                        viewHolder.chartSystem.setText("全员禁言已解除");
                    }else{
                        viewHolder.chartSystem.setText("全员禁言已开启");
                    }
                }
            }else{
                viewHolder.chartSystem.setVisibility(View.GONE);
                viewHolder.chartContent.setVisibility(View.VISIBLE);
                viewHolder.chartHistory.setVisibility(View.GONE);
                // The second argument to AlignTextView.setText is the length of the name prefix
                // for own and student rows, so "我：" gives 2. Teacher and assistant rows pass 0 and
                // also get their own colours.
                if(chartBean.fromtype == CHART_TYPE_ME){
                    viewHolder.chartContent.setTextColor(Color.parseColor("#000000"));
                    viewHolder.chartContent.setText("我：" + chartBean.content,"我：".length());
                }else if(chartBean.fromtype == CHART_TYPE_STUDENT){
                    viewHolder.chartContent.setTextColor(Color.parseColor("#000000"));
                    viewHolder.chartContent.setText(chartBean.id+"："+ chartBean.content,(chartBean.id+"：").length());
                }else if(chartBean.fromtype == CHART_TYPE_TEACHER){
                    viewHolder.chartContent.setTextColor(Color.parseColor("#05C1AE"));
                    viewHolder.chartContent.setText(chartBean.id+"："+ chartBean.content,0);
                }else if(chartBean.fromtype == CHART_TYPE_ASSISTANT){
                    viewHolder.chartContent.setTextColor(Color.parseColor("#F5A623"));
                    viewHolder.chartContent.setText(chartBean.id+"："+ chartBean.content,0);
                }
            }
            return convertView;
        }

        class ViewHolder{
            private AlignTextView chartContent;
            private TextView chartSystem;
            private LinearLayout chartHistory;
        }
    }
}
