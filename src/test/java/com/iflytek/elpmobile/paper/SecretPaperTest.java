/*
 * Covers secret papers in two flows that each route to the secret paper module and wait for a
 * known volume title. The first flow opens that volume's detail, downloads it after a
 * confirmation, and checks that the reader intent names OpenPdfAcitvity with a path to a non-empty
 * file. The second flow searches by keyword and checks that only matching titles come back.
 */
package com.iflytek.elpmobile.paper;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.component.entry.EntryRouter;
import com.iflytek.elpmobile.paper.ui.learningresource.NewSecretPaperActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.VolumeDetailActivity;
import com.iflytek.elpmobile.study.activity.OpenPdfAcitvity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Secret papers: browse a subject's volumes, open one, download its PDF and read it. */
@RunWith(RobolectricTestRunner.class)
public class SecretPaperTest {

    @Test
    public void browseDownloadAndRead() throws Exception {
        EntryRouter router = Paper.start(Paper.GOLD);
        Activity host = Paper.host();
        router.routeJsonEntry(host, "zxb", "{\"module\":\"zxb_secret_paper\"}");
        final Activity papers = Paper.waitNext(host);
        assertTrue(papers instanceof NewSecretPaperActivity);
        final TextView[] volume = new TextView[1];
        Paper.waitFor(() -> (volume[0] = Paper.findText(papers.getWindow().getDecorView(), "语文期中提分密卷")) != null);
        final android.view.View row = (android.view.View) volume[0].getParent();
        // The width comparison waits until the row needs no further layout, so both widths are
        // final.
        Paper.waitFor(() -> !row.isLayoutRequested());
        assertEquals(((android.view.View) row.getParent()).getWidth(), row.getWidth()); // a row as wide as its list shows its texts
        row.performClick();
        final Activity detail = Paper.waitNext(papers);
        assertTrue(detail instanceof VolumeDetailActivity);

        final TextView download = (TextView) detail.findViewById(AppResources.Id.download_btn);
        // The button's label follows the file's state: 下载 before the download and 查看密卷 once it is
        // done. The same button then opens the reader.
        Paper.waitFor(() -> "下载".contentEquals(download.getText()));
        download.performClick();
        // The confirmation is taken as the latest dialog right after the click, so it must be
        // shown without a delay.
        Dialog confirm = ShadowDialog.getLatestDialog();
        Paper.findExact(confirm.getWindow().getDecorView(), "确认").performClick();
        Paper.waitFor(() -> "查看密卷".contentEquals(download.getText()));
        download.performClick();
        android.content.Intent reader = Paper.waitIntent(detail);
        assertTrue(reader.getComponent().getClassName().equals(OpenPdfAcitvity.class.getName()));
        String path = reader.getStringExtra("path");
        // The path also serves as the assertion message, so a failure shows which path was missing
        // or empty.
        assertTrue(path, path != null && new File(path).length() > 0);
    }

    @Test
    public void searchFindsThePapersByKeyword() throws Exception {
        EntryRouter router = Paper.start(Paper.GOLD);
        Activity host = Paper.host();
        router.routeJsonEntry(host, "zxb", "{\"module\":\"zxb_secret_paper\"}");
        final Activity papers = Paper.waitNext(host);
        Paper.waitFor(() -> Paper.findText(papers.getWindow().getDecorView(), "语文期中提分密卷") != null);
        papers.findViewById(AppResources.Id.btn_search).performClick();
        final Activity search = Paper.waitNext(papers);
        ((android.widget.EditText) search.findViewById(AppResources.Id.search_input)).setText("期末");
        search.findViewById(AppResources.Id.btn_search).performClick();
        final android.support.v7.widget.RecyclerView results =
                (android.support.v7.widget.RecyclerView) search.findViewById(AppResources.Id.recycler_view);
        Paper.waitFor(() -> results.getAdapter().getItemCount() > 0);
        // The results list is measured and laid out by hand at 1080 by 2000, so the adapter binds
        // rows as children that findText can search.
        results.measure(0, 0);
        results.layout(0, 0, 1080, 2000);
        assertTrue(Paper.findText(results, "语文期末提分密卷") != null);
        // No 期中 title may appear, so the keyword filters the results rather than only ordering
        // them.
        assertTrue(Paper.findText(results, "期中") == null);
    }
}
