/*
 * Plays back a recorded lesson as two synchronised IjkVideoView players, a live video and a board
 * video, and shows the chat messages sent up to the current play position. mDiff, the gap between
 * the two recordings' start times, maps a live position to a board position. mProgressHandler
 * drives two loops: a one-second progress tick (what 0) that moves the seek bar, aligns the board
 * and reveals chat, and a 30-second watch heartbeat (what 1). Both players' buffering callbacks
 * share the pause, stop and buffering flags, so either stream stalling pauses both. The play
 * position is saved to SharedPreferences on pause and applied again once the live player is
 * prepared.
 */
package com.iflytek.elpmobile.pocketplayer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.base.KDKTBaseActivity;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.presenter.room.IReplayRoom;
import com.iflytek.elpmobile.pocketplayer.presenter.room.LiveRoomPresenter;
import com.iflytek.elpmobile.pocketplayer.view.AlignTextView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class KDKTReplayActivity extends KDKTBaseActivity implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    static {
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    /**
     * Live start time minus board start time, in ms. The board position is always live position +
     * mDiff: for example, live start 1000 and board start 5000 give -4000, so the board waits
     * until live reaches 4000 and then starts from 0.
     */
    private int mDiff;
    private IjkVideoView mLivingView;
    private IjkVideoView mBoardView;
    private KDKTManager.ReplayInfo mLiveInfo;
    private KDKTManager.ReplayInfo mBoardInfo;
    private long mDuration;
    /**
     * Last live-player position in ms, sampled by updateProgress; it drives the seek bar, chat
     * filtering and board alignment.
     */
    private long mNow;
    private boolean isPause = false;
    private boolean isStop = false;
    /**
     * True while the matching player reports 0% buffering; play resumes only when both are false
     * and the user has not paused.
     */
    private boolean isBoardBuffing = false;
    private boolean isViewBuffing = false;
    /**
     * Resume position in ms, read from preferences in initView and applied by seekTo once the live
     * player is prepared.
     */
    private int mPlayTime = 0;
    /**
     * Set once the board has been seeked and started after live passed |mDiff|, so the per-second
     * tick does this only once; cleared while live is still before that point.
     */
    private boolean mSeekTo = false;
    /**
     * Cleared by stop(), so that when playback restarts from 0 after a completion, updateProgress
     * realigns the board.
     */
    private boolean isFirstPlay = true;
    /**
     * Guards against seeking the board to its offset more than once per run; reset in stop().
     */
    private boolean isBoardSeek = false;
    /**
     * Set when the board ends before the live video, so play() does not restart a finished board;
     * reset in stop().
     */
    private boolean isBoardCompleted = false;

    /**
     * Keeps the screen on and hides the status bar. It runs from bindLayout, so the flags are set
     * when the base class asks for the layout.
     */
    private void setSystemUiVisibilityAndFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public int bindLayout() {
        setSystemUiVisibilityAndFullScreen();
        return R.layout.kdkt_activity_replay;
    }

    /**
     * Saves the position on every pause of the activity, so leaving or backgrounding keeps the
     * resume point.
     */
    @Override
    protected void onPause() {
        savePlayTime();
        super.onPause();
    }

    /**
     * Releases both players and clears pending ticks, so no handler message touches a released
     * player.
     */
    @Override
    protected void onDestroy() {
        releaseIjkPlayer();
        super.onDestroy();
    }

    /**
     * Message 1 is the heartbeat and reschedules itself every 30 s. Any other message, in practice
     * 0, runs one progress tick, which schedules the next one itself.
     */
    private Handler mProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                //发送心跳
                mPresenter.pollWatchVod(KDKTManager.getInstance().roomId,
                        KDKTManager.getInstance().userId,
                        String.valueOf(KDKTManager.getInstance().roomAttachId),
                        KDKTManager.getInstance().t,
                        KDKTManager.getInstance().mToken);
                mProgressHandler.sendEmptyMessageDelayed(1,30000);
            } else {
                updateProgress();
            }
        }
    };
    private View mParent;
    private View mVForClick;
    private ShadowPopupWindow mPopupWindow;
    private ArrayList<ChartBean> mChartList;
    private ChartAdapter mChartAdapter;
    private ArrayList<ChartBean> mPlayChartList;
    private RelativeLayout mRlSetting, mRlAction;
    private ImageView mIvAction;
    private View mIvBack;
    private TextView mTvTitle;
    private SeekBar mSbProgress;
    private TextView mTvProgressNow;
    private TextView mTvProgressTotal;
    private ProgressBar mLoading;
    private LiveRoomPresenter mPresenter;
    private List<String> mList = new ArrayList<>();
    /**
     * Collects assistant ids from the presenter. getReplayIM later uses them to mark chat senders
     * as assistants; null or empty lists are ignored.
     */
    private IReplayRoom mIReplayRoom = new IReplayRoom() {
        @Override
        public void setAssistantList(List<String> list) {
            if (list != null && list.size() > 0) {
                mList.addAll(list);
            }
        }
    };

    @Override
    public void initView(Bundle savedInstanceState) {
        // Must run first: the popup's constructor binds mTvProgressTotal, mIvAction and
        // mSbProgress, which are used a few lines below and by play() at the end of this method.
        mPopupWindow = new ShadowPopupWindow(this);
        mLiveInfo = KDKTManager.getInstance().getLiveVideo();
        mBoardInfo = KDKTManager.getInstance().getBoardVideo();
        // Needs both replay infos loaded just above, because it derives mDiff from their start
        // times.
        alignPosition();
        mParent = findViewById(R.id.replay_parent);
        mVForClick = findViewById(R.id.v_for_click);
        mVForClick.setOnClickListener(this);
        mLivingView = (IjkVideoView) findViewById(R.id.replay_live_view);
        if (!TextUtils.isEmpty(mLiveInfo.url)) {
            mLivingView.setVideoPath(mLiveInfo.url);
        }
        // The total shown comes from the replay info's duration. mDuration, used for percentages,
        // is only set once the player is prepared.
        mTvProgressTotal.setText(ms2min(mLiveInfo.duration));
        mLivingView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                stop();
            }
        });
        mLivingView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Records the real duration, then jumps to the saved resume position (0 when
                // nothing was stored).
                mDuration = mp.getDuration();
                mLivingView.seekTo(mPlayTime);
                mp.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                        // After stop() buffering reports are ignored, so a completed replay does
                        // not restart itself.
                        if(isStop){
                            dismissVideoLoading();
                            return;
                        }
                        // 0% means the stream stalled: both players pause, the tick stops and the
                        // spinner shows.
                        if (percent == 0) {
                            isViewBuffing = true;
                            buffing();
                            showVideoLoading();
                        } else {
                            isViewBuffing = false;
                            dismissVideoLoading();
                            // Resumes only if neither stream is still stalled and the user did not
                            // pause, so one stream recovering cannot run ahead of the other.
                            if (isViewBuffing || isBoardBuffing || isPause) {
                                return;
                            }
                            play();
                        }

                    }
                });
            }
        });

        mBoardView = (IjkVideoView) findViewById(R.id.replay_board_view);
        if (!TextUtils.isEmpty(mBoardInfo.url)) {
            mBoardView.setVideoPath(mBoardInfo.url);
        }
        mBoardView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // A completion caused by stop() is not treated as the board finishing on its own.
                if (!isStop) {
                    isBoardCompleted = true;
                }
            }
        });
        mBoardView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // The board starts later (mDiff < 0): keep it paused until live reaches |mDiff|;
                // updateProgress then starts it.
                if (mLiveInfo.startTime < mBoardInfo.startTime) {
                    if (mDiff < 0) {
                        if (mNow < Math.abs(mDiff)) {
                            mBoardView.pause();
                        }
                    }
                } else {
                    // The board started first or at the same time: if it overlaps the live video,
                    // jump to the matching board position, mNow + mDiff.
                    if (mBoardInfo.endTime > mLiveInfo.startTime) {
                        isBoardSeek = true;
                        mBoardView.seekTo((int) (mNow + mDiff));
                    }
                }
                mp.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                        if(isStop){
                            dismissVideoLoading();
                            return;
                        }
                        if (percent == 0) {
                            isBoardBuffing = true;
                            buffing();
                            showVideoLoading();
                        } else {
                            isBoardBuffing = false;
                            dismissVideoLoading();
                            if (isViewBuffing || isBoardBuffing || isPause) {
                                return;
                            }
                            play();
                        }
                    }
                });
            }
        });
        mChartList = new ArrayList<>();
        mPlayChartList = new ArrayList<>();
        mChartAdapter = new ChartAdapter();


        lvChart = (ListView) findViewById(R.id.replay_lv_chart);
        lvChart.setAdapter(mChartAdapter);
        mLoading = (ProgressBar) findViewById(R.id.ring_loading);

        mPresenter = new LiveRoomPresenter(this,null);
        mPresenter.setIReplayRoom(mIReplayRoom);
        mPresenter.getAssistantList(KDKTManager.getInstance().userId,KDKTManager.getInstance().roomId);
        // Starts the 30-second heartbeat loop; it keeps running through pauses until
        // releaseIjkPlayer removes it.
        mProgressHandler.sendEmptyMessage(1);
        // Must be set before getPlayTime, which reads the preference under this key.
        mVideoKey = KDKTManager.getInstance().userId
                +KDKTManager.getInstance().roomId
                +KDKTManager.getInstance().roomAttachId;
        mPlayTime = getPlayTime();
        // Chat loads only when a download URL is present. getReplayIM itself reads the file that
        // KDKTManager had the DownloadManager save.
        if (KDKTManager.getInstance().mImDownLoadUrl != null
                && !"".equals(KDKTManager.getInstance().mImDownLoadUrl)) {
            getReplayIM();
        }

        // play() also starts the one-second progress tick through updateProgress.
        play();
    }

    private void alignPosition() {
        // Narrowed to int milliseconds; positive means the board started earlier, so the board
        // runs ahead by mDiff.
        mDiff = (int) (mLiveInfo.startTime - mBoardInfo.startTime);
    }

    private void setResultOnFinish() {
        try {
            Intent intent = new Intent();
            intent.putExtra("id", KDKTManager.getInstance().roomAttachId);
            // Integer percent of the watched length, for example 45000 of 180000 gives 25. A zero
            // mDuration throws ArithmeticException, which the catch absorbs, so logout and finish
            // still run.
            intent.putExtra("percent", String.valueOf(100 * mNow / mDuration));
            setResult(RESULT_OK, intent);
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
        mPresenter.vodLogout(KDKTManager.getInstance().roomId,
                KDKTManager.getInstance().userId,
                String.valueOf(KDKTManager.getInstance().roomAttachId),
                KDKTManager.getInstance().t,
                KDKTManager.getInstance().mToken);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResultOnFinish();
        super.onBackPressed();
    }

    /**
     * The back icon reports progress and exits. A tap on the overlay opens the control popup. A
     * tap on the popup's background closes it, and the action button toggles play and pause.
     */
    @Override
    public void onClick(View v) {
        if (v == mIvBack) {
            setResultOnFinish();
        } else if (v == mVForClick) {
            mPopupWindow.showAtLocation(mParent, Gravity.CENTER, 0, 0);
        } else if (v == mRlSetting) {
            mPopupWindow.dismiss();
        } else if (v == mRlAction) {
            if (isPause) {
                play();
            } else {
                pause();
            }
        }
    }

    /**
     * One chat message. time is an absolute timestamp in ms; fromtype is one of the CHART_TYPE_
     * codes.
     */
    private static class ChartBean {
        String content;
        String nickName;
        long time;
        private int fromtype;
        private boolean open;
        private String id;

        /**
         * Two beans match on timestamp and sender id alone, which is how mPlayChartList.contains
         * avoids adding a message twice.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ChartBean chartBean = (ChartBean) o;
            return time == chartBean.time &&
                    Objects.equals(id, chartBean.id);
        }

    }

    /**
     * Formats ms as minutes:seconds with a two-digit second field; 125000 gives "2:05". Minutes do
     * not wrap into hours, so 3725000 gives "62:05".
     */
    private String ms2min(long mSecond) {
        long second = mSecond / 1000;
        long min = second / 60;
        long sec = second % 60;
        if (sec < 10) {
            return min + ":0" + sec;
        }
        return min + ":" + sec;
    }

    /**
     * Full-screen, focusable overlay holding the playback controls. Its constructor binds the
     * activity's control fields and routes their clicks and seek events back to the activity.
     */
    class ShadowPopupWindow extends PopupWindow {
        public ShadowPopupWindow(Context context) {
            super(context);
            setFocusable(true);
            setOutsideTouchable(true);
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            // A transparent colour drawable serves as the background, so the overlay adds no
            // colour of its own.
            ColorDrawable dw = new ColorDrawable(0);
            setBackgroundDrawable(dw);
            View view = View.inflate(context, R.layout.kdkt_popupwindow_shadow, null);
            setContentView(view);
            mRlSetting = (RelativeLayout) view.findViewById(R.id.rl_setting_bg);
            mRlSetting.setOnClickListener(KDKTReplayActivity.this);
            mIvBack = view.findViewById(R.id.iv_back);
            mIvBack.setOnClickListener(KDKTReplayActivity.this);
            mTvTitle = (TextView) view.findViewById(R.id.tv_liveroom_title);
            mTvTitle.setText(KDKTManager.getInstance().roomAttachName);
            mSbProgress = (SeekBar) view.findViewById(R.id.sb_progress);
            mSbProgress.setOnSeekBarChangeListener(KDKTReplayActivity.this);
            mRlAction = (RelativeLayout) view.findViewById(R.id.rl_bar_action);
            mRlAction.setOnClickListener(KDKTReplayActivity.this);
            mIvAction = (ImageView) view.findViewById(R.id.iv_bar_action);
            mTvProgressTotal = (TextView) view.findViewById(R.id.tv_progress_total);
            mTvProgressNow = (TextView) view.findViewById(R.id.tv_progress_now);
        }
    }

    /**
     * Stops both loops, then both players, then ends the native profiling begun in the static
     * block.
     */
    private void releaseIjkPlayer() {
        mProgressHandler.removeMessages(0);
        mProgressHandler.removeMessages(1);
        mLivingView.stopPlayback();
        mLivingView.release(true);
        mLivingView.stopBackgroundPlay();
        mBoardView.stopPlayback();
        mBoardView.release(true);
        mBoardView.stopBackgroundPlay();
        IjkMediaPlayer.native_profileEnd();
    }

    /**
     * Starts whichever player is idle, skipping a board that has already finished, and restarts
     * the progress tick.
     */
    private void play() {
        if (!mLivingView.isPlaying()) {
            mLivingView.start();
        }
        if (!mBoardView.isPlaying() && !isBoardCompleted) {
            mBoardView.start();
        }
        mIvAction.setImageDrawable(getResources().getDrawable(R.drawable.kdkt_pause));
        isPause = false;
        isStop = false;
        updateProgress();
    }

    /**
     * Stops only the one-second tick; the heartbeat keeps running.
     */
    private void pause() {
        mLivingView.pause();
        mBoardView.pause();
        mIvAction.setImageDrawable(getResources().getDrawable(R.drawable.kdkt_play));
        isPause = true;
        mProgressHandler.removeMessages(0);
    }

    /**
     * Called when the live video completes. It clears the per-run flags so the next play() starts
     * a fresh run with realignment.
     */
    private void stop() {
        isStop = true;
        isPause = true;
        isBoardCompleted = false;
        isBoardSeek = false;
        isFirstPlay = false;
        dismissVideoLoading();
        mLivingView.pause();
        mBoardView.pause();
        mIvAction.setImageDrawable(getResources().getDrawable(R.drawable.kdkt_play));
        mProgressHandler.removeMessages(0);
    }

    /**
     * Pauses both players without touching isPause, so the buffering callback can tell a stall
     * from a user pause and resume on its own.
     */
    private void buffing() {
        mLivingView.pause();
        mBoardView.pause();
        mProgressHandler.removeMessages(0);
    }

    private void updateSeekBar() {
        // Progress is a 0–100 percent computed in double: 30000 of 120000 ms gives 25. Before
        // preparation mDuration is 0, and 0/0.0 is NaN, which casts to 0.
        int now = (int) ((Double.valueOf(mNow) / Double.valueOf(mDuration) * 100));
        mSbProgress.setProgress(now);
    }

    /**
     * One progress tick: samples the live position, refreshes the labels, the seek bar and the
     * chat, schedules the next tick, then keeps the board aligned.
     */
    private void updateProgress() {
        mNow = mLivingView.getCurrentPosition();
        mTvProgressNow.setText(ms2min(mNow));
        updateSeekBar();
        updateChartList();
        mProgressHandler.removeMessages(0);
        mProgressHandler.sendEmptyMessageDelayed(0, 1000L);
        // Position 0 means a fresh start, so the chat shown so far is cleared. On a replay after
        // completion, a board that started earlier and ends later is realigned once to its mDiff
        // offset.
        if (mNow == 0L) {
            mPlayChartList.clear();
            mChartAdapter.notifyDataSetChanged();
            if (!isFirstPlay) {
                if (mDiff > 0) {
                    if (mBoardInfo.endTime > mLiveInfo.endTime) {
                        if (!isBoardSeek) {
                            isBoardSeek = true;
                            mBoardView.seekTo(mDiff);
                        }
                    }
                }
            }
        }
        // The board starts later than live: hold it paused until live reaches |mDiff|. Then, once,
        // seek it to mNow + mDiff and start it; for example, with mDiff -4000 and mNow 4000 the
        // board seeks to 0.
        if (mDiff < 0) {
            if (mNow < Math.abs(mDiff)) {
                mSeekTo = false;
                mBoardView.pause();
            } else if (mNow >= Math.abs(mDiff)) {
                if (!mSeekTo) {
                    mSeekTo = true;
                    mBoardView.seekTo((int) (mNow + mDiff));
                    mBoardView.start();
                }
            }
        }
    }

    /**
     * Copies into the shown list every loaded message sent between the live start and the current
     * position. The list is cleared on seek and on restart, so it is rebuilt from this scan.
     */
    private void updateChartList() {
        for (int i = 0; i < mChartList.size(); i++) {
            ChartBean bean = mChartList.get(i);
            // Message times are absolute, so the window is [startTime, startTime + mNow]; with
            // startTime 1000000 and mNow 60000 that is 1000000–1060000.
            if (bean.time >= mLiveInfo.startTime
                    && bean.time <= mNow + mLiveInfo.startTime) {
                if (!mPlayChartList.contains(bean)) {
                    mPlayChartList.add(bean);
                    mChartAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Retries the chat load on every progress change; getReplayIM returns at once after the first
     * successful load.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        getReplayIM();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Maps the 0–100 percent to ms and rounds down to a multiple of 10: progress 1 of 123457 ms
     * gives 1234, then 1230. The board seeks to the same moment plus mDiff.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int time = seekBar.getProgress() * mLivingView.getDuration() / 100;
        int targetTime = time - (time % 10);
        mLivingView.seekTo(targetTime);
        mBoardView.seekTo(mDiff + targetTime);
        seekBar.setProgress((int) (targetTime * 100.0 / mLivingView.getDuration()));
        isBoardCompleted = false;
        // The shown chat is cleared so the next tick refills it up to the new position.
        mPlayChartList.clear();
        mChartAdapter.notifyDataSetChanged();
        play();
    }

    private ListView lvChart;

    /**
     * 聊天区域适配器
     */
    private class ChartAdapter extends BaseAdapter {
        public ChartAdapter() {
        }

        /**
         * Row count and items come from mPlayChartList, the messages already reached, not from the
         * full loaded list.
         */
        @Override
        public int getCount() {
            return mPlayChartList.size();
        }

        @Override
        public Object getItem(int position) {
            return mPlayChartList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private LayoutInflater mLayoutInflater;

        /**
         * Row views are recycled through a ViewHolder, so every call resets the margins and all
         * three child visibilities instead of relying on the recycled state.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                mLayoutInflater = LayoutInflater.from(KDKTReplayActivity.this);
                convertView = mLayoutInflater.inflate(R.layout.kdkt_item_chart_content,
                        parent, false);
                holder = new ViewHolder();
                holder.chartContent = (AlignTextView) convertView
                        .findViewById(R.id.chart_item_tv_content);
                holder.chartSystem = (TextView) convertView
                        .findViewById(R.id.chart_item_tv_system);
                holder.chartHistory = (LinearLayout) convertView
                        .findViewById(R.id.chart_item_ll_history);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only the first row gets the larger top margin on its message text; system notices
            // get the larger margin in every row.
            if (position == 0) {
                LinearLayout.LayoutParams chartContentTopParams = (LinearLayout.LayoutParams) holder.chartContent
                        .getLayoutParams();
                chartContentTopParams.topMargin = (int) getResources()
                        .getDimension(R.dimen.px16);
                holder.chartContent.setLayoutParams(chartContentTopParams);
                LinearLayout.LayoutParams chartSystemTopParams = (LinearLayout.LayoutParams) holder.chartSystem
                        .getLayoutParams();
                chartSystemTopParams.topMargin = (int) getResources()
                        .getDimension(R.dimen.px16);
                holder.chartSystem.setLayoutParams(chartSystemTopParams);
            } else {
                LinearLayout.LayoutParams chartContentTopParams = (LinearLayout.LayoutParams) holder.chartContent
                        .getLayoutParams();
                chartContentTopParams.topMargin = (int) getResources()
                        .getDimension(R.dimen.px8);
                holder.chartContent.setLayoutParams(chartContentTopParams);
                LinearLayout.LayoutParams chartSystemTopParams = (LinearLayout.LayoutParams) holder.chartSystem
                        .getLayoutParams();
                chartSystemTopParams.topMargin = (int) getResources()
                        .getDimension(R.dimen.px16);
                holder.chartSystem.setLayoutParams(chartSystemTopParams);
            }
            ChartBean item = mPlayChartList.get(position);
            // History rows show only the history block. System rows show a mute or unmute notice,
            // for one user or for the whole room, chosen by open. Every other type shows the
            // message text.
            if (item.fromtype == CHART_TYPE_HISTORY) {
                holder.chartSystem.setVisibility(View.GONE);
                holder.chartContent.setVisibility(View.GONE);
                holder.chartHistory.setVisibility(View.VISIBLE);
            } else if (item.fromtype == CHART_TYPE_SYSTEM_ME
                    || item.fromtype == CHART_TYPE_SYSTEM_ROOM) {
                holder.chartSystem.setVisibility(View.VISIBLE);
                holder.chartContent.setVisibility(View.GONE);
                holder.chartHistory.setVisibility(View.GONE);
                if (item.fromtype == CHART_TYPE_SYSTEM_ME) {
                    if (item.open) {
                        holder.chartSystem.setText("你已被解除禁言");
                    } else {
                        holder.chartSystem.setText("你已被禁言");
                    }
                } else {
                    if (item.open) {
                        holder.chartSystem.setText("全员禁言已解除");
                    } else {
                        holder.chartSystem.setText("全员禁言已开启");
                    }
                }
            } else {
                holder.chartSystem.setVisibility(View.GONE);
                holder.chartContent.setVisibility(View.VISIBLE);
                holder.chartHistory.setVisibility(View.GONE);
                if (item.fromtype == CHART_TYPE_ME) {
                    holder.chartContent.setTextColor(Color.parseColor("#000000"));
                    // The second argument is the length of the sender prefix; teacher and
                    // assistant rows pass 0 and are marked by their own colours.
                    holder.chartContent.setText("我：" + item.content,
                            ("我：").length());
                } else if (item.fromtype == CHART_TYPE_STUDENT) {
                    holder.chartContent.setTextColor(Color.parseColor("#000000"));
                    holder.chartContent.setText(item.nickName + "："
                            + item.content, (item.nickName + "：").length());
                } else if (item.fromtype == CHART_TYPE_TEACHER) {
                    holder.chartContent.setTextColor(Color.parseColor("#05C1AE"));
                    holder.chartContent.setText("[老师]" + item.nickName + "："
                            + item.content, 0);
                } else if (item.fromtype == CHART_TYPE_ASSISTANT) {
                    holder.chartContent.setTextColor(Color.parseColor("#F5A623"));
                    holder.chartContent.setText("[助教]" + item.nickName + "："
                            + item.content, 0);
                }
            }
            return convertView;
        }

        class ViewHolder {
            private AlignTextView chartContent;
            private TextView chartSystem;
            private LinearLayout chartHistory;
        }
    }

    /**
     * Sender and row-type codes stored in ChartBean.fromtype and compared in getView.
     */
    public final static int CHART_TYPE_ME = 0x00000046;
    public final static int CHART_TYPE_STUDENT = 0x00000047;
    public final static int CHART_TYPE_TEACHER = 0x00000048;
    public static final int CHART_TYPE_SYSTEM_ME = 0x00000049;
    public static final int CHART_TYPE_SYSTEM_ROOM = 0x0000004a;
    public static final int CHART_TYPE_HISTORY = 0x0000004b;
    public static final int CHART_TYPE_ASSISTANT = 0x0000004c;
    /**
     * Preference key built from the user, room and attachment ids, so each user and replay keeps
     * its own resume point.
     */
    private String mVideoKey;

    private void showVideoLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    private void dismissVideoLoading() {
        mLoading.setVisibility(View.GONE);
    }

    /**
     * Saves the seek-bar percent converted back to ms, for example 40 of 300000 gives 120000.
     * commit writes synchronously before the activity continues pausing.
     */
    private void savePlayTime() {
        mPlayTime = mSbProgress.getProgress() * mLivingView.getDuration()/100;
        SharedPreferences shared = getSharedPreferences("kdkt_play_time", MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putInt(mVideoKey, mPlayTime);
        editor.commit();
    }

    /**
     * Returns 0 when no position has been stored for this key.
     */
    private int getPlayTime(){
        SharedPreferences shared = getSharedPreferences("kdkt_play_time", MODE_PRIVATE);
        int value = shared.getInt(mVideoKey,0);
        return value;
    }

    /**
     * Loads the chat once: the file is read and parsed on a background thread, and the list is
     * handed to the UI thread, so mChartList only changes on the thread where updateChartList
     * reads it.
     */
    private void getReplayIM() {
        // Nonempty means loading already succeeded. An empty file or a parse failure leaves it
        // empty, so a later call tries again.
        if (mChartList.size() > 0)
            return;
        final String path = new java.io.File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "kdkt_im.json").getPath();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = readFile(path);
                if(!TextUtils.isEmpty(data)){
                    try {
                        final ArrayList<ChartBean> list = new ArrayList<>();
                        JSONArray array = new JSONArray(data);
                        for(int i=0;i < array.length() ;i++){
                            JSONObject object = array.getJSONObject(i);
                            // Only text messages become chat entries; every other message type is
                            // skipped.
                            if("TIMTextElem".equals(object.optString("msgType"))){
                                ChartBean bean = new ChartBean();
                                // The timestamp is in seconds and becomes ms so it can be compared
                                // with the start times and positions.
                                bean.time = object.optLong("msgTimeStamp") * 1000;
                                bean.id = object.optString("accountName");
                                bean.nickName = object.optString("account");
                                bean.content = object.optString("content");
                                // The sender is checked in order: the current user, then the
                                // teacher, then the assistant list; anyone else is a student.
                                if (KDKTManager.getInstance().userId != null
                                        && KDKTManager.getInstance().userId.equals(bean.id)) {
                                    bean.fromtype = CHART_TYPE_ME;
                                } else if (KDKTManager.getInstance().teacherId != null &&
                                        KDKTManager.getInstance().teacherId.equals(bean.id)) {
                                    bean.fromtype = CHART_TYPE_TEACHER;
                                } else if (mList.contains(bean.id)) {
                                    bean.fromtype = CHART_TYPE_ASSISTANT;
                                } else {
                                    bean.fromtype = CHART_TYPE_STUDENT;
                                }
                                list.add(bean);
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mChartList.clear();
                                mChartList.addAll(list);
                            }
                        });
                    }catch (Exception e){
                    }
                }

            }
        }).start();
    }

    /**
     * Returns the whole UTF-8 file as one string. Line breaks are dropped, which JSON parsing
     * tolerates, and on an IOException it returns whatever was read before the failure, or an
     * empty string if the file could not be opened.
     */
    private String readFile(String filePath) {
        String fileContent = "";
        BufferedReader reader = null;
        try {
            FileInputStream fileReader = new FileInputStream(filePath);
            InputStreamReader outReader = new InputStreamReader(fileReader, "utf-8");
            reader = new BufferedReader(outReader);
            String line;
            while ((line = reader.readLine()) != null) {
                fileContent += line;
            }
            reader.close();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    ThrowableExtension.printStackTrace(e1);
                }
            }
        }
        return fileContent;
    }
}
