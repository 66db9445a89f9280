package com.iflytek.elpmobile.pocket;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.pocket.ui.PocketCourseChapterActivity;
import com.iflytek.elpmobile.pocket.ui.coursechapter.NewCourseChapterActivity;
import com.iflytek.elpmobile.pocket.ui.gensee.PocketPlayLiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

/** Jobs 19, 20, 23, 25, 26, 27: the lesson page of a live lesson, and the Gensee live class. */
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
    public void anotherDeviceEnteringEndsThisClass() throws Exception {
        PocketPlayLiveActivity live = enterLiveClass();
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
}
