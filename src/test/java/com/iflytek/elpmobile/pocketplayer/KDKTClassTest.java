/*
 * Robolectric tests of what a student does inside a live room while Classroom.Teacher plays the
 * teacher: chat in both directions with masking and a class mute, the sign-in dialog, linking the
 * microphone on invitation, and answering a pushed question. Each test gets a fresh teacher in
 * @Before and enters through enterAs, which waits until the room title has loaded; @After leaves
 * the room when one was entered. Checks read the room's views and dialogs on the student side and
 * teacher.commandsReceived on the teacher side. Calling commandsReceived once right after entering
 * clears what was sent on entry, so later checks see only new commands.
 */
package com.iflytek.elpmobile.pocketplayer;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.iflytek.elpmobile.pocketplayer.activity.KDKTLiveRoomActivity;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.adapter.AudioEngine;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In the live room: chat, sign-in, linking the microphone, answering the teacher's question. */
@RunWith(RobolectricTestRunner.class)
public class KDKTClassTest {

    private ActivityController<KDKTLiveRoomActivity> controller;
    private KDKTLiveRoomActivity room;
    private Classroom.Teacher teacher;

    @BeforeClass
    public static void server() {
        // Runs once for the class, before any test.
        server.StubServer.start();
    }

    @Before
    public void enter() throws Exception {
        Classroom.startModule();
        teacher = new Classroom.Teacher(Classroom.ROOM);
    }

    private void enterAs(String userId, String userName) throws Exception {
        // onFailed throws, so a failed entry surfaces as an assertion error carrying the server's
        // message.
        controller = Classroom.enterLiveRoom(userId, userName, new KDKTManager.IEnterRoomListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(int errorId, String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        });
        room = controller.get();
        // the room has asked who owns the class (the teacher) before anything is said
        Classroom.await(() -> "初二数学 一次函数".equals(((TextView) room.findViewById(R.id.tv_liveroom_title)).getText().toString()));
    }

    @After
    public void leave() throws Exception {
        if (controller != null) {
            Classroom.leave(controller);
        }
    }

    /** The chat rows as shown. */
    private List<String> chat() {
        // Each row is built fresh through the adapter. The content view is read when visible,
        // otherwise the system view, so student lines, teacher lines and notices all come back as
        // plain strings.
        ListView list = (ListView) room.findViewById(R.id.lv_chart);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView content = (TextView) row.findViewById(R.id.chart_item_tv_content);
            TextView system = (TextView) row.findViewById(R.id.chart_item_tv_system);
            rows.add(content.getVisibility() == View.VISIBLE ? content.getText().toString() : system.getText().toString());
        }
        return rows;
    }

    /**
     * Tapping the message field opens the input popup, taken as the application's latest
     * PopupWindow. The text goes into its edit box, and its send button is clicked.
     */
    private void type(String text) {
        room.findViewById(R.id.et_message_input).performClick();
        PopupWindow input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) input.getContentView().findViewById(R.id.input_edit)).setText(text);
        input.getContentView().findViewById(R.id.input_send).performClick();
    }

    @Test
    public void chatWithTheTeacher() throws Exception {
        enterAs("stu001", "李明");
        // the sign-in that is open shows first; this student leaves it
        ShadowDialog.getLatestDialog().dismiss();

        type("老师好");
        Classroom.await(() -> chat().contains("我：老师好"));
        JSONObject heard = teacher.commandsReceived();
        // The teacher's poll must map the sent text to the sender's nick, which is the user name
        // given to enterAs.
        assertEquals("李明", heard.getString("text:老师好"));

        teacher.say("同学们好，开始上课");
        Classroom.await(() -> chat().contains("王老师：同学们好，开始上课"));

        // words the IM service filters are sent masked
        type("你真笨蛋");
        Classroom.await(() -> chat().contains("我：****"));
        // The teacher must never receive the unmasked text.
        assertFalse(teacher.commandsReceived().has("text:你真笨蛋"));

        // the teacher mutes the class: a notice, and the input box gives way
        teacher.command("", "CMD$V1$BAN_SPEECH_GROUP", new JSONObject().put("groupBan", true));
        Classroom.await(() -> chat().contains("全员禁言已开启"));
        assertEquals(View.GONE, room.findViewById(R.id.et_message_input).getVisibility());
        assertEquals("全员禁言中", ((TextView) room.findViewById(R.id.tv_shut_up)).getText().toString());
    }

    @Test
    public void signInWhenTheTeacherAsks() throws Exception {
        enterAs("stu002", "张华");
        // the sign-in open in the room is shown on entering
        Dialog signIn = ShadowDialog.getLatestDialog();
        assertTrue(signIn.isShowing());
        signIn.findViewById(R.id.signin_ok).performClick();
        // Confirming must send the sign-in command to the teacher and close the dialog.
        Classroom.await(() -> teacher.commandsReceived().has("CMD$V1$SIGNINDOWN"));
        assertFalse(signIn.isShowing());

        // signed in: entering again shows no sign-in
        Classroom.leave(controller);
        enterAs("stu002", "张华");
        // Only the dialog's type is checked, so a dialog of another kind being the latest still
        // passes.
        assertFalse(ShadowDialog.getLatestDialog() instanceof com.iflytek.elpmobile.pocketplayer.view.KDKTSigninDialog);
    }

    @Test
    public void linkTheMicrophoneWhenInvited() throws Exception {
        // The record-audio permission is granted before entering; this is the only test that opens
        // the microphone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        enterAs("stu001", "李明");
        // Clears the commands sent while entering.
        teacher.commandsReceived();

        teacher.command("stu001", "CMD$V1$INVITE_MIC", new JSONObject().put("connection", true).put("reject", false));
        Classroom.await(() -> ShadowDialog.getLatestDialog() instanceof com.iflytek.elpmobile.pocketplayer.view.KDKTMicConnectionDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.mic_accept).performClick();
        final TextView status = (TextView) room.findViewById(R.id.tv_mic_status);
        // Accepting must set the linked status text, open the SDK microphone and send the teacher
        // a receipt with connection true. The one-element array lets the lambda keep the receipt
        // it polled.
        Classroom.await(() -> "与老师连麦中".equals(status.getText().toString()));
        assertEquals(AudioEngine.AudioStatus.AudioOpen, ILiveSDK.getInstance().getAudioEngine().getMicStatus());
        JSONObject[] receipt = new JSONObject[1];
        Classroom.await(() -> (receipt[0] = teacher.commandsReceived().optJSONObject("CMD$V1$CHANGE_MIC_RECEIPT")) != null);
        assertTrue(receipt[0].getBoolean("connection"));

        // the teacher closes it; the student may ask again, and the teacher is asked
        teacher.command("", "CMD$V1$TEACHER_CLOSE_MIC", new JSONObject());
        Classroom.await(() -> "点击连麦".equals(status.getText().toString()));
        assertEquals(AudioEngine.AudioStatus.AudioClose, ILiveSDK.getInstance().getAudioEngine().getMicStatus());
        // After the teacher closes the link, tapping the mic icon asks again. The status text must
        // change, and the teacher must receive an apply command.
        room.findViewById(R.id.iv_mic_status).performClick();
        Classroom.await(() -> "请求连麦中...".equals(status.getText().toString()));
        assertTrue(teacher.commandsReceived().has("CMD$V1$APPLY_FOR_MIC"));
    }

    @Test
    public void answerTheTeachersQuestion() throws Exception {
        enterAs("stu001", "李明");
        // Dismisses the sign-in dialog shown on entry, then clears the commands sent while
        // entering.
        ShadowDialog.getLatestDialog().dismiss();
        teacher.commandsReceived();

        JSONObject question = new JSONObject().put("paperId", "paper-1001").put("topicId", "topic-1001-1").put("openModel", "native");
        // One question in native open mode is pushed to the whole room with a time of 60.
        teacher.command("", "CMD$V1$TEACHER_SEND_QUESTION", new JSONObject().put("time", 60).put("questions", new JSONArray().put(question)));
        final View answer = room.findViewById(R.id.room_answer);
        Classroom.await(() -> answer.getVisibility() == View.VISIBLE);
        answer.performClick();

        // the sheet fetches the topic: a single choice of four
        Classroom.await(() -> room.getSupportFragmentManager().getFragments().size() > 0
                && room.getSupportFragmentManager().getFragments().get(0).getView() != null
                && room.getSupportFragmentManager().getFragments().get(0).getView().findViewById(1) != null);
        // The option with view id 1 is checked and submitted. The teacher-side checks below expect
        // that choice to be reported as answer B with status 1.
        View sheet = room.getSupportFragmentManager().getFragments().get(0).getView();
        ((RadioButton) sheet.findViewById(1)).setChecked(true);
        sheet.findViewById(R.id.answer_submit).performClick();
        Classroom.await(() -> {
            // Until the result arrives, the latest dialog may be null or a different dialog, hence
            // the null checks on both the dialog and its result view.
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest.findViewById(R.id.result_msg) != null
                    && "回答正确".equals(((TextView) latest.findViewById(R.id.result_msg)).getText().toString());
        });
        JSONObject[] sent = new JSONObject[1];
        Classroom.await(() -> (sent[0] = teacher.commandsReceived().optJSONObject("CMD$V1$STUDENT_SEND_ANSWERS")) != null);
        assertEquals("B", sent[0].getJSONArray("answers").getJSONObject(0).getString("answer"));
        assertEquals(1, sent[0].getJSONArray("answers").getJSONObject(0).getInt("status"));
    }
}
