/*
 * Shows one lesson of a course and switches its action button between not-started, live class,
 * playback and appraisal, based on the lesson's times and the server's data. onCreate wires the
 * views and calls loadLesson. The loadLesson callback parses the detail JSON into fields, toggles
 * the homework, photo and QQ group entries, may request a recommendation block, and then calls
 * bindData, which fills in the text and calls updateStatus to pick the time-based state. The byte
 * field state is shared by every step: updateStatus, loadAppraise and showRating write it, while
 * onResume and onCourseStateClick read it. onActivityResult and onMessage react to results and
 * messages from other screens.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.network.CourseApi;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.ui.adapter.PlaybackAdapter;
import com.iflytek.elpmobile.pocket.ui.adapter.SpecialCourseAdapter2;
import com.iflytek.elpmobile.pocket.ui.model.Appraise;
import com.iflytek.elpmobile.pocket.ui.model.Banner;
import com.iflytek.elpmobile.pocket.ui.model.CourseType;
import com.iflytek.elpmobile.pocket.ui.model.HotTeacher;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.model.Lession;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.QQInfo;
import com.iflytek.elpmobile.pocket.ui.model.RoomInfo;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.TimeUtils2;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.TimeFormatUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.iflytek.elpmobile.pocket.ui.widget.CustomRatingBar;
import com.iflytek.elpmobile.pocket.ui.widget.JoinQQGroupDialog;
import com.iflytek.elpmobile.pocket.ui.widget.RecommendCourseView;
import com.iflytek.elpmobile.pocket.ui.widget.TextSelectorTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

/**
 * Activity for one lesson whose id arrives in the "lessonId" extra. All network callbacks update
 * fields and views of this instance, and several of them call finish() when the lesson, its
 * appraisal or the first recommendation load can't be obtained.
 */
public class CourseChapterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 未更新
     */
    private static final byte STATE_NOT_UPDATED = 0;

    /**
     * 回看状态
     */
    private static final byte STATE_REVIEW = 1;

    /**
     * 上课状态
     */
    private static final byte STATE_CLASS = 2;

    /**
     * 评价状态
     */
    private static final byte STATE_EVALUATION = 3;

    /**
     * 完成评价
     */
    private static final byte STATE_OK_EVALUATION = 4;


    /**
     * 标题
     */
    private TextView courseNameText;

    /**
     * 课程名称
     */
    private TextView chapterNameText;

    /**
     * 章节课程显示
     */
    private TextView chapterCourseNameText;

    /**
     * 课程时间
     */
    private TextView chapterTimeText;


    /**
     * 讲师头像
     */
    private ImageView teacherHeadImage;

    /**
     * 讲师姓名
     */
    private TextView teacherNameText;

    /**
     * 已看
     */
    private TextSelectorTextView seeStatusText;

    /**
     * 预习
     */
    private TextSelectorTextView previewText;

    /**
     * 预习父类容器
     */
    private View previewContainer;

    /**
     * 回看父类容器
     */
    private View reviewContainer;

    /**
     * 上课 评价或回看
     */
    private TextView courseStateText;

    /**
     * 回看
     */
    private TextView reviewText;

    /**
     * 布局推荐
     */
    private RecommendCourseView recommendView;

    /**
     * 回看视频gridview
     */
    private GridView reviewGridView;

    /**
     * 讲师信息
     */
    private LectureInfo lecture;

    /**
     * 课程信息
     */
    private Lession lession;

    /**
     * 评价
     */
    private Appraise appraise;

    /**
     * 特色专项
     */
    private SpecialCourseInfo specialCourseInfo;

    /**
     * genseeRootUrl
     */
    private String genseeRootUrl;

    /**
     * course name
     */
    private String courseName;
    /**
     * 作业id
     */
    private List<String> homeworkIds;


    /**
     * 课程布局
     */
    private View videoContainer;

    /**
     * 垂直分割线
     */
    private View verticalSplitLine;

    /**
     * 密度
     */
    private String densityType;

    /**
     * 课程Detail url
     */
    private String courseDetailUrl;

    /**
     * subjectCode
     */
    private String subjectCode;

    /**
     * 作业容器
     */
    private View homeworkContainer;

    /**
     * qq群
     */
    private View qqGroupView;


    /**
     * Group info from the lesson JSON. The QQ group entry is visible only when this is non-null
     * with a non-empty ad key, and the same object is handed to the join dialog on click.
     */
    private QQInfo qqInfo;


    /**
     * Current display state, one of the STATE_ constants. The numeric order matters because
     * onResume only rechecks times while state is at most STATE_CLASS, so the two appraisal states
     * are never reloaded from there.
     */
    private byte state = STATE_NOT_UPDATED;

    /**
     * Does nothing for a null context; otherwise passes the same title, lesson id, sort and seen
     * flag to PocketCourseChapterActivity.start.
     */
    public static final void start(Context context, String courseTitle, String lessonId, int sort, boolean isSeen) {
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra("courseTitle", courseTitle);
            intent.putExtra("lessonId", lessonId);
            intent.putExtra("sort", sort);
            intent.putExtra("isSeen", isSeen);
            intent.setClass(context, CourseChapterActivity.class);
            PocketCourseChapterActivity.start(context, courseTitle, lessonId, sort, isSeen);
        }
    }

    /**
     * Views must exist before loadLesson, because its callback writes straight into them. The
     * false argument marks this as the first load, which is the only load that decides whether to
     * fetch recommendations.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_course_chapter);

        initViews();
        loadLesson(false);
    }


    /**
     * 初始化视图
     */
    private void initViews() {
        findViewById(R.id.img_head_back).setOnClickListener(this);

        ((TextView) findViewById(R.id.txt_head_title)).setText(R.string.str_pocket_course_chapter_title);

        courseNameText = (TextView) findViewById(R.id.txt_course_name);


        teacherHeadImage = (ImageView) findViewById(R.id.img_chapter_teacher_head);
        teacherHeadImage.setOnClickListener(this);

        teacherNameText = (TextView) findViewById(R.id.txt_teacher_name);

        chapterNameText = (TextView) findViewById(R.id.txt_chapter_name);

        chapterCourseNameText = (TextView) findViewById(R.id.txt_chapter_course_name);

        chapterTimeText = (TextView) findViewById(R.id.txt_chapter_time);

        seeStatusText = (TextSelectorTextView) findViewById(R.id.txt_plan_course_see_status);
        // Two labels are registered for this widget, and later code toggles its selected flag:
        // showReviewState and onMessage do so for the seen status, and bindData does so for the
        // preview label below.
        seeStatusText.setSelectorText(getString(R.string.str_pocket_course_not_see), getString(R.string.str_pocket_course_already_see));

        previewText = (TextSelectorTextView) findViewById(R.id.txt_course_chapter_preview);
        previewText.setSelectorText(getString(R.string.str_pocket_course_chapter_preview_not_updated), getString(R.string.str_pocket_course_chapter_preview_handouts_check));

        courseStateText = (TextView) findViewById(R.id.txt_chapter_course_state);
        reviewText = (TextView) findViewById(R.id.txt_course_chapter_review);

        //预习父类容器
        previewContainer = findViewById(R.id.ll_course_chapter_preview_container);
        reviewContainer = findViewById(R.id.ll_course_chapter_review_container);
        reviewGridView = (GridView) findViewById(R.id.grid_view_chapter_review_video);


        previewText.setOnClickListener(this);
        courseStateText.setOnClickListener(this);

        /**
         * 照片入口
         */
        photoRoot = findViewById(R.id.ll_photo_root);
        // Stays hidden until the lesson JSON says isShowPhoto, which loadLesson reads on every
        // load.
        photoRoot.setVisibility(View.GONE);
        photoRoot.setOnClickListener(this);

        findViewById(R.id.txt_homework).setOnClickListener(this);

        homeworkContainer = findViewById(R.id.ll_course_chapter_homework_container);

        /**
         * 视频容器与垂直分割线
         */
        videoContainer = findViewById(R.id.rl_video_container);

        verticalSplitLine = findViewById(R.id.v_video_vertical_split_line);

        /**
         * qq群
         */
        qqGroupView = findViewById(R.id.txt_qq_group);
        // loadLesson shows or hides this entry once qqInfo is parsed.
        qqGroupView.setOnClickListener(this);

    }


    /**
     * Fills the header from the parsed lesson and then chooses the state. It requires lession to
     * be non-null, which loadLesson checks before calling it.
     */
    private void bindData() {
        // The course name from the detail JSON wins. The "courseTitle" extra is only a fallback
        // for when the JSON had no name, since optString gives an empty string for a missing key.
        if (TextUtils.isEmpty(courseName)) {
            courseNameText.setText(getIntent().getStringExtra("courseTitle"));
        } else {
            courseNameText.setText(courseName);
        }

        bindLecture();

        // Chapter label from the lesson's sort, e.g. sort 3 gives "第3讲".
        chapterNameText.setText(String.format("第%d讲", lession.getSort()));
        chapterCourseNameText.setText(lession.getTitle());
        chapterTimeText.setText(TimeFormatUtils.formatTimeRange(lession.getBeginTime(), lession.getEndTime()));
        // Preview counts as available exactly when the lesson has at least one attachment. The
        // label is both selected and enabled from this value, so with no attachments it can't be
        // clicked.
        boolean preview = !ListUtils.isEmpty(lession.getAttachments());

        previewText.setSelected(preview);
        previewText.setEnabled(preview);
        previewContainer.setSelected(preview);

        // Playback counts as available only when roomInfo exists and holds attachments. The same
        // test in setupReviewVideos decides whether the video grid is shown.
        boolean review = lession.getRoomInfo() != null && !ListUtils.isEmpty(lession.getRoomInfo().getRoomAttachment());
        reviewContainer.setSelected(review);

        // Runs last, since the chosen state drives the button and the grid that use the lesson
        // fields bound above.
        updateStatus();
    }


    /**
     * 加载布局推荐
     */
    private void loadRecommend(boolean enable, boolean needToast) {
        // Looks up the view on every call, so recommendView is null until the first call, and
        // onMessage checks for that. needToast is false on the lesson's first load and true when
        // message 20000 asks for a refresh. Only the first-load path toasts a data error or closes
        // the screen.
        recommendView = (RecommendCourseView) findViewById(R.id.view_recommend_layout_container);
        if (enable) {
            // The inverse of needToast is passed on to the request.
            CourseApi.getSpecialCourse(subjectCode, CourseChapterActivity.this, !needToast, new HttpRequest.RequestCallback() {
                @Override
                public void onRequestSuccess(HttpRequest request, String response) {
                    Gson gson = new Gson();
                    try {
                        // On a parse error the field keeps whatever was parsed earlier, so the
                        // finally block may still show an older recommendation.
                        specialCourseInfo = gson.fromJson(response, SpecialCourseInfo.class);
                    } catch (JsonSyntaxException e1) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
                        if (!needToast) {
                            ToastUtils.showDataError(CourseChapterActivity.this);
                        }
                    } finally {
                        // There are three outcomes. Data present shows the view and clears the
                        // bottom container's padding. A non-empty but unusable response on the
                        // first load closes the screen. Anything else, such as an empty response
                        // or a failed refresh, only hides the view.
                        if (specialCourseInfo != null) {
                            findViewById(R.id.ll_course_chapter_bottom).setPadding(0, 0, 0, 0);
                            recommendView.setVisibility(View.VISIBLE);
                            recommendView.setSpecialCourseInfo(specialCourseInfo);
                        } else if (!TextUtils.isEmpty(response) && !needToast) {
                            finish();
                        } else {
                            recommendView.setVisibility(View.GONE);
                        }
                    }
                }

                // A network failure closes the screen only on the first load; a failed refresh
                // leaves the page as it is.
                @Override
                public void onRequestFailure(HttpRequest request, int errorCode, String response) {
                    if (!needToast) {
                        finish();
                    }
                }
            });
        } else {
            recommendView.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the matched teacher's avatar through Universal Image Loader, using the default head
     * image options, along with a formatted name. With no matched teacher, the avatar is hidden
     * and the name is blanked.
     */
    private void bindLecture() {
        if (lecture != null) {
            DisplayImageOptions options = ImageLoader2.createOptions(PocketConstants.DEFAULT_HEAD_IMG_RES_ID, true, true);

            ImageLoader.getInstance().displayImage(lecture.getAvatar(), teacherHeadImage, options);
            teacherNameText.setText(getString(R.string.str_format_pocket_course_chapter_lecture, lecture.getName()));
        } else {

            teacherHeadImage.setVisibility(View.GONE);
            teacherNameText.setText("");
        }
    }


    /**
     * Decides the state from the lesson's begin and end times against TimeUtils2.getCurrentTime.
     * Order matters: the not-started test runs first, an end time already past then means
     * playback, and every other case counts as the live class. Example: begin 100, end 200, now
     * 250, and isNotStarted returns false, so 200 < 250 selects STATE_REVIEW.
     */
    private void updateStatus() {
        long currentTime = TimeUtils2.getCurrentTime();
        if (ToastUtils.isNotStarted(lession.getBeginTime(), lession.getEndTime(), true)) { // 不更新
            state = STATE_NOT_UPDATED;
            showNotUpdated();
        } else if (lession.getEndTime() < currentTime) { // 回看状态
            state = STATE_REVIEW;
            showReviewState();
        } else { // 上课状态
            state = STATE_CLASS;
            showClassState();
        }
    }

    /**
     * True between onResume and onPause; read through isPageResumed.
     */
    private boolean resumed = false;

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Only a lesson that is already bound is rechecked, and only in states up to STATE_CLASS,
        // so an appraisal screen is left alone.
        if (lession != null && state <= STATE_CLASS) {
            long currentTime = TimeUtils2.getCurrentTime();
            // 课程时间状态与当前状态不符时重新加载
            if (((lession.getBeginTime() > currentTime && state != STATE_NOT_UPDATED)
                    || (lession.getEndTime() < currentTime && state != STATE_REVIEW)
                    || (currentTime >= lession.getBeginTime() && currentTime <= lession.getEndTime() && state != STATE_CLASS)
            )) {
                // Reloads when the stored state lags behind the clock. Example: the state is
                // STATE_NOT_UPDATED, the begin time has passed and the end time has not, so the
                // third clause is true. The true argument marks this as a reload, so
                // recommendations aren't requested again.
                loadLesson(true);
            }
        }
    }

    /**
     * Requests the lesson detail and writes every field that depends on it. Any exception in the
     * parse block shows a data-error toast, but the finally block still runs. With no lesson
     * parsed the screen closes; otherwise the teacher is matched and bindData runs with whatever
     * was parsed before the error. A request failure always closes the screen.
     */
    private void loadLesson(final boolean needToast) {
        CourseApi.getChapterInfo(getIntent().getStringExtra("lessonId"), CourseChapterActivity.this, new HttpRequest.RequestCallback() {
            @Override
            public void onRequestSuccess(HttpRequest request, String response) {
                List<LectureInfo> lectures = null;
                Gson gson = new Gson();
                try {
                    // Each part is read with optString, so a missing key yields an empty string
                    // rather than an exception.
                    JSONObject jsonObject = new JSONObject(response);
                    lectures = gson.fromJson(jsonObject.optString("lectures"), new TypeToken<List<LectureInfo>>() {
                    }.getType());
                    lession = gson.fromJson(jsonObject.optString("lession"), Lession.class);
                    courseName = jsonObject.optString("name");
                    genseeRootUrl = jsonObject.optString("genseeRootUrl");

                    // 首次加载时根据课程类型加载推荐
                    if (!needToast) {
                        densityType = jsonObject.optString("densityType");
                        // Only the SPECIAL course type loads recommendations. subjectCode is read
                        // just for that case and is the key sent to requestRecommendCourse.
                        if (TextUtils.equals(densityType, CourseType.SPECIAL.getTypeStr())) {
                            subjectCode = jsonObject.optString("subjectCode");
                            courseDetailUrl = jsonObject.optString("courseDetailUrl");

                            loadRecommend(true, false);

                        } else {
                            loadRecommend(false, false);
                        }
                    }

                    // Stored in a static field, so the value outlives this screen; a missing key
                    // sets it to 0. The value is later passed to PocketLiveActivity.start.
                    PocketConstants.CHECK_SINGLE_LOGIN_INTERVAL_TIME = jsonObject.optLong("refreshTimeout", 0);

                    if (!TextUtils.isEmpty(genseeRootUrl) && genseeRootUrl.startsWith("http://")) {
                        genseeRootUrl = genseeRootUrl.substring("http://".length(), genseeRootUrl.length());
                    }
                    homeworkIds = gson.fromJson(jsonObject.optString("homeworkIds"), new TypeToken<List<String>>() {
                    }.getType());
                    // With no homework ids, the homework entry and its split line are removed. The
                    // bottom split becomes INVISIBLE, which, unlike GONE, keeps its space in the
                    // layout.
                    if (ListUtils.isEmpty(homeworkIds)) {
                        homeworkContainer.setVisibility(View.GONE);
                        verticalSplitLine.setVisibility(View.GONE);
                        findViewById(R.id.chapter_review_bottom_split).setVisibility(View.INVISIBLE);
                    } else {
                        homeworkContainer.setVisibility(View.VISIBLE);
                        homeworkContainer.setSelected(true);
                        verticalSplitLine.setVisibility(View.VISIBLE);
                        findViewById(R.id.chapter_review_bottom_split).setVisibility(View.VISIBLE);
                    }
                    // PocketConstants.DEFAULT_SHOW_PHOTO is the fallback when the JSON has no
                    // isShowPhoto key.
                    if (jsonObject.optBoolean("isShowPhoto", PocketConstants.DEFAULT_SHOW_PHOTO)) {
                        photoRoot.setVisibility(View.VISIBLE);
                    } else {
                        photoRoot.setVisibility(View.GONE);
                    }


                    qqInfo = gson.fromJson(jsonObject.optString("qqInfo"), QQInfo.class);

                    if (qqInfo != null && !TextUtils.isEmpty(qqInfo.getAdKey())) {
                        qqGroupView.setVisibility(View.VISIBLE);
                    } else {
                        qqGroupView.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    // needToast does not gate this toast, so it appears on reloads from onResume
                    // too.
                    ToastUtils.showDataError(CourseChapterActivity.this);
                } finally {
                    if (lession == null) {
                        finish();
                    } else {
                        // Keeps the lecture whose id equals the lesson's teacherId. With no match
                        // the field keeps its earlier value, which is null on the first load.
                        if (!ListUtils.isEmpty(lectures)) {
                            for (LectureInfo lectureInfo : lectures) {
                                if (TextUtils.equals(lectureInfo.getId(), lession.getTeacherId())) {
                                    lecture = lectureInfo;
                                    break;
                                }
                            }
                        }
                        bindData();
                    }
                }
            }

            @Override
            public void onRequestFailure(HttpRequest request, int errorCode, String response) {
                finish();
            }
        });
    }


    /**
     * Runs only from showReviewState, and only while no appraisal is cached. An empty body means
     * the lesson has not been rated yet, so the button offers evaluation. A parsable body shows
     * the stored rating. An unparsable body or a failed request closes the screen.
     */
    private void loadAppraise() {
        CourseApi.getAppraise(getIntent().getStringExtra("lessonId"), CourseChapterActivity.this, new HttpRequest.RequestCallback() {
            @Override
            public void onRequestSuccess(HttpRequest request, String response) {
                if (TextUtils.isEmpty(response)) {
                    state = STATE_EVALUATION;
                    showEvaluation();
                } else {
                    Gson gson = new Gson();
                    try {
                        appraise = gson.fromJson(response, Appraise.class);
                    } catch (JsonSyntaxException e1) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
                        ToastUtils.showDataError(CourseChapterActivity.this);
                    } finally {
                        // appraise stays null when parsing failed, so this path closes the screen
                        // after the data-error toast.
                        if (appraise == null) {
                            finish();
                        } else {
                            showRating(appraise.getLevel(), appraise.getText());
                        }
                    }
                }
            }

            @Override
            public void onRequestFailure(HttpRequest request, int errorCode, String response) {
                finish();
            }
        });
    }

    /**
     * In the live-class state the button reads go-to-class and, when clicked, opens the live room;
     * the seen marker is hidden. Playback videos are still set up, so any recordings already
     * attached appear during class.
     */
    private void showClassState() {
        setupReviewVideos();
        courseStateText.setText(getResources().getString(R.string.str_pocket_course_go_to_class));
        courseStateText.setBackgroundResource(R.drawable.bg_attend_class_square_border_pre);
        courseStateText.setVisibility(View.VISIBLE);
        seeStatusText.setVisibility(View.GONE);
    }

    private void setupReviewVideos() {
        // Without a room, or with an empty attachment list, the grid and its container are hidden
        // and the plain review text is shown instead.
        if (lession.getRoomInfo() == null || ListUtils.isEmpty(lession.getRoomInfo().getRoomAttachment())) {
            videoContainer.setVisibility(View.GONE);
            reviewGridView.setVisibility(View.GONE);
            reviewText.setVisibility(View.VISIBLE);
        } else {
            reviewText.setVisibility(View.GONE);
            videoContainer.setVisibility(View.VISIBLE);
            reviewGridView.setVisibility(View.VISIBLE);
            //回看
            PlaybackAdapter adapter = new PlaybackAdapter(CourseChapterActivity.this, lession.getTitle(), genseeRootUrl);
            adapter.setList(lession.getRoomInfo().getRoomAttachment());
            // The "isSeen" extra, defaulting to false, is handed to the adapter.
            adapter.setMessageSent(getIntent().getBooleanExtra("isSeen", false));
            reviewGridView.setAdapter(adapter);
        }
    }

    /**
     * In the playback state, this sets up the videos, shows the seen marker from the "isSeen"
     * extra and loads the appraisal once. The appraisal reply then moves state on to
     * STATE_EVALUATION or STATE_OK_EVALUATION.
     */
    private void showReviewState() {
        setupReviewVideos();
        if (appraise == null) {
            loadAppraise();
        }
        seeStatusText.setSelected(getIntent().getBooleanExtra("isSeen", false));
        seeStatusText.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the not-updated text and background but hides the button, so nothing is clickable
     * before the lesson starts.
     */
    private void showNotUpdated() {
        courseStateText.setText(getResources().getString(R.string.str_pocket_course_not_updated));
        courseStateText.setBackgroundResource(R.drawable.bg_not_having_class_square_border);
        courseStateText.setVisibility(View.GONE);
        seeStatusText.setVisibility(View.GONE);
    }

    /**
     * Only changes the button; the caller has already set state before this runs.
     */
    private void showEvaluation() {
        courseStateText.setText(getResources().getString(R.string.str_pocket_course_chapter_evaluation));
        courseStateText.setBackgroundResource(R.drawable.bg_evaluate_class_square_border_pre);
        courseStateText.setVisibility(View.VISIBLE);
    }


    /**
     * Marks the lesson as rated, hides the action button and fills the rating container with the
     * title and a read-only star bar sized from dimension resources. Called both with the stored
     * appraisal and from onActivityResult with the evaluation screen's result.
     */
    private void showRating(int stars, String title) {
        state = STATE_OK_EVALUATION;
        courseStateText.setVisibility(View.GONE);

        View view = findViewById(R.id.view_pocket_course_chapter_rating_bar_container);
        ((TextView) view.findViewById(R.id.txt_chapter_course)).setText(title);

        CustomRatingBar ratingBar = (CustomRatingBar) view.findViewById(R.id.rat_bar_course);
        ratingBar.setStarsMargin(getResources().getDimensionPixelSize(R.dimen.px46));
        ratingBar.setIndicator(true);
        ratingBar.setRating(stars);
        ratingBar.setStarWidth(getResources().getDimensionPixelSize(R.dimen.px54));
        ratingBar.setStarHeight(getResources().getDimensionPixelSize(R.dimen.px51));

        view.setVisibility(View.VISIBLE);
    }

    private void onPreviewClick() {
        if (lession != null && !ListUtils.isEmpty(lession.getAttachments())
                && !TextUtils.isEmpty(lession.getAttachments().get(0).getUrl())) {
        }
    }

    /**
     * Dispatches on state. The live class opens the live room; review and evaluation open the
     * teacher evaluation screen; the not-updated and rated states do nothing.
     */
    private void onCourseStateClick() {


        switch (state) {
            case STATE_CLASS:
                RoomInfo roomInfo = lession.getRoomInfo();
                // Without room info the live room can't be joined, so an error toast replaces the
                // launch.
                if (roomInfo != null) {
                    PocketLiveActivity.start(CourseChapterActivity.this, lession.getTitle(), roomInfo.getNumber(), genseeRootUrl, roomInfo.getStudentClientToken(), PocketConstants.CHECK_SINGLE_LOGIN_INTERVAL_TIME, lession.getId());
                } else {
                    CustomToast.show(CourseChapterActivity.this, getString(R.string.toast_pocket_enter_live_class_error), 1);
                }
                break;
            case STATE_REVIEW:
            case STATE_EVALUATION:
                if (lecture == null) {
                    CustomToast.show(CourseChapterActivity.this, getString(R.string.str_lecture_error), 1);
                } else {
                    // The evaluation screen receives a HotTeacher built from the lesson title and
                    // the matched lecture's avatar, id, name and type, plus the lesson id from the
                    // intent.
                    HotTeacher hotTeacher = new HotTeacher();
                    hotTeacher.setTitle(lession.getTitle());
                    hotTeacher.setAvatar(lecture.getAvatar());
                    hotTeacher.setId(lecture.getId());
                    hotTeacher.setName(lecture.getName());
                    hotTeacher.setType(lecture.getType());

                    EvaluationTeacherActivity.start(CourseChapterActivity.this, hotTeacher, getIntent().getStringExtra("lessonId"));
                }
                break;
            default:
                break;
        }


    }

    /**
     * Routes clicks by view id. The photo, homework, lecture-detail and QQ group entries each hand
     * this activity, and where needed the cached field, to a helper.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_head_back) {
            finish();
        } else if (id == R.id.txt_chapter_course_state) {
            onCourseStateClick();
        } else if (id == R.id.txt_course_chapter_preview) {
            onPreviewClick();
        } else if (R.id.ll_photo_root == id) {
            ToastUtils.openPhoto(this);
        } else if (R.id.txt_homework == id) {
            ToastUtils.openHomework(this);
        } else if (R.id.img_chapter_teacher_head == id) {
            ToastUtils.handleTeacherClick(this, lecture);
        } else if (R.id.txt_qq_group == id) {
            JoinQQGroupDialog.showJoinQQGroupDialog(this, qqInfo);
        }
    }

    public boolean isPageResumed() {
        return resumed;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }


    /**
     * A result with request code 101 and result code 102 carries the new rating: its "stars" (0
     * when absent) and "title" are shown at once, without another request. A Banner extra is
     * opened only for the SPECIAL or PREDICT course types; otherwise a success toast is shown with
     * 3000 as its duration argument. super is called for every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == EvaluationTeacherActivity.REQUEST_CODE_EVALUATE
                && resultCode == EvaluationTeacherActivity.RESULT_EVALUATED) {
            int stars = data.getIntExtra("stars", 0);
            String title = data.getStringExtra("title");
            showRating(stars, title);


            Banner banner = (Banner) data.getSerializableExtra("banner");

            if ((TextUtils.equals(densityType, CourseType.SPECIAL.getTypeStr())
                    || TextUtils.equals(densityType, CourseType.PREDICT.getTypeStr()))
                    && banner != null) {
                ToastUtils.openBanner(this, banner);
            } else {
                CustomToast.show(CourseChapterActivity.this, getString(R.string.str_dialog_pocket_course_chapter_rating_success), 3000);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Message 20000 re-requests recommendations in refresh mode, enabled only for the SPECIAL
     * type. Message 3004 passes msg.obj as a String to the recommendation adapter when one exists.
     * Message 20002 marks the lesson as seen when msg.obj equals this lesson id and the seen
     * marker is visible but not yet selected. Every message returns true.
     */
    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {

            case 20000:
                loadRecommend(TextUtils.equals(densityType, CourseType.SPECIAL.getTypeStr()), true);
                break;

            case 3004:
                // recommendView stays null until loadRecommend has run once, hence the null check.
                SpecialCourseAdapter2 adapter = recommendView == null ? null : recommendView.getAdapter();
                if (adapter != null && msg != null) {
                    adapter.notifyClickItemView((String) msg.obj);
                }
                break;

            case 20002:
                String lessonId = (String) msg.obj;
                if (seeStatusText.getVisibility() == View.VISIBLE
                        && TextUtils.equals(lessonId, getIntent().getStringExtra("lessonId"))
                        && !seeStatusText.isSelected()) {
                    seeStatusText.setSelected(true);

                }
                break;

            default:
                break;
        }
        return true;
    }


    /**
     * 照片入口
     */
    private View photoRoot;


}
