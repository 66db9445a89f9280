package com.iflytek.elpmobile.pocket;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gensee.vote.OnVoteListener;
import com.gensee.vote.VotePlayerAnswer;
import com.gensee.vote.VotePlayerGroup;
import com.gensee.vote.VotePlayerQuestion;
import com.iflytek.elpmobile.apppocket.ThisApplication;
import com.iflytek.elpmobile.pocket.ui.PocketCourseChapterActivity;
import com.iflytek.elpmobile.pocket.ui.coursechapter.NewCourseChapterActivity;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.CourseHomepageActivity;
import com.iflytek.elpmobile.pocket.ui.gensee.PocketPlayLiveActivity;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTLiveRoomActivity;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTReplayActivity;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lesson page of a live lesson, the Gensee live class, and the live platform's room and replay. */
@RunWith(RobolectricTestRunner.class)
public class PocketLiveClassTest {

    /** The lesson page of lesson l2 (live now), as the course homepage opens it. */
    static NewCourseChapterActivity lessonPage(Activity host, String lessonId) throws Exception {
        PocketCourseChapterActivity.start(host, "初二数学 一次函数系统班", lessonId, 1, false);
        NewCourseChapterActivity page = Pocket.next(host, NewCourseChapterActivity.class);
        Pocket.debugView = page.getWindow().getDecorView();
        ListView list = (ListView) page.findViewById(R.id.lv_list);
        Pocket.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return page;
    }

    static PocketPlayLiveActivity enterLiveClass() throws Exception {
        Pocket.start(Pocket.STUDENT);
        Activity host = Pocket.host();
        NewCourseChapterActivity page = lessonPage(host, "l2");
        ListView list = (ListView) page.findViewById(R.id.lv_list);
        // the first row is the live class of the lesson: join it
        list.getAdapter().getView(0, null, list).performClick();
        PocketPlayLiveActivity live = Pocket.next(page, PocketPlayLiveActivity.class);
        Pocket.debugView = live.getWindow().getDecorView();
        Pocket.await(() -> "已进入课堂".equals(Pocket.toast()));
        return live;
    }

    @Test
    public void chatRollCallMicAndLines() throws Exception {
        PocketPlayLiveActivity live = enterLiveClass();
        // student01's class is small: its chat shows the class list once the class info is in
        java.lang.reflect.Field chatFragment = com.iflytek.elpmobile.pocket.ui.gensee.BasePlayActivity.class.getDeclaredField("chatFragment");
        chatFragment.setAccessible(true);
        Pocket.await(() -> (Boolean) PocketStudyTest.field(chatFragment.get(live), "classMode"));
        // chat: the input pops up from the chat button, and the sent message shows as the user's own
        live.findViewById(R.id.btn_chat).performClick();
        java.lang.reflect.Field f = PocketPlayLiveActivity.class.getDeclaredField("inputWindow");
        f.setAccessible(true);
        PopupWindow input = (PopupWindow) f.get(live);
        ((EditText) input.getContentView().findViewById(R.id.edt_chat_input)).setText("老师好");
        input.getContentView().findViewById(R.id.btn_send).performClick();
        ListView chat = (ListView) live.findViewById(R.id.lv);
        Pocket.await(() -> Pocket.adapter(chat).getCount() == 1 && !input.isShowing());
        assertEquals("我：老师好", Pocket.texts(Pocket.adapter(chat).getView(0, null, chat)).get(0));
        // roll call from the teacher: the student signs in
        live.onRollcall(30);
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_sign).performClick();
        Pocket.await(() -> "本次签到成功".equals(Pocket.toast()));
        // raise a hand for the mic; the teacher invites and the mic connects
        live.findViewById(R.id.btn_mic).performClick();
        assertTrue(live.findViewById(R.id.btn_mic).isSelected());
        live.onInvite(7, false);
        ShadowLooper.idleMainLooper();
        assertTrue(!live.findViewById(R.id.btn_mic).isSelected());
        // the room's lines are offered in the settings
        live.findViewById(R.id.img_g_set).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cardVoteSubmittedAndItsResultPublished() throws Exception {
        PocketPlayLiveActivity live = enterLiveClass();
        // the teacher hands out an answer card (A B C, B right) as the SDK does, through the player's vote listener
        java.lang.reflect.Field p = com.iflytek.elpmobile.pocket.ui.gensee.BasePlayActivity.class.getDeclaredField("player");
        p.setAccessible(true);
        OnVoteListener teacher = (OnVoteListener) PocketStudyTest.field(p.get(live), "voteListener");
        VotePlayerGroup card = new VotePlayerGroup("v1", "答题卡", VotePlayerGroup.TYPE_CARD);
        VotePlayerQuestion question = new VotePlayerQuestion("", VotePlayerQuestion.TYPE_SINGLE);
        question.getM_answers().add(new VotePlayerAnswer("A", false));
        question.getM_answers().add(new VotePlayerAnswer("B", true));
        question.getM_answers().add(new VotePlayerAnswer("C", false));
        card.getM_questions().add(question);
        teacher.onVoteAdd(card);
        ShadowLooper.idleMainLooper();
        // the card opens with A, B and C on screen, and the card button shows
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, live.findViewById(R.id.img_card_vote).getVisibility());
        RecyclerView cards = (RecyclerView) dialog.findViewById(R.id.rec_question);
        assertEquals(java.util.Arrays.asList("A", "B", "C"), Pocket.texts(cards));
        // pick B and 提交
        cards.getChildAt(1).performClick();
        View submit = dialog.findViewById(R.id.txt_submit);
        submit.performClick();
        assertTrue(!submit.isEnabled());
        // the teacher publishes the result: it opens (after the right-or-wrong picture) with B at 100%
        teacher.onVotePublishResult(card);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog result = ((DialogFragment) live.getSupportFragmentManager().findFragmentByTag("vote")).getDialog();
        java.util.List<String> shares = new java.util.ArrayList<>();
        for (String text : Pocket.texts(result.getWindow().getDecorView())) {
            if (text.endsWith("%")) {
                shares.add(text);
            }
        }
        assertEquals(java.util.Arrays.asList("0%", "100%", "0%"), shares);
    }

    @Test
    public void settingsUploadTheLog() throws Exception {
        PocketPlayLiveActivity live = enterLiveClass();
        // 设置 → 上传日志 → 发送: the log is sent in the background and the class says so
        live.findViewById(R.id.img_g_set).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_upload_log).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        Pocket.await(() -> "上传成功".equals(Pocket.toast()));
    }

    @Test
    public void anotherDeviceEnteringEndsThisClass() throws Exception {
        PocketPlayLiveActivity live = enterLiveClass();
        // this device's entry is answered first (its beats are timed from that answer)
        java.lang.reflect.Field timer = com.iflytek.elpmobile.pocket.ui.gensee.BasePlayActivity.class.getDeclaredField("heartbeat");
        java.lang.reflect.Field registered = com.iflytek.elpmobile.pocket.helper.HeartbeatTimer.class.getDeclaredField("registered");
        timer.setAccessible(true);
        registered.setAccessible(true);
        Pocket.await(() -> timer.get(live) != null && registered.getBoolean(timer.get(live)));
        // the same account enters the lesson on another device
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.learning-platform.example/apppocket/pocketair/lessionair/heartbeat").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("token=pocket-student-1&lessionId=l2&live=true&deviceId=another-phone&action=enter".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        // this device's next beat is refused and the class closes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Pocket.await(live::isFinishing);
        assertEquals("您的账号已在其他设备上课，当前课堂已退出", Pocket.toast());
    }

    /** The lesson page of the first lesson of a tab (0 to attend, 1 attended) of the course homepage. */
    static NewCourseChapterActivity lessonOf(CourseHomepageActivity home, int tab) throws Exception {
        ViewPager pager = (ViewPager) home.findViewById(R.id.sticky_viewpager);
        Pocket.await(() -> pager.getAdapter() != null);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        Pocket.await(() -> page.getView() != null);
        RecyclerView lessons = (RecyclerView) page.getView().findViewById(R.id.rv_course_list);
        RecyclerView.ViewHolder row = lessons.getAdapter().createViewHolder(lessons, 0);
        lessons.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();
        NewCourseChapterActivity lesson = Pocket.next(home, NewCourseChapterActivity.class);
        Pocket.debugView = lesson.getWindow().getDecorView();
        ListView list = (ListView) lesson.findViewById(R.id.lv_list);
        Pocket.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return lesson;
    }

    @Test
    @Config(application = ThisApplication.class)
    public void theLivePlatformsRoomAndReplayOpenFromTheLessonPage() throws Exception {
        // 我的口袋 → 我的课程 → the row of 李明's live-platform course (laid out as on screen) → its homepage
        RecyclerView courses = Pocket.myCourses("parent01", "待上课3节");
        courses.measure(0, 0);
        courses.layout(0, 0, 1080, 5000);
        for (int i = 0; i < courses.getAdapter().getItemCount(); i++) {
            View row = courses.findViewHolderForAdapterPosition(i).itemView;
            if (Pocket.texts(row).contains("初二数学 一次函数直播课")) {
                row.performClick();
            }
        }
        CourseHomepageActivity home = Pocket.next((Activity) courses.getContext(), CourseHomepageActivity.class);
        // the lesson on now: 进入直播 enters the platform's room, under the child's name in this class course
        NewCourseChapterActivity live = lessonOf(home, 0);
        ListView rows = (ListView) live.findViewById(R.id.lv_list);
        rows.getAdapter().getView(0, null, rows).performClick();
        KDKTLiveRoomActivity room = Pocket.next(live, KDKTLiveRoomActivity.class);
        assertEquals("李明", KDKTManager.getInstance().userName);
        TextView title = (TextView) room.findViewById(R.id.tv_liveroom_title);
        Pocket.await(() -> "初二数学 一次函数".equals(title.getText().toString()));
        room.onBackPressed();
        Pocket.await(room::isFinishing);
        // the lesson that is over: 在线观看 opens its recording
        NewCourseChapterActivity ended = lessonOf(home, 1);
        PocketReplayTest.replayRow(ended).findViewById(R.id.txt_see).performClick();
        Pocket.next(ended, KDKTReplayActivity.class);
    }
}
