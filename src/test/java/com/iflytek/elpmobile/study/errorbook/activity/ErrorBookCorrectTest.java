/*
 * Logs a parent in through the host's login screen and opens the first subject's topic list, whose
 * first row must be t-101. The test corrects that topic with typed text and an album photo, where
 * the photo is a PNG written to the cache and handed back as the album's result. It checks that
 * one more object reached the server's store, then reads the saved record back through the study
 * engine's network manager. Finally it reopens the list, once as the parent and once after a
 * student logs in, to check that the mark appears only for the parent's child.
 */
package com.iflytek.elpmobile.study.errorbook.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.apppocket.ThisApplication;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.errorbook.ErrorBookListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.iflytek.elpmobile.study.StudyTests.firstSubject;
import static com.iflytek.elpmobile.study.StudyTests.login;
import static com.iflytek.elpmobile.study.StudyTests.next;
import static com.iflytek.elpmobile.study.StudyTests.text;
import static com.iflytek.elpmobile.study.StudyTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: after the host's login, correct a wrong topic of the child's error book with text and a photo from the album;
 * the photo goes to OSS, the correction to this child's error book alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ThisApplication.class)
public class ErrorBookCorrectTest {

    /** The first subject's topic list with its rows shown; its first row is t-101. */
    private static ListView topics(Activity main) throws Exception {
        // firstSubject taps the main screen's study entry and then the first subject.
        ErrorBookListActivity list = firstSubject(main);
        // Waits for laid-out rows and not just adapter data, because the click and markedCorrected
        // read the row view at child 0.
        waitFor(() -> {
            ListView topics = list.findViewById(AppResources.Id.topic_list);
            return topics != null && topics.getChildCount() > 0;
        });
        ListView topics = list.findViewById(AppResources.Id.topic_list);
        // Ties the first row to t-101, the topic the record query below asks for.
        assertEquals("t-101", ((JSONObject) topics.getAdapter().getItem(0)).getString("topicId"));
        return topics;
    }

    private static boolean markedCorrected(ListView topics) {
        // Reads the first laid-out row of a freshly opened list, which topics() has checked is
        // t-101.
        return topics.getChildAt(0).findViewById(AppResources.Id.topic_corrected).getVisibility() == View.VISIBLE;
    }

    @Test
    public void correctWithTextAndPhoto() throws Exception {
        // 李明's parent corrects t-101
        Activity main = login("parent01");
        ListView topics = topics(main);
        // The list's context is the topic list screen. It is used as the screen to follow and as
        // the context of the record request.
        ErrorBookListActivity list = (ErrorBookListActivity) topics.getContext();
        topics.getChildAt(0).findViewById(AppResources.Id.btn_correct).performClick();

        ErrorBookCorrectActivity correct = next(list, ErrorBookCorrectActivity.class);
        ((EditText) correct.findViewById(AppResources.Id.content)).setText("移项得 2x=8，x=4");
        correct.findViewById(AppResources.Id.take_photo).performClick();
        // The photo chooser dialog's album button starts an outside intent for a result.
        ShadowDialog.getLatestDialog().findViewById(com.iflytek.elpmobile.framework.AppResources.ResId.btn_ablum).performClick();
        // The intent that was started for a result is needed so receiveResult can deliver the
        // photo to the request that asked for it.
        Intent album = shadowOf(correct).getNextStartedActivityForResult().intent;
        File photo = new File(correct.getCacheDir(), "answer.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40 by 30 PNG is encoded, so whatever reads the file finds a valid image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(correct).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The count is taken before confirming, so the check after finishing counts exactly the
        // one upload from this correction.
        int uploaded = server.StudyRoutes.objects.size();
        ((android.view.View) text(correct.findViewById(AppResources.Id.pay_history_head_view), "确定").getParent()).performClick();

        // The screen finishes once the save is done, so the server holds the correction before it
        // is read back.
        waitFor(correct::isFinishing);
        assertEquals(uploaded + 1, server.StudyRoutes.objects.size());
        // the error book now holds the correction, with the uploaded photo
        final String[] record = {null};
        // A failure stores the error text. The JSON parse below would then throw and fail the
        // test.
        StudyEngine.getInstance().getNetworkManager().getCorrectedRecord(list, "ts-mid", "t-101", new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                record[0] = result.toString();
            }

            @Override
            public void onFailed(int errorCode, String error) {
                record[0] = error;
            }
        });
        waitFor(() -> record[0] != null);
        // The result is a JSON array of records, and the first one is this topic's correction.
        JSONObject saved = new JSONArray(record[0]).getJSONObject(0);
        assertEquals("移项得 2x=8，x=4", saved.getJSONObject("correctedAnswer").getString("text"));
        // The saved image is referred to by its stored path, which starts with ugc/ci/.
        assertTrue(saved.getJSONArray("imageUrls").getString(0).startsWith("ugc/ci/"));
        // topics(main) opens the list again from the main screen, so the mark comes from fresh
        // data and not from the row already on screen.
        assertTrue(markedCorrected(topics(main)));

        // the program started again, 王芳 logs in: her error book holds the same exam's t-101, not corrected
        assertFalse(markedCorrected(topics(login("student02"))));
    }
}
