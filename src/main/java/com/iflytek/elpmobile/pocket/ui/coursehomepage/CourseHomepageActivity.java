/*
 * Course homepage screen that fetches one course by the id in its launch intent and builds the
 * page from the result. onCreate shows a loading state and requests the course. On success, Gson
 * parses the JSON into SpecialCourseInfo, and showCourseInfo fills the header, the teacher avatar
 * row and the QQ/WeChat, report and score entries, and then builds a tabbed pager of to-attend and
 * attended lessons. A network failure shows a retry view that repeats the request, while an
 * unparsable reply closes the screen. Messages about a lesson's status are forwarded to the
 * attended-lessons page.
 */
package com.iflytek.elpmobile.pocket.ui.coursehomepage;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.independent.module.BaseApplicationLike;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.network.CourseApi;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.ui.StudentScoreBoardActivity;
import com.iflytek.elpmobile.pocket.ui.adapter.TeacherHeadImgAdapter;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingFragmentActivity;
import com.iflytek.elpmobile.pocket.ui.coursereport.CourseReportActivity;
import com.iflytek.elpmobile.pocket.ui.model.CourseType;
import com.iflytek.elpmobile.pocket.ui.model.Lession;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ClassInfoUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.TimeFormatUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.iflytek.elpmobile.pocket.ui.widget.JoinQQGroupDialog;
import com.iflytek.elpmobile.pocket.ui.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CourseHomepageActivity extends BaseLoadingFragmentActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TeacherHeadImgAdapter teacherAdapter;
    private SpecialCourseInfo courseInfo;
    private String courseId;
    private WxInfoDialog wxInfoDialog;

    private PagerSlidingTabStrip indicatorTabs;
    private ViewPager viewPager;
    private FragmentManager fragmentManager;
    private CourseHomePageAdapter pagerAdapter;
    /**
     * Kept so that onMessage can reach the attended-lessons page. It stays null when that tab was
     * not built.
     */
    private AlreadyAttendLessonFragment alreadyAttendFragment;
    private ToAttendLessonFragment toAttendFragment;

    private LinearLayout reportLayout;
    private LinearLayout scoreLayout;
    private LinearLayout qqGroupLayout;
    private LinearLayout headerBottomLayout;
    private View splitView;
    private String linkUrl = "";
    private boolean linkLoaded = false;

    /**
     * Does nothing when context is null. The id travels under the extra key courseId, which both
     * onCreate and loadCourseInfo read back.
     */
    public static final void start(Context context, String courseId) {
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra("courseId", courseId);
            intent.setClass(context, CourseHomepageActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PocketResources.Layout.activity_course_main_home);
        initHeader();
        // Loading is shown before the request starts. The success callback stops it, and the
        // failure callback replaces it with a retry view.
        showPageLoading();
        loadCourseInfo();
        courseId = getIntent().getStringExtra("courseId");
        StatisticsUtils.logCourseHomepageOpen(courseId);
    }

    private void initHeader() {
        findViewById(PocketResources.Id.img_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseHomepageActivity.this.finish();
            }
        });
        ((TextView) findViewById(PocketResources.Id.txt_head_title))
                .setText(PocketResources.StringRes.str_pocket_course_main_home_title);
        // Views are looked up here, so every field that showCourseInfo uses is set before the
        // course request can complete.
        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(PocketResources.Id.rec_teacher_info);
        headerBottomLayout = (LinearLayout) findViewById(PocketResources.Id.ll_header_bottom);
        reportLayout = (LinearLayout) findViewById(PocketResources.Id.ll_course_report);
        scoreLayout = (LinearLayout) findViewById(PocketResources.Id.ll_course_score);
        qqGroupLayout = (LinearLayout) findViewById(PocketResources.Id.ll_join_qq_group);
        splitView = findViewById(PocketResources.Id.view_split_score);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Teacher avatars scroll sideways in a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        indicatorTabs = (PagerSlidingTabStrip) findViewById(PocketResources.Id.sticky_indicator);
        viewPager = (ViewPager) findViewById(PocketResources.Id.sticky_viewpager);

        ToastUtils.setupTabStrip(indicatorTabs);
        indicatorTabs.setTextColorResource(PocketResources.Color2.black);
        indicatorTabs.setSameTabTypeface(true);
    }

    private void loadCourseInfo() {
        String courseId = getIntent().getStringExtra("courseId");
        CourseApi.getCourseDetail(courseId, this, new HttpRequest.RequestCallback() {
            @Override
            public void onRequestSuccess(HttpRequest request, String responseData) {
                // Loading stops before parsing, so the spinner ends even when the reply turns out
                // to be unusable.
                stopPageLoading();
                Gson gson = new Gson();
                try {
                    // Gson returns null for an empty body, and a syntax error leaves the field at
                    // its earlier value. The finally block handles both cases by checking whether
                    // courseInfo ended up non-null.
                    courseInfo = gson.fromJson(responseData, SpecialCourseInfo.class);
                } catch (JsonSyntaxException e) {
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    if (courseInfo != null){
                        showCourseInfo();
                    } else {
                        ToastUtils.showLoadError(CourseHomepageActivity.this);
                        // Without course data the screen has nothing to show, so it closes after
                        // the failure toast.
                        CourseHomepageActivity.this.finish();
                    }
                }
            }

            @Override
            public void onRequestFailure(HttpRequest request, int errorCode, String errorMessage) {
                // The retry view calls onTryRefreshAgain, which repeats loadCourseInfo.
                showNetworkErrorWithRefresh();
            }
        });
    }

    private void showCourseInfo() {
        // The course type comes from the density type code together with the catalog flag. Special
        // and predict courses use their own time format, and every other type uses the general
        // one.
        CourseType type = CourseType.codeToCourseType(courseInfo.getDensityType(), courseInfo.isCatalog());
        ((TextView) findViewById(PocketResources.Id.txt_course_name)).setText(courseInfo.getName());
        if (type == CourseType.SPECIAL || type == CourseType.PREDICT) {
            ((TextView) findViewById(PocketResources.Id.txt_course_time)).setText(TimeFormatUtils.formatDateRange(courseInfo.getBeginTime(), courseInfo.getEndTime()));
        } else {
            ((TextView) findViewById(PocketResources.Id.txt_course_time)).setText(TimeFormatUtils.formatTimeRange(courseInfo.getBeginTime(), courseInfo.getEndTime()));
        }

        // A count of -1 on either side skips the progress text entirely. Otherwise, for 3 finished
        // lessons out of 10, the live_progress format receives 3 first and then 10.
        if (courseInfo.getTotalLessionCount() != -1 && courseInfo.getEndLessionCount() != -1) {
            ((TextView) findViewById(PocketResources.Id.live_progress))
                    .setText(String.format(getString(PocketResources.StringRes.live_progress), courseInfo.getEndLessionCount(), courseInfo.getTotalLessionCount()));
        }

        teacherAdapter = new TeacherHeadImgAdapter<>(this);
        teacherAdapter.setLayoutId(PocketResources.Layout.item_course_homepage_teacher_head_img);
        teacherAdapter.setClickListener(new TeacherHeadImgAdapter.HeadImgClickListener() {
            @Override
            public void onTeacherHeadClick() {
                StatisticsUtils.logTeacherHeadClick();
            }
        });
        // The adapter is attached while still empty. notifyDataSetChanged below redraws the row
        // once the lists are set.
        recyclerView.setAdapter(teacherAdapter);
        teacherAdapter.setClickable(!ToastUtils.isHeadImgClickDisabled());
        // New lists are built so the adapter always receives non-null lists, which are empty when
        // the course has no lecturers or assistants.
        List teacherList = new ArrayList<>();
        List assistantList = new ArrayList<>();
        boolean thereIsLecturer = !ListUtils.isEmpty(courseInfo.getLectures());
        boolean thereIsAssistant = !ListUtils.isEmpty(courseInfo.getAssistants());
        
        if (thereIsLecturer) {
            teacherList.addAll(courseInfo.getLectures());
        }
        if (thereIsAssistant) {
            assistantList.addAll(courseInfo.getAssistants());
        }

        teacherAdapter.setLectures(teacherList);
        teacherAdapter.setAssistants(assistantList);
        teacherAdapter.notifyDataSetChanged();
        // Both helpers read the courseInfo field that was just parsed, and they decide the header
        // entries before the pager is built.
        updateQqGroupEntry();
        updateLongTimeViews();

        initFragmentPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
        // a lesson's status changed; msg.obj carries its id
        case 20002:
            String lessionId = (String) msg.obj;
            if (alreadyAttendFragment != null) {
                alreadyAttendFragment.refreshLessonStatus(lessionId);
            }
            break;
        default:
            break;
        }
        // Every message is reported as handled, including unknown ones.
        return true;
    }

    @Override
    public void onTryRefreshAgain() {
        loadCourseInfo();
    }

    @Override
    public void onClick(View view) {
        // WeChat details take priority over QQ: the QQ dialog opens only when the course has QQ
        // group info and no WeChat info. The listener is attached only when at least one of them
        // exists.
        if (view.getId() == qqGroupLayout.getId()) {
            qqGroupLayout.setClickable(false);
            boolean isAboutWxInfo = ClassInfoUtils.hasWeChatInfo(courseInfo);
            if (isAboutWxInfo) {
                showWxInfoDialog();
            } else if (!isAboutWxInfo && ClassInfoUtils.hasQqGroupInfo(courseInfo)) {
                showJoinQqGroupDialog();
            }
            qqGroupLayout.setClickable(true);
        } else if (view.getId() == reportLayout.getId()) {
            StatisticsUtils.logCourseReportClick(courseId);
            CourseReportActivity.start(this, courseId);
        } else if (view.getId() == scoreLayout.getId()) {
            // When the course allows it, the score board opens with the course name and the
            // finished and total lesson counts. Otherwise a toast shows for 2000 ms. The click is
            // logged even when courseInfo is null.
            if (courseInfo != null) {
                if (!courseInfo.isNotGoToScoreBoard()) {
                    StudentScoreBoardActivity.start(this, courseId, courseInfo.getName(), courseInfo.getEndLessionCount(), courseInfo.getTotalLessionCount());
                } else {
                    CustomToast.show(this, getResources().getString(PocketResources.StringRes.pocket_no_score_board), 2000);
                }
            }
            StatisticsUtils.logScoreBoardClick(courseId);
        }
    }

    private void updateQqGroupEntry() {
        boolean isAboutWxInfo = ClassInfoUtils.hasWeChatInfo(this.courseInfo);
        // The entry is hidden only when the course has neither WeChat nor QQ group info. Otherwise
        // the bottom header strip is forced visible as well, and this activity becomes the entry's
        // click listener.
        if (!isAboutWxInfo && !ClassInfoUtils.hasQqGroupInfo(this.courseInfo)) {
            qqGroupLayout.setVisibility(View.GONE);
        } else {
            headerBottomLayout.setVisibility(View.VISIBLE);
            qqGroupLayout.setVisibility(View.VISIBLE);
            qqGroupLayout.setOnClickListener(this);
        }
    }

    private void showJoinQqGroupDialog() {
        if (this.courseInfo != null) {
            JoinQQGroupDialog dialog = JoinQQGroupDialog.showJoinQQGroupDialog(this, this.courseInfo.getQqInfo());
            // Statistics tag QQ group events with "0" and WeChat events with "1". The show event
            // is logged even when no dialog comes back.
            StatisticsUtils.logGroupDialogShow(courseId,"0");
            if (dialog != null) {
            	dialog.setOnJoinQQGroupDialogListener(new JoinQQGroupDialog.OnJoinQQGroupDialogListener() {
					
					@Override
					public void onJoin() {
						StatisticsUtils.logGroupJoinClick(courseId,"0");
					}
				});
            	
            }
        }
    }

    private void showWxInfoDialog() {
        if (this.courseInfo != null) {
            // The dialog is built once and reused, so it keeps the WeChat info it was created
            // with. Later calls only show it again.
            if (wxInfoDialog == null) {
                wxInfoDialog = new WxInfoDialog(this, this.courseInfo.getWeChatInfo());
                wxInfoDialog.setOnWxInfoDialogListener(new WxInfoDialog.OnWxInfoDialogListener() {
                    @Override
                    public void copyWxInfo(String wxInfo) {
                        StatisticsUtils.logGroupJoinClick(courseId, "1");
                        // Copying puts the WeChat text on the system clipboard as plain text
                        // labelled text, then confirms with a 2000 ms toast.
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("text", wxInfo));
                        CustomToast.show(CourseHomepageActivity.this, getResources().getString(PocketResources.StringRes.copy_success), 2000);
                    }
                });
            }
            // A tap while the dialog is already open does not show it a second time, but the show
            // event is still logged.
            if (!wxInfoDialog.isShowing()) {
                wxInfoDialog.show();
            }
            StatisticsUtils.logGroupDialogShow(courseId, "1");
        }
    }

    private void initFragmentPager() {
        List<Fragment> fragments = buildFragments(courseInfo);
        if (!ListUtils.isEmpty(fragments)) {
            indicatorTabs.setVisibility(View.VISIBLE);
            // With a single tab, the indicator line is removed and the label is drawn bold and
            // black, so the lone tab reads as a heading rather than a choice.
            if (fragments.size() == 1) {
                indicatorTabs.setIndicatorHeight(0);
                indicatorTabs.setTypeface(null, Typeface.BOLD);
                indicatorTabs.setSelectedTextColor(getResources().getColor(PocketResources.Color2.black));
            }
            fragmentManager = getSupportFragmentManager();
            pagerAdapter = new CourseHomePageAdapter(this, fragmentManager, fragments);
            viewPager.setAdapter(pagerAdapter);
            indicatorTabs.setViewPager(viewPager);
        } else {
            // An empty or null fragment list hides the tab strip and leaves the pager without an
            // adapter.
            indicatorTabs.setVisibility(View.GONE);
        }

    }

    /**
     * Returns null when there is no course, the course has no lessons, or classifyLessons reports
     * false; otherwise it returns a list that can still be empty. The to-attend page always comes
     * before the attended page, and each page is added only when its lesson list is non-empty. For
     * example, 4 upcoming and 0 finished lessons give a single tab.
     */
    private List<Fragment> buildFragments(SpecialCourseInfo courseInfo) {
        List<Fragment> fragments = null;
        if (courseInfo != null && !ListUtils.isEmpty(courseInfo.getLessions())) {
            // classifyLessons is given the courseInfo field, which is the same object that was
            // passed in as the parameter here. The two getters, which take no arguments, are read
            // only after it has run.
            boolean isAboutLessonInfo = ClassInfoUtils.classifyLessons(this.courseInfo);
            if (isAboutLessonInfo) {
                fragments = new ArrayList<>();
                List<Lession> alreadyAttendLessonInfo = ClassInfoUtils.getAlreadyAttendLessons();
                List<Lession> toAttendLessonInfo = ClassInfoUtils.getToAttendLessons();
                if (!ListUtils.isEmpty(toAttendLessonInfo)) {
                    toAttendFragment = ToAttendLessonFragment.newInstance(courseInfo, toAttendLessonInfo);
                    fragments.add(toAttendFragment);
                }
                if (!ListUtils.isEmpty(alreadyAttendLessonInfo)) {
                    alreadyAttendFragment = AlreadyAttendLessonFragment.newInstance(courseInfo, alreadyAttendLessonInfo);
                    fragments.add(alreadyAttendFragment);
                }
            }
        }

        return fragments;
    }

    private void updateLongTimeViews() {
        // Report, score and divider stay hidden when the eListenAndSpeaking flag is set, when
        // there is no course, or when the course is not long-time.
        if (BaseApplicationLike.eListenAndSpeaking || this.courseInfo == null || !this.courseInfo.isLongTime()) {
            reportLayout.setVisibility(View.GONE);
            scoreLayout.setVisibility(View.GONE);
            splitView.setVisibility(View.GONE);
        } else {
            headerBottomLayout.setVisibility(View.VISIBLE);
            if (this.courseInfo.getModeType() ==1) {
                scoreLayout.setVisibility(View.GONE);
            } else {
                scoreLayout.setVisibility(View.VISIBLE);
                scoreLayout.setOnClickListener(this);
            }
            
            // For long-time courses, the report entry is shown and wired to onClick, and both the
            // report and the score show events are logged.
            reportLayout.setVisibility(View.VISIBLE);
            reportLayout.setOnClickListener(this);
            
            splitView.setVisibility(View.VISIBLE);
            StatisticsUtils.logCourseReportShow(courseId);
            StatisticsUtils.logScoreBoardShow(courseId);
        }
    }

    private void loadLinkUrl() {
        CourseApi.requestCourseLink(this, new HttpRequest.RequestCallback() {
            @Override
            public void onRequestSuccess(HttpRequest request, String responseData) {
                linkLoaded = true;
                try {
                    JSONObject json = new JSONObject(responseData);
                    String tempLinkUrl = json.getString("linkUrl");
                    linkUrl = buildCourseLink(tempLinkUrl);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onRequestFailure(HttpRequest request, int errorCode, String errorMessage) {
                linkLoaded = true;
            }
        }, courseId);
    }

    private String buildCourseLink(String tempLinkUrl) {
        return	TextUtils.isEmpty(tempLinkUrl) ? "" : tempLinkUrl+"?courseId="+courseId;
    }

}
