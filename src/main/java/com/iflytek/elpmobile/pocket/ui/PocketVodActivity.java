/*
 * Plays back a recorded class session through the GenSee VOD SDK, with a video pane and a document
 * pane that share one VODPlayer. On creation the intent extras are read into an InitParam and
 * VodSite is asked for the VOD object. The answer arrives in onVodObject, which calls playVod to
 * build the player and both fragments and start playback. Player callbacks update playState, the
 * seek bar and the time labels, posting view work to the UI thread. A HeartbeatTimer reports
 * playback: it starts on resume, pauses on pause and stops on destroy.
 */
package com.iflytek.elpmobile.pocket.ui;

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
import android.widget.SeekBar;
import android.widget.TextView;

import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.GSOLPlayer;
import com.gensee.media.VODPlayer;
import com.gensee.vod.VodSite;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.helper.HeartbeatTimer;
import com.iflytek.elpmobile.pocket.ui.fragment.DocFragment;
import com.iflytek.elpmobile.pocket.ui.fragment.VideoFragment;
import com.iflytek.elpmobile.pocket.ui.service.LogCatService;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import java.util.List;

public class PocketVodActivity extends BaseFragmentActivity implements View.OnClickListener, GSOLPlayer.OnOLPlayListener, VodSite.OnVodListener {
	private static final String LOG_TAG = "PocketVodActivity";
	private VodSite vodSite = new VodSite(this);
	private InitParam initParam = new InitParam();
	private SeekBar progressBar;
	private TextView currentTimeView;
	private TextView totalTimeView;
	private ImageView playButton;
	private FragmentManager fragmentManager;
	private Intent logCatIntent;
	private static final long TOAST_DELAY_MS = 1000L;
	/**
	 * Starts as PLAYING and is changed only by the player callbacks (stop, pause, resume,
	 * position). The play button reads it to choose between resume, pause and reload.
	 */
	private int playState = PlayState.STATE_PLAYING;
	/**
	 * Last playback position in milliseconds, as reported by onPosition.
	 */
	private int position = 0;
	private VODPlayer vodPlayer;
	private FrameLayout videoContainer;
	private FrameLayout docContainer;
	private ImageView modelButton;
	/**
	 * True from creation until destruction. onVodObject and onInit ignore replies that arrive
	 * after it turns false, so a late VodSite answer cannot build a player on a destroyed
	 * activity.
	 */
	private boolean isActive = false;
	private String domain;
	private String roomNumber;
	private String userName;
	private String joinPwd;
	private VideoFragment videoFragment;
	private DocFragment docFragment;
	private Handler handler;
	/**
	 * False while videoFragment sits in videoContainer and docFragment in docContainer; true after
	 * swapVideoAndDoc has placed them the other way round. playVod resets it to false because it
	 * always adds them in the default layout.
	 */
	private boolean isSwapped = false;
	private TextView titleView;
	private View backButton;
	/**
	 * Holds 0 or 1. The model button flips it, and it is passed to DocFragment.setFullscreen.
	 */
	private int fullscreenState = 0;
	private View topBar;
	private View bottomBar;
	private View exchangeImage;
	private boolean isSwitching = true;
	private String playUrl;
	private HeartbeatTimer playbackReporter;

	/**
	 * The extra keys written here must match the ones read in onCreateActivity and
	 * loadIntentParams, including the "lessionId" spelling. intervalTime becomes the heartbeat
	 * interval.
	 */
	public static void start(Context from, String title, String number, String domain, String joinPwd, long intervalTime, String lessionId) {
		Intent intent = new Intent(from, PocketVodActivity.class);
		intent.putExtra("roomNumber", number);
		intent.putExtra("domain", domain);
		intent.putExtra("joinPwd", joinPwd);
		intent.putExtra("title", title);
		intent.putExtra("intervalTime", intervalTime);
		intent.putExtra("lessionId", lessionId);
		from.startActivity(intent);
	}
	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		// Keeps the screen from dimming for as long as the activity is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(PocketResources.Layout.activity_pocket_vod);
		isActive = true;
		// 启动日志服务
		startLogService();
		// Views must be found before loadIntentParams writes the title and before bindListeners
		// attaches listeners to them.
		initViews();
		loadIntentParams();
		// bindListeners also registers this activity as the VodSite listener, so it must run
		// before the getVodObject request below. Its answer comes back through onVodObject or
		// onVodErr.
		bindListeners();
		// 获取回放数据
		vodSite.getVodObject(initParam);

		// The reporter is only created here and starts in onResumeActivity. A missing intervalTime
		// extra gives an interval of 0.
		playbackReporter = new HeartbeatTimer(this, roomNumber, getIntent().getStringExtra("lessionId"), false);
		playbackReporter.setIntervalTime(getIntent().getLongExtra("intervalTime", 0));
	}

	private void startLogService() {
		logCatIntent = new Intent(this, LogCatService.class);
		startService(logCatIntent);
	}

	private void stopLogService() {
		// Skips stopping when the service was never started.
		if (null != logCatIntent) {
			stopService(logCatIntent);
		}
	}

	private void bindListeners() {
		progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Progress uses the same millisecond scale as the max set in onInit, so the value
				// goes to seekTo unchanged. Seeking happens only when the thumb is released, not
				// while dragging, and has no effect before playVod has made a player.
				if (null != vodPlayer) {
					int position = seekBar.getProgress();
					vodPlayer.seekTo(position);
				}
			}
		});
		backButton.setOnClickListener(this);
		docContainer.setOnClickListener(this);
		modelButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		vodSite.setVodListener(this);
	}

	private void loadIntentParams() {
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		domain = getIntent().getStringExtra("domain");
		roomNumber = getIntent().getStringExtra("roomNumber");
		// The nickname comes from the parent profile when the signed-in user is a parent,
		// otherwise from the student profile.
		if (UserManager.getInstance().isParent()) {
			userName = UserManager.getInstance().getParentInfo().getName();
		} else {
			userName = UserManager.getInstance().getStudentInfo().getName();
		}
		joinPwd = getIntent().getStringExtra("joinPwd");
		initParam.setDomain(domain);
		initParam.setNumber(roomNumber);
		initParam.setNickName(userName);
		initParam.setJoinPwd(joinPwd);
		initParam.setServiceType(ServiceType.TRAINING);
		// The user id passes through ToastUtils.encodeUserId before it reaches the SDK.
		initParam.setUserId(ToastUtils.parseUserId(UserManager.getInstance().getUserId()));
		initParam.setK("zhixue");
	}



	private void initViews() {
		titleView = (TextView) findViewById(PocketResources.Id.tv_title);
		progressBar = (SeekBar) findViewById(PocketResources.Id.sb_progress);
		currentTimeView = (TextView) findViewById(PocketResources.Id.tv_time);
		totalTimeView = (TextView) findViewById(PocketResources.Id.tv_total_time);
		playButton = (ImageView) findViewById(PocketResources.Id.iv_play);
		modelButton = (ImageView) findViewById(PocketResources.Id.iv_model);
		backButton = findViewById(PocketResources.Id.btn_back);
		topBar = findViewById(PocketResources.Id.top_bar);
		bottomBar = findViewById(PocketResources.Id.bottom_bar);
		docContainer = (FrameLayout) findViewById(PocketResources.Id.doc);
		videoContainer = (FrameLayout) findViewById(PocketResources.Id.video);
		// A tap on videoContainer swaps the panes in onClick; a tap on exchangeImage hides or
		// shows the small pane.
		videoContainer.setOnClickListener(this);
		exchangeImage = findViewById(PocketResources.Id.img_exchange);
		exchangeImage.setOnClickListener(this);
		final View txtExchange = findViewById(PocketResources.Id.txt_exchange);
		handler = new Handler();
		// The hint text is hidden after 3000 ms and the toast below appears after 1000 ms. Both
		// are posted on handler so onDestroyActivity can cancel them.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				txtExchange.setVisibility(View.GONE);
			}
		}, 3000);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
		        ToastUtils.showToast(getApplication(), getString(PocketResources.StringRes.str_p_toast_s_c_txt));
			}
		}, TOAST_DELAY_MS);

	}

	/**
	 * Runs on the UI thread from onVodObject, including the reload after a stop. The first
	 * transaction removes fragments left from an earlier player. Then one new VODPlayer is given
	 * to new doc and video fragments, which are added in their default containers before play
	 * starts with the app token.
	 */
	public void playVod(final String playUrl) {
		isSwapped = false;
		if (null == fragmentManager) {
			fragmentManager = getSupportFragmentManager();
		}
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (null != docFragment) {
			fragmentTransaction.remove(docFragment);
		}
		if (null != videoFragment) {
			fragmentTransaction.remove(videoFragment);
		}
		if (null != docFragment || null != videoFragment) {
			fragmentTransaction.commitAllowingStateLoss();
		}

		FragmentTransaction fragmentTransactionAdd = fragmentManager.beginTransaction();
		// A fresh player is made on every call. On the play-button reload path, releasePlayer has
		// already stopped and released the previous one.
		vodPlayer = new VODPlayer();
		docFragment = new DocFragment(vodPlayer);
		videoFragment = new VideoFragment(vodPlayer);
		if (!videoFragment.isAdded()) {
            fragmentTransactionAdd.add(videoContainer.getId(), videoFragment);
        }
		if (!docFragment.isAdded()) {
			fragmentTransactionAdd.add(docContainer.getId(), docFragment);
		}
		fragmentTransactionAdd.commitAllowingStateLoss();
		vodPlayer.play(playUrl, this, AppContext.getInstance().getToken(), false);
	}

	/**
	 * Both branches remove the current fragments and add new ones built on the same vodPlayer;
	 * they differ only in which container each fragment goes into. Trace from isSwapped false:
	 * docFragment goes into videoContainer and videoFragment into docContainer. isSwapped becomes
	 * true, so docFragment.setVisible(true) and videoFragment.setVisible(false). The next call
	 * puts them back and reverses both flags.
	 */
	private void swapVideoAndDoc() {
        if (null == fragmentManager) {
            fragmentManager = getSupportFragmentManager();
        }
			if (!isSwapped) {
				//将文档和视频view从原来的父view脱离
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				if (null != docFragment) {
					transaction.remove(docFragment);
				}
				if (null != videoFragment) {
					transaction.remove(videoFragment);
				}
				// Removal is committed in its own transaction before the replacement fragments are
				// added to the same containers.
				transaction.commitAllowingStateLoss();

				FragmentTransaction transactionDocAndVideo = fragmentManager.beginTransaction();
				docFragment = new DocFragment(vodPlayer);
				videoFragment = new VideoFragment(vodPlayer);
				transactionDocAndVideo.add(videoContainer.getId(), docFragment);
				transactionDocAndVideo.add(docContainer.getId(), videoFragment);
				isSwapped = !isSwapped;
				docFragment.setVisible(isSwapped);
				videoFragment.setVisible(!isSwapped);
				transactionDocAndVideo.commitAllowingStateLoss();
			} else {
				//将文档和视频view从原来的父view脱离
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				if (null != docFragment) {
					transaction.remove(docFragment);
				}
				if (null != videoFragment) {
					transaction.remove(videoFragment);
				}
				transaction.commitAllowingStateLoss();

				FragmentTransaction transactionDocAndVideo = fragmentManager.beginTransaction();
				docFragment = new DocFragment(vodPlayer);
				videoFragment = new VideoFragment(vodPlayer);
				transactionDocAndVideo.add(videoContainer.getId(), videoFragment);
				transactionDocAndVideo.add(docContainer.getId(), docFragment);
				isSwapped = !isSwapped;
				docFragment.setVisible(isSwapped);
				videoFragment.setVisible(!isSwapped);
				transactionDocAndVideo.commitAllowingStateLoss();
			}

	}

	@Override
	public void onDestroyActivity() {
		// Cancels the pending hint, toast and re-enable runnables so none of them touches views
		// after destruction.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		isActive = false;
		stopLogService();
		releasePlayer();
		playbackReporter.stop();
	}

	@Override
	public void onPauseActivity() {
		if (null != vodPlayer) {
			// Playback is not resumed automatically in onResumeActivity; the user restarts it with
			// the play button.
			vodPlayer.pause();
		}
		playbackReporter.pause();
	}

	@Override
	public void onResumeActivity() {
		playbackReporter.start();
	}

	@Override
	public void onFragmentMessage(int messageTag, Object... params) {

	}

	private void releasePlayer() {
		if (null != vodPlayer) {
			// The player is stopped before it is released.
			vodPlayer.stop();
			vodPlayer.release();
		}
	}

	/**
	 * Acts on whichever fragment sits in videoContainer: videoFragment when not swapped,
	 * docFragment when swapped. Each call flips the container between VISIBLE and GONE and hides
	 * or shows that fragment to match. If the fragment is null, or the container is in any other
	 * state, an empty transaction is committed.
	 */
	private void toggleFragmentVisibility() {
		if (null == fragmentManager) {
			fragmentManager = getSupportFragmentManager();
		}
		if (!isSwapped) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			if (videoContainer.getVisibility() == View.VISIBLE && null != videoFragment) {
				videoFragment.setVideoVisibility(View.GONE);
				transaction.hide(videoFragment);
				videoContainer.setVisibility(View.GONE);
			} else if (videoContainer.getVisibility() == View.GONE && null != videoFragment) {
				transaction.show(videoFragment);
				videoFragment.setVideoVisibility(View.VISIBLE);
				videoContainer.setVisibility(View.VISIBLE);
			}
			transaction.commitAllowingStateLoss();
		} else {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			if (videoContainer.getVisibility() == View.VISIBLE && null != docFragment) {
				transaction.hide(docFragment);
				docFragment.setShowing(false);
				videoContainer.setVisibility(View.GONE);
			} else if (videoContainer.getVisibility() == View.GONE && null != docFragment) {
				transaction.show(docFragment);
				docFragment.setShowing(true);
				videoContainer.setVisibility(View.VISIBLE);
			}
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == PocketResources.Id.video) {
			// Disables the container for 1000 ms so rapid taps cannot start a second swap while
			// the first one's fragment transactions are still pending.
			videoContainer.setEnabled(false);
			isSwitching = false;
			swapVideoAndDoc();
			isSwitching = true;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					videoContainer.setEnabled(true);
				}
			}, 1000);
		} else if (v.getId() == PocketResources.Id.img_exchange) {
			toggleFragmentVisibility();

		} else if (v.getId() == backButton.getId()) {
            finish();
        } else if (v.getId() == docContainer.getId()) {
			// Passing whether the top bar is visible makes each tap on the document area toggle
			// both bars.
			setBarsVisible(topBar.getVisibility() == View.VISIBLE);
		} else if (v.getId() == modelButton.getId()) {
			// Alternates 0 and 1, switching the icon to match. The new state is forwarded only if
			// a doc fragment exists.
			if (fullscreenState == 0) {
				fullscreenState = 1;
				modelButton.setBackgroundResource(PocketResources.DrawableRes2.icon_fullscreen_big_selector);
			} else {
				fullscreenState = 0;
				modelButton.setBackgroundResource(PocketResources.DrawableRes2.icon_fullscreen_small_selector);
			}
			if (null != docFragment) {
				docFragment.setFullscreen(fullscreenState);
			}
		} else if (v.getId() == playButton.getId()) {
			if (null != vodPlayer) {
				// Paused resumes and playing pauses. Stopped releases the player and requests the
				// VOD object again, so onVodObject builds a fresh player through playVod. Before
				// any player exists the tap does nothing.
				if (playState == PlayState.STATE_PAUSED) {
					vodPlayer.resume();
				} else if (playState == PlayState.STATE_PLAYING) {
					vodPlayer.pause();
				} else if (playState == PlayState.STATE_STOPPED) {
					releasePlayer();
					vodSite.getVodObject(initParam);
				}
			}
		}
	}

	// true hides the top and bottom bars, false shows them
	private void setBarsVisible(boolean is) {
		if (!is) {
			topBar.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
		} else {
			topBar.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onChatHistory(String s, List<ChatMsg> list, int i, boolean b) {

	}

	@Override
	public void onQaHistory(String s, List<QAMsg> list, int i, boolean b) {

	}

	@Override
	public void onVodErr(final int errCode) {
		// Shown on the UI thread because it raises a toast. Codes that getErrorMessage does not
		// map give an empty string, and no toast is shown.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String message = getErrorMessage(errCode);
				if (!"".equals(message)) {
					ToastUtils.showToast(PocketVodActivity.this, message);
				}
			}
		});
	}

	@Override
	public void onVodObject(String playUrl) {
		if (isActive) {
			// Stored in the field so the runnable below reads the latest URL.
			this.playUrl = playUrl;
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					isSwitching = false;
					playVod(PocketVodActivity.this.playUrl);
					isSwitching = true;
				}
			});
		}
	}

	@Override
	public void onVodDetail(VodObject vodObject) {

	}

	/**
	 * Splits whole seconds into hours, minutes and seconds, each padded to two digits. Example:
	 * 3725 gives 3725/3600 = 1, 125/60 = 2 and 5, so "01:02:05". Hours above 99 print with more
	 * digits.
	 */
	private String formatTime(int seconds) {
		return String.format("%02d", Integer.valueOf(seconds / 3600)) + ":"
				+ String.format("%02d", Integer.valueOf(seconds % 3600 / 60)) + ":"
				+ String.format("%02d", Integer.valueOf(seconds % 3600 % 60));
	}

	@Override
	public void onInit(int errCode, final boolean isPwdOk, final int totalTime, List<DocInfo> docList) {
		if (isActive) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// totalTime is in milliseconds. The seek bar max keeps milliseconds, while the
					// label uses seconds; for example, 5400000 shows "01:30:00".
					totalTimeView.setText(formatTime(totalTime / 1000));
					progressBar.setMax(totalTime);
				}
			});
		}
	}

	@Override
	public void onPlayStop() {
		// Marking the state as stopped makes the next play-button tap reload the VOD rather than
		// resume.
		playState = PlayState.STATE_STOPPED;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				playButton.setBackgroundResource(PocketResources.DrawableRes2.icon_play_selector);
			}
		});
	}

	@Override
	public void onPlayPause() {
		playState = PlayState.STATE_PAUSED;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				playButton.setBackgroundResource(PocketResources.DrawableRes2.icon_play_selector);
			}
		});
	}

	@Override
	public void onPlayResume() {
		playState = PlayState.STATE_PLAYING;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				playButton.setBackgroundResource(PocketResources.DrawableRes2.icon_pause_selector);
			}
		});
	}

	@Override
	public void onPosition(final int position) {
		// 播放位置
		this.position = position;
		// Every position report also sets the state to playing and shows the pause icon.
		playState = PlayState.STATE_PLAYING;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				playButton.setBackgroundResource(PocketResources.DrawableRes2.icon_pause_selector);
				progressBar.setProgress(position);
				currentTimeView.setText(formatTime(position / 1000));
			}
		});
	}

	@Override
	public void onVideoSize(int width, int height, int videoDataLen) {
		
	}

	@Override
	public void onPageSize(int pageWidth, int pageHeight, int docId) {
		
	}

	@Override
	public void onSeek(final int position) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Moves the bar and the label to the new position in milliseconds after a seek.
				progressBar.setProgress(position);
				currentTimeView.setText(formatTime(position / 1000));
			}
		});
	}

	@Override
	public void onAudioLevel(int audioLevel) {
		
	}

	@Override
	public void onCaching(boolean isCaching) {
		
	}

	@Override
	public void onVideoStart() {
	}

	@Override
	public void onChat(List<ChatMsg> msgs) {
		
	}

	@Override
	public void onDocInfo(List<DocInfo> docInfos) {
		
	}

	@Override
	public void onChatCensor(String s, String s1) {

	}

	@Override
	public void onError(int errCode) {
		// Any player error shows the same generic play-failure string.
		ToastUtils.showToast(this, PocketResources.StringRes.str_p_play_failure);
	}

	@Override
	public boolean onMessage(Message message) {
		return false;
	}

	/**
	 * Values for playState; the three numbers only need to differ from one another.
	 */
	interface PlayState {
		int STATE_STOPPED = 8;
		int STATE_PAUSED = 9;
		int STATE_PLAYING = 10;
	}

	/**
	 * Maps VodSite error codes to user messages. Unlisted codes return an empty string, which
	 * onVodErr treats as nothing to show.
	 */
	private String getErrorMessage(int errId) {
		String s = "";
		switch (errId) {
			case 14:
				s = "调用getVodObject失败";
				break;
			case 15:
				s = "点播编号不存在或点播不存在";
				break;
			case 16:
				s = "点播密码错误";
				break;
			case 17:
				s = "登录帐号或登录密码错误";
				break;
			case 18:
				s = "不支持移动设备";
				break;
			case -107:
				s = "请检查参数";
				break;
			case -100:
				s = "domain 不正确";
				break;
			case -104:
				s = "无网络请检查网络连接";
				break;
			case -103:
				s = "站点不可用";
				break;
			case -101:
				s = "超时";
				break;
			case -106:
				s = "请检查填写的serviceType";
				break;
			case -105:
				s = "数据过期";
				break;
			default:
				break;
		}
		return s;
	}
}
