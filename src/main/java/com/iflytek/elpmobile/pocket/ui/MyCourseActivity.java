/*
 * Shows a course calendar: a paged month calendar sits as a list header above the chosen day's
 * courses, with statistics tiles and a prompt view for empty or failed states. The calendar pages
 * call back into clickDate and changeDate. A date click either filters the cached courses in
 * allCourses or, when that cache is empty, asks CourseRequester for data; a month change clears
 * the cache and requests the shown month. Responses arrive in onRequestSuccess or
 * onRequestFailure, which parse, redraw the calendar marks and end the loading indicator chosen by
 * firstLoad. The adapter's data observer keeps the empty-state prompt in step with the list.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.helper.ActivityBannerHelper;
import com.iflytek.elpmobile.pocket.helper.CourseItemBinder;
import com.iflytek.elpmobile.pocket.helper.CourseRequester;
import com.iflytek.elpmobile.pocket.network.CourseApi;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.ui.adapter.CourseChapterAdapter;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.model.CourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.UserCountData;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.TimeUtils2;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.iflytek.elpmobile.pocket.ui.widget.MyCourseStatisticsView;
import com.iflytek.elpmobile.pocket.ui.widget.calendar.CalendarView;
import com.iflytek.elpmobile.pocket.ui.widget.calendar.CalendarViewBuilder;
import com.iflytek.elpmobile.pocket.ui.widget.calendar.CalendarViewPager;
import com.iflytek.elpmobile.pocket.ui.widget.calendar.CalendarViewPagerLisenter;
import com.iflytek.elpmobile.pocket.ui.widget.calendar.CustomDate;
import com.iflytek.elpmobile.pocket.ui.widget.calendar.CustomViewPagerAdapter;
import com.iflytek.elpmobile.pocket.ui.widget.calendar.DateUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyCourseActivity extends BaseLoadingActivity implements View.OnClickListener,
        HttpRequest.RequestCallback, CalendarView.CallBack {

    private View leftSwitchView;
    private View rightSwitchView;
    private CalendarViewPager calendarViewPager;

    private MyCourseStatisticsView mcsvCourse;
    private MyCourseStatisticsView mcsvHomework;
    private MyCourseStatisticsView mcsvGrowthRecord;
    private TextView dateTextView;
    private ListView listView;

    private ExceptionalSituationPromptView promptView;
    /**
     * Views reused across the pager's pages; a page index maps to calendarViews[page %
     * calendarViews.length], so page 4980 uses index 0 when five views are built.
     */
    private CalendarView[] calendarViews;
    // 日历初始页位置
    private final int initialPage = 4980;
    //选择下个月或者上个月后，可供滑动的页数
    private final int pageLimit = 6;
    /**
     * Last date passed to clickDate; null until the calendar reports a click, which changeDate and
     * refreshCalendarMarks both test for.
     */
    private CustomDate selectedDate;

    /**
     * First day of the shown month, built in refreshCalendarMarks and handed to the current
     * calendar page.
     */
    private CustomDate monthDate;
    private CalendarViewBuilder calendarBuilder = new CalendarViewBuilder();
    private ActivityBannerHelper decorHelper;

    /**
     * Subset of allCourses whose begin time matches selectedDate; this is what the adapter shows.
     */
    private List<CourseInfo> dayCourses = new ArrayList<CourseInfo>();
    /**
     * Parsed response for the last request; an empty list is what makes clickDate go to the
     * network instead of filtering locally.
     */
    private List<CourseInfo> allCourses = new ArrayList<CourseInfo>();
    private CourseChapterAdapter courseAdapter = null;

    private CourseRequester courseRequester = null;
    /**
     * Chooses full-page rather than local loading, and is cleared after the first response,
     * whether it succeeds or fails.
     */
    private boolean firstLoad = true; //是否为第一次加载数据

    /**
     * Does nothing for a null context; initViews reads the isShowPhoto extra to keep or hide the
     * photo button.
     */
    public static final void launch(Context context, boolean isShowPhoto, boolean isShowGrowUp) {
        if (context != null) {
            Intent it = new Intent();
            it.putExtra("isShowPhoto", isShowPhoto);
            it.putExtra("isShowGrowUp", isShowGrowUp);
            it.setClass(context, MyCourseActivity.class);
            context.startActivity(it);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PocketResources.Layout.activity_pocket_my_course);
        // The requester is created before the views, so it already exists when a calendar callback
        // calls requestCourses.
        initPresenter();
        initViews();
    }

    /**
     * Adds three list headers in order (month description, calendar pager, framed prompt view)
     * before setting the adapter, so course rows always follow them.
     */
    private void initViews() {
        findViewById(PocketResources.Id.img_head_back).setOnClickListener(this);
        TextView title = (TextView) findViewById(PocketResources.Id.txt_head_title);
        title.setText(PocketResources.StringRes.pocket_course_calendar);
        ImageView rightImg = (ImageView) findViewById(PocketResources.Id.img_head_right_img);
        rightImg.setImageResource(PocketResources.DrawableRes2.p_photograph);
        rightImg.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent.getBooleanExtra("isShowPhoto", PocketConstants.DEFAULT_SHOW_PHOTO))
            rightImg.setOnClickListener(this);
        else
            rightImg.setVisibility(View.GONE);

        listView = (ListView) findViewById(PocketResources.Id.lv_calendar);

        View view = View.inflate(this, PocketResources.Layout.view_pocket_my_course_calendar_month_des, null);
        // Fixes the month description header at 80dp high.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, OSUtils.dpToPx(80.0f)));
        listView.addHeaderView(view);

        promptView = new ExceptionalSituationPromptView(this);
        dateTextView = (TextView) findViewById(PocketResources.Id.txt_show_date_view);
        findViewById(PocketResources.Id.txt_to_attend_course).setOnClickListener(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View calendarContainer = inflater.inflate(PocketResources.Layout.view_calendar_conatiner, null);
        calendarViewPager = (CalendarViewPager) calendarContainer.findViewById(PocketResources.Id.viewpager_calendar);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) calendarViewPager.getLayoutParams();
        int width = OSUtils.getScreenWidth() - getResources().getDimensionPixelSize(PocketResources.DimenRes.px66);
        params.width = width;
        // Height is six sevenths of the width; for example, a 700px width gives a 600px high
        // pager.
        params.height = (int) (width * 6f / 7f);
        calendarViewPager.setLayoutParams(params);
        listView.addHeaderView(calendarContainer);

        // 初始化日历
        initCalendar();

        leftSwitchView = calendarContainer.findViewById(PocketResources.Id.img_calendar_switch_left);
        leftSwitchView.setOnClickListener(this);
        rightSwitchView = calendarContainer.findViewById(PocketResources.Id.img_calendar_switch_right);
        rightSwitchView.setOnClickListener(this);
        calendarContainer.findViewById(PocketResources.Id.ll_photo_root).setOnClickListener(this);

        FrameLayout flContent = new FrameLayout(this);
        int gay = getResources().getColor(PocketResources.Color2.pocket_split_view_line_color);
        flContent.setBackgroundColor(gay);
        flContent.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // Hidden at first; updateEmptyView and onRequestFailure are the only places that show it.
        promptView.setVisibility(View.GONE);
        promptView.setContentMargins(0, 0, 0, 0);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        flp.setMargins(0, OSUtils.dpToPx(10.0f), 0, OSUtils.dpToPx(30.0f));
        flContent.addView(promptView, flp);
        listView.addHeaderView(flContent);

        courseAdapter = new CourseChapterAdapter(this, false, "");
        listView.setAdapter(courseAdapter);
        // Registering here makes every notifyDataSetChanged run updateEmptyView, so clearing or
        // filtering the list also updates the empty prompt.
        courseAdapter.registerDataSetObserver(dataObserver);
        courseAdapter.setChapterListener(itemClickListener);

        initStatistics();

        decorHelper = new ActivityBannerHelper(getWindow().getDecorView());
    }

    /**
     * All three tiles start hidden; only setGrowthRecordVisible shows the growth record tile
     * again.
     */
    private void initStatistics() {
        mcsvCourse = (MyCourseStatisticsView) findViewById(PocketResources.Id.mcsv_attend_course);
        mcsvCourse.setStatisticsType(MyCourseStatisticsView.StatisticsType.COURSE);
        mcsvCourse.setVisibility(View.GONE);
        mcsvHomework = (MyCourseStatisticsView) findViewById(PocketResources.Id.mcsv_my_homework);
        mcsvHomework.setStatisticsType(MyCourseStatisticsView.StatisticsType.HOMEWORK);
        mcsvHomework.setVisibility(View.GONE);
        mcsvGrowthRecord = (MyCourseStatisticsView) findViewById(PocketResources.Id.mcsv_growth_record);
        mcsvGrowthRecord.setStatisticsType(MyCourseStatisticsView.StatisticsType.RECORD);
        mcsvGrowthRecord.setVisibility(View.GONE);
        mcsvGrowthRecordContainer = findViewById(PocketResources.Id.mcsv_growth_record);
        mcsvGrowthRecordContainer.setVisibility(View.GONE);
    }

    private View mcsvGrowthRecordContainer;

    private void setGrowthRecordVisible(boolean visible) {
        if (visible) {
            mcsvGrowthRecord.setVisibility(View.VISIBLE);
            mcsvGrowthRecordContainer.setVisibility(View.VISIBLE);
        } else {
            mcsvGrowthRecord.setVisibility(View.GONE);
            mcsvGrowthRecordContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the response into the course and homework tile counts; if parsing or the request
     * fails, the tiles keep their current values.
     */
    private void requestUserCount() {
        CourseApi.getUserCount(this, new HttpRequest.RequestCallback() {
            @Override
            public void onRequestSuccess(HttpRequest request, String rspTxt) {
                try {
                    Gson gson = new Gson();
                    UserCountData userCountData = gson.fromJson(rspTxt, UserCountData.class);
                    mcsvCourse.setStatisticsNum(userCountData.getCourseCount());
                    mcsvHomework.setStatisticsNum(userCountData.getHomeworkCount());
                } catch (JsonSyntaxException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onRequestFailure(HttpRequest request, int errorCode, String rspTxt) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-marks the current time in the adapter, then restores the first visible position so
        // the refresh does not move the scroll; an empty adapter is skipped.
        if (!courseAdapter.isEmpty()) {
            int pos = listView.getFirstVisiblePosition();
            courseAdapter.refreshIfStale(TimeUtils2.getCurrentTime());
            listView.setSelection(pos);
        }
    }

    /**
     * 初始化日历
     */
    private void initCalendar() {
        // Limits paging to pageLimit pages either way; onPageSelected uses the same bound to hide
        // the arrows.
        calendarViewPager.setLimit(pageLimit, pageLimit);
        calendarViews = calendarBuilder.createMassCalendarViews(this, 5, this);
        CustomViewPagerAdapter adapter = new CustomViewPagerAdapter(calendarViews);
        calendarViewPager.setAdapter(adapter);
        // Starts at the middle page so the user can page both back and forward.
        calendarViewPager.setCurrentItem(initialPage);
        calendarViewPager.setOnPageChangeListener(new CalendarViewPagerLisenter(adapter, pageChangeListener));
    }

    private void initPresenter() {
        courseRequester = new CourseRequester(this);
        courseRequester.setRequestCallback((HttpRequest.RequestCallback) this);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // With initialPage 4980 and pageLimit 6, pages 4975 to 4985 show both arrows, 4986 and
            // above hide the right arrow, and 4974 and below hide the left one.
            if (position < (initialPage + pageLimit) && position > (initialPage - pageLimit)) {
                rightSwitchView.setVisibility(View.VISIBLE);
                leftSwitchView.setVisibility(View.VISIBLE);
            } else if (position > initialPage) {
                if (position >= (initialPage + pageLimit)) {
                    rightSwitchView.setVisibility(View.INVISIBLE);
                } else {
                    rightSwitchView.setVisibility(View.VISIBLE);
                }
            } else if (position < initialPage) {
                if (position <= (initialPage - pageLimit)) {
                    leftSwitchView.setVisibility(View.INVISIBLE);
                } else {
                    leftSwitchView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * 清除课程列表
     */
    private void clearCourses() {
        courseAdapter.clear();
        // Triggers dataObserver, so clearing alone shows the empty prompt until new rows are set.
        courseAdapter.notifyDataSetChanged();
    }

    /**
     * 解析课程列表数据
     *
     * @param rspTxt
     */
    private void parseCourses(String rspTxt) {
        // The finally block runs even after the catch returns, so after a parse error allCourses
        // keeps its previous contents and the list is still rebuilt from them.
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<List<CourseInfo>>() {
            }.getType();
            allCourses = gson.fromJson(rspTxt, type);
        } catch (JsonSyntaxException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            ToastUtils.showDataError(this);
            return;
        } finally {
            courseAdapter.setRefreshTime(TimeUtils2.getCurrentTime());
            if (!ListUtils.isEmpty(allCourses)) {
                filterCourses(selectedDate);
            } else {
                // Gson returns null for empty input; replacing it keeps filterCourses and
                // changeDate's clear call from failing later.
                if (allCourses == null) {
                    allCourses = new ArrayList<CourseInfo>();
                }
                clearCourses();
            }

            // Scrolls back to the top so the calendar header is in view after new data.
            listView.setSelection(0);
        }
    }

    /**
     * 过滤数据
     *
     * @param date
     */
    private void filterCourses(CustomDate date) {
        // The adapter is notified twice, once empty here and once with the filtered list, so the
        // observer settles on the right empty state. For example, if two of three courses begin on
        // the date, two rows are shown and the prompt is hidden.
        clearCourses();
        List<CourseInfo> temp = new ArrayList<CourseInfo>();
        for (CourseInfo ci : allCourses) {
            if (DateUtil.equalCustomDate(date, ci.getBeginTime())) {
                temp.add(ci);
            }
        }

        // A fresh list, so dayCourses never aliases allCourses and changeDate can clear both
        // separately.
        dayCourses = temp;
        courseAdapter.setList(dayCourses);
        courseAdapter.notifyDataSetChanged();
    }

    private void refreshCalendarMarks() {
        // When no date has been picked, or the picked date differs from the calendar's shown date,
        // the current page gets the first of the shown month as its click date. Otherwise the
        // current page is only redrawn when courses exist, so needDrawBottomCircle runs again with
        // the new data.
        if (selectedDate == null || (CalendarView.sShowDate != null && DateUtil.compare(selectedDate, CalendarView.sShowDate) != 0)) {
            CustomDate d = CalendarView.sShowDate;
            monthDate = new CustomDate(d.getYear(), d.getMonth(), 1);
            int currentPage = calendarViewPager.getCurrentItem();
            // Uses the same page-to-view mapping as the pager adapter; page 4981 with five views
            // selects calendarViews[1].
            calendarViews[currentPage % calendarViews.length].setClickDate(monthDate);
        } else {

            if (!ListUtils.isEmpty(allCourses)) {
                int currentPage = calendarViewPager.getCurrentItem();
                calendarViews[currentPage % calendarViews.length].invalidate();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The attend-course link and the course tile share one action, and so do the photo root
        // and the header photo button.
        int id = view.getId();
        if (PocketResources.Id.img_head_back == id) {
            finish();
        } else if (PocketResources.Id.txt_to_attend_course == id
                || PocketResources.Id.mcsv_attend_course == id) {
            ReportedCourseActivity.launch(this);
            StatisticsUtils.logAttendCourseClick();
        } else if (PocketResources.Id.img_calendar_switch_left == id) {
            switchMonth(true);
        } else if (PocketResources.Id.img_calendar_switch_right == id) {
            switchMonth(false);
        } else if (PocketResources.Id.ll_photo_root == id
                || PocketResources.Id.img_head_right_img == id) {
            ToastUtils.openPhoto(this);
        } else if (PocketResources.Id.mcsv_my_homework == id) {
            ToastUtils.openHomework(this);
            StatisticsUtils.logHomeworkClick();
        }  else if (PocketResources.Id.mcsv_growth_record == id) {
            String url = "http://www.course-site.example/apppocket/course/growUp";
            PocketCourseDetailActivity.launch(this, null, url);
            StatisticsUtils.logGrowthRecordClick();
        }
    }

    /**
     * Moves one page with animation; onPageSelected then updates the arrows, and changeDate fires
     * for the new month.
     */
    private void switchMonth(boolean isLeft) {
        int currentPage = calendarViewPager.getCurrentItem();
        if (isLeft) {
            currentPage--;
        } else {
            currentPage++;
        }

        calendarViewPager.setCurrentItem(currentPage, true);
    }

    @Override
    public void onMesureCellHeight(int cellHeight) {
    }

    @Override
    public void clickDate(CustomDate date) {
        // When nothing is cached, the selected date's time is sent to requestCourses and the
        // matching loading indicator is shown. When courses are cached, the list is only filtered,
        // with no request.
        selectedDate = date;

        if (ListUtils.isEmpty(allCourses)) {
            if (firstLoad) {
                showPageLoading();
            } else if (!isLocalLoading()) {
                // Avoids stacking a second local loading indicator while one is already showing.
                showLocalLoading(null);
            }
            courseRequester.requestCourses(selectedDate.getTimeInMillis());
        } else {
            filterCourses(date);
        }
    }

    @Override
    public void changeDate(CustomDate date) {
        // The month is zero-padded, so month 3 shows as "03".
        dateTextView.setText(String.format("%d年%s月", date.getYear(), String.format("%02d", date.getMonth())));

        //如果上次显示的日期不为空并且和当前日期不是同一个月或者为当前月份且数据为空时,重新请求数据
        if (!firstLoad && selectedDate != null
                && (DateUtil.compare(selectedDate, date) != 0
                || (DateUtil.compare(selectedDate, date) == 0 && ListUtils.isEmpty(allCourses)))
                && !courseRequester.isLoading()) {
            // The cache is cleared before the request so needDrawBottomCircle and clickDate see no
            // stale courses. The request uses the calendar's shown date, not selectedDate.
            allCourses.clear();
            dayCourses.clear();
            clearCourses();
            CustomDate d = CalendarView.sShowDate;
            showLocalLoading(null);
            courseRequester.requestCourses(d.getTimeInMillis());
        }
    }

    @Override
    public boolean needDrawBottomCircle(CustomDate date) {
        // Called by the calendar for each date; a day is marked only if allCourses has a course on
        // it.
        return ToastUtils.hasCourseOnDate(allCourses, date);
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String rspTxt) {
        // Parsing comes first so the calendar marks are redrawn from the new allCourses.
        parseCourses(rspTxt);
        refreshCalendarMarks();
        if (firstLoad) {
            stopPageLoading();
        } else {
            stopLocalLoading();
        }
        // Cleared only after the matching loading indicator is stopped, so the first response ends
        // the full-page loading.
        firstLoad = false;
    }

    @Override
    public void onRequestFailure(HttpRequest request, int errorCode, String rspTxt) {
        // Shows the network error prompt directly; a later notifyDataSetChanged runs
        // updateEmptyView, which replaces it.
        promptView.setVisibility(View.VISIBLE);
        promptView.showPrompt(getString(PocketResources.StringRes.str_request_data_failure), PocketConstants.NETWORKERROR_RES_IMG_ID);
        refreshCalendarMarks();
        if (firstLoad) {
            stopPageLoading();
        } else {
            stopLocalLoading();
        }
        firstLoad = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (courseAdapter != null) {
            // Unregisters the observer added in initViews so the adapter no longer calls into this
            // finished activity.
            courseAdapter.unregisterDataSetObserver(dataObserver);
        }
        // Resets CalendarView through a static call, matching the static sShowDate this activity
        // reads.
        CalendarView.reset();
    }


    @Override
    public boolean onMessage(Message msgObj) {
        // Returns true for every message, handled or not.
        switch (msgObj.what) {
            case 3004: {
                setGrowthRecordVisible(true);
            }
            break;
            case 20002: {
                // The message object must be a String, or this cast throws.
                String lessonId = (String) msgObj.obj;
                courseAdapter.markViewed(lessonId);
            }
            break;
            case 20022:
                if (decorHelper != null) {
                    decorHelper.refresh();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void updateEmptyView() {
        // The empty prompt reuses the same view as the network error prompt, so whichever is set
        // last is shown.
        if (courseAdapter.isEmpty()) {
            promptView.setVisibility(View.VISIBLE);
            promptView.setContentMargins(0, 0, 0, 0);
            promptView.showPrompt(PocketResources.StringRes.str_pocket_my_course_empty, PocketConstants.EMPTYME_RES_IMG_ID);
        } else {
            promptView.setVisibility(View.GONE);
        }
    }

    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }
    };

    private CourseItemBinder.ChapterClickListener itemClickListener = new CourseItemBinder.ChapterClickListener() {
        @Override
        public void onChapterClick(int position) {
            // getItem may yield null; in that case nothing is logged.
            final CourseInfo courseItem = (CourseInfo) courseAdapter.getItem(position);
            if (courseItem != null) {
                StatisticsUtils.logCourseClick(courseItem.getId());
            }
        }
    };
}
