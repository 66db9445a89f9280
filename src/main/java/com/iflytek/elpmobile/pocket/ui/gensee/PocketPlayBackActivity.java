/*
 * Plays a recorded class. onCreateActivity either plays a finished local download at once or asks
 * VodSite for a vod id and plays online when onVodObject answers. After a successful init, the
 * status overlay is hidden, controls and slides are enabled, and playback jumps to the saved
 * position. Position and seek callbacks keep lastPosition current, and it is saved per user and
 * room when playback stops or the room is exited. Callbacks that touch views are posted to the UI
 * thread.
 */
package com.iflytek.elpmobile.pocket.ui.gensee;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.GSOLPlayer;
import com.gensee.vod.VodSite;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.db.PlaybackProgressTable;
import com.iflytek.elpmobile.pocket.ui.gensee.download.PlaybackDownloadInfo;
import com.iflytek.elpmobile.pocket.ui.gensee.download.PlaybackDownloadManager;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import java.util.List;

/**
 * 课程回放：已下载到本地的回放直接播放，否则向直播站点取得回放后在线播放；记住看到的位置，下次从那里接着看
 */
public class PocketPlayBackActivity extends BasePlayActivity implements VodSite.OnVodListener,
        GSOLPlayer.OnOLPlayListener {

    /**
     * Returned by getHandler; its pending messages are dropped in onDestroyActivity.
     */
    private final Handler handler = new Handler();
    private VodSite vodSite;
    private String vodId;
    /**
     * Last position the player reported, in the player's own unit; this is the value saved as
     * progress.
     */
    private int lastPosition;

    /**
     * Both start methods pass null for the seventh launch argument and this class as the target;
     * the second one also passes a source.
     */
    public static void start(Context context, String title, String roomNumber, String domain, String joinPwd,
                             long intervalTime, String lessionId, long startTime, long endTime, String teacherName) {
        launch(context, title, roomNumber, domain, joinPwd, intervalTime, null, lessionId, startTime, endTime,
                teacherName, PocketPlayBackActivity.class);
    }

    public static void start(Context context, String title, String roomNumber, String domain, String joinPwd,
                             long intervalTime, String lessionId, long startTime, long endTime, String teacherName,
                             String source) {
        launchWithSource(context, title, roomNumber, domain, joinPwd, intervalTime, null, lessionId, startTime,
                endTime, teacherName, source, PocketPlayBackActivity.class);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Playback mode and the layout are set before the base setup runs, so both are in place
        // when it does.
        isLive = false;
        setContentView(R.layout.activity_pocket_gensee_play);
        super.onCreateActivity(savedInstanceState);
        // The joining status stays up until onInit succeeds or an error replaces it.
        showLiveStatus(GenseeLiveStatusFragment.LiveStatus.JOINING, null);
        // Downloads are looked up by domain, password and room number. Only a finished download is
        // played locally; any other state goes online.
        PlaybackDownloadInfo local = PlaybackDownloadManager.getInstance().getDownloadInfo(domain, joinPassword, roomNumber);
        if (local != null && local.getDownStatus() == PlaybackDownloadInfo.STATUS_FINISHED) {
            // 离线观看：不需要网络
            play(local.getVodId(), local.getLocalPath(), true);
        } else {
            vodSite = new VodSite(this);
            vodSite.setVodListener(this);
            // The answer comes back through onVodObject or onVodErr.
            vodSite.getVodObject(initParam);
        }
    }

    private void play(String vodId, String cachePath, boolean isLocal) {
        this.vodId = vodId;
        // Fragments are set up before playback starts.
        setupFragments();
        vodPlayer.play(vodId, this, cachePath, isLocal);
    }

    private PlaybackProgressTable progressTable() {
        return (PlaybackProgressTable) AppContext.getInstance().getDbManager().getTable("PlaybackProgressTable");
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    /** 停止回放并关闭页面（返回键，或心跳发现账号已在别处上课） */
    @Override
    public void exitRoom() {
        if (vodPlayer != null) {
            // Saves progress before stopping, using the last position seen.
            progressTable().saveProgress(UserManager.getInstance().getUserId(), roomNumber, lastPosition);
            vodPlayer.stop();
        }
        // Avoids calling finish again when the page is already finishing.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void showInputPopupWindow(View anchorView) {
        ToastUtils.showToast(this, R.string.str_p_playback_no_chat);
    }

    @Override
    public void onResumeActivity() {
        super.onResumeActivity();
        if (vodPlayer != null) {
            vodPlayer.resume();
        }
    }

    @Override
    public void onDestroyActivity() {
        // Drops anything still posted to the handler, so nothing runs after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyActivity();
    }

    // VodSite.OnVodListener

    @Override
    public void onVodObject(final String vodId) {
        // Posted to the UI thread. A reply that comes after the page began closing is ignored, and
        // online playback uses an empty cache path.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    play(vodId, "", false);
                }
            }
        });
    }

    @Override
    public void onVodErr(final int errCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLiveStatus(GenseeLiveStatusFragment.LiveStatus.PLAY_BACK_FAILURE, getErrorMessage(errCode));
            }
        });
    }

    @Override
    public void onChatHistory(String vodId, final List<ChatMsg> list, int pageIndex, boolean more) {
        // Empty or null batches are skipped; all others are appended to the chat.
        if (chatFragment != null && !ListUtils.isEmpty(list)) {
            chatFragment.addMessages(list);
        }
    }

    @Override
    public void onQaHistory(String vodId, List<QAMsg> list, int pageIndex, boolean more) {
    }

    @Override
    public void onVodDetail(VodObject vodObject) {
    }

    // GSOLPlayer.OnOLPlayListener

    @Override
    public void onInit(final int errCode, final boolean isPwdOk, int totalTime, List<DocInfo> docList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A nonzero code and a rejected password both show the playback failure with the
                // code's message.
                if (errCode != 0 || !isPwdOk) {
                    showLiveStatus(GenseeLiveStatusFragment.LiveStatus.PLAY_BACK_FAILURE, getErrorMessage(errCode));
                    return;
                }
                hideLiveStatus();
                allClicksEnabled = true;
                docFragment.setActive(true);
                // A saved value of 0 or less means no progress, so playback starts from the
                // beginning; the stored long is cast to int for seekTo.
                long saved = progressTable().getProgress(UserManager.getInstance().getUserId(), roomNumber);
                if (saved > 0) {
                    vodPlayer.seekTo((int) saved);
                }
            }
        });
    }

    @Override
    public void onPosition(int position) {
        // Only recorded here; it is written out when playback stops or the room is exited.
        lastPosition = position;
    }

    @Override
    public void onSeek(int position) {
        lastPosition = position;
    }

    @Override
    public void onPlayStop() {
        // Also saves when the player stops, so progress is stored even when exitRoom does not run.
        progressTable().saveProgress(UserManager.getInstance().getUserId(), roomNumber, lastPosition);
    }

    @Override
    public void onChat(List<ChatMsg> msgs) {
        if (chatFragment != null && !ListUtils.isEmpty(msgs)) {
            chatFragment.addMessages(msgs);
        }
    }

    @Override
    public void onError(final int errCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLiveStatus(GenseeLiveStatusFragment.LiveStatus.PLAY_BACK_FAILURE, getErrorMessage(errCode));
            }
        });
    }

    @Override
    public void onAudioLevel(int audioLevel) {
        updateAudioLevel(audioLevel);
    }

    /**
     * The remaining player events need no handling during playback.
     */
    @Override
    public void onPlayPause() {
    }

    @Override
    public void onPlayResume() {
    }

    @Override
    public void onVideoSize(int width, int height, int videoDataLen) {
    }

    @Override
    public void onPageSize(int pageWidth, int pageHeight, int docId) {
    }

    @Override
    public void onCaching(boolean isCaching) {
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onDocInfo(List<DocInfo> docInfos) {
    }

    @Override
    public void onChatCensor(String type, String id) {
    }
}
