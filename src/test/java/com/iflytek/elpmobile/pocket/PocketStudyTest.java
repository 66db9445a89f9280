package com.iflytek.elpmobile.pocket;

import android.app.Activity;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.iflytek.elpmobile.apppocket.ThisApplication;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.view.SheetScanActivity;
import com.iflytek.elpmobile.pocket.ui.DailyQuestionDetailActivity;
import com.iflytek.elpmobile.pocket.ui.DailyQuestionListActivity;
import com.iflytek.elpmobile.pocket.ui.MarkingMainActivity;
import com.iflytek.elpmobile.pocket.ui.MarkingRecordActivity;
import com.iflytek.elpmobile.pocket.ui.MyCourseActivity;
import com.iflytek.elpmobile.pocket.ui.MyCourseListActivity;
import com.iflytek.elpmobile.pocket.ui.MyGrowthRecordActivity;
import com.iflytek.elpmobile.pocket.ui.MyPocketActivity;
import com.iflytek.elpmobile.pocket.ui.PaperDownloadActivity;
import com.iflytek.elpmobile.pocket.ui.PocketMainActivity;
import com.iflytek.elpmobile.pocket.ui.ReportedCourseActivity;
import com.iflytek.elpmobile.pocket.ui.model.ReportedCourseInfo;
import com.iflytek.elpmobile.pocket.ui.widget.MainHomeItemView;
import com.iflytek.elpmobile.pocket.ui.widget.calendar.CalendarView;
import com.iflytek.elpmobile.pocket.ui.widget.pagelist.PageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course calendar and its upcoming courses, the growth record, daily questions and PDFs, the paper list, photo marking. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ThisApplication.class)
public class PocketStudyTest {

    /** One of the study garden's entry rows (a MainHomeItemView, by its tag) in the header of the pocket home's featured tab. */
    static MainHomeItemView row(PocketMainActivity main, int type) throws Exception {
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_content);
        Pocket.await(() -> pager.getAdapter() != null && ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView() != null);
        ListView list = (ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.lv_list);
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list).findViewWithTag(String.valueOf(type));
            if (row != null) {
                return (MainHomeItemView) row;
            }
        }
        throw new AssertionError("no row " + type);
    }

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void theCalendarShowsTodaysLessonsAndTheGrowthRecordRanks() throws Exception {
        CalendarView.reset();
        Pocket.start(Pocket.STUDENT);
        Activity host = Pocket.host();
        MyCourseActivity.launch(host, true, true);
        MyCourseActivity calendar = Pocket.next(host, MyCourseActivity.class);
        Pocket.debugView = calendar.getWindow().getDecorView();
        ListView today = (ListView) calendar.findViewById(R.id.lv_calendar);
        // l2 of 初二数学 and l9 of its live-platform course are live today
        Pocket.await(() -> today.getAdapter() != null && Pocket.adapter(today).getCount() == 2);
        // the growth record (its tile on the calendar stays hidden as written): three lessons had (l1, l6, l8), first among the students
        MyGrowthRecordActivity.start(host);
        MyGrowthRecordActivity growth = Pocket.next(host, MyGrowthRecordActivity.class);
        Pocket.debugView = growth.getWindow().getDecorView();
        Pocket.await(() -> ((TextView) growth.findViewById(R.id.txt_my_ranking)).getText().toString().contains("1"));
        ListView ranks = (ListView) growth.findViewById(R.id.lv_list);
        assertEquals("s1001", ((com.iflytek.elpmobile.pocket.ui.model.UserGrowUpRank) Pocket.adapter(ranks).getItem(0)).getUserId());
    }

    @Test
    public void aDailyQuestionDownloadsAndItsPdfCannotShowHere() throws Exception {
        PocketMainActivity main = Pocket.fromHost("student01");
        // 李明 is in 初一; he looks at 初二's questions
        Pocket.pickGrade(main, "初二");
        row(main, MainHomeItemView.MainHomeItemType.DAILY_QUESTION.ordinal()).performClick();
        DailyQuestionListActivity papers = Pocket.next(main, DailyQuestionListActivity.class);
        Pocket.debugView = papers.getWindow().getDecorView();
        ViewPager pager = (ViewPager) papers.findViewById(R.id.vp_sub_content);
        // the grade's subjects as tabs, the math tab lists its daily question
        Pocket.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        Fragment math = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        Pocket.await(() -> math.getView() != null && Pocket.adapter((ListView) math.getView().findViewById(R.id.lv_list)).getCount() == 1);
        ListView list = (ListView) math.getView().findViewById(R.id.lv_list);
        Pocket.adapter(list).getView(0, null, list).performClick();
        DailyQuestionDetailActivity detail = Pocket.next(papers, DailyQuestionDetailActivity.class);
        Pocket.debugView = detail.getWindow().getDecorView();
        // downloaded from the server; PDFium has no native library here, so the viewer reports its error
        Pocket.await(() -> "文件显示失败".equals(Pocket.toast()));
    }

    @Test
    public void theMaterialListHasEveryPaper() throws Exception {
        PocketMainActivity main = Pocket.fromHost("student01");
        row(main, MainHomeItemView.MainHomeItemType.MATERIAL.ordinal()).performClick();
        PaperDownloadActivity material = Pocket.next(main, PaperDownloadActivity.class);
        Pocket.debugView = material.getWindow().getDecorView();
        ListView list = (ListView) material.findViewById(R.id.lv_list);
        Pocket.await(() -> list.getAdapter() != null && Pocket.adapter(list).getCount() == 4);
    }

    /** A camera picture of the given size, as JPEG. */
    static byte[] jpeg(int width, int height) throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    @Test
    public void aScannedAnswerSheetIsCroppedAndMarked() throws Exception {
        Pocket.start(Pocket.STUDENT);
        Activity host = Pocket.host();
        MyCourseActivity.launch(host, true, false);
        MyCourseActivity calendar = Pocket.next(host, MyCourseActivity.class);
        calendar.findViewById(R.id.img_head_right_img).performClick();
        MarkingMainActivity marking = Pocket.next(calendar, MarkingMainActivity.class);
        Pocket.debugView = marking.getWindow().getDecorView();
        Pocket.await(() -> field(marking, "answerStructure") != null);
        marking.findViewById(R.id.img_photo_container).performClick();
        SheetScanActivity scan = Pocket.next(marking, SheetScanActivity.class);
        SurfaceView surface = (SurfaceView) scan.findViewById(R.id.surface_view);
        SurfaceHolder holder = surface.getHolder();
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(holder);
        }
        // a photo in manual mode: the camera here gives no picture
        scan.findViewById(R.id.main_btn).performClick();
        Pocket.await(() -> "识别失败，请对准答题卡重试".equals(Pocket.toast()));
        // automatic scanning: the next preview frame is the sheet
        ((ToggleButton) scan.findViewById(R.id.model_switch_button)).setChecked(true);
        scan.findViewById(R.id.main_btn).performClick();
        // the next preview frame is the sheet: the camera's frame as the preview callback hands it
        // on (converted to JPEG, which the platform's YuvImage does on a device)
        Camera camera = (Camera) field(field(scan, "cameraManager"), "camera");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(camera).isPreviewing());
        android.os.Handler decoder = (android.os.Handler) field(scan, "decodeHandler");
        android.os.Message.obtain(decoder, R.id.decode, jpeg(640, 480)).sendToTarget();
        MarkingRecordActivity records = Pocket.next(scan, MarkingRecordActivity.class);
        Pocket.debugView = records.getWindow().getDecorView();
        ListView list = (ListView) records.findViewById(R.id.lv_list);
        Pocket.await(() -> list.getAdapter() != null && Pocket.adapter(list).getCount() == 1);
    }

    /** The list of one of the reported courses' tabs, once it has the given number of courses. */
    static ListView reportedTab(ReportedCourseActivity reported, int tab, int courses) throws Exception {
        ViewPager pager = (ViewPager) reported.findViewById(R.id.vp_sub_content);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        Pocket.await(() -> page.getView() != null && Pocket.adapter((ListView) page.getView().findViewById(R.id.lv_list)).getCount() == courses);
        return (ListView) page.getView().findViewById(R.id.lv_list);
    }

    /** From the host's login: 我的口袋 → 我的课程 → its 课程日历 tile. */
    static MyCourseActivity calendar(String account) throws Exception {
        return calendar(Pocket.fromHost(account));
    }

    static MyCourseActivity calendar(PocketMainActivity pocket) throws Exception {
        pocket.findViewById(R.id.img_my_pocket).performClick();
        MyPocketActivity hub = Pocket.next(pocket, MyPocketActivity.class);
        hub.findViewById(R.id.ll_my_course).performClick();
        MyCourseListActivity mine = Pocket.next(hub, MyCourseListActivity.class);
        RecyclerView list = ((PageView) mine.findViewById(R.id.plv)).getRecyclerView();
        Pocket.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // the list's first row holds the tiles
        RecyclerView.ViewHolder tiles = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(tiles, 0);
        tiles.itemView.findViewById(R.id.mcsv_course_calendar).performClick();
        return Pocket.next(mine, MyCourseActivity.class);
    }

    /** At a phone's size, with text at its real size. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCalendarOpensOnThisMonthAndOffersPhotoMarking() throws Exception {
        CalendarView.reset();
        PocketMainActivity pocket = Pocket.fromHost("student01");
        // the 初二 home's 物理 page lays out its course group (专题课) and the split row after it
        Pocket.pickGrade(pocket, "初二");
        ViewPager pager = (ViewPager) pocket.findViewById(R.id.vp_content);
        pager.setCurrentItem(2);
        Pocket.await(() -> Pocket.texts(pager).toString().contains("初二物理 力学专题"));
        ListView physics = (ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView().findViewById(R.id.lv_list);
        assertEquals(physics.getCount() - 1, physics.getLastVisiblePosition());
        MyCourseActivity calendar = calendar(pocket);
        TextView month = (TextView) calendar.findViewById(R.id.txt_show_date_view);
        java.util.Calendar now = java.util.Calendar.getInstance();
        String thisMonth = String.format("%tY年%<tm月", now);
        assertEquals(thisMonth, month.getText().toString());
        now.add(java.util.Calendar.MONTH, 1);
        String nextMonth = String.format("%tY年%<tm月", now);
        // the calendar's 下个月 and 上个月, and its 拍照批改 (its header's photo button is hidden when the tile opens
        // it), once the month's lessons are in and the page's loading cover is gone
        Pocket.await(() -> !(Boolean) field(calendar, "firstLoad"));
        start.Screens.tap(calendar.findViewById(R.id.img_calendar_switch_right));
        Pocket.await(() -> nextMonth.equals(month.getText().toString()));
        start.Screens.tap(calendar.findViewById(R.id.img_calendar_switch_left));
        Pocket.await(() -> thisMonth.equals(month.getText().toString()));
        start.Screens.tap(calendar.findViewById(R.id.ll_photo_root));
        Pocket.next(calendar, MarkingMainActivity.class);
    }

    /** The calendar's 待上课程. */
    static ReportedCourseActivity reportedCourses(String account) throws Exception {
        MyCourseActivity calendar = calendar(account);
        calendar.findViewById(R.id.txt_to_attend_course).performClick();
        ReportedCourseActivity reported = Pocket.next(calendar, ReportedCourseActivity.class);
        Pocket.debugView = reported.getWindow().getDecorView();
        return reported;
    }

    @Test
    public void theCalendarsUpcomingCoursesAreTheChildsCourses() throws Exception {
        ReportedCourseActivity reported = reportedCourses("parent01");
        // 李明's courses: two going on, the open lesson over
        assertEquals("初二数学 一次函数直播课", ((ReportedCourseInfo) Pocket.adapter(reportedTab(reported, 0, 2)).getItem(1)).getName());
        assertEquals("初二数学 公开课：勾股定理", ((ReportedCourseInfo) Pocket.adapter(reportedTab(reported, 1, 1)).getItem(0)).getName());
    }
}
