/*
 * Plays video lessons. The intent names a lesson ("GRADE_CODE", "SUBJECT_CODE", "LESSON_NAME")
 * and the video to start with ("VIDEO_ID"), whose other videos are listed under the player, or
 * carries one video ("VIDEO_MODEL"). Video lessons belong to the full and the experience
 * package: other users get the VIP guidance instead of the player. The decoder library is
 * loaded (downloaded first when missing) before the first video plays; each video adds one to
 * its play count.
 */
package com.iflytek.elpmobile.paper.ui.videostudy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.model.BaseVideoDetailInfo;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoGradeInfo;
import com.iflytek.elpmobile.paper.ui.videostudy.download.LibramSoManager;
import com.iflytek.elpmobile.paper.ui.videostudy.view.VideoBottomLayout;
import com.iflytek.elpmobile.paper.ui.videostudy.view.VideoPlayerManager;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.util.ArrayList;
import java.util.List;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;

public class VideoStudyDetailActivity extends BaseActivity implements VideoBottomLayout.VideoSelectedListener,
        LibramSoManager.LoadListener, VideoPlayerManager.DurationListener, VideoPlayerManager.PositionListener {

    private SurfaceView surfaceView;
    private TextView positionText;
    private VideoBottomLayout bottomLayout;
    private VideoPlayerManager playerManager;
    private VideoDetailInfo currentVideo;
    /**
     * Total length last reported by the player, shown as the denominator of the position text.
     */
    private int duration;
    /**
     * Becomes true in onReady. Until then, selected videos are only remembered.
     */
    private boolean playerReady;

    public static void start(Context context, Intent intent) {
        Intent launch = intent == null ? new Intent() : new Intent(intent);
        launch.setClass(context, VideoStudyDetailActivity.class);
        if (!(context instanceof android.app.Activity)) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(launch);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.paper_activity_video_study_detail);
        findViewById(AppResources.Id.head_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        surfaceView = (SurfaceView) findViewById(AppResources.Id.surface_view);
        positionText = (TextView) findViewById(AppResources.Id.txt_position);
        findViewById(AppResources.Id.btn_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerManager.play();
            }
        });
        // Selections made in this layout arrive at onVideoSelected.
        bottomLayout = new VideoBottomLayout(this, this);
        ((FrameLayout) findViewById(AppResources.Id.bottom_container)).addView(bottomLayout);
        playerManager = VideoPlayerManager.getInstance(this);
        playerManager.setDurationListener(this);
        playerManager.setPositionListener(this);
        playerManager.setCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When a video ends, the bottom layout's next video plays.
                bottomLayout.playNext();
            }
        });

        // Users without either package see the guidance dialog. onCreate returns before videos or
        // the decoder load, so nothing plays.
        if (!CommonUserInfo.isGoldVip() && !CommonUserInfo.isExperienceVip()) {
            new PaymentGuidanceDialog(this).builder("FROM_VIDEO_STUDY").show();
            return;
        }
        loadVideos();
        prepareDecoder();
    }

    private void loadVideos() {
        final Intent intent = getIntent();
        // A VIDEO_MODEL extra takes precedence over the lesson extras. It yields a one-item list
        // with no grade, play count 0, and the model itself as the start video.
        BaseVideoDetailInfo model = (BaseVideoDetailInfo) intent.getSerializableExtra("VIDEO_MODEL");
        if (model != null) {
            List<VideoDetailInfo> list = new ArrayList<VideoDetailInfo>();
            list.add(toVideoDetail(model));
            bottomLayout.bindData(list, null, null, model.getTitle(), 0, model.getId());
            return;
        }
        final String gradeCode = intent.getStringExtra("GRADE_CODE");
        final String lesson = intent.getStringExtra("LESSON_NAME");
        // Page 1 with up to 50 videos, all listed under the player.
        PaperEngine.getInstance().getNetworkManager().requestVideosByLesson(this, gradeCode,
                intent.getStringExtra("SUBJECT_CODE"), lesson, 1, 50, new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        List<VideoDetailInfo> list = new Gson().fromJson(String.valueOf(result), new TypeToken<List<VideoDetailInfo>>() {
                        }.getType());
                        // An empty lesson shows a toast and binds nothing, so no video is selected
                        // and nothing plays.
                        if (list == null || list.isEmpty()) {
                            CustomToast.show(VideoStudyDetailActivity.this, "该单元暂无视频", 2000);
                            return;
                        }
                        // The lesson's play count is the sum over its videos. For example, counts
                        // 10, 5 and 0 give 15.
                        int playTimes = 0;
                        for (VideoDetailInfo info : list) {
                            playTimes += info.getPlayCount();
                        }
                        // The grade carries only its code. VIDEO_ID, which is null when absent,
                        // names the video to start with.
                        bottomLayout.bindData(list, new VideoGradeInfo(gradeCode, ""), null, lesson, playTimes,
                                intent.getStringExtra("VIDEO_ID"));
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        CustomToast.show(VideoStudyDetailActivity.this, errorMsg, 2000);
                    }
                });
    }

    /**
     * An instance that is already a VideoDetailInfo is reused as it is. Otherwise only id, title,
     * length and URL are copied.
     */
    private static VideoDetailInfo toVideoDetail(BaseVideoDetailInfo model) {
        if (model instanceof VideoDetailInfo) {
            return (VideoDetailInfo) model;
        }
        VideoDetailInfo info = new VideoDetailInfo();
        info.setId(model.getId());
        info.setTitle(model.getTitle());
        info.setLength(model.getLength());
        info.setVideoUrl(model.getVideoUrl());
        return info;
    }

    /**
     * Already initialized: ready at once. Library file present: load it. Otherwise download it
     * first. The manager reports back through this class's LoadListener methods.
     */
    private void prepareDecoder() {
        LibramSoManager soManager = LibramSoManager.getInstance(this);
        if (Vitamio.isInitialized(this)) {
            onReady();
        } else if (soManager.isSoReady()) {
            soManager.startLoadSo(this);
        } else {
            soManager.startDownload(false, this);
        }
    }

    @Override
    public void onVideoSelected(VideoDetailInfo videoDetailInfo) {
        currentVideo = videoDetailInfo;
        if (playerReady) {
            playCurrent();
        }
    }

    private void playCurrent() {
        // With no video or an empty URL, nothing plays and nothing is counted.
        if (currentVideo == null || TextUtils.isEmpty(currentVideo.getVideoUrl())) {
            return;
        }
        // Playback starts from position 0.
        playerManager.startPlay(currentVideo.getVideoUrl(), surfaceView, 0);
        // If user info fails, the play count is still sent, with an empty child id.
        String childId = "";
        try {
            childId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        // The null callback means the count request's result is ignored.
        PaperEngine.getInstance().getNetworkManager().addVideoCount(this, childId, currentVideo.getId(), null);
    }

    @Override
    public void onReady() {
        // Plays the video chosen before the decoder was ready. If none has been chosen yet,
        // playCurrent returns and the first selection plays.
        playerReady = true;
        playCurrent();
    }

    @Override
    public void onDownloadStart2(String key) {
        // The download state is shown in the position text until playback overwrites it.
        positionText.setText("正在下载播放组件…");
    }

    @Override
    public void onDownloadProgress(String key, int progress) {
        positionText.setText("正在下载播放组件 " + progress + "%");
    }

    @Override
    public void onDownloadFinished(String key) {
        positionText.setText("");
    }

    @Override
    public void onDownloadFailed(String key, int error) {
        positionText.setText("播放组件下载失败");
    }

    @Override
    public void onDurationChanged(int duration) {
        this.duration = duration;
        playerManager.play();
        onPositionChanged(0);
    }

    @Override
    public void onPositionChanged(long position) {
        // The position is cast to int before formatting, the same type as the stored duration.
        positionText.setText(DateTimeUtils.formatDuration((int) position) + "/" + DateTimeUtils.formatDuration(duration));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses when the screen is left. Nothing resumes it automatically; the play button does.
        playerManager.pause();
    }

    @Override
    protected void onDestroy() {
        // The player is released before the activity is torn down.
        playerManager.release();
        super.onDestroy();
    }
}
