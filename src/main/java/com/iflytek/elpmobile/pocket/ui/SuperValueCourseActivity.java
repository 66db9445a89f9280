/*
 * Shows one of two course lists chosen by the type extra: special courses (TYPE_SPECIAL_COURSE) or
 * audition lessons (TYPE_AUDITION). onCreate reads the extras, builds the matching RecyclerView
 * adapter, works out the grade code from the signed-in parent's current child or the student, then
 * logs a page event and requests the list for that grade. Each JSON reply is parsed into shared
 * fields, and the adapter receives the greeting, the indented copywriting, the highlighted list
 * title and the courses. The audition reply also sets the footer text and superValueId, which the
 * footer click uses; the footer stays hidden until message 20027 arrives.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.entities.user.ChildInfo;
import com.iflytek.elpmobile.framework.entities.user.ParentInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.helper.UserHelper;
import com.iflytek.elpmobile.pocket.ui.adapter.AuditionCourseAdapter;
import com.iflytek.elpmobile.pocket.ui.adapter.CourseListAdapter;
import com.iflytek.elpmobile.pocket.ui.model.AuditionLessions;
import com.iflytek.elpmobile.pocket.ui.model.MyCourseNotPayInfo;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SuperValueCourse;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.widget.NoScrollGridLayoutManager;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SuperValueCourseActivity extends BaseActivity implements View.OnClickListener {
    public static final int TYPE_SPECIAL_COURSE = 1;    // 特色课程
    public static final int TYPE_AUDITION = 2;          // 试听课程

    private TextView headTitleView;
    private RelativeLayout headLeftView;
    private RelativeLayout contentView;
    private LinearLayout footMessageLayout;
    private TextView footMessageTextView;
    private TextView subtitleView;

    /**
     * Built in initViews as "Hi, " followed by the user name and passed to whichever adapter is
     * active.
     */
    private String greeting;
    /**
     * Taken from the reply with two full-width spaces in front, which indent its first line.
     */
    private String copywriting;
    private String pageTitle;   // 标题
    private String listTitle;   // 课程列表标题
    /**
     * Becomes -1 when the extra is missing, which matches neither type constant, so onCreate loads
     * nothing.
     */
    private int type;           // 课程类型

    private RecyclerView courseListView;
    /**
     * Holds a CourseListAdapter or an AuditionCourseAdapter depending on type; the parse methods
     * check the class before calling setData.
     */
    private RecyclerView.Adapter listAdapter;

    private ExceptionalSituationPromptView promptView;

    /**
     * Never empty once resolveGradeCode has run, since it falls back to "07".
     */
    private String gradeCode;   // 学段code
    /**
     * Set only by an audition reply; while empty, the footer tap opens PocketMainActivity instead
     * of the course detail.
     */
    private String superValueId;    // 超值课程id
    private SuperValueCourse superValueCourse;
    private ArrayList<SpecialCourseInfo> specialCourses;    // 特色课程集合
    private MyCourseNotPayInfo myCourseInfo;
    private ArrayList<AuditionLessions> auditionLessons;    // 试听课程集合

    /**
     * subtitle becomes listTitle, whose characters from index 2 on are colored by
     * buildHighlightTitle; type must be one of the TYPE_ constants or nothing is loaded.
     */
    public static void start(Context context, String courseTitle, String subtitle, int type) {
        Intent intent = new Intent(context, SuperValueCourseActivity.class);
        intent.putExtra("pageTittle", courseTitle);
        intent.putExtra("listTittle", subtitle);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PocketResources.Layout.activity_super_value_course);

        readIntentExtras();

        initViews();

        // Both request paths send gradeCode, which initViews has already resolved at this point.
        if (type == TYPE_SPECIAL_COURSE) {
            StatisticsUtils.logPageEvent("1011");
            loadSuperValueCourse();
        } else if (type == TYPE_AUDITION) {
            StatisticsUtils.logPageEvent("1015");
            loadAuditionCourses();
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            pageTitle = intent.getStringExtra("pageTittle");
            listTitle = intent.getStringExtra("listTittle");
            type = intent.getIntExtra("type", -1);
        }
    }

    private void initViews() {
        headLeftView = (RelativeLayout) findViewById(PocketResources.Id.head_left_view);
        headLeftView.setOnClickListener(this);
        promptView = (ExceptionalSituationPromptView) findViewById(PocketResources.Id.prompt_view);
        promptView.setPromptEnabled(true);
        contentView = (RelativeLayout) findViewById(PocketResources.Id.content_view);

        headTitleView = (TextView) findViewById(PocketResources.Id.head_title);
        headTitleView.setText(pageTitle);
        footMessageLayout = (LinearLayout) findViewById(PocketResources.Id.foot_message_ll);
        // The footer starts hidden; only message 20027 in onMessage makes it visible.
        footMessageLayout.setVisibility(View.GONE);
        footMessageLayout.setOnClickListener(this);
        footMessageTextView = (TextView) findViewById(PocketResources.Id.foot_message_tv);

        // initCourseList picks the adapter from type, so readIntentExtras must have run first.
        initCourseList();

        // greeting is set here, before any request starts, because both parse methods pass it to
        // the adapter.
        greeting = "Hi, " + UserHelper.getDisplayName(false);
        resolveGradeCode();
    }

    private void initCourseList() {
        courseListView = (RecyclerView) findViewById(PocketResources.Id.course_list_rv);
        if (type == TYPE_SPECIAL_COURSE) {
            // Both adapters start with a still-null course list and empty text; setData later
            // supplies the real content. For any other type no adapter is created and setAdapter
            // receives null.
            listAdapter = new CourseListAdapter(this, "", "", null, specialCourses);
        } else if (type == TYPE_AUDITION) {
            listAdapter = new AuditionCourseAdapter(this, "", "", null, auditionLessons);
        }
        // A one-column grid with scrolling explicitly turned on.
        NoScrollGridLayoutManager layoutManager = new NoScrollGridLayoutManager(this, 1);
        layoutManager.setScrollEnabled(true);
        courseListView.setLayoutManager(layoutManager);
        courseListView.setAdapter(listAdapter);
    }

    /**
     * Colors listTitle from index 2 to its end with #363636 and leaves the first two characters in
     * the view's own color; for a six-character title, indexes 2 to 5 get the color. A title
     * shorter than two characters is left in the view's own color.
     */
    private SpannableString buildHighlightTitle() {
        SpannableString listTitleSS = new SpannableString(listTitle);
        ForegroundColorSpan violetSpan = new ForegroundColorSpan(Color.parseColor("#363636"));
        listTitleSS.setSpan(violetSpan, Math.min(2, listTitleSS.length()), listTitleSS.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return listTitleSS;
    }

    private void loadSuperValueCourse() {
        promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOADING);
        // The request is tied to this activity and to the grade code resolved in initViews.
        AppContext.getInstance().getNetworkManager().getSuperValuCourseList(this, gradeCode, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                promptView.hide();
                if (object != null && object instanceof String) {
                    parseSuperValueCourse(object.toString());
                }
            }

            @Override
            public void onFailed(int failedCode, String failedMessage) {
                // The prompt is marked LOAD_FAILED before it shows the network-error message, and
                // its refresh action reruns the whole load, loading prompt included.
                promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
                promptView.showPrompt(SuperValueCourseActivity.this.getResources().getString(PocketResources.StringRes.exception_network_error),
                        PocketResources.DrawableRes2.excepion_network_error, "刷新", new ExceptionalSituationPromptView.OnPromptClickListener() {
                            @Override
                            public void promptClick() {
                                loadSuperValueCourse();
                            }
                        });
            }
        });
    }

    /**
     * Parents use the current child's grade code, but only when the parent has at least one child;
     * students use their own. Any exception from the user lookup is printed and ignored, and an
     * empty result falls back to "07", so for example a parent with no children gets "07".
     */
    private void resolveGradeCode() {
        try {
            if (UserManager.getInstance().isParent()) {
                ParentInfo parent = UserManager.getInstance().getParentInfo();
                if (parent != null && !ListUtils.isEmpty(parent.getChildrens())) {
                    ChildInfo child = parent.getCurrChild();
                    if (child != null) {
                        gradeCode = child.getGradeCode();
                    }
                }
            } else if (UserManager.getInstance().isStudent()) {
                ChildInfo student = UserManager.getInstance().getStudentInfo();
                if (student != null) {
                    gradeCode = student.getGradeCode();
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        if (TextUtils.isEmpty(gradeCode)) {
            gradeCode = "07";
        }
    }

    private void parseSuperValueCourse(String object) {
        // An empty body skips both parsing and the empty-state update, so the screen keeps its
        // state from before the reply.
        if (!TextUtils.isEmpty(object)) {
            Gson gson = new Gson();
            try {
                Type type = new TypeToken<SuperValueCourse>() {
                }.getType();
                superValueCourse = gson.fromJson(object, type);
                if (superValueCourse != null) {
                    copywriting = "　　" + superValueCourse.getCopywriting();
                    // specialCourses is replaced even with null, and the finally step then counts
                    // that as no courses.
                    specialCourses = superValueCourse.getCourseList();
                    if (listAdapter != null && listAdapter instanceof CourseListAdapter) {
                        ((CourseListAdapter) listAdapter).setData(this, greeting, copywriting, buildHighlightTitle(), specialCourses);
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                // Passes true when courses exist, which shows the content; a failed parse or an
                // empty list shows the empty-message prompt instead.
                updateEmptyState(!ListUtils.isEmpty(specialCourses));
            }
        }
    }

    private void loadAuditionCourses() {
        promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOADING);
        AppContext.getInstance().getNetworkManager().requestAuditionCourses(this, gradeCode, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                promptView.hide();
                if (object != null && object instanceof String) {
                    parseAuditionCourses(object.toString());
                }
            }

            @Override
            public void onFailed(int failedCode, String failedMessage) {
                // Unlike the special-course path, this failure shows the network prompt without
                // setting LOAD_FAILED first; refresh reruns loadAuditionCourses.
                promptView.showPrompt(getResources().getString(PocketResources.StringRes.exception_network_error),
                        PocketResources.DrawableRes2.excepion_network_error, "刷新", new ExceptionalSituationPromptView.OnPromptClickListener() {
                            @Override
                            public void promptClick() {
                                loadAuditionCourses();
                            }
                        });
            }
        });
    }

    private void parseAuditionCourses(String object) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<MyCourseNotPayInfo>() {
            }.getType();
            myCourseInfo = gson.fromJson(object, type);
            if (myCourseInfo != null) {
                copywriting = "　　" + myCourseInfo.getCopywritingHead();
                // superValueId decides where the footer tap leads; see onClick.
                superValueId = myCourseInfo.getSuperValuCid();
                // The footer text is set here, but the footer itself stays hidden until message
                // 20027.
                footMessageTextView.setText(myCourseInfo.getCopywritingFoot());

                auditionLessons = myCourseInfo.getAuditionLessions();
                if (listAdapter != null && listAdapter instanceof AuditionCourseAdapter) {
                    ((AuditionCourseAdapter) listAdapter).setData(this, greeting, copywriting, buildHighlightTitle(),auditionLessons);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // Passes true when lessons exist, which shows the content; a failed parse or an
            // empty list shows the empty-message prompt instead.
            updateEmptyState(!ListUtils.isEmpty(auditionLessons));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onMessage(Message message) {

        // Only message 20027 is acted on; super.onMessage is never called, and every message
        // returns true.
        switch (message.what) {
            // reveal the footer message entry
            case 20027:
                footMessageLayout.setVisibility(View.VISIBLE);
                break;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == PocketResources.Id.head_left_view) {
            finish();
        } else if (v.getId() == PocketResources.Id.foot_message_ll) {
            // The click event's last argument records the branch taken: "0" when an id is known
            // and the course detail opens, "1" when it falls back to PocketMainActivity.
            if (!TextUtils.isEmpty(superValueId)) {
                StatisticsUtils.logClickEvent("1017", "2", "0");
                PocketCourseDetailActivity.launch(this, superValueId, "");
            } else {
                StatisticsUtils.logClickEvent("1017", "2", "1");
                PocketMainActivity.start(this);
            }
        }
    }

    /**
     * A true argument shows the content area; false shows the empty-message prompt and hides the
     * content.
     */
    private void updateEmptyState(boolean empty) {
        if (empty) {
            contentView.setVisibility(View.VISIBLE);
        } else {
            promptView.showPrompt(getResources().getString(PocketResources.StringRes.exception_empty_message),
                    PocketResources.DrawableRes2.excepion_empty_message);
            contentView.setVisibility(View.GONE);
        }
    }
}
