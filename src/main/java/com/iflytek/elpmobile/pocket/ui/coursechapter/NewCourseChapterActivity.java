/*
 * Lesson page that loads the lesson's chapter data, then its playback limits, and only then fills
 * a list of action entries: live or playback, handout, homework, notes and evaluation. The two
 * requests run in sequence: loadChapterInfo stores chapterInfo and calls loadReviewLimit, whose
 * success calls showChapterInfo, which reads both results. The isRefresh flag separates the first
 * load, which finishes the page or shows an error view on failure, from later refreshes, which
 * keep the current content when they fail. The activity registers with HandoutDownloadManager in
 * onCreate, unregisters in onDestroy and passes download changes to the adapter.
 */
package com.iflytek.elpmobile.pocket.ui.coursechapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.network.CourseApi;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.ui.EvaluationTeacherActivity;
import com.iflytek.elpmobile.pocket.ui.PocketCourseChapterActivity;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.handout.download.HandoutDownloadInfo;
import com.iflytek.elpmobile.pocket.ui.handout.download.HandoutDownloadManager;
import com.iflytek.elpmobile.pocket.ui.model.ChapterInfo;
import com.iflytek.elpmobile.pocket.ui.model.CourseChapterItem;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.model.LessionHomework;
import com.iflytek.elpmobile.pocket.ui.model.LessionReviewLimitDto;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课时页：直播入口、回放（含剩余次数、天数和设备）、讲义、作业、评价、笔记和课前预习。
 * 打开方式与 {@link PocketCourseChapterActivity#start} 相同。
 */
public class NewCourseChapterActivity extends BaseLoadingActivity implements View.OnClickListener,
        HandoutDownloadManager.HandoutDownloadListener {

    private ListView listView;
    private TextView courseNameText;
    private CourseChapterItemAdapter adapter;
    private ChapterInfo chapterInfo;
    private LessionReviewLimitDto reviewLimit;

    /**
     * Delegates to PocketCourseChapterActivity.start with the same arguments; this page reads the
     * extras courseTitle, lessonId and isSeen.
     */
    public static void start(Context context, String courseTitle, String lessonId, int lessionSort, boolean isSeen) {
        PocketCourseChapterActivity.start(context, courseTitle, lessonId, lessionSort, isSeen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_new_course_chapter);
        findViewById(R.id.img_head_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_head_title)).setText(R.string.str_pocket_course_chapter_title);
        courseNameText = (TextView) findViewById(R.id.txt_course_name);
        courseNameText.setText(getIntent().getStringExtra("courseTitle"));
        listView = (ListView) findViewById(R.id.lv_list);
        adapter = new CourseChapterItemAdapter(this);
        listView.setAdapter(adapter);
        // Paired with removeListener in onDestroy, so the manager stops calling this activity once
        // it is destroyed.
        HandoutDownloadManager.getInstance().addListener(this);
        showPageLoading();
        loadChapterInfo(false);
    }

    @Override
    protected void onDestroy() {
        HandoutDownloadManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onTryRefreshAgain() {
        showPageLoading();
        loadChapterInfo(false);
    }

    /**
     * Read from the intent on each call, so the first load and every refresh use the lesson the
     * page was opened with.
     */
    private String lessonId() {
        return getIntent().getStringExtra("lessonId");
    }

    private void loadChapterInfo(final boolean isRefresh) {
        CourseApi.getChapterInfo(lessonId(), this, new HttpRequest.RequestCallback() {
            @Override
            public void onRequestSuccess(HttpRequest request, String body) {
                ChapterInfo info = null;
                try {
                    info = new Gson().fromJson(body, ChapterInfo.class);
                } catch (Exception e) {
                    // Only the toast happens here. info stays null, and the check below then
                    // finishes the page on a first load.
                    ToastUtils.showDataError(NewCourseChapterActivity.this);
                }
                // A body without lession cannot be shown: the first load closes the page, and a
                // refresh keeps the current content.
                if (info == null || info.lession == null) {
                    if (!isRefresh) {
                        finish();
                    }
                    return;
                }
                // isSeen comes from the intent, not from the response, and is set again on each
                // refresh.
                info.isSeen = getIntent().getBooleanExtra("isSeen", false);
                if (!TextUtils.isEmpty(info.genseeRootUrl) && info.genseeRootUrl.startsWith("http://")) {
                    info.genseeRootUrl = info.genseeRootUrl.substring("http://".length());
                }
                chapterInfo = info;
                // Sets a shared static value from the response, which any code reading
                // PocketConstants then sees.
                PocketConstants.CHECK_SINGLE_LOGIN_INTERVAL_TIME = info.refreshTimeout;
                // chapterInfo is stored before this call because showChapterInfo, reached when the
                // review-limit request succeeds, reads it.
                loadReviewLimit(isRefresh);
                if (!isRefresh) {
                    // The course view is logged only on the first load, not on refreshes.
                    StatisticsUtils.logCourseView(info.lession.getCourseId());
                }
            }

            @Override
            public void onRequestFailure(HttpRequest request, int errorCode, String errorMessage) {
                if (!isRefresh) {
                    showNetworkErrorWithRefresh();
                }
            }
        });
    }

    private void loadReviewLimit(final boolean isRefresh) {
        CourseApi.getReviewLimit(lessonId(), this, new HttpRequest.RequestCallback() {
            @Override
            public void onRequestSuccess(HttpRequest request, String body) {
                try {
                    reviewLimit = new Gson().fromJson(body, LessionReviewLimitDto.class);
                } catch (Exception e) {
                    reviewLimit = null;
                }
                // Covers both a parse exception and a null result. On a first load the error view
                // replaces the loading state, and its retry starts again from loadChapterInfo.
                if (reviewLimit == null) {
                    ToastUtils.showDataError(NewCourseChapterActivity.this);
                    if (!isRefresh) {
                        showNetworkErrorWithRefresh();
                    }
                    return;
                }
                showChapterInfo();
            }

            @Override
            public void onRequestFailure(HttpRequest request, int errorCode, String errorMessage) {
                if (!isRefresh) {
                    showNetworkErrorWithRefresh();
                }
            }
        });
    }

    private void showChapterInfo() {
        stopPageLoading();
        if (!TextUtils.isEmpty(chapterInfo.courseName)) {
            courseNameText.setText(chapterInfo.courseName);
        }
        LectureInfo lecture = null;
        if (!ListUtils.isEmpty(chapterInfo.lectures)) {
            // The first lecture whose id equals the lesson's teacher id is taken. With no match,
            // lecture stays null and teacherName keeps the value from the response.
            for (LectureInfo info : chapterInfo.lectures) {
                if (TextUtils.equals(info.getId(), chapterInfo.lession.getTeacherId())) {
                    lecture = info;
                    break;
                }
            }
        }
        if (lecture != null) {
            chapterInfo.teacherName = lecture.getName();
        }
        adapter.setChapterInfo(chapterInfo, reviewLimit);
        adapter.setLectureInfo(lecture);
        // The item list is rebuilt on every load, so a refresh picks up a changed live status.
        adapter.setList(buildItems());
        adapter.notifyDataSetChanged();
    }

    /** 直播结束后直播入口换成回放 */
    private List<CourseChapterItem> buildItems() {
        List<CourseChapterItem> list = new ArrayList<>();
        // Live status 2 makes the first entry playback with itemType 1; any other status gives the
        // live entry with itemType 0.
        if (chapterInfo.lession.getLiveStatus() == 2) {
            list.add(item(101, 1, R.string.str_p_playback_txt, R.string.str_p_playback_txt));
        } else {
            list.add(item(101, 0, R.string.str_p_course_live, R.string.str_p_enter_live_txt));
        }
        // The pre-class homework entry appears only when the response has one, and it is placed
        // second.
        if (chapterInfo.preLessionHomework != null) {
            list.add(item(105, 0, R.string.str_p_pre_homework_txt, R.string.str_p_go_answer_txt));
        }
        list.add(item(100, 0, R.string.str_p_handout_txt, R.string.str_pocket_download_text));
        list.add(item(102, 0, R.string.str_p_homework_txt, R.string.str_p_do_homework_txt));
        list.add(item(104, 0, R.string.str_p_note_txt, R.string.str_p_take_photo_txt));
        list.add(item(103, 0, R.string.str_p_evaluate_txt, R.string.str_p_go_evaluate_txt));
        return list;
    }

    private static CourseChapterItem item(int type, int itemType, int textRes, int buttonRes) {
        CourseChapterItem item = new CourseChapterItem();
        item.type = type;
        item.itemType = itemType;
        item.resTxtId = textRes;
        item.resBtnId = buttonRes;
        return item;
    }

    @Override
    public void onHandoutDownloadChanged(HandoutDownloadInfo info) {
        // Download changes go only to the adapter; the item list itself is not rebuilt.
        adapter.updateDownloadInfo(info);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_head_back) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 评价老师后刷新
        if (requestCode == EvaluationTeacherActivity.REQUEST_CODE_EVALUATE && resultCode == EvaluationTeacherActivity.RESULT_EVALUATED) {
            loadChapterInfo(true);
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            case 20013:
                // 作业已提交
                if (msg.obj != null && chapterInfo != null && !ListUtils.isEmpty(chapterInfo.lessionHomeworks)) {
                    for (LessionHomework homework : chapterInfo.lessionHomeworks) {
                        if (TextUtils.equals(msg.obj.toString(), homework.getHomeworkId())) {
                            // Marks only the first homework whose id matches the string form of
                            // msg.obj, then redraws the list from the changed chapterInfo.
                            homework.setStatus(2);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                return true;
            case 20030:
                // 从课堂回到课时页：刷新直播、回放状态
                loadChapterInfo(true);
                return true;
            default:
                return false;
        }
    }
}
