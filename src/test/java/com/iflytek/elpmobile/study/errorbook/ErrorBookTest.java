/*
 * Opens the error book through plugin 3's BackProxy from a blank host screen. It waits until the
 * subject list has two subjects and a bound first row, then taps that row. It checks that the
 * subject's list holds three wrong topics, then chooses one paper in the filter popup and expects
 * a single topic. Each wait both polls and pushes the screen forward, by clicking again or by
 * laying views out by hand.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.proxy.study.BackProxy;
import com.iflytek.elpmobile.R;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

import static com.iflytek.elpmobile.study.StudyTests.GOLD;
import static com.iflytek.elpmobile.study.StudyTests.find;
import static com.iflytek.elpmobile.study.StudyTests.text;
import static com.iflytek.elpmobile.study.StudyTests.host;
import static com.iflytek.elpmobile.study.StudyTests.next;
import static com.iflytek.elpmobile.study.StudyTests.start;
import static com.iflytek.elpmobile.study.StudyTests.waitFor;
import static org.junit.Assert.assertEquals;

/** Job: the error book, opened through the study plugin (id 3), a subject's wrong topics and their filters. */
@RunWith(RobolectricTestRunner.class)
public class ErrorBookTest {

    @Test
    public void subjectTopicsAndFilters() throws Exception {
        start(GOLD);
        Activity host = host();
        PlugActivator.getInstance().getPlugin(3, BackProxy.class).openErrorBook(host);
        ErrorBookActivity book = next(host, ErrorBookActivity.class);
        // the tabs come from the menu, then the first tab lists the subjects
        waitFor(() -> {
            RecyclerView list = book.findViewById(AppResources.Id.subject_list);
            // The count alone does not mean a row has been bound. The view holder check keeps the
            // click below from hitting null.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                    && list.findViewHolderForAdapterPosition(0) != null;
        });
        RecyclerView subjects = book.findViewById(AppResources.Id.subject_list);
        subjects.findViewHolderForAdapterPosition(0).itemView.performClick();

        ErrorBookListActivity list = next(book, ErrorBookListActivity.class);
        // Three topics before any filter, so the later count of one shows the filter worked.
        waitFor(() -> list.findViewById(AppResources.Id.topic_list) != null
                && ((ListView) list.findViewById(AppResources.Id.topic_list)).getAdapter().getCount() == 3);

        // the exam tab's filter lists this term's papers; choosing one leaves its wrong topics
        // (the filter opens once the terms have arrived)
        final PopupWindow[] shown = {null};
        waitFor(() -> {
            // Every poll clicks the filter again, because it only opens once the terms have
            // arrived.
            list.findViewById(AppResources.Id.btn_filter).performClick();
            shown[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // The check on the context skips a popup that belongs to another screen and takes only
            // the one from this list.
            return shown[0] != null && shown[0].isShowing() && shown[0].getContentView().getContext() == list;
        });
        PopupWindow popup = shown[0];
        RecyclerView papers = popup.getContentView().findViewById(R.id.recycler_view);
        waitFor(() -> {
            // The popup's RecyclerView gets no layout pass here, so it is measured and laid out by
            // hand (600 by 2000) on each poll. Without this its rows would not exist for find to
            // see.
            papers.measure(0, 0);
            papers.layout(0, 0, 600, 2000);
            return find(papers, TextView.class).stream().anyMatch(t -> "第一单元测验".contentEquals(t.getText()));
        });
        // text() fails the test if no row shows the paper's name.
        text(papers, "第一单元测验").performClick();
        popup.getContentView().findViewById(R.id.btn_confirm).performClick();
        ListView topics = list.findViewById(AppResources.Id.topic_list);
        waitFor(() -> topics.getAdapter().getCount() == 1);
        // The adapter's items are JSONObjects, and the topic's text is in their content field.
        assertEquals("计算 (-3)×(-4)", ((JSONObject) topics.getAdapter().getItem(0)).getString("content"));
    }
}
