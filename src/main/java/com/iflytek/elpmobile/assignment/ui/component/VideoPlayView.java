/*
 * A video player view that shows one video through two matching control sets, a small one for
 * portrait and a big one for landscape, and keeps their seek bars, times and buttons in step.
 * Taps, seek-bar drags, player callbacks and public calls mostly post messages to PlayHandler
 * instead of acting directly. PlayHandler checks the integer state against each message and then
 * runs the matching private method on its own thread. The shared MediaPlayerManager plays a
 * downloaded local copy when one exists, and otherwise the network URL. Playback needs the Vitamio
 * library: ensureVitamioReady either moves the view out of STATE_IDLE or starts the library
 * download, and onLoadSuccess then retries the play.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.download.LibramSoDownloadManager;
import com.iflytek.elpmobile.assignment.download.VideoDownloadManager;
import com.iflytek.elpmobile.assignment.app.AppEngine;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.ui.listener.IndexSelectListener;
import com.iflytek.elpmobile.assignment.videostudy.MediaPlayerManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.BaseVideoDetailInfo;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.icola.lib_utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

public class VideoPlayView extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		LibramSoDownloadManager.LibramLoadListener,
		MediaPlayerManager.DurationListener, MediaPlayerManager.PositionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener {

	/**
	 * Delay before the overlay bars (blowLayout and blowLayoutBig) hide during playback; the
	 * click, start and resume paths clear any pending MSG_HIDE_CONTROLS and repost it with this
	 * delay.
	 */
	private final static int HIDE_DELAY_MS = 5000;

	/**
	 * The order of these values matters, because PlayHandler uses range checks: MSG_RESET runs
	 * only when state >= STATE_ERROR, and MSG_START_AT and MSG_PAUSE only when state >=
	 * STATE_PREPARED, so renumbering changes which messages are honoured.
	 */
	private final static int STATE_IDLE = 0; // init
	private final static int STATE_ERROR = 1;
	private final static int STATE_PREPARED = 2;
	/**
	 * Set only by handleVideoState, when a new video arrives with autoplay while the view is
	 * user-paused and hidden; onResume then starts it from zero.
	 */
	private final static int STATE_PAUSED_BUFFER = 3;
	private final static int STATE_PLAYING = 4;
	/**
	 * Set both after a drag-seek and by showBuffering when the player reports buffering start;
	 * MEDIA_INFO_BUFFERING_END resumes only from this state.
	 */
	private final static int STATE_SEEKING = 5;
	/**
	 * Set by pauseForSeek when the host calls onPause; onResume resumes from it.
	 */
	private final static int STATE_STOPPED = 6;
	/**
	 * pausePlayback sets this state for a user pause and isPaused reports it; a center tap, the
	 * play button and onResume resume from it.
	 */
	private final static int STATE_COMPLETED = 7;
	private static String TAG = "VideoPlayView";

	private Context context;

	/**
	 * All state changes and UI updates pass through this handler, which serializes them on one
	 * thread.
	 */
	private PlayHandler handler;

	/**
	 * Shared player instance obtained with the application context; startPlayAt registers this
	 * view's listeners on it on every start.
	 */
	private MediaPlayerManager player;

	private RelativeLayout layoutPlay;
	private SurfaceView surfaceView;

	private RelativeLayout controlLayout;
	private RelativeLayout blowLayout;
	private ImageView thumbnail;
	private ImageView centerStart;
	private ImageView startAndPause;
	private TextView currentTime;
	private TextView totalTime;
	private SeekBar seekBar;
	private TextView loadingText;

	private RelativeLayout controlLayoutBig;
	private RelativeLayout blowLayoutBig;
	private ImageView thumbnailBig;
	private ImageView centerStartBig;
	private ImageView startAndPauseBig;
	private TextView currentTimeBig;
	private TextView totalTimeBig;
	private SeekBar seekBarBig;
	private ImageView returnBig;
	private TextView loadingTextBig;

	private ImageView fullscreen;
	private ImageView fullscreenBig;

	/**
	 * videoInfo wins over videoUrl in getPlayUrl and refreshVideoUi, and neither field is ever
	 * cleared, so once videoInfo is set a later playVideo(String) still plays videoInfo's URL.
	 */
	private BaseVideoDetailInfo videoInfo;
	private String videoUrl;
	private IndexSelectListener fullscreenListener;
	private MediaPlayer.OnCompletionListener completionListener;
	private BackListener backListener;

	private int state = STATE_IDLE;
	private PlayStateListener playStateListener = null;

	/**
	 * True while the user drags a seek bar, so MSG_UPDATE_PROGRESS does not move the thumb out
	 * from under the finger.
	 */
	private boolean tracking = false;

	/**
	 * Cleared by onPause and set by onResume; handleVideoState uses it to tell a paused visible
	 * view from a hidden one.
	 */
	private boolean visible = true;

	public VideoPlayView(Context context) {
		this(context, null);
	}

	public VideoPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The handler holds this view only weakly, so messages still queued after the view is gone
		// are dropped and do not keep the view alive.
		this.handler = new PlayHandler(this);
		this.player = MediaPlayerManager.getInstance(this.context.getApplicationContext());
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child views exist only after inflation, so every lookup happens here and the view fields
		// stay null until then.
		initViews();
	}

	private void initViews() {
		layoutPlay = (RelativeLayout) findViewById(R.id.video_play_layout);
		controlLayout = (RelativeLayout) findViewById(R.id.video_play_control_layout);
		blowLayout = (RelativeLayout) findViewById(R.id.video_play_blow_layout);
		thumbnail = (ImageView) findViewById(R.id.video_play_thumbnail);
		centerStart = (ImageView) findViewById(R.id.video_play_center_start);
		startAndPause = (ImageView) findViewById(R.id.video_play_start_and_pause);
		fullscreen = (ImageView) findViewById(R.id.video_play_fullscreen);
		currentTime = (TextView) findViewById(R.id.video_play_current_time);
		totalTime = (TextView) findViewById(R.id.video_play_total_time);
		seekBar = (SeekBar) findViewById(R.id.video_play_seekbar);
		loadingText = (TextView) findViewById(R.id.txt_loading);

		// Both control sets report to this one listener; onClick and onProgressChanged tell them
		// apart by comparing references.
		controlLayout.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(this);
		centerStart.setOnClickListener(this);
		startAndPause.setOnClickListener(this);
		fullscreen.setOnClickListener(this);

		controlLayoutBig = (RelativeLayout) findViewById(R.id.video_play_control_layout_big);
		blowLayoutBig = (RelativeLayout) findViewById(R.id.video_play_blow_layout_big);
		thumbnailBig = (ImageView) findViewById(R.id.video_play_thumbnail_big);
		centerStartBig = (ImageView) findViewById(R.id.video_play_center_start_big);
		startAndPauseBig = (ImageView) findViewById(R.id.video_play_start_and_pause_big);
		fullscreenBig = (ImageView) findViewById(R.id.video_play_fullscreen_big);
		currentTimeBig = (TextView) findViewById(R.id.video_play_current_time_big);
		totalTimeBig = (TextView) findViewById(R.id.video_play_total_time_big);
		seekBarBig = (SeekBar) findViewById(R.id.video_play_seekbar_big);
		returnBig = (ImageView) findViewById(R.id.video_play_return_big);
		loadingTextBig = (TextView) findViewById(R.id.txt_loading_big);

		controlLayoutBig.setOnClickListener(this);
		seekBarBig.setOnSeekBarChangeListener(this);
		centerStartBig.setOnClickListener(this);
		startAndPauseBig.setOnClickListener(this);
		fullscreenBig.setOnClickListener(this);
		returnBig.setOnClickListener(this);

		surfaceView = (SurfaceView) findViewById(R.id.video_play_surface);
	}

	@Override
	public void onClick(View v) {
		// A small button and its big twin behave the same. From STATE_IDLE, ensureVitamioReady
		// first either moves the view to STATE_PREPARED or starts the library download and stops
		// here.
		if (v == centerStart || v == centerStartBig) {
			if (!ensureVitamioReady()) {
				return;
			}

			if (state == STATE_PREPARED) {
				// The center button still allows offline play when a downloaded copy exists, so it
				// refuses only when there is neither a network nor a local file.
				String localUrl = VideoDownloadManager.getInstance(context).getLocalUrl(getPlayUrl());
				if (!NetworkUtils.isNetworkAvailable(context) && localUrl == null) {
					showToast();
					return;
				}
				if (!NetworkUtils.isWifiConnected(context)) { // 非wifi提示
					// One callback starts playback from zero and the other is empty, so dismissing
					// the dialog that way leaves the view in STATE_PREPARED.
					MessageBox.createDialog(context, "", "", "",
							context.getResources().getString(R.string.str_nowifi_tip),
							new MessageBox.Callback2() {

								@Override
								public void commandHandler() {
									sendPlayMessage(0);
								}
							},
							new MessageBox.Callback2() {

								@Override
								public void commandHandler() {
								}
							}, false);

				} else {
					sendPlayMessage(0);
				}
			} else if (state == STATE_COMPLETED) {
				handler.sendEmptyMessage(PlayHandler.MSG_RESUME);
			}
		} else if (v == startAndPause || v == startAndPauseBig) {
			if (!ensureVitamioReady()) {
				return;
			}

			if (state == STATE_PREPARED) {
				// This check ignores any local copy, so the bottom play button will not start
				// without a network even for a downloaded video.
				if (!NetworkUtils.isNetworkAvailable(context)) {
					showToast();
					return;
				}

				if (!NetworkUtils.isWifiConnected(context)) { // 非wifi提示
					MessageBox.createDialog(context, "", "", "",
							context.getResources().getString(R.string.str_nowifi_tip),
							new MessageBox.Callback2() {

								@Override
								public void commandHandler() {
									sendPlayMessage(0);
								}
							},
							new MessageBox.Callback2() {

								@Override
								public void commandHandler() {
								}
							}, false);
				} else {
					sendPlayMessage(0);
				}
			} else if (state == STATE_PLAYING || state == STATE_SEEKING) {
				// MSG_PAUSE moves either state to STATE_COMPLETED, which is what this view treats
				// as a user pause.
				handler.sendEmptyMessage(PlayHandler.MSG_PAUSE);
			} else if (state == STATE_COMPLETED) {
				handler.sendEmptyMessage(PlayHandler.MSG_RESUME);
			}
		} else if (v == fullscreen) {
			if (fullscreenListener != null) {
				// Index 0 is sent from the small control set and 1 from the big one; the listener
				// decides what each means.
				fullscreenListener.onIndexSelected(0);
			}
		} else if (v == fullscreenBig) {
			if (fullscreenListener != null) {
				fullscreenListener.onIndexSelected(1);
			}
		} else if (v == controlLayout || v == controlLayoutBig) {
			//浮层
			if (blowLayout.getVisibility() == View.VISIBLE) {
				// Only blowLayout's visibility decides the toggle, and both overlays change
				// together so they stay in step across rotations. The early returns skip the
				// shared timer code below, since this branch already rearms the timer itself.
				blowLayout.setVisibility(View.GONE);
				blowLayoutBig.setVisibility(View.GONE);
				return;
			} else {
				blowLayout.setVisibility(View.VISIBLE);
				blowLayoutBig.setVisibility(View.VISIBLE);
				//浮层自动隐藏
				handler.removeMessages(PlayHandler.MSG_HIDE_CONTROLS);
				if (state == STATE_PLAYING) {
					handler.sendEmptyMessageDelayed(PlayHandler.MSG_HIDE_CONTROLS, HIDE_DELAY_MS);
				}
				return;
			}
		} else if (v == returnBig) {
			if (backListener != null) {
				backListener.onBackClicked();
			}
		}
		// Any other click restarts the hide timer, so the overlay stays up for HIDE_DELAY_MS after
		// the last tap; outside STATE_PLAYING the pending hide is only removed.
		handler.removeMessages(PlayHandler.MSG_HIDE_CONTROLS);
		if (state == STATE_PLAYING) {
			handler.sendEmptyMessageDelayed(PlayHandler.MSG_HIDE_CONTROLS, HIDE_DELAY_MS);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Each bar copies its value to the other. The nested callback finds the first bar already
		// at that value, so the echo stops after one round.
		if (seekBar == this.seekBar) {
			this.seekBarBig.setProgress(progress);
		} else if (seekBar == this.seekBarBig) {
			this.seekBar.setProgress(progress);
		}
		currentTime.setText(DateTimeUtils.formatTime(progress));
		currentTimeBig.setText(DateTimeUtils.formatTime(progress));
		// Uses the same units as getLength. With a length of 600000, any progress of at least
		// 480000 fires onPlayedEnoughChanged(true), and it fires again on every later change, not
		// once.
		if (playStateListener != null && this.videoInfo != null
				&& (this.seekBar.getProgress() >= this.videoInfo.getLength() * 0.8
				|| this.seekBarBig.getProgress() >= this.videoInfo.getLength() * 0.8)) {
			playStateListener.onPlayedEnoughChanged(true);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Removing the pending hide keeps the overlay up during the drag; onStopTrackingTouch does
		// not repost it.
		tracking = true;
		handler.removeMessages(PlayHandler.MSG_HIDE_CONTROLS);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// At the drop position, STATE_PREPARED starts playback there through MSG_START_AT. Any
		// other state seeks the running player and moves to STATE_SEEKING, and the next
		// MEDIA_INFO_BUFFERING_END turns that back into playing. With no network and no local
		// copy, both bars snap back to zero.
		Logger.log(TAG, "onStopTrackingTouch:" + seekBar.getProgress());
		tracking = false;
		if (ensureVitamioReady()) {
			String url = getPlayUrl();
			String localUrl = VideoDownloadManager.getInstance(context).getLocalUrl(url);
			if (!NetworkUtils.isNetworkAvailable(context) && localUrl == null) {
				showToast();
				this.seekBar.setProgress(0);
				this.seekBarBig.setProgress(0);
				return;
			}

			if (state == STATE_PREPARED) {
				sendPlayMessage(seekBar.getProgress());
			} else { // seek
				// This branch also runs while paused (STATE_COMPLETED or STATE_STOPPED), so a drag
				// in a paused video leaves STATE_SEEKING, and playback resumes once the player
				// reports buffering end.
				state = STATE_SEEKING;
				player.seekTo(seekBar.getProgress());
			}

			handler.removeMessages(PlayHandler.MSG_HIDE_CONTROLS);
		}
	}

	private void showToast() {
		CustomToast.show(context, "", 2000);
	}

	private boolean ensureVitamioReady() {
		// Only STATE_IDLE is gated here, and no code sets STATE_IDLE again, so after the first
		// success every call returns true without checking the library. On failure it starts the
		// download with this view as listener, shows the loading state and returns false.
		if (state == STATE_IDLE) {
			if (Vitamio.isInitialized(context)) {
				state = STATE_PREPARED;
			} else {
				CustomToast.show(context, "", 2000);
				LibramSoDownloadManager.getInstance(context).startDownload(true, this);
				handler.sendEmptyMessage(PlayHandler.MSG_RESET_LOADING);
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Buffering start posts MSG_SHOW_BUFFERING, which pauses only while playing or seeking.
		// Buffering end resumes only from STATE_SEEKING, which showBuffering itself sets. The
		// method returns true for every info code.
		switch (what) {
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				Logger.log(TAG, "");
				handler.sendEmptyMessage(PlayHandler.MSG_SHOW_BUFFERING);
				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				Logger.log(TAG, "");
				if (state == STATE_SEEKING) {
					handler.sendEmptyMessage(PlayHandler.MSG_RESUME);
				}
				break;
		}
		return true;
	}

	@Override
	public void onPositionChanged(long position) {
		// Goes through the handler so the bars change on the handler's thread; the long is boxed
		// in msg.obj and is dropped unless the view is playing and no drag is in progress.
		Message msg = handler.obtainMessage();
		msg.what = PlayHandler.MSG_UPDATE_PROGRESS;
		msg.obj = position;
		handler.sendMessage(msg);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// After releasing the player it marks STATE_ERROR and posts MSG_RESET. Its state >=
		// STATE_ERROR check passes, so startPlayback returns the view to STATE_PREPARED with the
		// start screen.
		Logger.log(TAG, "onError");
		player.release();
		state = STATE_ERROR;
		handler.sendEmptyMessage(PlayHandler.MSG_RESET);
		return false;
	}

	@Override
	public void onDurationReady(final int length) {
		Logger.log(TAG, "VideoLength:" + length);
		// The length is written into videoInfo, so the 80% checks use the reported duration.
		// Labels and maxima are set here only when videoUrl is set; for a videoInfo-only video,
		// refreshVideoUi already set them from the stored length. Both bars are enabled in every
		// case, undoing refreshVideoUi and resetLoadingState.
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (VideoPlayView.this.videoInfo != null) {
					VideoPlayView.this.videoInfo.setLength(length);
				}
				if (VideoPlayView.this.videoUrl != null) {
					String str = DateTimeUtils.formatTime(length);
					totalTime.setText(str);
					VideoPlayView.this.seekBar.setMax(length);
					totalTimeBig.setText(str);
					VideoPlayView.this.seekBarBig.setMax(length);
				}
				VideoPlayView.this.seekBar.setEnabled(true);
				VideoPlayView.this.seekBarBig.setEnabled(true);
			}
		});
	}

	// LibramLoadListener Method
	@Override
	public void onStart(String libName) {
	}

	@Override
	public void onProgress(String libName, int progress) {
	}

	@Override
	public void onError2(String libName, int errorCode) {

		// A failed library download shows a toast and returns the controls to the start screen.
		// The state stays STATE_IDLE, so the next tap tries the download again.
		CustomToast.show(context, "", 2000);
		handler.sendEmptyMessage(PlayHandler.MSG_RESET_UI);
	}

	@Override
	public void onFinish(String libName) {
	}

	@Override
	public void onLoadSuccess() {
		// Retries the start that ensureVitamioReady deferred, always from position zero.
		if (ensureVitamioReady()) {
			sendPlayMessage(0);
		}
	}

	// Outer Methods
	public void updateFullscreenButton(boolean fullscreen) {
		// With true, the big set shows its fullscreen button and hides the return button. With
		// false, the fullscreen button keeps its space (INVISIBLE) and the return button appears.
		if (fullscreen) {
			fullscreenBig.setVisibility(View.VISIBLE);
			returnBig.setVisibility(View.GONE);
		} else {
			fullscreenBig.setVisibility(View.INVISIBLE);
			returnBig.setVisibility(View.VISIBLE);
		}
	}

	public void resetPlay() {
		Logger.log(TAG, "status:" + state);
		// MSG_RESET does nothing in STATE_IDLE.
		handler.sendEmptyMessage(PlayHandler.MSG_RESET);
	}

	public void pause() {
		Logger.log(TAG, "status:" + state);
		// MSG_PAUSE applies from STATE_PREPARED upward, so calling this before playback has
		// started also moves the view to STATE_COMPLETED.
		handler.sendEmptyMessage(PlayHandler.MSG_PAUSE);
	}

	public void onPause() {
		Logger.log(TAG, "status:" + state);
		visible = false;
		// MSG_PAUSE_SEEK pauses only from STATE_PLAYING, STATE_SEEKING or STATE_STOPPED; a user
		// pause keeps STATE_COMPLETED.
		handler.sendEmptyMessage(PlayHandler.MSG_PAUSE_SEEK);
	}

	public void onResume() {
		Logger.log(TAG, "status:" + state);
		visible = true;
		// Both a lifecycle pause (STATE_STOPPED) and a user pause (STATE_COMPLETED) resume here;
		// STATE_PAUSED_BUFFER starts the new video from the beginning.
		if (state == STATE_STOPPED || state == STATE_COMPLETED) {
			handler.sendEmptyMessage(PlayHandler.MSG_RESUME);
		} else if (state == STATE_PAUSED_BUFFER) {
			sendPlayMessage(0);
		}
	}

	public void changeOrientation(int requestedOrientation) {
		// Only these two orientation constants switch control sets; any other value leaves both
		// sets as they are.
		if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			controlLayout.setVisibility(View.GONE);
			controlLayoutBig.setVisibility(View.VISIBLE);
		} else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			controlLayoutBig.setVisibility(View.GONE);
			controlLayout.setVisibility(View.VISIBLE);
		}
	}

	public void setVideo(BaseVideoDetailInfo videoInfo, boolean autoPlay) {
		this.videoInfo = videoInfo;

		refreshVideoUi();

		// The state decision is deferred to MSG_HANDLE_STATE so it runs after messages already
		// queued; autoPlay travels boxed in msg.obj.
		Message msg = handler.obtainMessage();
		msg.what = PlayHandler.MSG_HANDLE_STATE;
		msg.obj = autoPlay;
		handler.sendMessage(msg);
	}

	public void playVideo(BaseVideoDetailInfo videoInfo) {
		this.videoInfo = videoInfo;

		refreshVideoUi();

		// Starts at once when the library is ready; otherwise the download path calls
		// onLoadSuccess, which starts from zero.
		if (ensureVitamioReady()) {
			sendPlayMessage(0);
		}
	}

	public void playVideo(String videoUrl) {
		this.videoUrl = videoUrl;

		refreshVideoUi();

		if (ensureVitamioReady()) {
			sendPlayMessage(0);
		}
	}

	private void refreshVideoUi() {
		// A videoInfo carries its length ahead of time, so the bar range and labels are set now. A
		// bare URL has no length yet, so its bars are zeroed and disabled until onDurationReady.
		if (videoInfo != null) {
			String str = DateTimeUtils.formatTime(videoInfo.getLength());
			ImageLoader.getInstance().displayImage(videoInfo.getThumbnailUrl(), thumbnail);
			totalTime.setText(str);
			this.seekBar.setMax(videoInfo.getLength());

			ImageLoader.getInstance().displayImage(videoInfo.getThumbnailUrl(), thumbnailBig);
			totalTimeBig.setText(str);
			this.seekBarBig.setMax(videoInfo.getLength());
		} else if (videoUrl != null) {
			this.seekBar.setProgress(0);
			this.seekBar.setEnabled(false);

			this.seekBarBig.setProgress(0);
			this.seekBarBig.setEnabled(false);
		}
		layoutPlay.setVisibility(View.VISIBLE);
	}

	public void setOnFullscreenListener(IndexSelectListener fullscreenListener) {
		this.fullscreenListener = fullscreenListener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		this.completionListener = listener;
	}

	public void setBackListener(BackListener backListener) {
		this.backListener = backListener;
	}

	public void setPlayStateListener(PlayStateListener playStateListener) {
		this.playStateListener = playStateListener;
	}

	private void sendPlayMessage(int position) {
		// The position is boxed as an Integer, and MSG_START_AT casts msg.obj back to int, so this
		// message must carry an int.
		Message msg = handler.obtainMessage();
		msg.what = PlayHandler.MSG_START_AT;
		msg.obj = position;
		handler.sendMessage(msg);
	}

	private String getPlayUrl() {
		// Returns null when neither source is set.
		String url = null;
		if (videoInfo != null) {
			url = videoInfo.getVideoUrl();
		} else if (videoUrl != null) {
			url = videoUrl;
		}
		return url;
	}

	// Handler Method
	private void resetLoadingState() {
		// Shown while the library downloads: loading text on, pause icons, and both bars zeroed
		// and disabled.
		showLoading();

		this.seekBar.setProgress(0);
		this.seekBar.setEnabled(false);
		this.seekBarBig.setProgress(0);
		this.seekBarBig.setEnabled(false);
	}

	private void resetPlaybackUi() {
		resetUi();
	}

	private void startPlayback() {
		// Returns to STATE_PREPARED, pauses the shared player and shows the start screen with the
		// thumbnail; nothing plays until MSG_START_AT.
		state = STATE_PREPARED;
		player.pause();

		resetUi();
	}

	private void startPlayAt(long position) {
		// Clears the played-enough flag first, since the new start may be at zero. STATE_PLAYING
		// is set before the player starts, and the no-source branch below sets it back.
		if (playStateListener != null) {
			playStateListener.onPlayedEnoughChanged(false);
		}

		state = STATE_PLAYING;

		String url = getPlayUrl();
		if (!StringUtils.isEmpty(url)) {
			// Only the last path segment is URL-encoded before the local lookup and the network
			// play; for ".../lesson 1.mp4" the name becomes "lesson+1.mp4".
			int nIndex = url.lastIndexOf("/");
			if (nIndex > -1) {
				url = url.substring(0, nIndex + 1)
						+ URLEncoder.encode(url.substring(nIndex + 1));
			}
		}
		String localUrl = VideoDownloadManager.getInstance(this.context).getLocalUrl(url);

		// Registering on every start points the shared player's callbacks back at this view,
		// including the host's completion listener.
		player.setInfoListener(this);
		player.setProgressListener(this);
		player.setCompletionListener(completionListener);
		player.setErrorListener(this);
		player.setDurationListener(this);

		if (localUrl != null) { //  播放本地文件
			player.startPlay(localUrl, surfaceView, position);
		} else if (NetworkUtils.isNetworkAvailable(this.context)) {
			player.startPlay(url, surfaceView, position);
		} else {
			// With no local copy and no network, the start is abandoned in STATE_PREPARED and the
			// start screen stays as it was.
			state = STATE_PREPARED;
			showToast();
			return;
		}

		centerStart.setVisibility(GONE);
		thumbnail.setVisibility(GONE);
		startAndPause.setImageResource(R.drawable.video_study_ic_pause);

		centerStartBig.setVisibility(GONE);
		thumbnailBig.setVisibility(GONE);
		startAndPauseBig.setImageResource(R.drawable.video_study_ic_pause_big);

		handler.removeMessages(PlayHandler.MSG_HIDE_CONTROLS);
		handler.sendEmptyMessageDelayed(PlayHandler.MSG_HIDE_CONTROLS, HIDE_DELAY_MS);

		// Only a VideoDetailInfo is counted and reported; a plain BaseVideoDetailInfo or a bare
		// URL is not.
		if (videoInfo != null && videoInfo instanceof VideoDetailInfo) {
			((VideoDetailInfo) videoInfo).setPlayCount(((VideoDetailInfo) videoInfo).getPlayCount() + 1);
			reportPlayCount(videoInfo.getId());
		}
	}

	private void pausePlayback() {
		// This is the user pause: the thumbnail stays hidden and only the center and bottom icons
		// switch to play.
		state = STATE_COMPLETED;
		player.pause();

		showPausedUi();
	}

	private void showBuffering() {
		// STATE_SEEKING here marks waiting for buffering, so a later BUFFERING_END or MSG_RESUME
		// resumes playback.
		state = STATE_SEEKING;
		player.pause();

		showLoading();
	}

	private void pauseForSeek() {
		// STATE_STOPPED marks a pause caused by onPause; the UI looks the same as a user pause.
		state = STATE_STOPPED;

		player.pause();

		showPausedUi();
	}

	private void resumePlayback() {
		// While the player still reports buffering, it goes back to showBuffering and waits for
		// the buffering-end event. Otherwise it hides the loading text, resumes, rearms the hide
		// timer and restores the playing icons.
		if (player.isBuffering()) {
			showBuffering();
		} else {
			loadingText.setVisibility(GONE);
			loadingTextBig.setVisibility(GONE);
			state = STATE_PLAYING;
			player.resume();
			handler.removeMessages(PlayHandler.MSG_HIDE_CONTROLS);
			handler.sendEmptyMessageDelayed(PlayHandler.MSG_HIDE_CONTROLS, HIDE_DELAY_MS);

			centerStart.clearAnimation();
			centerStart.setVisibility(GONE);
			centerStart.setImageResource(R.drawable.video_study_ic_center_play);
			startAndPause.setImageResource(R.drawable.video_study_ic_pause);
			thumbnail.setVisibility(GONE);

			centerStartBig.clearAnimation();
			centerStartBig.setVisibility(GONE);
			centerStartBig.setImageResource(R.drawable.video_study_ic_center_play);
			startAndPauseBig.setImageResource(R.drawable.video_study_ic_pause_big);
			thumbnailBig.setVisibility(GONE);
		}
	}

	private void updateProgress(long position) {
		// Each setProgress call also fires onProgressChanged, which rewrites the time labels and
		// runs the 80% check.
		String str = DateTimeUtils.formatTime((int) position);
		this.seekBar.setProgress((int) position);
		currentTime.setText(str);

		this.seekBarBig.setProgress((int) position);
		currentTimeBig.setText(str);
	}

	private void handleVideoState(boolean toPlay) {
		// With autoplay: idle shows the start screen only, and prepared or error go back to
		// STATE_PREPARED without playing. A user pause while hidden becomes STATE_PAUSED_BUFFER
		// for onResume. Every other state restarts from zero. Without autoplay, every non-idle
		// state returns to STATE_PREPARED.
		if (toPlay) {
			if (state == STATE_IDLE) {
				resetUi();
			} else if (state == STATE_PREPARED || state == STATE_ERROR) {
				startPlayback();
			} else if (state == STATE_COMPLETED && !visible) {
				state = STATE_PAUSED_BUFFER;
				resetUi();
			} else {
				startPlayback();
				startPlayAt(0);
			}
		} else {
			if (state == STATE_IDLE)
				resetUi();
			else {
				startPlayback();
			}
		}
	}

	private void resetUi() {
		// This only changes the UI; callers set the state themselves.
		surfaceView.setVisibility(GONE);

		centerStart.clearAnimation();
		centerStart.setImageResource(R.drawable.video_study_ic_center_play);
		centerStart.setVisibility(VISIBLE);
		thumbnail.setVisibility(VISIBLE);
		startAndPause.setImageResource(R.drawable.video_study_ic_play);
		seekBar.setProgress(0);
		seekBar.setEnabled(true);
		currentTime.setText("00:00");

		centerStartBig.clearAnimation();
		centerStartBig.setImageResource(R.drawable.video_study_ic_center_play);
		centerStartBig.setVisibility(VISIBLE);
		thumbnailBig.setVisibility(VISIBLE);
		startAndPauseBig.setImageResource(R.drawable.video_study_ic_play_big);
		seekBarBig.setProgress(0);
		seekBarBig.setEnabled(true);
		currentTimeBig.setText("00:00");
	}

	private void hideControls() {
		// A hide that fires after a pause or a seek leaves the overlay showing.
		if (state == STATE_PLAYING) {
			blowLayout.setVisibility(View.GONE);
			blowLayoutBig.setVisibility(View.GONE);
		}
	}

	private void showLoading() {
		loadingText.setVisibility(VISIBLE);
		startAndPause.setImageResource(R.drawable.video_study_ic_pause);

		loadingTextBig.setVisibility(VISIBLE);
		startAndPauseBig.setImageResource(R.drawable.video_study_ic_pause);
	}

	private void showPausedUi() {
		centerStart.setImageResource(R.drawable.video_study_ic_center_play);
		centerStart.setVisibility(VISIBLE);
		startAndPause.setImageResource(R.drawable.video_study_ic_play);

		centerStartBig.setImageResource(R.drawable.video_study_ic_center_play);
		centerStartBig.setVisibility(VISIBLE);
		startAndPauseBig.setImageResource(R.drawable.video_study_ic_play_big);
	}

	private void startCenterAnimation() {
		// Each center button gets its own loaded Animation with a linear interpolator, so the two
		// run independently.
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.image_study_find_problem);
		LinearInterpolator lin = new LinearInterpolator();  //设置插值器
		animation.setInterpolator(lin);
		centerStart.setAnimation(animation);

		Animation animationBig = AnimationUtils.loadAnimation(context,
				R.anim.image_study_find_problem);
		LinearInterpolator linBig = new LinearInterpolator();  //设置插值器
		animationBig.setInterpolator(linBig);
		centerStartBig.setAnimation(animationBig);
	}

	private void stopCenterAnimation() {
		centerStart.clearAnimation();
		centerStartBig.clearAnimation();
	}

	private void reportPlayCount(String videoId) {
		// Looks up the network manager from AppEngine by its byte key and sends the user's token
		// and video id with a null callback, so the result is not seen here.
		NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
		networkManager.getPersonalAnchorData(UserManager.getInstance().getToken(), videoId, null);
	}

	public boolean isPlayedEnough() {
		// Same 80% rule as onProgressChanged; with a length of zero, any progress counts as
		// enough.
		return this.videoInfo != null && (this.seekBar.getProgress() >= this.videoInfo.getLength() * 0.8
				|| this.seekBarBig.getProgress() >= this.videoInfo.getLength() * 0.8);
	}

	public boolean isActive() {
		// True for states 3 to 6; a user pause (STATE_COMPLETED) is reported by isPaused instead.
		return (state == STATE_PAUSED_BUFFER || state == STATE_PLAYING || state == STATE_SEEKING || state == STATE_STOPPED);
	}

	public boolean isPaused() {
		return state == STATE_COMPLETED;
	}

	public interface PlayStateListener {
		void onPlayedEnoughChanged(boolean isPlayedEnough);
	}

	public interface BackListener {
		void onBackClicked();
	}

	/**
	 * Every case checks the state again when the message is handled, since it may have changed
	 * since posting; a message that does not match is dropped without notice.
	 */
	static class PlayHandler extends Handler {

		public static final int MSG_RESET = 0;
		public static final int MSG_START_AT = 1;
		public static final int MSG_PAUSE = 2;
		public static final int MSG_SHOW_BUFFERING = 3;
		public static final int MSG_RESUME = 4;
		public static final int MSG_UPDATE_PROGRESS = 5;
		public static final int MSG_HANDLE_STATE = 6;
		public static final int MSG_HIDE_CONTROLS = 7;
		public static final int MSG_PAUSE_SEEK = 8;
		public static final int MSG_RESET_LOADING = 9;
		public static final int MSG_RESET_UI = 10;

		private WeakReference<VideoPlayView> viewRef;

		public PlayHandler(VideoPlayView view) {
			viewRef = new WeakReference<VideoPlayView>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			VideoPlayView ref = viewRef.get();
			if (ref == null) {
				return;
			}

			switch (msg.what) {
				case MSG_RESET:
					// STATE_ERROR is 1, so this runs in every state except STATE_IDLE.
					if (ref.state >= STATE_ERROR) {
						ref.startPlayback();
					}
					break;
				case MSG_START_AT:
					if (ref.state >= STATE_PREPARED) {
						ref.startPlayAt(msg.obj != null ? ((int) msg.obj) : 0);
					}
					break;
				case MSG_PAUSE:
					if (ref.state >= STATE_PREPARED) {
						ref.pausePlayback();
					}
					break;
				case MSG_SHOW_BUFFERING:
					if (ref.state == STATE_PLAYING || ref.state == STATE_SEEKING) {
						ref.showBuffering();
					}
					break;
				case MSG_RESUME:
					if (ref.state == STATE_COMPLETED || ref.state == STATE_STOPPED || ref.state == STATE_SEEKING) {
						ref.resumePlayback();
					}
					break;
				case MSG_UPDATE_PROGRESS:
					if (ref.state == STATE_PLAYING && !ref.tracking && msg.obj != null) {
						ref.updateProgress((long) msg.obj);
					}
					break;
				case MSG_HANDLE_STATE:
					ref.handleVideoState(msg.obj != null ? (boolean) msg.obj : false);
					break;
				case MSG_HIDE_CONTROLS:
					ref.hideControls();
					break;
				case MSG_PAUSE_SEEK:
					// Matches STATE_PLAYING, STATE_SEEKING and STATE_STOPPED.
					if (ref.state >= STATE_PLAYING && ref.state != STATE_COMPLETED) {
						ref.pauseForSeek();
					}
					break;
				case MSG_RESET_LOADING:
					ref.resetLoadingState();
					break;
				case MSG_RESET_UI:
					ref.resetPlaybackUi();
					break;
			}
		}
	}
}
