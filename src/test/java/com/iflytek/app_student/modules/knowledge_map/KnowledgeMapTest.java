/*
 * Opens the knowledge map from the first home tab and checks it against the seed: two unit pages
 * and three chapter rows on the first unit. Tapping the learn button must start a web activity
 * whose url carries a new homework id. The student homework id is then cut from that url and
 * looked up on the service. The record found must carry the unit's title and three chapter codes.
 */
package com.iflytek.app_student.modules.knowledge_map;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.iflytek.app_student.R;
import com.iflytek.app_student.app.StudentApplication;
import com.iflytek.app_student.modules.Student;
import com.iflytek.app_student.modules.homepage.HomeActivity;
import com.iflytek.app_student.modules.homepage.widget.FragmentTabWidget;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The knowledge map from the home tab: the first book's units and chapter mastery; a
 * self-adaptive homework made from the learned chapters of a unit, which opens its web page and
 * joins the homework list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StudentApplication.class, qualifiers = Student.SCREEN)
public class KnowledgeMapTest {

    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    @Test
    public void masteryAndASelfAdaptiveHomework() {
        HomeActivity home = Student.login();
        ((FragmentTabWidget) home.findViewById(R.id.ftw_tabs)).getChildAt(0).performClick();
        // Settling lets the tab switch finish, so the knowledge entry is on screen when clicked.
        Student.settle();
        home.findViewById(R.id.rl_knowledge).performClick();
        KnowledgeMapActivity map = (KnowledgeMapActivity) Student.next(home);
        ViewPager units = map.findViewById(R.id.view_pager);
        // The adapter is set once the units load; the wait checks it is non-null before asking for
        // its count of 2.
        Student.waitFor(() -> units.getAdapter() != null && units.getAdapter().getCount() == 2);
        // The fragment is returned only once its view exists, since the chapter list is read from
        // that view.
        KnowledgeMapFragment first = Student.waitFor(() -> Student.fragment(map, KnowledgeMapFragment.class).getView() != null
                ? Student.fragment(map, KnowledgeMapFragment.class) : null);
        RecyclerView chapters = Student.find(first.getView().findViewById(R.id.rv_chapter), RecyclerView.class);
        assertEquals(3, chapters.getAdapter().getItemCount());

        map.findViewById(R.id.btn_learn).performClick();
        StudentJSWebActivity web = (StudentJSWebActivity) Student.next(map);
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://h5.example/learner/views/respondence/KnowledgeMap.html?homeWorkId=hw-sa-"));
        // "stuHwId=" is eight characters, so adding 8 starts the substring at the id; this takes
        // everything after it, so the id must be the url's last parameter.
        String stuHwId = url.substring(url.indexOf("stuHwId=") + 8);
        JsonObject made = Student.homework(stuHwId);
        assertEquals("自适应练习：第一章 有理数", made.get("hwTitle").getAsString());
        // Three codes, matching the three chapter rows counted above.
        assertEquals(3, made.getAsJsonArray("chapterCodes").size());
    }
}
