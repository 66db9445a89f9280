/*
 * Hosts a live class room. It reads room and user details from the launching Intent into an
 * InitParam, joins the session through a Gensee Player, and lays out video, document, chat and
 * vote fragments that all share that one player. Player callbacks for join, leave, publish, roll
 * call, mic invites and screen status reach the UI thread through runOnUiThread or through
 * ActivityHandler, which holds the activity only weakly. The document and video fragments can swap
 * containers, the video pane can be hidden, and vote and chat share one panel switched by the
 * bottom buttons. A HeartbeatTimer is paused and resumed with the activity, then stopped on
 * destroy along with the player and the log service.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.chat.gif.SpanResource;
import com.gensee.common.ServiceType;
import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.utils.GenseeLog;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.helper.HeartbeatTimer;
import com.iflytek.elpmobile.pocket.ui.fragment.ChatFragment;
import com.iflytek.elpmobile.pocket.ui.fragment.DocFragment;
import com.iflytek.elpmobile.pocket.ui.fragment.VideoFragment;
import com.iflytek.elpmobile.pocket.ui.fragment.VoteFragment;
import com.iflytek.elpmobile.pocket.ui.service.LogCatService;
import com.iflytek.elpmobile.pocket.ui.utils.ReflectUtils;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class PocketLiveActivity extends BaseFragmentActivity implements
		View.OnClickListener, OnPlayListener {

	/**
	 * Wait before joining again after a join answer of 11, in milliseconds as passed to
	 * postDelayed; 10000 gives ten seconds between attempts.
	 */
	private static final long RETRY_DELAY = 10000;
	/**
	 * Used both as the roll-call countdown tick and as the time the video container stays disabled
	 * after a tap, so a quick second tap cannot swap doc and video straight back.
	 */
	private static final long CLICK_DELAY = 1000;

	private Player player;

	// true while the activity is alive; set to false once it is destroyed
	private boolean destroyed = true;

	private Intent logIntent;

	private TextView tvTitle;
	private View rollView;
	/**
	 * Created in onCreateActivity before findViews, because findViews already posts a delayed task
	 * on it; all its pending work is dropped in onDestroyActivity.
	 */
	private ActivityHandler handler;
	private DocFragment docFragment;
	private VideoFragment videoFragment;
	/**
	 * False while video sits in the video container and the document in the doc container; true
	 * after switchDocAndVideo has swapped them. toggleVideo reads it to know which fragment the
	 * video container currently holds.
	 */
	private boolean fullscreen = false;
	private FrameLayout docContainer;
	private FrameLayout videoContainer;
	private ImageView modelButton;
	private View backView;
	private Button voteButton;
	private Button chatButton;
	private View topBar;
	private View bottomBar;
	private FrameLayout voteChatContainer;
	private VoteFragment voteFragment;
	private ChatFragment chatFragment;

	private TextView statusView;

	/**
	 * Kept so the pending re-join stays reachable; it is removed along with every other callback
	 * when the handler is cleared on destroy.
	 */
	private Runnable joinRetryTask;

	/**
	 * Alternates between 0 and 1 on each tap of the model button and is handed to
	 * DocFragment.setScreenMode.
	 */
	private int screenMode = 0;

	private View exchangeView;

	private FragmentManager fragmentManager;
	private HeartbeatTimer statsHelper;

	/**
	 * Filled once by loadIntentData and reused unchanged for the first join and every retried
	 * join.
	 */
	private InitParam initParam = new InitParam();
	private String domain, roomNumber, joinPwd, nickName;

	/**
	 * Set true only by the JOIN_SUCCESS message and reset to false by releasePlayer.
	 */
	private boolean joined = false;
	private static final String TAG = "PocketLiveActivity";

	/**
	 * Last user id received in onInvite; onMicNotify answers with this id, so an answer always
	 * goes to the most recent invite.
	 */
	private int inviteId;

	/**
	 * A field rather than a local so the UI-thread runnable in onLeave can read it; for an
	 * unlisted leave code it keeps whatever value it held before.
	 */
	String leaveMessage;

	@Override
	public boolean onMessage(Message message) {
		// Returning false leaves every message unhandled by this hook.
		return false;
	}

	/**
	 * Launch helper. The extras it sets are the only input read by loadIntentData and the
	 * HeartbeatTimer, so a caller that skips a key leaves that value null, or zero for
	 * intervalTime.
	 */
	public static void start(Context context, String title, String roomNumber,
			String domain, String joinPwd, long intervalTime, String lessionId) {
		Intent intent = new Intent(context, PocketLiveActivity.class);
		intent.putExtra("roomNumber", roomNumber);
		intent.putExtra("domain", domain);
		intent.putExtra("joinPwd", joinPwd);
		intent.putExtra("title", title);
		intent.putExtra("lessionId", lessionId);
		intent.putExtra("intervalTime", intervalTime);
		context.startActivity(intent);
	}

	/**
	 * Order matters: the handler must exist before findViews posts on it, views must be found
	 * before loadIntentData writes the title, and the player must exist before initFragments hands
	 * it to each fragment and before join is called. The heartbeat timer is built from the same
	 * room number plus the lesson id and interval extras.
	 */
	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(PocketResources.Layout.activity_pocket_live);
		handler = new ActivityHandler(this);

		startLogService();
		findViews();

		loadIntentData();
		setClickListeners();
		this.player = new Player();

		initFragments();

		// The first join uses the application context, while the retry in onJoin passes the
		// activity itself; both report back through onJoin.
		player.join(this.getApplicationContext(), initParam, this);
		statsHelper = new HeartbeatTimer(this, this.roomNumber, getIntent()
				.getStringExtra("lessionId"), true);
		statsHelper.setIntervalTime(getIntent().getLongExtra("intervalTime",
				0));
		StatisticsUtils.onEvent("1001");
	}

	/**
	 * Paired with stopLogService; the Intent is kept so the same service can be stopped later.
	 */
	private void startLogService() {
		logIntent = new Intent(this, LogCatService.class);
		startService(logIntent);
	}

	private void stopLogService() {
		if (logIntent != null) {
			stopService(logIntent);
		}
	}

	private void setClickListeners() {
		backView.setOnClickListener(this);
		docContainer.setOnClickListener(this);
		voteButton.setOnClickListener(this);
		chatButton.setOnClickListener(this);
		modelButton.setOnClickListener(this);
	}

	private void loadIntentData() {
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		}

		this.domain = getIntent().getStringExtra("domain");
		this.roomNumber = getIntent().getStringExtra("roomNumber");

		// The nickname comes from the parent profile when a parent is signed in, and from the
		// student profile otherwise.
		if (UserManager.getInstance().isParent()) {
			this.nickName = UserManager.getInstance().getParentInfo().getName();
		} else {
			this.nickName = UserManager.getInstance().getStudentInfo()
					.getName();
		}
		this.joinPwd = getIntent().getStringExtra("joinPwd");

		initParam.setDomain(domain);
		initParam.setNumber(roomNumber);
		initParam.setNickName(nickName);
		initParam.setJoinPwd(joinPwd);
		initParam.setServiceType(ServiceType.TRAINING);
		initParam.setUserId(ToastUtils.parseUserId(UserManager.getInstance()
				.getUserId()));
		initParam.setK("zhixue");
	}

	private void findViews() {
		tvTitle = (TextView) findViewById(PocketResources.Id.tv_title);
		rollView = findViewById(PocketResources.Id.roll);
		modelButton = (ImageView) findViewById(PocketResources.Id.iv_model);
		backView = findViewById(PocketResources.Id.btn_back);
		topBar = findViewById(PocketResources.Id.top_bar);
		bottomBar = findViewById(PocketResources.Id.bottom_bar);
		docContainer = (FrameLayout) findViewById(PocketResources.Id.doc);
		videoContainer = (FrameLayout) findViewById(PocketResources.Id.video);

		voteChatContainer = (FrameLayout) findViewById(PocketResources.Id.vote_chat);
		voteButton = (Button) findViewById(PocketResources.Id.btn_vote);
		chatButton = (Button) findViewById(PocketResources.Id.btn_chat);
		statusView = (TextView) findViewById(PocketResources.Id.tv_status);

		exchangeView = findViewById(PocketResources.Id.img_exchange);
		exchangeView.setOnClickListener(this);

		videoContainer.setOnClickListener(this);
		// The video container stays disabled until the JOIN_SUCCESS message enables it, so taps
		// cannot swap the panes before the room is joined.
		videoContainer.setEnabled(false);

		final View txtExchange = findViewById(PocketResources.Id.txt_exchange);
		// The exchange hint text is hidden three seconds after the screen is built.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				txtExchange.setVisibility(View.GONE);
			}
		}, 3000);
	}

	/**
	 * Creates each fragment only if it is absent, all sharing the one Player, then adds them in a
	 * single transaction. Chat and vote both go into the vote/chat container, and the buttons
	 * later show one and hide the other. commitAllowingStateLoss lets the commit go through even
	 * after state has been saved.
	 */
	public void initFragments() {
		if (docFragment == null) {
			docFragment = new DocFragment(player);
		}

		if (videoFragment == null) {
			videoFragment = new VideoFragment(player);
		}

		if (chatFragment == null) {
			chatFragment = new ChatFragment(player);
		}

		if (voteFragment == null) {
			voteFragment = new VoteFragment(player);
		}

		fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(videoContainer.getId(), videoFragment);
		transaction.add(docContainer.getId(), docFragment);
		transaction.add(voteChatContainer.getId(), chatFragment);
		transaction.add(voteChatContainer.getId(), voteFragment);
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onDestroyActivity() {
		// From here on, onJoin and onPublish see the flag as false and release the player instead
		// of updating the screen.
		destroyed = false;
		if (handler != null) {
			// Passing null removes every pending runnable and message, including the join retry,
			// the roll-call countdown and the click re-enable.
			handler.removeCallbacksAndMessages(null);
		}
		try {
			// release the static GIF cache of the chat spans
			final String className = SpanResource.class.getName();
			// Clears the static gifMap of SpanResource through reflection. Each drawable's
			// callback is set to null first, so the cached drawables no longer reference views of
			// this activity while the static map lives on.
			Map<String, Drawable> map = (Map<String, Drawable>) ReflectUtils.getStaticField(
					className, "gifMap");
			if (null != map) {
				for (Map.Entry<String, Drawable> entry : map.entrySet()) {
					Drawable dr = entry.getValue();
					if (null != dr) {
						dr.setCallback(null);
					}
				}
				map.clear();
			}
		} catch (Exception e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
		}
		stopLogService();
		// The player is released before statsHelper.stop. onPause and onResume also use
		// statsHelper, which onCreateActivity always sets.
		releasePlayer();
		statsHelper.stop();
		StatisticsUtils.onEvent("1002");
	}

	@Override
	public void onPauseActivity() {
		// These calls come in pairs: audioSet(true) with pausing the heartbeat here, and
		// audioSet(false) with resuming it in onResumeActivity.
		player.audioSet(true);
		statsHelper.pause();
	}

	@Override
	public void onResumeActivity() {
		player.audioSet(false);
		statsHelper.resume();
	}

	@Override
	public void onFragmentMessage(int command, Object... data) {
	}

	/**
	 * The player is not set to null, so each call leaves and releases the same instance again;
	 * joined goes back to false.
	 */
	private void releasePlayer() {
		if (player != null) {
			player.leave();
			player.release(this);
			joined = false;
		}
	}

	@Override
	public void onJoin(int ret) {
		String message = "";
		// A join answer that arrives after the activity was destroyed only tears down the log
		// service and the player; nothing on screen is touched.
		if (!destroyed) {
			stopLogService();
			releasePlayer();
		} else {
			switch (ret) {
			case 6:
				message = "加入成功";
				// Success is handed to ActivityHandler, which activates the document view and
				// enables the video container.
				handler.sendEmptyMessage(MessageCodes.JOIN_SUCCESS);
				break;
			case 7:
				message = "正在加入";
				break;
			case 8:
				message = "连接失败";
				break;
			case 10:
				message = "连接服务器失败";
				break;
			case 11:
				// live not started yet: leave and retry joining later
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						player.leave();
						statusView.setText("直播未开始");
						if (docFragment != null) {
							docFragment.setActive(false);
						}
					}
				});

				// The leave and status update run on the UI thread, while the re-join is scheduled
				// on the handler RETRY_DELAY later. Its result comes back through onJoin, so a
				// room that stays unstarted is retried every ten seconds until another code
				// arrives or the handler is cleared.
				joinRetryTask = new Runnable() {
					@Override
					public void run() {
						player.join(PocketLiveActivity.this, initParam,
								PocketLiveActivity.this);
					}
				};
				handler.postDelayed(joinRetryTask, RETRY_DELAY);
				break;
			case 12:
				message = "人数已满";
				// A full room closes the screen; the toast below is still queued.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						PocketLiveActivity.this.finish();
					}
				});
				break;
			default:
				message = "加入返回错误" + ret;
				break;
			}
			// Case 11 leaves the message empty, so only the status text changes and no toast is
			// shown.
			if (!TextUtils.isEmpty(message)) {
				final String tip = message;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// A NoClassDefFoundError from CustomToast is swallowed so the callback
							// cannot crash on it; the same guard wraps every toast in this class.
							CustomToast.show(PocketLiveActivity.this, tip, 3000);
						} catch (NoClassDefFoundError e) {
						}
					}
				});
			}
		}
	}

	@Override
	public void onUserJoin(UserInfo userInfo) {
		// User events are forwarded to ActivityHandler, which has no case for them and so drops
		// them.
		handler.sendMessage(handler.obtainMessage(MessageCodes.USER_JOIN,
				userInfo));
	}

	@Override
	public void onUserLeave(UserInfo userInfo) {
		handler.sendMessage(handler.obtainMessage(MessageCodes.USER_LEAVE,
				userInfo));
	}

	@Override
	public void onUserUpdate(UserInfo userInfo) {
		handler.sendMessage(handler.obtainMessage(MessageCodes.USER_UPDATE,
				userInfo));
	}

	@Override
	public void onRosterTotal(int total) {
	}

	@Override
	public void onReconnecting() {
		GenseeLog.d(TAG, "onReconnecting");
		// ActivityHandler shows this as a toast.
		handler.sendEmptyMessage(MessageCodes.RECONNECTING);
	}

	@Override
	public void onLeave(int ret) {
		// Every leave code ends the activity; only code 2 also sends KICK_OUT, which
		// ActivityHandler does not act on.
		switch (ret) {
		case 1:
			leaveMessage = "您已经退出直播间";
			break;

		case 2:
			leaveMessage = "您已被踢出直播间";
			handler.sendEmptyMessage(MessageCodes.KICK_OUT);
			break;
		case 3:
			leaveMessage = "连接超时，您已经退出直播间";
			break;
		case 4:
			leaveMessage = "直播已经结束";
			break;
		case 5:
			leaveMessage = "您已退出直播间，请检查网络、直播间等状态";
			break;
		default:
			break;
		}
		// The toast and finish run on the UI thread; leaveMessage may still be null for an
		// unlisted code.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					CustomToast.show(PocketLiveActivity.this, leaveMessage, 3000);
				} catch (NoClassDefFoundError e) {
				}
				PocketLiveActivity.this.finish();
			}
		});
	}

	@Override
	public void onCaching(final boolean bBegin) {
		// Toasts directly instead of sending the CACHING message code, so that code is never sent
		// from here.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					CustomToast.show(PocketLiveActivity.this,
							bBegin ? "正在缓冲" : "缓冲完成", 3000);
				} catch (NoClassDefFoundError e) {
				}
			}
		});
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
	public void onAudioLevel(int level) {

	}

	@Override
	public void onPublish(final boolean bPublish) {
		// After destroy, a publish notice triggers the same teardown as onJoin. Otherwise the text
		// is both toasted and kept in the status view.
		if (!destroyed) {
			stopLogService();
			releasePlayer();
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String message = bPublish ? "正在直播" : "暂停直播";
					try {
						CustomToast.show(PocketLiveActivity.this, message, 3000);
					} catch (NoClassDefFoundError e) {
					}
					statusView.setText(message);
				}
			});
		}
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
	public void onPublicMsg(BroadCastMsg bcMsg) {

	}

	@Override
	public void onLiveText(String liveText, String senderInfo) {

	}

	@Override
	public void onRollcall(final int time) {
		// Only one countdown runs at a time: a roll call that arrives while the panel is visible
		// is ignored.
		if (rollView.getVisibility() != View.VISIBLE) {
			handler.post(new Runnable() {
				private int timeInSecond;
				private TextView timeView;
				private Button rollButton;

				@Override
				public void run() {
					// The first run finds the panel GONE and sets up the countdown; later runs see
					// it visible and go straight to the tick.
					if (PocketLiveActivity.this.rollView.getVisibility() == View.GONE) {
						timeInSecond = time;
						timeView = (TextView) rollView
								.findViewById(PocketResources.Id.tv_roll_time);
						rollButton = (Button) rollView
								.findViewById(PocketResources.Id.btn_roll);
						rollView.setVisibility(View.VISIBLE);
						rollButton
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										rollView.setVisibility(View.GONE);
										submitRollcall(true);
									}
								});
					}

					// Each tick shows the value, then counts down. With time 3 the panel shows 3,
					// 2, 1 and 0 one second apart; on the tick that shows 0 the counter drops to
					// -1, the panel closes and submitRollcall(false) is sent.
					timeView.setText(timeInSecond + "");
					timeInSecond--;
					if (timeInSecond < 0) {
						rollView.setVisibility(View.GONE);
						submitRollcall(false);
					} else {
						handler.postDelayed(this, CLICK_DELAY);
					}
				}

				// Removing this runnable stops further ticks, and clearing the listener prevents a
				// second answer. The result toast reports the sign-in choice only when the player
				// task reports success; otherwise it shows a failure text.
				private void submitRollcall(final boolean signin) {
					handler.removeCallbacks(this);
					rollButton.setOnClickListener(null);
					player.rollCallAck(signin, new OnTaskRet() {
						@Override
						public void onTaskRet(boolean b, int i, String s) {
							String message = "操作失败";
							if (b) {
								message = signin ? "本次签到成功" : "您本次未签到";
							}
							final String finalMessage = message;
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										CustomToast.show(PocketLiveActivity.this,
												finalMessage, 3000);
									} catch (NoClassDefFoundError e) {
									}
								}
							});
						}
					});
				}
			});
		}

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
	public void onInvite(int userId, boolean video) {
		// Only stored here; the answer is sent from onMicNotify.
		inviteId = userId;
	}

	@Override
	public void onMicNotify(int ret) {
		GenseeLog.d(TAG, "onMicNotify notify = " + ret);
		// Code 1 accepts the stored invite, code 2 declines it, and code 3 turns the mic off
		// before declining.
		switch (ret) {
		case 1:
			player.inviteAck(inviteId, true, null);
			break;
		case 2:
			player.inviteAck(inviteId, false, null);
			break;
		case 3:
			player.openMic(this, false, null);
			player.inviteAck(inviteId, false, null);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCameraNotify(int ret) {

	}

	@Override
	public void onVideoSize(int videoWidth, int videoHeight, boolean isH264) {
	}

	@Override
	public void onScreenStatus(final boolean bFull) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// True exactly when the requested state differs from the current one, so a
				// repeated notice does nothing. With fullscreen false and bFull true, the panes
				// swap and fullscreen becomes true; a second true then leaves ok false.
				boolean ok = fullscreen && !bFull || bFull && !fullscreen;
				if (ok) {
					switchDocAndVideo();
					// The video container is made visible after a swap in case toggleVideo had
					// hidden it.
					if (videoContainer.getVisibility() != View.VISIBLE) {
						videoContainer.setVisibility(View.VISIBLE);
					}
				}

			}
		});
	}

	@Override
	public void onModuleFocus(int id) {
	}

	@Override
	public void onIdcList(List<PingEntity> arg0) {
	}

	@Override
	public void onThirdVote(String uId) {

	}

	@Override
	public void onRewordEnable(boolean enable, boolean gotoPay) {
	}

	@Override
	public void onRedBagTip(RewardResult redBagResult) {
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

	/**
	 * Codes sent from the player callbacks to ActivityHandler; only JOIN_SUCCESS, CACHING and
	 * RECONNECTING have a case there, so the others are dropped.
	 */
	interface MessageCodes {
		int USER_JOIN = 1;
		int USER_LEAVE = 2;
		int USER_UPDATE = 3;
		int JOIN_SUCCESS = 4;
		int KICK_OUT = 5;
		int CACHING = 6;
		int CACHE_END = 7;
		int RECONNECTING = 8;
	}

	/**
	 * Holds the activity through a WeakReference so queued messages do not keep a finished
	 * activity alive; messages handled after it is collected are ignored.
	 */
	private static class ActivityHandler extends Handler {

		private WeakReference<PocketLiveActivity> activityRef;

		ActivityHandler(PocketLiveActivity activity) {
			activityRef = new WeakReference<PocketLiveActivity>(activity);
		}

		@Override
		public void handleMessage(Message message) {
			PocketLiveActivity activity = activityRef.get();
			if (activity != null) {
				switch (message.what) {
				case MessageCodes.JOIN_SUCCESS:
					if (activity.docFragment != null) {
						activity.docFragment.setActive(true);
					}
					// The delayed toast reads the weak reference again, since the activity may be
					// gone a second later.
					this.postDelayed(new Runnable() {

						@Override
						public void run() {
							PocketLiveActivity activity = activityRef.get();
							if (activity != null) {
								ToastUtils
										.showToast(
												activity,
												activity.getString(PocketResources.StringRes.str_p_toast_s_c_txt));
							}
						}

					}, 1000);
					// From now on, taps on the video container can swap doc and video.
					activity.videoContainer.setEnabled(true);
					activity.joined = true;
					break;
				case MessageCodes.CACHING:
					try {
						CustomToast.show(activity, "正在缓冲...", 3000);
					} catch (NoClassDefFoundError e) {
					}
					break;
				case MessageCodes.RECONNECTING:
					try {
						CustomToast.show(activity, "正在重连...", 3000);
					} catch (NoClassDefFoundError e) {
					}
					break;
				default:
					break;
				}
				super.handleMessage(message);
			}
		}
	}

	/**
	 * Both fragments are removed, and fresh DocFragment and VideoFragment instances are created on
	 * every swap rather than moved. Entering fullscreen puts the document in the video container
	 * and the video in the doc container; leaving puts them back. fullscreen is flipped before
	 * setFullscreen and setVisible, so the new document fragment gets the new state and the video
	 * is marked visible only when not fullscreen.
	 */
	private void switchDocAndVideo() {
		if (fragmentManager == null) {
			fragmentManager = this.getSupportFragmentManager();
		}

		if (!fullscreen) {
			FragmentTransaction temp = fragmentManager.beginTransaction();
			if (docFragment != null)
				temp.remove(docFragment);
			if (videoFragment != null)
				temp.remove(videoFragment);
			temp.commitAllowingStateLoss();

			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			docFragment = new DocFragment(player);
			videoFragment = new VideoFragment(player);
			transaction.add(videoContainer.getId(), docFragment);
			transaction.add(docContainer.getId(), videoFragment);

			fullscreen = !fullscreen;
			docFragment.setFullscreen(fullscreen);
			videoFragment.setVisible(!fullscreen);
			transaction.commitAllowingStateLoss();
		} else {
			FragmentTransaction temp = fragmentManager.beginTransaction();
			if (docFragment != null)
				temp.remove(docFragment);
			if (videoFragment != null)
				temp.remove(videoFragment);
			temp.commitAllowingStateLoss();

			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			docFragment = new DocFragment(player);
			videoFragment = new VideoFragment(player);
			transaction.add(videoContainer.getId(), videoFragment);
			transaction.add(docContainer.getId(), docFragment);
			fullscreen = !fullscreen;
			docFragment.setFullscreen(fullscreen);
			videoFragment.setVisible(!fullscreen);
			transaction.commitAllowingStateLoss();
		}
	}

	private void toggleVideo() {
		if (fragmentManager == null) {
			fragmentManager = this.getSupportFragmentManager();
		}
		// In the normal layout the video container holds the video fragment, so that one is hidden
		// or shown. In fullscreen it holds the document fragment, which is also deactivated while
		// hidden. A container that is INVISIBLE matches neither branch, and an empty transaction
		// is committed.
		if (!fullscreen) {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			if (videoContainer.getVisibility() == View.VISIBLE
					&& videoFragment != null) {
				videoFragment.setVideoVisibility(View.GONE);
				transaction.hide(videoFragment);
				videoContainer.setVisibility(View.GONE);
			} else if (videoContainer.getVisibility() == View.GONE
					&& videoFragment != null) {
				transaction.show(videoFragment);
				videoFragment.setVideoVisibility(View.VISIBLE);
				videoContainer.setVisibility(View.VISIBLE);
			}

			transaction.commitAllowingStateLoss();
		} else {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();

			if (videoContainer.getVisibility() == View.VISIBLE
					&& docFragment != null) {
				transaction.hide(docFragment);
				docFragment.setActive(false);
				videoContainer.setVisibility(View.GONE);
			} else if (videoContainer.getVisibility() == View.GONE
					&& docFragment != null) {
				transaction.show(docFragment);
				docFragment.setActive(true);
				videoContainer.setVisibility(View.VISIBLE);
			}

			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void onClick(View v) {
		// Disabling the container for CLICK_DELAY stops a second tap from swapping back before the
		// first swap is done.
		if (v.getId() == PocketResources.Id.video) {

			videoContainer.setEnabled(false);
			switchDocAndVideo();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					videoContainer.setEnabled(true);
				}
			}, CLICK_DELAY);
		} else if (PocketResources.Id.img_exchange == v.getId()) {
			toggleVideo();
		} else if (v.getId() == backView.getId()) {
			finish();
		} else if (v.getId() == docContainer.getId()) {
			// A tap on the document first closes an open vote/chat panel. Only when the panel is
			// closed does it toggle both bars together, going by the top bar's visibility.
			if (voteChatContainer.getVisibility() == View.VISIBLE) {
				setVoteChatVisible(false);
			} else {
				this.setBarsVisible(topBar.getVisibility() != View.VISIBLE);
			}
		} else if (v.getId() == voteButton.getId()) {
			// Opening vote hides the bars, creates the vote fragment if it is missing, hides chat
			// and shows vote in the shared panel; the chat branch below mirrors this.
			this.setBarsVisible(false);

			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			if (null == voteFragment) {
				voteFragment = new VoteFragment(player);
				transaction.add(voteChatContainer.getId(), voteFragment);
			}
			if (chatFragment != null) {
				transaction.hide(chatFragment);
			}
			transaction.show(voteFragment);
			transaction.commitAllowingStateLoss();
			setVoteChatVisible(true);

		} else if (v.getId() == chatButton.getId()) {
			this.setBarsVisible(false);
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			if (null == chatFragment) {
				chatFragment = new ChatFragment(player);
				transaction.add(voteChatContainer.getId(), chatFragment);
			}
			if (voteFragment != null) {
				transaction.hide(voteFragment);
			}
			transaction.show(chatFragment);
			transaction.commitAllowingStateLoss();
			setVoteChatVisible(true);
		} else if (v.getId() == modelButton.getId()) {
			// Each tap flips the mode between 0 and 1 and swaps the button icon to match, then
			// passes the mode to the current DocFragment.
			if (screenMode == 0) {
				screenMode = 1;
				modelButton
						.setBackgroundResource(PocketResources.DrawableRes2.icon_fullscreen_big_selector);
			} else {
				screenMode = 0;
				modelButton
						.setBackgroundResource(PocketResources.DrawableRes2.icon_fullscreen_small_selector);
			}
			docFragment.setScreenMode(screenMode);
		}
	}

	private void setBarsVisible(boolean visible) {

		if (visible) {
			topBar.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
		} else {
			topBar.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
		}
	}

	private void setVoteChatVisible(boolean visible) {
		if (visible) {
			voteChatContainer.setVisibility(View.VISIBLE);
		} else {
			voteChatContainer.setVisibility(View.GONE);
		}
	}
}
