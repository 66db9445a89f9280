/*
 * Loads one course's detail using the courseId extra, parses it with Gson into a
 * SpecialCourseInfo, and fills the course name, time text, teacher strip, lesson list and a QQ
 * group button. onCreate builds the views and shows page loading before the request starts. A
 * successful response either binds the course or shows a data-error toast and finishes. A failed
 * request shows a retry screen whose onTryRefreshAgain repeats loadCourse. courseInfo is null
 * until the first successful parse, and the QQ button ignores clicks until then. bindCourse
 * creates the lesson adapter, which onResume and onMessage later update.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.manager.DropdownFreshManager;
import com.iflytek.elpmobile.pocket.network.CourseApi;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.ui.adapter.CourseHomeGroupAdapter;
import com.iflytek.elpmobile.pocket.ui.adapter.TeacherHeadImgAdapter;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.model.CourseType;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.TimeFormatUtils;
import com.iflytek.elpmobile.pocket.ui.utils.TimeUtils2;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.iflytek.elpmobile.pocket.ui.widget.JoinQQGroupDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程主页
 */
public class CourseMainHomeActivity extends BaseLoadingActivity {
    private SpecialCourseInfo courseInfo;
    private DropdownFreshManager dropdownManager;
    private CourseHomeGroupAdapter lessonAdapter;
    private TeacherHeadImgAdapter teacherAdapter;

    private RecyclerView teacherRecyclerView;
    private TextView qqGroupView;

    /**
     * A null context is ignored silently. courseId is passed through unchecked, even when it is
     * null.
     */
    public static final void start(Context context, String courseId) {
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra("courseId", courseId);
            intent.setClass(context, CourseMainHomeActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PocketResources.Layout.activity_course_main_home);
        initViews();
        showPageLoading();
        loadCourse();

        // The show event is logged on every creation, whatever the load outcome.
        StatisticsUtils.logCourseHomeShow(getIntent().getStringExtra("courseId"));
    }

    private void initViews() {
        //返回
        findViewById(PocketResources.Id.img_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseMainHomeActivity.this.finish();
            }
        });
        //教师信息
        teacherRecyclerView = (RecyclerView) findViewById(PocketResources.Id.rec_teacher_info);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The teacher avatars scroll sideways in a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        teacherRecyclerView.setLayoutManager(layoutManager);
        //标题
        TextView titleView = (TextView) findViewById(PocketResources.Id.txt_head_title);
        titleView.setText(PocketResources.StringRes.str_pocket_course_main_home_title);

        dropdownManager = new DropdownFreshManager(this);
        // Pull-to-refresh is disabled. The manager is used here only to host the lesson list and
        // its adapter.
        dropdownManager.getDropdownFreshView().setDropMode(DropdownFreshView.DropMode.DISABLE);

        //加进群按钮
        qqGroupView = (TextView) findViewById(PocketResources.Id.txt_qq_group);
        qqGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guards against clicks that arrive before the course detail has loaded.
                if(courseInfo == null) {
                    return;
                }

                JoinQQGroupDialog dialog = JoinQQGroupDialog.showJoinQQGroupDialog(CourseMainHomeActivity.this, courseInfo.getQqInfo());
                StatisticsUtils.logQQGroupClick(CourseMainHomeActivity.this.getIntent().getStringExtra("courseId"));
                // The click is logged even when no dialog is returned. The join listener is
                // attached only when a dialog was shown.
                if (dialog != null) {
                    dialog.setOnJoinQQGroupDialogListener(new JoinQQGroupDialog.OnJoinQQGroupDialogListener() {
                        @Override
                        public void onJoin() {
                            StatisticsUtils.logQQGroupJoin(CourseMainHomeActivity.this.getIntent().getStringExtra("courseId"));
                        }
                    });
                }
            }
        });
    }

    private void loadCourse() {
        CourseApi.getCourseDetail(getIntent().getStringExtra("courseId"), this, new HttpRequest.RequestCallback() {
            @Override
            public void onRequestSuccess(HttpRequest request, String result) {
                // Loading is stopped before parsing, so both the bind path and the error path
                // leave no spinner behind.
                stopPageLoading();
                Gson gson = new Gson();
                try{
                    // On a JsonSyntaxException, courseInfo keeps its earlier value, which is null
                    // on the first load. The finally block then takes the error branch.
                    courseInfo = gson.fromJson(result, SpecialCourseInfo.class);
                } catch (JsonSyntaxException ex) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
                } finally {
                    // Putting this check in finally means a successful parse and a syntax error
                    // both reach it. A null courseInfo ends the page with a data-error toast.
                    if(courseInfo != null) {
                        bindCourse();
                    } else {
                        ToastUtils.showDataError(CourseMainHomeActivity.this);
                        CourseMainHomeActivity.this.finish();
                    }
                }
            }

            @Override
            public void onRequestFailure(HttpRequest request, int errorCode, String msg) {
                showNetworkErrorWithRefresh();
            }
        });
    }

    private void bindCourse() {
        // The QQ button shows only when QQ info exists and its ad key is non-empty. Otherwise it
        // is hidden.
        if(courseInfo != null && courseInfo.getQqInfo() != null && !TextUtils.isEmpty(courseInfo.getQqInfo().getAdKey())) {
            qqGroupView.setVisibility(View.VISIBLE);
        } else {
            qqGroupView.setVisibility(View.GONE);
        }

        // The course type, derived from the density type and the catalog flag, decides which time
        // formatter is used below.
        CourseType courseType = CourseType.codeToCourseType(courseInfo.getDensityType(),courseInfo.isCatalog());
        //课程名称
        TextView titleView = (TextView) findViewById(PocketResources.Id.txt_course_name);
        titleView.setText(courseInfo.getName());
        // SPECIAL and PREDICT courses use formatSpecialCourseTime. Every other type uses
        // formatCourseTime.
        if (courseType == CourseType.SPECIAL || courseType == CourseType.PREDICT) {
            TextView timeTextView = (TextView) findViewById(PocketResources.Id.txt_course_time);
            timeTextView.setText(TimeFormatUtils.formatDateRange(courseInfo.getBeginTime(), courseInfo.getEndTime()));
        } else {
            TextView timeTextView = (TextView) findViewById(PocketResources.Id.txt_course_time);
            timeTextView.setText(TimeFormatUtils.formatTimeRange(courseInfo.getBeginTime(), courseInfo.getEndTime()));
        }
        // The adapters are created fresh on each bind, replacing any set earlier.
        lessonAdapter = new CourseHomeGroupAdapter<>(this, courseInfo.getName());
        dropdownManager.setAdapter(lessonAdapter);

        teacherAdapter = new TeacherHeadImgAdapter<>(this);


        teacherAdapter.setClickListener(new TeacherHeadImgAdapter.HeadImgClickListener() {
            @Override
            public void onTeacherHeadClick() {
                StatisticsUtils.logTeacherHeadClick();
            }
        });
        teacherRecyclerView.setAdapter(teacherAdapter);
        teacherAdapter.setClickable(true);


        // Teachers and assistants are copied into new lists, so the adapter always receives lists
        // (possibly empty) rather than skipped calls.
        List teacherInfos = new ArrayList<>();
        List assistantInfosBeen = new ArrayList<>();
        boolean isLecturesEmpty = ListUtils.isEmpty(courseInfo.getLectures());
        boolean isAssistantsEmpty = ListUtils.isEmpty(courseInfo.getAssistants());
        if (!isLecturesEmpty) {
            teacherInfos.addAll(courseInfo.getLectures());
        }

        if (!isAssistantsEmpty) {
            assistantInfosBeen.addAll(courseInfo.getAssistants());
        }

        List<SpecialCourseInfo> subCourseInfos = courseInfo.getSubCourse();
        lessonAdapter.setRefreshTime(TimeUtils2.getCurrentTime());
        // Top-level lessons get the course name as their section title only when sub-courses
        // exist, and a null title otherwise. Each sub-course's lessons are then appended under its
        // own name. Example: course "A" with sub-courses "B" and "C" gives sections A, B, C in
        // that order.
        if(!ListUtils.isEmpty(courseInfo.getLessions())){
            if(!ListUtils.isEmpty(subCourseInfos)) {
                lessonAdapter.setLessons(courseInfo.getLessions(), courseInfo.getName());
            } else {
                lessonAdapter.setLessons(courseInfo.getLessions(), null);

            }
        }
        if (!ListUtils.isEmpty(subCourseInfos)) {
            for (SpecialCourseInfo specialCourseInfo : subCourseInfos) {
                lessonAdapter.addLessons(specialCourseInfo.getLessions(), specialCourseInfo.getName());
            }
        }
        //导师信息
        teacherAdapter.setLectures(teacherInfos);
        teacherAdapter.setAssistants(assistantInfosBeen);
        // Both adapters are notified only after all their data is set, so each list redraws once.
        teacherAdapter.notifyDataSetChanged();
        lessonAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // There is nothing to update before the first successful bind or while the lesson list is
        // empty.
        if (lessonAdapter == null || lessonAdapter.isEmpty()) {
            return;
        }

        // The first visible row is saved before updating the adapter and reapplied afterwards, so
        // the list keeps its scroll position on return.
        int pos = dropdownManager.getListView().getFirstVisiblePosition();
        lessonAdapter.refreshIfExpired(TimeUtils2.getCurrentTime());
        dropdownManager.getListView().setSelection(pos);
    }

    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            // Message 20002 carries a lesson id in obj, which the lesson adapter marks as viewed.
            // Every message, handled or not, returns true.
            case 20002:
                String lessonId = (String) msg.obj;
                lessonAdapter.markViewed(lessonId);
                break;
        }
        return true;
    }

    @Override
    public void onTryRefreshAgain() {
        // A retry repeats the whole detail request. Binding happens only on its success.
        loadCourse();
    }
}
