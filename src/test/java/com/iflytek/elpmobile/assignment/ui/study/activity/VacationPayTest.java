/*
 * Drives the study app under Robolectric through a paid vacation homework and through the video
 * player. Each test starts a session with the StudyTests or HomeworkCenterTest helpers, moves
 * between screens by clicking views and catching the started activity with next, and polls with
 * waitFor while data loads on the main looper. Every video test first writes a one-byte file at
 * the player library path and passes that path, or one beside it, to Vitamio.initialize, then
 * opens the player through the plugin that PlugActivator returns for id 2. Because surfaces never
 * appear on their own here, showSurface delivers surfaceCreated by hand once the player has
 * registered its callback. Assertions read widget state and the static server-side records, and
 * leavingAVideoQuestionStopsItsVideo edits the served paper data and restores it in finally.
 */
package com.iflytek.elpmobile.assignment.ui.study.activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.assignment.ui.component.TopicViewPager;
import com.iflytek.elpmobile.assignment.ui.pay.VacationHomeWorkPayActivity;
import com.iflytek.elpmobile.assignment.ui.pay.VacationPayFailActivity;
import com.iflytek.elpmobile.assignment.videostudy.VideoPlayActivity;
import com.iflytek.elpmobile.assignment.videostudy.VideoPlayConfig;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.plugins.video.PluginService;

import io.vov.vitamio.Vitamio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static com.iflytek.elpmobile.assignment.ui.study.activity.HomeworkCenterTest.homeworkList;
import static com.iflytek.elpmobile.assignment.ui.study.activity.HomeworkCenterTest.indexOf;
import static com.iflytek.elpmobile.assignment.ui.study.activity.HomeworkCenterTest.open;
import static com.iflytek.elpmobile.study.StudyTests.CHEN;
import static com.iflytek.elpmobile.study.StudyTests.GOLD;
import static com.iflytek.elpmobile.study.StudyTests.find;
import static com.iflytek.elpmobile.study.StudyTests.host;
import static com.iflytek.elpmobile.study.StudyTests.next;
import static com.iflytek.elpmobile.study.StudyTests.start;
import static com.iflytek.elpmobile.study.StudyTests.text;
import static com.iflytek.elpmobile.study.StudyTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: a homework's video behind the paid gate, paying for the vacation homework (ends unpaid), and watching a video through the plugin. */
@RunWith(RobolectricTestRunner.class)
public class VacationPayTest {

    @Test
    public void unboughtVideoAsksToPayAndPaymentEndsUnpaid() throws Exception {
        HomeworkCentersActivity center = open(CHEN);
        ListView list = homeworkList(center);
        // Clicks the study button in the row that indexOf finds for this homework title;
        // getChildAt counts only the rows the list has laid out.
        list.getChildAt(indexOf(list, "寒假作业一")).findViewById(R.id.homework_item_study).performClick();
        VacationHomeWorkStudyActivity study = next(center, VacationHomeWorkStudyActivity.class);
        TopicViewPager pager = study.findViewById(R.id.question_view_pager);
        // Both question pages must exist before page 0 is read, so the test waits until the paper
        // has loaded.
        waitFor(() -> pager.getPageCount() == 2);

        // the explanation video isn't bought: tapping it offers to buy instead of playing
        ViewGroup videos = pager.getPageView(0).findViewById(R.id.layout_vacation_video_listview);
        ((ViewGroup) videos.getChildAt(0)).getChildAt(0).performClick();
        ((View) text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去购买")).performClick();
        // next returns the activity that study started, typed as the pay activity.
        VacationHomeWorkPayActivity pay = next(study, VacationHomeWorkPayActivity.class);
        // the items arrive with the whole-term bundle chosen
        waitFor(() -> ((TextView) pay.findViewById(R.id.txt_quanke)).getText().toString().startsWith("全科")
                && pay.findViewById(R.id.btn_gotopay).isEnabled());
        pay.findViewById(R.id.btn_gotopay).performClick();

        // the billing stand-in never reports a payment: the order stays unpaid
        next(pay, VacationPayFailActivity.class);
        // size() - 1 picks the order that was placed last, which is the one this click created;
        // with no orders recorded, get would throw.
        assertEquals("unpaid", server.StudyRoutes.orders.get(server.StudyRoutes.orders.size() - 1).get("status").getAsString());
        // itemIds is read as a single string, so the whole-term bundle is sent as the one item id
        // item-all.
        assertEquals("item-all", server.StudyRoutes.orders.get(server.StudyRoutes.orders.size() - 1).get("itemIds").getAsString());
    }

    @Test
    public void playVideoThroughPlugin() throws Exception {
        start(GOLD);
        Activity host = host();
        // the player's decoder library is already on the device and loaded
        Vitamio.initialize(host, libraryOnDisk());
        // Looks up plugin 2 as PluginService and asks it to play the lesson file by URL.
        PlugActivator.getInstance().getPlugin(2, PluginService.class)
                .playVideo(host, "http://app.studyhub.example/app/video/files/lesson.mp4");
        VideoPlayActivity player = next(host, VideoPlayActivity.class);
        // The player must still be open after starting, and not be closing itself.
        assertFalse(player.isFinishing());
        // once its surface is there the video plays: the position moves on with the clock
        SurfaceView surface = player.findViewById(R.id.video_play_surface);
        showSurface(surface);
        // lesson.mp4 lasts 5 s (its mvhd box); the seek bar counts seconds
        SeekBar bar = player.findViewById(R.id.video_play_seekbar);
        waitFor(() -> bar.getMax() == 5);
        // Advances the main looper by 2 s, so at one step per second the seek bar reads 2000 ms /
        // 1000 = 2.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(2, bar.getProgress());
    }

    @Test
    public void firstPlayLoadsTheLibraryThenPlays() throws Exception {
        start(GOLD);
        Activity host = host();
        // the library is on the device but not loaded yet in this process
        Vitamio.initialize(host, libraryOnDisk() + ".none");
        PlugActivator.getInstance().getPlugin(2, PluginService.class)
                .playVideo(host, "http://app.studyhub.example/app/video/files/lesson.mp4");
        SurfaceView surface = next(host, VideoPlayActivity.class).findViewById(R.id.video_play_surface);
        // once loaded, the video starts: the player waits for its surface
        waitFor(() -> !shadowOf(surface).getFakeSurfaceHolder().getCallbacks().isEmpty());
    }

    @Test
    public void playWithoutNetworkStartsOnATapOnceItIsBack() throws Exception {
        start(GOLD);
        Activity host = host();
        Vitamio.initialize(host, libraryOnDisk());
        // The shadow lets the test set which network the app sees as active.
        ShadowConnectivityManager net = shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE));
        // A null active network makes the device look offline when playback is asked for.
        net.setActiveNetworkInfo(null);
        PlugActivator.getInstance().getPlugin(2, PluginService.class)
                .playVideo(host, "http://app.studyhub.example/app/video/files/lesson.mp4");
        VideoPlayActivity player = next(host, VideoPlayActivity.class);
        // Runs the player's pending start-up work so the assertion below sees its settled state.
        ShadowLooper.idleMainLooper();
        // no copy on the device and no network: nothing plays, and the start button waits for a tap
        SurfaceView surface = player.findViewById(R.id.video_play_surface);
        // No callback on the surface holder means the player has not tried to start.
        assertTrue(shadowOf(surface).getFakeSurfaceHolder().getCallbacks().isEmpty());
        // Arguments: detailed state, type Wi-Fi, subtype 0, available true, and state connected.
        net.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        start.Screens.tap(player.findViewById(R.id.video_play_center_start_big));
        waitFor(() -> !shadowOf(surface).getFakeSurfaceHolder().getCallbacks().isEmpty());
    }

    @Test
    public void leavingAVideoQuestionStopsItsVideo() throws Exception {
        // for this case the homework's first question is a video question
        JsonObject papers = server.Data.get("study_homework").getAsJsonObject().getAsJsonObject("papers");
        // Keeps the seeded topics so the finally block can put them back.
        JsonArray seeded = papers.getAsJsonArray("vp-1");
        JsonArray topics = new JsonArray();
        // Gson's JsonParser reads leniently, which accepts the unquoted keys and single quotes;
        // the topic is marked as video with one video accessory and a length of 5.
        topics.add(new JsonParser().parse("{topicId: 'vq-1', topicNum: '1', paperName: '寒假作业一', video: true,"
                + " section: {categoryCode: '06', categoryName: '视频题'}, videoInfo: {id: 'vq-1', title: '有理数加法',"
                + " videoUrl: 'http://app.studyhub.example/app/video/files/lesson.mp4', length: 5}, accessories: [{type: 'video',"
                + " topicId: 'vq-1', topicIndex: 0, accessoryIndex: 0, options: [], answerIndex: -1, score: 0}]}"));
        // Keeping the seeded second topic leaves the paper at two topics, which the page count
        // check below expects.
        topics.add(seeded.get(1));
        // JsonObject.add replaces the existing member of the same name, so vp-1 now serves the
        // edited list.
        papers.add("vp-1", topics);
        try {
            HomeworkCentersActivity center = open(GOLD);
            Vitamio.initialize(center, libraryOnDisk());
            // The network is connected before the video starts, since the offline test shows no
            // network leaves playback waiting.
            shadowOf((ConnectivityManager) center.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            ListView list = homeworkList(center);
            start.Screens.tap(list.getChildAt(indexOf(list, "寒假作业一")).findViewById(R.id.homework_item_study));
            VacationHomeWorkStudyActivity study = next(center, VacationHomeWorkStudyActivity.class);
            TopicViewPager pager = study.findViewById(R.id.question_view_pager);
            waitFor(() -> pager.getPageCount() == 2);
            // Page 0 holds the video question added above.
            View video = pager.getPageView(0);
            start.Screens.tap(video.findViewById(R.id.video_play_center_start));
            SurfaceView surface = video.findViewById(R.id.video_play_surface);
            showSurface(surface);
            SeekBar bar = video.findViewById(R.id.video_play_seekbar);
            // the video plays: its clock runs
            waitFor(() -> bar.getProgress() == 1);

            // through the answer sheet to the next question: the video stays stopped there
            start.Screens.tap(study.findViewById(R.id.btn_answer_sheet));
            // The first GridView in the latest dialog is the answer sheet; child 1 is the second
            // question's cell.
            GridView sheet = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class).get(0);
            start.Screens.tap(sheet.getChildAt(1));
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);   // the list takes the tap after its pressed state
            // Index 1 confirms the pager moved to the second question.
            assertEquals(1, pager.getCurrentItem());
            // The progress is read, the looper clock moves on 2 s, and an equal reading shows the
            // video's clock has stopped.
            int at = bar.getProgress();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertEquals(at, bar.getProgress());

            // back on its question, the video plays again on a tap
            start.Screens.tap(study.findViewById(R.id.btn_answer_sheet));
            start.Screens.tap(sheet.getChildAt(0));
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            start.Screens.tap(video.findViewById(R.id.video_play_center_start));
            // Starting again needs surfaceCreated delivered again for the new start.
            showSurface(surface);
            waitFor(() -> bar.getProgress() == 1);
        } finally {
            // Restores the seeded topics even when an assertion above failed, so the edited paper
            // does not outlast this test.
            papers.add("vp-1", seeded);
        }
    }

    /** Once the player waits for its surface, the surface is there. */
    private static void showSurface(SurfaceView surface) throws Exception {
        // The player registers its callback only once it waits for a surface, so calling
        // surfaceCreated before then would reach nobody.
        waitFor(() -> !shadowOf(surface).getFakeSurfaceHolder().getCallbacks().isEmpty());
        // The callback list is copied first, so callbacks added or removed during surfaceCreated
        // do not disturb the loop; only surfaceCreated is sent, never surfaceChanged.
        for (SurfaceHolder.Callback c : new java.util.ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            c.surfaceCreated(surface.getHolder());
        }
    }

    /**
     * Creates the parent directories, ignoring whether they already existed, and writes a single
     * byte so a file exists at LIB_PATH; Files.write replaces any earlier content.
     */
    private static String libraryOnDisk() throws Exception {
        File lib = new File(VideoPlayConfig.LIB_PATH);
        lib.getParentFile().mkdirs();
        Files.write(lib.toPath(), new byte[] {1});
        return lib.getPath();
    }
}
