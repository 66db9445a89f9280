/*
 * Runs the live-class screen on top of BasePlayActivity. onCreateActivity sets up the mic
 * controller, the vote dialog and the course-mode check, shows a joining overlay, then joins the
 * room through player.join with this activity as the OnPlayListener. The join result decides what
 * happens next: the overlay is hidden and clicks are enabled, a rejoin is scheduled, or the screen
 * closes. Callbacks that touch views are wrapped in runOnUiThread. One handler carries both the
 * delayed rejoin and the sign-in result, and onDestroyActivity drops its pending posts and sets
 * the destroyed flag so that late results do nothing.
 */
package com.iflytek.elpmobile.pocket.ui.gensee;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.player.OnPlayListener;
import com.gensee.routine.UserInfo;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.CourseModeChecker;
import com.iflytek.elpmobile.pocket.helper.UserHelper;
import com.iflytek.elpmobile.pocket.ui.gensee.chat.ClassChatHelper;
import com.iflytek.elpmobile.pocket.ui.gensee.chat.InputController;
import com.iflytek.elpmobile.pocket.ui.gensee.chat.InputPopupWindow;
import com.iflytek.elpmobile.pocket.ui.gensee.chat.MyChatFragment;
import com.iflytek.elpmobile.pocket.ui.gensee.sign.RollcallDialog;
import com.iflytek.elpmobile.pocket.ui.gensee.sign.SignResultCallback;
import com.iflytek.elpmobile.pocket.ui.gensee.toolbar.MicController;
import com.iflytek.elpmobile.pocket.ui.gensee.vote.MyVoteDialogFragment;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import java.util.HashSet;
import java.util.List;

/**
 * 直播课堂：进入老师的直播间，看视频和课件，聊天、答题、签到、连麦和切换线路
 */
public class PocketPlayLiveActivity extends BasePlayActivity implements OnPlayListener,
        MyVoteDialogFragment.VoteDialogCallback {

    /** 直播未开始时重新进入的间隔 */
    private static final long RETRY_DELAY_MS = 10000;

    /**
     * Built while the activity is constructed, so it is bound to the main looper. The delayed
     * rejoin and SignResultCallback post through it, and onDestroyActivity clears every message it
     * holds.
     */
    private final Handler handler = new Handler();
    private InputPopupWindow inputWindow;
    private MyVoteDialogFragment voteDialog;
    private MicController micController;
    /**
     * Holds the user id from the most recent onInvite, so that onMicNotify case 3 can later
     * decline that same invitation.
     */
    private int inviteId;
    /**
     * Set in onDestroyActivity; onJoin checks it first, so a join result that arrives after
     * teardown changes nothing.
     */
    private boolean destroyed;

    public static void start(Context context, String title, String roomNumber, String domain, String joinPwd,
                             long intervalTime, String courseId, String lessionId, long startTime, long endTime,
                             String teacherName) {
        // Passes every argument unchanged to the base launch together with this class, which
        // selects the live screen rather than another play screen.
        launch(context, title, roomNumber, domain, joinPwd, intervalTime, courseId, lessionId, startTime, endTime,
                teacherName, PocketPlayLiveActivity.class);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        isLive = true;
        setContentView(R.layout.activity_pocket_gensee_play);
        // The layout is set before this call. The lines after it use player, initParam,
        // courseHelper and the fragments, and none of these is assigned in this class.
        super.onCreateActivity(savedInstanceState);
        initParam.setNickName(UserHelper.getDisplayName(true));
        // The mic controller and the vote dialog wrap the same player instance. The vote dialog
        // reports back through the VoteDialogCallback methods further down.
        micController = new MicController(this, player);
        voteDialog = new MyVoteDialogFragment(player);
        voteDialog.setContext(this);
        voteDialog.setCallback(this);
        // Class info is loaded only when the check reports class mode; otherwise chat keeps
        // showing every message.
        courseHelper.setCallback(new CourseModeChecker.CourseModeCallback() {
            @Override
            public void onResult(boolean isClassMode) {
                if (isClassMode) {
                    loadClassInfo();
                }
            }
        });
        courseHelper.check(courseId);
        // The joining overlay stays up until onJoin replaces it with a result.
        showLiveStatus(GenseeLiveStatusFragment.LiveStatus.JOINING, null);
        join();
    }

    /**
     * Used both for the first entry and for each delayed retry scheduled in onJoin. It passes the
     * application context so the player does not hold on to this activity.
     */
    private void join() {
        player.join(getApplicationContext(), initParam, this);
    }

    /** 小班课只看本班同学的消息 */
    private void loadClassInfo() {
        // The listener is registered before loadClassInfo is called, so the answer has a receiver.
        // Only a small class that has a chat fragment switches that fragment to class mode with
        // the class user ids and restarts its chat helper. The isLatest flag is ignored.
        chatManager.setStateListener(new ClassChatHelper.ChatStateListener() {
            @Override
            public void onClassInfo(boolean isSmallClass, HashSet<String> classUserIds, boolean isLatest) {
                if (isSmallClass && chatFragment != null) {
                    chatFragment.setClassMode(true, classUserIds);
                    chatFragment.startChatHelper(chatManager, lessonId, true);
                }
            }
        });
        chatManager.loadClassInfo();
    }

    @Override
    public Handler getHandler() {
        // Returns the main-thread handler shared with the base class and its helpers.
        return handler;
    }

    /** 离开直播间并关闭页面（返回键，或心跳发现账号已在别处上课） */
    @Override
    public void exitRoom() {
        // Leaves the room if a player exists, then finishes only when the activity is not already
        // finishing, so a repeated call does not finish it twice.
        if (player != null) {
            player.leave();
        }
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void showInputPopupWindow(View anchorView) {
        // With no chat fragment there is nothing to send into. A muted room or a muted user gets a
        // toast instead of the popup.
        if (chatFragment == null) {
            return;
        }
        if (chatFragment.isRoomMuted() || chatFragment.isMuted()) {
            ToastUtils.showToast(this, R.string.str_p_chat_muted);
            return;
        }
        // The popup and its send listener are created once and reused. chatFragment is read again
        // on each send, not captured when the popup is created.
        if (inputWindow == null) {
            inputWindow = new InputPopupWindow(this);
            inputWindow.getController().setSendListener(new InputController.SendListener() {
                @Override
                public void onSend(String text) {
                    // The same text is used as both plain and rich content, and the message is
                    // tagged as the user's own so the chat filter can tell it apart.
                    // PopupSendCallback receives the fragment, the message and the popup so it can
                    // act on the result.
                    ChatMsg msg = new ChatMsg();
                    msg.setContent(text);
                    msg.setRichText(text);
                    msg.setChatMsgType(GenseeChatFilter.MSG_TYPE_MINE);
                    player.chatToPublic(msg, new MyChatFragment.PopupSendCallback(chatFragment, msg, inputWindow));
                }
            });
        }
        inputWindow.show(anchorView);
    }

    @Override
    protected void onMicClicked() {
        micController.onMicButtonClick();
    }

    @Override
    protected void onQuestionClicked() {
        // Hides the question badge, which onGroupsChanged shows again when new vote groups arrive.
        findViewById(R.id.img_g_qes).setVisibility(View.INVISIBLE);
        voteDialog.showVoteDialog(getSupportFragmentManager(), MyVoteDialogFragment.VOTE_TYPE);
    }

    @Override
    protected void onCardVoteClicked() {
        voteDialog.showCard();
    }

    @Override
    public void onDestroyActivity() {
        // The flag is set and pending posts are dropped before the base teardown. Without this, a
        // queued rejoin could still call join ten seconds later. The dialogs and popup are
        // dismissed so they do not outlive the window, and super runs last.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        if (micController != null) {
            micController.dismissGuide();
        }
        if (voteDialog != null) {
            voteDialog.dismissAll();
        }
        if (inputWindow != null && inputWindow.isShowing()) {
            inputWindow.dismiss();
        }
        super.onDestroyActivity();
    }

    // MyVoteDialogFragment.VoteDialogCallback

    @Override
    public void onGroupsChanged() {
        findViewById(R.id.img_g_qes).setVisibility(View.VISIBLE);
    }

    @Override
    public void onResultShown() {
        // Once a result has been shown, the dialog moves on to the latest question group.
        voteDialog.showLatestGroup(getSupportFragmentManager(), MyVoteDialogFragment.VOTE_TYPE);
    }

    @Override
    public void onCardShown() {
        // The answer-card entry is visible only between onCardShown and onResultPublished.
        cardVoteView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResultPublished() {
        cardVoteView.setVisibility(View.GONE);
    }

    // OnPlayListener

    @Override
    public void onJoin(final int ret) {
        // Returns early only on the calling thread; the switch below always runs on the UI thread.
        if (destroyed) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (ret) {
                    // On success the overlay is hidden, all clicks and the document view are
                    // enabled, and a toast confirms entry.
                    case JOIN_OK:
                        hideLiveStatus();
                        allClicksEnabled = true;
                        docFragment.setActive(true);
                        ToastUtils.showToast(PocketPlayLiveActivity.this, R.string.str_p_toast_s_c_txt);
                        break;
                    // Shows the joining overlay again and waits for the next result.
                    case 7:
                        showLiveStatus(GenseeLiveStatusFragment.LiveStatus.JOINING, null);
                        break;
                    case 11:
                        // 直播未开始：稍后重新进入
                        showLiveStatus(GenseeLiveStatusFragment.LiveStatus.NOT_START, null);
                        // Leaves first, then calls join again after RETRY_DELAY_MS (10 s). Each
                        // time this result returns, the cycle repeats, so entry is polled every 10
                        // s until a different result arrives or the screen is destroyed.
                        player.leave();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                join();
                            }
                        }, RETRY_DELAY_MS);
                        break;
                    case 12:
                        // Shows a toast and closes the screen, with no retry.
                        ToastUtils.showToast(PocketPlayLiveActivity.this, R.string.str_p_room_full);
                        finish();
                        break;
                    default:
                        // Any other code shows the join-failure overlay with the text from
                        // getErrorMessage.
                        showLiveStatus(GenseeLiveStatusFragment.LiveStatus.JOIN_FAILURE, getErrorMessage(ret));
                        break;
                }
            }
        });
    }

    @Override
    public void onLeave(final int ret) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 4 keeps the screen open and shows the ended overlay; 2 shows a toast and closes;
                // 1 does nothing; any other code shows the live-exception overlay with its error
                // text.
                if (ret == 4) {
                    showLiveStatus(GenseeLiveStatusFragment.LiveStatus.END, null);
                } else if (ret == 2) {
                    ToastUtils.showToast(PocketPlayLiveActivity.this, R.string.str_p_kicked_out);
                    finish();
                } else if (ret != 1) {
                    showLiveStatus(GenseeLiveStatusFragment.LiveStatus.LIVE_EXCEPTION, getErrorMessage(ret));
                }
            }
        });
    }

    @Override
    public void onPublish(final boolean publish) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Follows the teacher's broadcast state: publishing hides the overlay, and
                // stopping shows the not-started overlay without leaving the room.
                if (publish) {
                    hideLiveStatus();
                } else {
                    showLiveStatus(GenseeLiveStatusFragment.LiveStatus.NOT_START, null);
                }
            }
        });
    }

    @Override
    public void onAudioLevel(int level) {
        // Passed straight through without switching to the UI thread.
        updateAudioLevel(level);
    }

    @Override
    public void onRollcall(final int time) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new dialog is built for each roll call and counts down from the time given.
                // The user's choice is acknowledged to the player, and the result is reported
                // through the main handler.
                RollcallDialog dialog = new RollcallDialog(PocketPlayLiveActivity.this);
                dialog.setResultListener(new RollcallDialog.RollcallResultListener() {
                    @Override
                    public void onResult(boolean sign) {
                        player.rollCallAck(sign, new SignResultCallback(sign, handler));
                    }
                });
                dialog.startCountdown(time).show();
            }
        });
    }

    @Override
    public void onInvite(final int userId, boolean video) {
        // Stored on the calling thread before the UI hop. The invitation is accepted, and the mic
        // opened, without asking the user. The video flag is ignored.
        inviteId = userId;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 举手后老师邀请连麦：接受并打开麦克风
                player.inviteAck(userId, true, null);
                player.openMic(PocketPlayLiveActivity.this, true, null);
                micController.onConnecting(null);
            }
        });
    }

    @Override
    public void onMicNotify(final int ret) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 2 closes the mic and resets the controller. 3 also declines the stored
                // invitation and marks the connection failed. Other codes are ignored.
                switch (ret) {
                    case 2:
                        // 老师关闭了麦克风
                        player.openMic(PocketPlayLiveActivity.this, false, null);
                        micController.resetState();
                        break;
                    case 3:
                        player.openMic(PocketPlayLiveActivity.this, false, null);
                        player.inviteAck(inviteId, false, null);
                        micController.onConnectFailed();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onIdcList(final List<PingEntity> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes the server line list to the settings dialog so the user can switch lines.
                habitsDialog.setCircuits(list);
            }
        });
    }

    @Override
    public void onReconnecting() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the joining overlay until the next onJoin result replaces it.
                showLiveStatus(GenseeLiveStatusFragment.LiveStatus.JOINING, null);
            }
        });
    }

    /**
     * The listener callbacks from here down do nothing on this screen.
     */
    @Override
    public void onUserJoin(UserInfo userInfo) {
    }

    @Override
    public void onUserLeave(UserInfo userInfo) {
    }

    @Override
    public void onUserUpdate(UserInfo userInfo) {
    }

    @Override
    public void onRosterTotal(int total) {
    }

    @Override
    public void onCaching(boolean begin) {
    }

    @Override
    public void onErr(int err) {
    }

    @Override
    public void onDocSwitch(int docId, String docName) {
    }

    @Override
    public void onVideoBegin() {
    }

    @Override
    public void onVideoEnd() {
    }

    @Override
    public void onSubject(String subject) {
    }

    @Override
    public void onPageSize(int docId, int pageId, int step) {
    }

    @Override
    public void onVideoDataNotify() {
    }

    @Override
    public void onPublicMsg(BroadCastMsg msg) {
    }

    @Override
    public void onLiveText(String text, String senderInfo) {
    }

    @Override
    public void onLottery(int winType, String winWord) {
    }

    @Override
    public void onFileShare(int id, String name, String path) {
    }

    @Override
    public void onFileShareDl(int id, String name, String url) {
    }

    @Override
    public void onCameraNotify(int ret) {
    }

    @Override
    public void onVideoSize(int width, int height, boolean isH264) {
    }

    @Override
    public void onScreenStatus(boolean full) {
    }

    @Override
    public void onModuleFocus(int id) {
    }

    @Override
    public void onThirdVote(String uId) {
    }

    @Override
    public void onRewordEnable(boolean enable, boolean gotoPay) {
    }

    @Override
    public void onRedBagTip(RewardResult result) {
    }

    @Override
    public void onGotoPay(PayInfo info) {
    }

    @Override
    public void onGetUserInfo(UserInfo[] userInfos) {
    }

    @Override
    public void onLiveInfo(LiveInfo liveInfo) {
    }

    @Override
    public boolean onMessage(Message msg) {
        // Returns false for every message.
        return false;
    }
}
