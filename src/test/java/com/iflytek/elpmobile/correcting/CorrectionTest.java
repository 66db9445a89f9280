/*
 * Exercises the correcting flows: a typed composition handed in from homework, the same hand-in
 * after the session token has expired, and a photo answer through plugin 7, from the album pick
 * through cropping to the result page. composition walks from the homework center to the pg-1
 * page, and handIn types the text and confirms it in the dialog. Results are checked in the
 * server's compositions map, which is keyed by paper id. A minimal ContentProvider registered
 * under the MediaStore authority takes the gallery insert made at the crop step. The tests run
 * with ThisApplication as the application.
 */
package com.iflytek.elpmobile.correcting;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.apppocket.ThisApplication;
import com.iflytek.elpmobile.apppocket.ui.LoginActivity;
import com.iflytek.elpmobile.assignment.ui.component.TopicViewPager;
import com.iflytek.elpmobile.assignment.ui.study.activity.HomeworkCentersActivity;
import com.iflytek.elpmobile.assignment.ui.study.activity.VacationHomeWorkStudyActivity;
import com.iflytek.elpmobile.assignment.ui.study.view.HomeworkPageViewItem;
import com.iflytek.elpmobile.correcting.ui.activity.CorrectionActivity;
import com.iflytek.elpmobile.correcting.ui.activity.CorrectionPhotoActivity;
import com.iflytek.elpmobile.correcting.ui.activity.WebDetailCacheActivity;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.plugin.service.PluginService;
import com.iflytek.elpmobile.framework.plugins.pigai.PigaiPlugin;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.HostRoutes;

import static com.iflytek.elpmobile.study.StudyTests.GOLD;
import static com.iflytek.elpmobile.study.StudyTests.entry;
import static com.iflytek.elpmobile.study.StudyTests.find;
import static com.iflytek.elpmobile.study.StudyTests.host;
import static com.iflytek.elpmobile.study.StudyTests.login;
import static com.iflytek.elpmobile.study.StudyTests.next;
import static com.iflytek.elpmobile.study.StudyTests.start;
import static com.iflytek.elpmobile.study.StudyTests.text;
import static com.iflytek.elpmobile.study.StudyTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs: a composition handed in for marking from homework (refused once the session has run out), and homework
 * corrected from a photo through the correcting plugin (id 7).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ThisApplication.class)
public class CorrectionTest {

    /** The device's gallery: takes the pictures put into it. */
    public static class Gallery extends ContentProvider {
        /**
         * Counts inserts so each one gets its own row id; the count lives only as long as the
         * provider object.
         */
        private int count;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The pre-increment makes the first insert return the given uri with id 1 appended,
            // the next id 2, and so on.
            return ContentUris.withAppendedId(uri, ++count);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Queries return no cursor at all.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as a JPEG image.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates report zero rows changed.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** From the homework center, the English composition's page (pg-1). */
    private static View composition(HomeworkCentersActivity center) throws Exception {
        LinearLayout subjects = center.findViewById(R.id.layout_subjects);
        ListView list = ((HomeworkPageViewItem) center.findViewById(R.id.homework_page)).getListView();
        // the first subject's homework first, then English
        waitFor(() -> subjects.getChildCount() == 2 && list.getChildCount() == 2);
        subjects.getChildAt(1).performClick();
        // Choosing English leaves a single homework row, whose study button opens the composition.
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.homework_item_study).performClick();

        VacationHomeWorkStudyActivity study = next(center, VacationHomeWorkStudyActivity.class);
        TopicViewPager pager = study.findViewById(R.id.question_view_pager);
        // The composition paper has a single page.
        waitFor(() -> pager.getPageCount() == 1);
        return pager.getPageView(0);
    }

    /** Types the composition on its page and hands it in for marking. */
    private static void handIn(View page, String text) throws Exception {
        ((EditText) page.findViewById(R.id.photo_answer_text)).setText(text);
        // The commit button opens a confirm dialog, and the hand-in goes ahead only after its
        // button, found by label, is clicked.
        page.findViewById(R.id.btn_commit_text).performClick();
        ((View) text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定")).performClick();
    }

    @Test
    public void typedCompositionIsMarked() throws Exception {
        start(GOLD);
        Activity host = host();
        // Plugin 2's launchMain opens the homework center, which next catches.
        PlugActivator.getInstance().getPlugin(2, PluginService.class).launchMain(host);
        handIn(composition(next(host, HomeworkCentersActivity.class)), "I went skating with my father.");
        // The server records the hand-in under its paper id.
        waitFor(() -> server.StudyRoutes.compositions.containsKey("pg-1"));
        assertEquals("I went skating with my father.", server.StudyRoutes.compositions.get("pg-1").get("text").getAsString());
    }

    @Test
    public void aCompositionAfterTheSessionRanOutGoesBackToLogin() throws Exception {
        // Logs in as parent01 and enters the homework center through the host's assignment entry
        // view.
        View page = composition(entry(login("parent01"), com.iflytek.elpmobile.apppocket.R.id.entry_assignment, HomeworkCentersActivity.class));
        // the session runs out while the composition is written, and no account is kept to renew it
        HostRoutes.expireTokens();
        PreferenceUtils.putString("key_StudentPwd", "");
        handIn(page, "My winter holiday.");
        // The study screen closes itself when the hand-in is refused.
        waitFor(() -> ((Activity) page.getContext()).isFinishing());
        // The activity it started next is the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf((Activity) page.getContext()).getNextStartedActivity().getComponent().getClassName());
        // and the composition wasn't taken for marking
        JsonObject marked = server.StudyRoutes.compositions.get("pg-1");
        // Passes if pg-1 has no record, or its record holds other text.
        assertTrue(marked == null || !"My winter holiday.".equals(marked.get("text").getAsString()));
    }

    @Test
    public void photoCroppedUploadedAndMarked() throws Exception {
        start(GOLD);
        Activity host = host();
        // Asks plugin 7 to open the photo answer for paper pg-2.
        PlugActivator.getInstance().getPlugin(7, PigaiPlugin.class).openPhotoAnswer(host, "pg-2");
        CorrectionActivity correction = next(host, CorrectionActivity.class);
        correction.findViewById(R.id.btn_correction_photo).performClick();

        // the photo comes from the album, then is cropped
        CorrectionPhotoActivity camera = next(correction, CorrectionPhotoActivity.class);
        ((View) text(camera.getWindow().getDecorView(), "相册")).performClick();
        // Captures the album request so receiveResult below answers that same intent.
        Intent album = shadowOf(camera).getNextStartedActivityForResult().intent;
        // A 120x160 white PNG in the cache directory serves as the picked photo; PNG is lossless,
        // so the quality value 100 has no effect.
        File photo = new File(camera.getCacheDir(), "page.png");
        Bitmap bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns RESULT_OK with the photo's file uri, as an album picker would.
        shadowOf(camera).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // the cropped photo is also put into the device's gallery
        ProviderInfo gallery = new ProviderInfo();
        gallery.authority = MediaStore.AUTHORITY;
        // Creating the provider with the MediaStore authority registers it, so inserts the crop
        // step makes into the media store reach Gallery.
        Robolectric.buildContentProvider(Gallery.class).create(gallery);
        camera.findViewById(R.id.img_crop_sure).performClick();

        // uploaded to OSS, handed in for marking, and the marking page opens
        WebDetailCacheActivity result = next(correction, WebDetailCacheActivity.class);
        // The stored image URL begins with the ugc/ci/ prefix of the uploaded file.
        assertTrue(server.StudyRoutes.compositions.get("pg-2").get("imageUrl").getAsString().startsWith("ugc/ci/"));
        // The result page's URL carries the composition id as a query parameter.
        assertTrue(result.getIntent().getStringExtra("key_url").contains("studentCompositionId=pg-2"));
    }
}
