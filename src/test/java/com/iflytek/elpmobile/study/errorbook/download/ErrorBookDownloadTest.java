package com.iflytek.elpmobile.study.errorbook.download;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.apppocket.ThisApplication;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.study.activity.OpenPdfAcitvity;
import com.iflytek.elpmobile.study.errorbook.ErrorBookListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.iflytek.elpmobile.study.StudyTests.firstSubject;
import static com.iflytek.elpmobile.study.StudyTests.login;
import static com.iflytek.elpmobile.study.StudyTests.next;
import static com.iflytek.elpmobile.study.StudyTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: after the host's login, make the child's error book a PDF, download it from the download list and open it;
 * the download reads the child's VIP level: below level 1 it asks to pay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ThisApplication.class)
public class ErrorBookDownloadTest {

    /** The account's first subject made into a PDF; the download list's first row, once it shows. */
    private static TextView requestPdf(String account) throws Exception {
        ErrorBookListActivity list = firstSubject(login(account));
        list.findViewById(AppResources.Id.btn_download).performClick();
        ShadowDialog.getLatestDialog().findViewById(AppResources.Id.dialog_right).performClick();
        waitFor(() -> list.findViewById(AppResources.Id.download_dot).isShown());

        list.findViewById(AppResources.Id.btn_download_list).performClick();
        ErrorBookDownloadListActivity downloads = next(list, ErrorBookDownloadListActivity.class);
        final TextView[] status = {null};
        waitFor(() -> {
            RecyclerView rows = downloads.findViewById(AppResources.Id.recycelerview);
            for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
                status[0] = rows.getChildAt(i).findViewById(AppResources.Id.download_status);
                if (status[0] != null) {
                    return true;
                }
            }
            return false;
        });
        assertEquals("下载", status[0].getText().toString());
        return status[0];
    }

    @Test
    public void vipChildsParentDownloadsAndOpens() throws Exception {
        // 李明, a VIP, straight from the main screen's entry (智学 not opened first)
        TextView status = requestPdf("parent01");
        status.performClick();
        waitFor(() -> "查看".contentEquals(status.getText()));
        status.performClick();
        OpenPdfAcitvity pdf = next((Activity) status.getContext(), OpenPdfAcitvity.class);
        File file = new File(pdf.getIntent().getStringExtra("path"), pdf.getIntent().getStringExtra("bookName"));
        assertTrue(file.length() > 0);
    }

    @Test
    public void unpaidChildIsAskedToPay() throws Exception {
        // 王芳, no VIP
        TextView status = requestPdf("student02");
        status.performClick();
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest instanceof PaymentGuidanceDialog || latest.getClass().getName().contains("PaymentGuidance"));
        assertEquals("下载", status.getText().toString());
    }
}
