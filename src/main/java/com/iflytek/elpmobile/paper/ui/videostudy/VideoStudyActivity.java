/*
 * The video lessons: the subjects of the child's grade on top; for the picked subject the grades
 * and lessons to choose from (VideoFilterAdapter) and the videos of the picked lesson. A video
 * opens the player on that lesson.
 */
package com.iflytek.elpmobile.paper.ui.videostudy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.videostudy.adapter.VideoDetailAdapter;
import com.iflytek.elpmobile.paper.ui.videostudy.adapter.VideoFilterAdapter;
import com.iflytek.elpmobile.paper.ui.videostudy.data.FilterData;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoSubjectInfo;
import com.iflytek.elpmobile.paper.widget.recyclerView.BaseRecyclerAdapter;
import com.iflytek.elpmobile.paper.widget.recyclerView.BaseTagViewHolder;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoStudyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Left as "" when user info cannot be read, and sent to the requests as it is.
     */
    private String gradeCode = "";
    private LinearLayout subjectLayout;
    private VideoFilterAdapter filterAdapter;
    private VideoDetailAdapter videoAdapter;
    /**
     * Final and shared with videoAdapter: it is cleared and refilled in place, then handed to
     * setData. The click handler indexes this list, so its order must match the rows.
     */
    private final List<VideoDetailInfo> videos = new ArrayList<VideoDetailInfo>();
    /**
     * Replaced by each subjects response, and null if that response parses to null.
     */
    private List<VideoSubjectInfo> subjects = new ArrayList<VideoSubjectInfo>();
    /**
     * Code of the picked subject; null until the first subjects response arrives.
     */
    private String subjectCode;

    public static void start(Context context) {
        start(context, new Intent());
    }

    /**
     * Copies the intent so the caller's copy is not changed. An activity started from a
     * non-activity context needs FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context, Intent intent) {
        Intent launch = intent == null ? new Intent() : new Intent(intent);
        launch.setClass(context, VideoStudyActivity.class);
        if (!(context instanceof android.app.Activity)) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(launch);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.paper_activity_video_study);
        try {
            gradeCode = CommonUserInfo.getGradeCode();
        } catch (CommonUserInfo.UserInfoException e) {
            gradeCode = "";
        }
        findViewById(AppResources.Id.head_left_view).setOnClickListener(this);
        findViewById(AppResources.Id.btn_filter_confirm).setOnClickListener(this);
        subjectLayout = (LinearLayout) findViewById(AppResources.Id.subject_layout);

        RecyclerView filterView = (RecyclerView) findViewById(AppResources.Id.filter_recycler_view);
        filterView.setLayoutManager(new LinearLayoutManager(this));
        filterAdapter = new VideoFilterAdapter(gradeCode);
        filterView.setAdapter(filterAdapter);

        RecyclerView videoView = (RecyclerView) findViewById(AppResources.Id.recycler_view);
        videoView.setLayoutManager(new LinearLayoutManager(this));
        videoAdapter = new VideoDetailAdapter(videos);
        videoAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<VideoDetailInfo>() {
            @Override
            public void onItemClick(BaseRecyclerAdapter<VideoDetailInfo, ? extends BaseTagViewHolder> adapter, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("GRADE_CODE", filterAdapter.getSelectedKey());
                intent.putExtra("SUBJECT_CODE", subjectCode);
                intent.putExtra("LESSON_NAME", filterAdapter.getSelectedTitle());
                intent.putExtra("VIDEO_ID", videos.get(position).getId());
                VideoStudyDetailActivity.start(VideoStudyActivity.this, intent);
            }
        });
        videoView.setAdapter(videoAdapter);
        loadSubjects();
    }

    private void loadSubjects() {
        PaperEngine.getInstance().getNetworkManager().requestSubjectsByGrade(this, gradeCode, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // The tabs are rebuilt from scratch. Each tab's tag is its index, which onClick
                // uses to tell tab clicks from the two buttons.
                subjects = new Gson().fromJson(String.valueOf(result), new TypeToken<List<VideoSubjectInfo>>() {
                }.getType());
                subjectLayout.removeAllViews();
                for (int i = 0; subjects != null && i < subjects.size(); i++) {
                    TextView tab = new TextView(VideoStudyActivity.this);
                    tab.setText(subjects.get(i).getName());
                    // Padding is given in raw pixels, not scaled by screen density.
                    tab.setPadding(24, 16, 24, 16);
                    tab.setTag(i);
                    tab.setOnClickListener(VideoStudyActivity.this);
                    subjectLayout.addView(tab);
                }
                // The first subject is picked automatically. An empty or null list leaves the
                // filter and videos as they were.
                if (subjects != null && !subjects.isEmpty()) {
                    selectSubject(0);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                CustomToast.show(VideoStudyActivity.this, errorMsg, 2000);
            }
        });
    }

    private void selectSubject(int index) {
        // Set before the request so that loadVideos and the video click extras use the newly
        // picked subject.
        subjectCode = subjects.get(index).getCode();
        for (int i = 0; i < subjectLayout.getChildCount(); i++) {
            subjectLayout.getChildAt(i).setSelected(i == index);
        }
        PaperEngine.getInstance().getNetworkManager().requestGradesAndLessons(this, gradeCode, subjectCode, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                FilterData data = new Gson().fromJson(String.valueOf(result), FilterData.class);
                // Only filter data whose map contains its selected grade is used. Otherwise the
                // video list is emptied, while the filter adapter keeps the previous subject's
                // data.
                if (data != null && data.getChapterMap() != null && data.getChapterMap().containsKey(data.getSelectedKey())) {
                    filterAdapter.setFilterData(data);
                    // Videos load only after the filter data is set, because loadVideos reads the
                    // filter's picked grade and lesson.
                    loadVideos();
                } else {
                    videos.clear();
                    videoAdapter.setData(videos);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                CustomToast.show(VideoStudyActivity.this, errorMsg, 2000);
            }
        });
    }

    private void loadVideos() {
        // Requests page 1 with 20 videos; no further pages are requested.
        PaperEngine.getInstance().getNetworkManager().requestVideosByLesson(this, filterAdapter.getSelectedKey(), subjectCode,
                filterAdapter.getSelectedTitle(), 1, 20, new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        List<VideoDetailInfo> list = new Gson().fromJson(String.valueOf(result), new TypeToken<List<VideoDetailInfo>>() {
                        }.getType());
                        // Cleared before refilling, so a null parse leaves an empty list rather
                        // than the previous lesson's videos. A failed request keeps the old list.
                        videos.clear();
                        if (list != null) {
                            videos.addAll(list);
                        }
                        videoAdapter.setData(videos);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        CustomToast.show(VideoStudyActivity.this, errorMsg, 2000);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Both buttons are matched by id first. Any other click carrying an Integer tag is a
        // subject tab.
        int id = v.getId();
        if (id == AppResources.Id.head_left_view) {
            finish();
        } else if (id == AppResources.Id.btn_filter_confirm) {
            // Reloads videos for the filter's current picks without requesting the filters again.
            loadVideos();
        } else if (v.getTag() instanceof Integer) {
            selectSubject((Integer) v.getTag());
        }
    }
}
